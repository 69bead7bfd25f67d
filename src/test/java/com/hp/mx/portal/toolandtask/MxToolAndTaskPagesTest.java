/*
 * Runs tools end to end through the embedded portal with MxBrowser. open() selects nodes in the
 * node list, finds the tool's id in the tools menu, and starts the tool in the portal. run() then
 * posts the tool form and polls the task page while its state cell reads RUNNING. The tests cover
 * command tools on each node, refusal of an empty required parameter, MSA tools that run once on
 * the management server, cancel and kill, paged task lists, and the demo pages under
 * /mxportal/test.
 */
package com.hp.mx.portal.toolandtask;

import static com.hp.mx.portal.MxBrowser.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.client.MxStore;
import com.hp.mx.portal.MxBrowser;
import com.hp.mx.utilities.MxGetHostName;

import org.junit.Test;

public class MxToolAndTaskPagesTest
{
	/** Selects the nodes, opens the command tool from the tools menu and returns its id. */
	static String open(MxBrowser browser, String tool, String... nodes) throws Exception
	{
		// Each select call adds one node to the session's selection; the tool then sees all of
		// them as targets.
		for (int i = 0; i < nodes.length; i++)
			browser.select(nodes[i]);
		String id = MxBrowser.toolId(browser.get("/mxportal/MxTools.jsp"), tool);
		// Starting a tool makes the portal embed the tool's run form in a workspace frame, which
		// the assertion checks by the iframe source.
		String portal = browser.get("/mxportal/MxPortal.jsp?cmd=start&actionId=" + id);
		assertTrue(portal, portal.contains("src='/mxportal/toolandtask/MxRunTool.jsp?id=" + id + "'"));
		return id;
	}

	/** Runs the opened tool with the parameters; returns the task page once the task has ended. */
	static String run(MxBrowser browser, String id, String... params) throws Exception
	{
		// Four fixed entries for id and action, then a param<i> name and its value for each
		// parameter; one parameter gives six entries.
		String[] form = new String[4 + 2 * params.length];
		form[0] = "id"; form[1] = id; form[2] = "action"; form[3] = "execute";
		for (int i = 0; i < params.length; i++)
		{
			form[4 + 2 * i] = "param" + i;
			form[5 + 2 * i] = params[i];
		}
		String page = browser.post("/mxportal/toolandtask/MxRunTool.jsp", form);
		// After the post, the client has followed the redirect, so m_uri is the task page that run
		// then polls.
		String url = browser.m_uri.toString();
		// Polls up to 50 times 200 ms, about 10 seconds, and returns the last page even if it
		// still shows RUNNING.
		for (int i = 0; i < 50 && page.contains("<td id=\"task-state\">RUNNING"); i++)
		{
			Thread.sleep(200);
			// Requests only the path and query from /mxportal/ onward, because get adds the local
			// host and port again.
			page = browser.get(url.substring(url.indexOf("/mxportal/")));
		}
		return page;
	}

	@Test
	public void commandToolRunsOnEachSelectedNode() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		String id = open(browser, "Echo Message", "web01", "web02");
		String form = browser.get("/mxportal/toolandtask/MxRunTool.jsp?id=" + id);
		// The form shows the Message parameter as required and lists parameter 1 in aParam, the
		// page's list of required parameters.
		assertTrue(form, form.contains("Message") && form.contains("(required)") && form.contains("aParam = [1];"));
		String task = run(browser, id, "hello there");
		assertTrue(task, task.contains("<td id=\"task-state\">COMPLETE"));
		assertTrue(task.contains("web01: hello there") && task.contains("web02: hello there"));
	}

	@Test
	public void anEmptyRequiredParameterIsRefusedBeforeTheToolRuns() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		String id = open(browser, "Echo Message", "web01");
		// Counts all tasks before the run so that the refusal can be shown to have created none.
		int tasks = MxStore.get().getTaskIDs(null).size();
		// A single space counts as empty for a required parameter.
		String page = run(browser, id, " ");
		assertTrue(page, page.contains("Fill in the required parameters"));
		assertEquals(tasks, MxStore.get().getTaskIDs(null).size());
	}

	@Test
	public void msaToolRunsOnceOnTheManagementServer() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		String id = open(browser, "Server Report", "web01", "db01");
		// With two nodes selected, the form states that the MSA tool runs once, on the management
		// server.
		assertTrue(browser.get("/mxportal/toolandtask/MxRunTool.jsp?id=" + id).contains("once, on the management server"));
		String task = run(browser, id, "disks");
		// The report names the management server's host, not one of the selected nodes.
		assertTrue(task, task.contains("Report from " + MxGetHostName.getHostname() + " for disks"));
	}

	@Test
	public void aRunningTaskCanBeCancelled() throws Exception
	{
		MxBrowser browser = MxBrowser.login("operator");
		String id = open(browser, "Wait");
		// Posts without waiting, so the task is still running when the cancel request reaches the
		// task page.
		browser.post("/mxportal/toolandtask/MxRunTool.jsp", "id", id, "action", "execute", "param0", "");
		String url = browser.m_uri.toString();
		// Appending cancel=CANCEL to the task page's URL cancels the task; the page then shows
		// CANCELLED as the state and in the exit line.
		String page = browser.get(url.substring(url.indexOf("/mxportal/")) + "&cancel=CANCEL");
		assertTrue(page, page.contains("<td id=\"task-state\">CANCELLED") && page.contains("CANCELLED, Exit code"));

		browser.post("/mxportal/toolandtask/MxRunTool.jsp", "id", id, "action", "execute", "param0", "");
		url = browser.m_uri.toString();
		// KILL takes the same path as CANCEL.
		browser.get(url.substring(url.indexOf("/mxportal/")) + "&cancel=KILL");
		// Gives the killed task half a second to settle before the page is read again.
		Thread.sleep(500);
		page = browser.get(url.substring(url.indexOf("/mxportal/")));
		// The killed task's output must not carry a Stream closed error.
		assertTrue(page, page.contains("<td id=\"task-state\">KILLED") && !page.contains("Stream closed"));
	}

	@Test
	public void taskListShowsTheTasksAPageAtATime() throws Exception
	{
		MxBrowser browser = MxBrowser.login("operator");
		// With no nodes selected, the MSA tool runs on the management server alone.
		String id = open(browser, "Server Report");
		run(browser, id, "a");
		run(browser, id, "b");
		// maxLines=1 shows one task per page, so two runs give at least two pages.
		String list = browser.get("/mxportal/toolandtask/MxTasks.jsp?tasks=all&pageNum=1&maxLines=1");
		assertTrue(list, list.contains("Server Report") && list.contains("<b>Page 2 of "));
		// Exactly one task link on the page, counted as the split pieces minus one.
		assertEquals(1, list.split("MxTasks.jsp\\?task=").length - 1);
	}

	@Test
	public void demoPropertiesPageSwitchesTabsAndListsTheTasksNodes() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		browser.select("web01");
		browser.select("db01");
		// System Properties is a web tool: starting it creates a task and puts its
		// MxProperties.jsp URL in the portal page.
		String id = MxBrowser.toolId(browser.get("/mxportal/MxTools.jsp"), "System Properties");
		String task = find(browser.get("/mxportal/MxPortal.jsp?cmd=start&actionId=" + id), "MxProperties.jsp\\?task=([^']+)'");
		// selection=STATUS picks the tab that the demo properties page shows.
		String page = browser.get("/mxportal/test/MxProperties.jsp?task=" + task + "&selection=STATUS");
		assertTrue(page, page.contains("<b>STATUS</b>") && page.contains("status symbol"));
		// The page lists both targets and shows a section headed web01.
		assertTrue(page.contains("web01<br>") && page.contains("db01<br>") && page.contains("<h3>web01</h3>"));
	}

	@Test
	public void demoRunnerShowsEachHostsOutput() throws Exception
	{
		// db01 wholly selects its node group, which the runner is not handed
		MxBrowser browser = MxBrowser.login("admin");
		browser.select("db01");
		String tools = browser.get("/mxportal/MxTools.jsp");
		// parm is URL-encoded <i>hi, so the echo must show the markup escaped.
		String page = browser.get("/mxportal/test/MxRunTool.jsp?id=" + MxBrowser.toolId(tools, "Echo Message") + "&parm=%3Ci%3Ehi");
		// The output is escaped and the page shows an errors heading but no error element.
		assertTrue(page, page.contains("db01: &lt;i&gt;hi") && page.contains("errors") && !page.contains("id='error'"));
		// an MSA tool's one output is that of each selected node
		page = browser.get("/mxportal/test/MxRunTool.jsp?id=" + MxBrowser.toolId(tools, "Server Report") + "&parm=disks");
		// The MSA tool's one report is shown with the management server's host name and without an
		// error.
		assertTrue(page, page.contains("Report from " + MxGetHostName.getHostname() + " for disks") && !page.contains("id='error'"));
	}
}
