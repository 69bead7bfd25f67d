package com.hp.mx.portal.test;

import com.hp.mx.client.MxTaskController;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.nodemanager.MxNodeName;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.taglibs.MxTagUtil;
import com.hp.mx.taskmanager.MxRunnableMSACommandTool;
import com.hp.mx.taskmanager.MxRunnableSSACommandTool;
import com.hp.mx.taskmanager.MxRunnableTool;
import com.hp.mx.toolmanager.MxCommandTool;
import com.hp.mx.toolmanager.MxMSACommandTool;
import com.hp.mx.toolmanager.MxSSACommandTool;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
 * Static helpers that run a command tool on the selected hosts and write the results to a JSP page
 * as HTML tables.
 */
public class MxRunTool
{

	/** an empty set of parameters */
	public static final String[] NO_PARMS = null;

	/**
	 * Dumps a header (in special color) with some text.
	 */
	protected static void dumpHeader(String header, String text, JspWriter out) throws IOException
	{
		out.println("<table border=0><tr>");
		out.print("<td style='background:#99CCFF;font-size:10pt;font-weight:bold'>");
		out.print(header);
		out.println("</td>");
		if (text != null)
		{
			out.print("<td style='background:#E0E0E0'>");
			out.print(text);
			out.println("</td>");

		}
		out.println("</tr></table>");
	}

	/**
	 * Dumps a list of strings.
	 */
	protected static void dumpStrings(String header, String[] strings, JspWriter out) throws IOException
	{
		dumpHeader(header, null, out);
		out.println("<table border=0 width=100%><tr>");
		// An empty array shows "No output"; the array itself must not be null.
		if (strings.length > 0)
		{
			out.println("<td style='background:#E0E0E0'><pre>");
			for (int z = 0; z < strings.length; z++)
				out.println(MxTagUtil.encodeHtmlEntities(strings[z]));
			out.println("</pre></td>");
		}
		else
		{
			out.println("<td>");
			out.println("<I>No output</I>");
			out.println("</td>");
		}
		out.println("</tr></table>");
	}

	/**
	 * Runs the tool. The selected object list has the hosts.
	 * @param toolID the string version of the GUID of the tool to run, may not be null.
	 * @param parms the list of tool parameters, may be null if there are none.
	 * @param selected the list of hosts to run on.
	 * @param out a stream to write the results on.
	 */
	public static void runTool(MxLoginBean loginBean, String toolID, String[] parms, MxObjList selected, JspWriter out) throws Exception
	{

		// get the tool
		MxCommandTool commandTool = (MxCommandTool) loginBean.getToolCtlr().getTool(new MxObjectID(new MxGUID(toolID)));
		dumpHeader("tool", commandTool.getName().toString(), out);

		// create a runnable tool
		MxRunnableTool runTool = null;
		if (commandTool instanceof MxSSACommandTool)
		{
			runTool = new MxRunnableSSACommandTool((MxSSACommandTool) commandTool);
		}
		else if (commandTool instanceof MxMSACommandTool)
		{
			runTool = new MxRunnableMSACommandTool((MxMSACommandTool) commandTool);
		}

		// add parameters
		if (parms != NO_PARMS)
		{
			for (int z = 0; z < parms.length; z++)
			{
				runTool.addArgumentValue(parms[z]);
			}
		}

		// add hosts
		for (int z = 0; z < selected.size(); z++)
		{
			// Only node selections become targets, but the output loop below still visits every
			// selection.
			if (selected.get(z).getType() == MxObj.TYPE_NODE)
			{
				runTool.addRawTarget(new MxObjectID(new MxGUID(selected.get(z).getGuid())));
			}
		}

		// run the tool
		MxTaskController taskCtlr = loginBean.getTaskCtlr();
		String taskID = taskCtlr.runTool(runTool);
		int count = 0;
		// Polls at most ten times, one second apart, so the page waits about ten seconds at most.
		while (!taskCtlr.isTaskDone(taskID) && count < 10)
		{
			count++;
			Thread.sleep(1 * 1000);
		}
		if (count >= 10)
		{
			// Logged only; output is still read below and may be partial.
			System.out.println("MxRunTool.runtool : tool timed out");
		}

		// now get the data back
		for (int z = 0; z < selected.size(); z++)
		{
			// Output is looked up by node name, while targets were added by GUID.
			MxTargetOutput toReturn = taskCtlr.getTargetOutput(taskID, new MxObjectID(new MxNodeName(selected.get(z).getName())));
			dumpHeader("host", selected.get(z).getName(), out);
			dumpStrings("output", toReturn.getStdOut(), out);
			dumpStrings("errors", toReturn.getStdErr(), out);
		}
	}

	/**
	 * Walks the web launch selections of the given action; does nothing with them.
	 */
	public static void nodeListCode(MxActionList list, String actionId)
	{
		MxAction action = list.getById(actionId);
		if (action != null)
		{
			MxObjList selections = action.getWebLaunchSelections();
			if (selections != null)
			{
				for (int z = 0; z < selections.size(); z++)
				{
					if (selections.get(z).getMxNode() != null)
					{
					}
				}
			}
		}
	}
}
