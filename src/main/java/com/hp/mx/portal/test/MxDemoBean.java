/*
 * Renders demo tab pages for a JSP: each task name maps to its selected tab, kept in a shared map
 * that defaults to IDENTITY when the task has no entry or the name is null. The dump methods write
 * HTML to the page's JspWriter, and dumpHtmlContent puts the tab-specific message and fixed
 * back-end notes in two table rows. Node lookups use the login bean's node list for the task, and
 * the selected name is taken from its first entry.
 */
package com.hp.mx.portal.test;

import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

/**
 * This class is the bean for pages using the tab stuff.
 */
public class MxDemoBean
{
	protected static final String TAB_DEFAULT = "IDENTITY";

	/**
	 * Keyed by task name; a Hashtable refuses null keys and values, so setSelectedTab must not
	 * receive a null tab.
	 */
	protected Map m_map = new Hashtable();

	public MxDemoBean()
	{
	}

	public String getSelectedTab(String taskName)
	{
		String tab = null;
		if (taskName != null)
		{
			// A task that was never set returns null here and falls through to the default below.
			tab = (String) m_map.get(taskName);
		}
		if (tab == null)
		{
			tab = TAB_DEFAULT;
		}
		return tab;
	}

	public void setSelectedTab(String taskName, String tab)
	{
		if (taskName != null)
		{
			m_map.put(taskName, tab);
		}
	}

	public void reset(String taskName)
	{
		if (taskName != null)
		{
			// Stores the default explicitly rather than removing the entry; getSelectedTab answers
			// the same either way.
			setSelectedTab(taskName, TAB_DEFAULT);
		}
	}

	public String getSelectedNodeName(MxLoginBean loginBean, String taskName)
	{
		String nodeName = "unknown";
		List nodeList = loginBean.getNodesForTask(taskName);
		// An empty list keeps "unknown"; only the first node is named, even when several are
		// selected.
		if( nodeList.size() > 0 )
			nodeName = ((MxNode) nodeList.get(0)).getNameString();
		return nodeName;
	}

	protected void dumpMessage(String taskName, JspWriter out) throws IOException
	{
		// Each branch re-reads the selected tab; a tab matching none of these five names writes
		// nothing.
		if (getSelectedTab(taskName).equals(MxDemoBean.TAB_DEFAULT))
		{
			// String.valueOf turns a null task into "null", so encode always gets a string; for
			// example, "my task" becomes my+task.
			out.println("I <a href='MxProperties.jsp?task=" + URLEncoder.encode(String.valueOf(taskName), "UTF-8") + "&selection=STATUS'>link</a>, therefore I am.");
		}
		else if (getSelectedTab(taskName).equals("STATUS"))
		{
			out.println("I am an icon -- a status symbol, if you will.");
		}
		else if (getSelectedTab(taskName).equals("CONFIG"))
		{
			out.println("Those who have knowledge of the natural way do not train themselves in cunning, whilst those who use cunning to rule their lives, and the lives of others, are not knowledgeable of the Tao, nor of natural happiness.");
		}
		else if (getSelectedTab(taskName).equals("REPORTS"))
		{
			out.println("Wealth is the parent of luxury and indolence, and poverty of meanness and viciousness, and both of discontent.");
		}
		else if (getSelectedTab(taskName).equals("SUPPORT"))
		{
			out.println("If you would be a real seeker after truth, you must at least once in your life doubt, as far as possible, all things.");
		}
	}

	protected void dumpInfo(JspWriter out) throws IOException
	{
		out.println("<p>Back-end: Tomcat (J2EE), a custom tag library (in Java) for the tabs, and JSP for the overall. The tags use XML for their data, which are parsed using JAXP.</p>");
		out.println("<p>Front-end: The resulting browser window is 100% HTML (and CSS) with no frames. Unfortunately, because of its use of CSS, it doesn't work in Netscape 4.x.</p>");

	}

	/**
	 * Dumps the HTML content for the selected tab.
	 */
	public void dumpHtmlContent(String taskName, JspWriter out) throws IOException
	{
		// The message row is written before the info row.
		out.println("<table border=0 cellpadding=10 cellspacing=10>");

		out.println("<tr><td>");
		dumpMessage(taskName, out);
		out.println("</td></tr>");
		out.println("<tr><td>");
		dumpInfo(out);
		out.println("</td></tr>");
		out.println("</table>");
	}

	public void dumpNodes(MxLoginBean loginBean, String taskName, JspWriter out) throws Exception
	{
		List nodeList = loginBean.getNodesForTask(taskName);
		for(int x=0; x<nodeList.size(); x++)
		{
			MxNode node = (MxNode)nodeList.get(x);
			out.println(""+node.getNameString()+"<br>");
		}
	}
}
