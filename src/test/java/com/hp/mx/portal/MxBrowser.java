package com.hp.mx.portal;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: starts the webapp (src/main/webapp, context /mxportal) once, in embedded Jetty on a
 * free port, and requests its pages the way a browser does, keeping the session cookie.
 */
public class MxBrowser
{
	/**
	 * Zero means the server is not started yet. Once set, the port is shared by every browser in
	 * the JVM and the server is never stopped.
	 */
	protected static int s_port = 0;

	/**
	 * Each browser has its own cookie manager, so it holds its own session. Redirects are
	 * followed, so a call returns the final page.
	 */
	protected final HttpClient m_client = HttpClient.newBuilder().cookieHandler(new CookieManager())
		.followRedirects(HttpClient.Redirect.NORMAL).build();

	/** Where the last page came from, after redirects. */
	public URI m_uri = null;

	/**
	 * Synchronized so that tests running at the same time start only one server.
	 */
	public static synchronized int port() throws Exception
	{
		if (s_port == 0)
		{
			// Port 0 lets the system pick a free port. The real port is read after start.
			Server server = new Server(0);
			// Adds annotation scanning ahead of the jetty-web.xml step.
			Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(),
				AnnotationConfiguration.class.getName());
			WebAppContext context = new WebAppContext("src/main/webapp", "/mxportal");
			// Parent loader first, so the pages and the test share the same loaded classes, and
			// with them the store that tests query directly.
			context.setParentLoaderPriority(true);
			// Only apache-jsp jars are scanned among the container jars.
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
			server.setHandler(context);
			server.start();
			s_port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}
		return s_port;
	}

	/** A browser logged in as the given user. */
	public static MxBrowser login(String user) throws Exception
	{
		MxBrowser browser = new MxBrowser();
		// The user goes into the query unencoded, so names passed here must need no URL encoding.
		browser.get("/mxportal/MxPortal.jsp?user=" + user);
		return browser;
	}

	/** The page at a path (with its query) under the server, after any redirect. */
	public String get(String path) throws Exception
	{
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port() + path)).build();
		HttpResponse response = m_client.send(request, HttpResponse.BodyHandlers.ofString());
		// Tests read this after a redirect to learn, for example, a task page's URL.
		m_uri = response.uri();
		return (String) response.body();
	}

	/** Whether the page shows (or no longer shows) the text within 20 seconds. */
	public boolean poll(String path, String text, boolean present) throws Exception
	{
		// 40 tries with 500 ms between them, about 20 s. The sleep also runs after the last failed
		// try.
		for (int i = 0; i < 40; i++, Thread.sleep(500))
			if (get(path).contains(text) == present)
				return true;
		return false;
	}

	/** The first group of the pattern in the text, or null. */
	public static String find(String text, String regex)
	{
		// Only the first match counts. The pattern needs a group, or group(1) throws.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : null;
	}

	/** Posts a form of name, value pairs. */
	public String post(String path, String... form) throws Exception
	{
		StringBuffer body = new StringBuffer();
		// Arguments are name, value pairs; an odd count throws on the last name. ("a", "x y", "b",
		// "&") gives "a=x+y&b=%26".
		for (int i = 0; i < form.length; i += 2)
			body.append(i > 0 ? "&" : "").append(enc(form[i])).append('=').append(enc(form[i + 1]));
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port() + path))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
		HttpResponse response = m_client.send(request, HttpResponse.BodyHandlers.ofString());
		m_uri = response.uri();
		return (String) response.body();
	}

	public static String enc(String s)
	{
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** Selects a node of the node list by name; returns the node list page. */
	public String select(String node) throws Exception
	{
		// The node name goes into the pattern as is, so it is read as regex. With no matching row,
		// guid is null and "null" is sent.
		String guid = find(get("/mxportal/MxNodeList.jsp"), "<tr id='([^']+)'[^>]*><td><!\\[CDATA\\[" + node + "\\]\\]>");
		return get("/mxportal/MxNodeList.jsp?cmd=select&guid=" + guid);
	}

	/** The id of a tool of the tools menu, by name. */
	public static String toolId(String tools, String name)
	{
		// A label may end in "...". The id comes from either MxToolLaunch('...') or id= in the
		// tool's url.
		return find(tools, "\\[CDATA\\[" + name + "(?:\\.\\.\\.)?\\]\\]></label>\\s*<url><!\\[CDATA\\[[^\\]]*?(?:MxToolLaunch\\('|id=)([^'\\]]+)");
	}
}
