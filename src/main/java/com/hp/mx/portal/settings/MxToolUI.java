/*
 * Writes tool data from the login bean's tool controller into JSP output. ListToolsForCategory
 * prints the sorted tool names of one group joined by "|". ListToolCategories prints the sorted
 * group names as option elements. Both print any failure and return 0 either way.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.toolmanager.MxToolName;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxToolUI 
{

	public int DoAddTool(MxLoginBean easBean, HttpServletRequest request)
	{
	return (0);
	}
	public int DoEditTool()
	{
	return (0);
	}
	public int DoDeleteTools(MxLoginBean easBean, HttpServletRequest request)
	{
	return (0);
	}

	public int DoReportTools()
	{
	return (0);
	}

	public int dumpToolTable (MxLoginBean portalUI, JspWriter out)
	{
        return (0);
	}

	/**
	 * Names "beta" and "Alpha" print "Alpha|beta"; an empty group prints nothing, and nothing
	 * signals a failure to the caller.
	 */
	public int ListToolsForCategory(MxLoginBean portalUI, JspWriter out, String theToolGroup)
	{
	MxToolName holdToolName = null;
	java.util.List   	tList = null;
	java.util.Iterator it;

	    try {
		    tList = portalUI.getToolCtlr().getToolGroupMemberToolNames(theToolGroup);
			MxToolNameComparator c = new MxToolNameComparator(); 
			java.util.Collections.sort(tList, c);

		    if (!tList.isEmpty()) {
			it = tList.iterator();
			// "|"-separated list of tool names
			holdToolName = (MxToolName)it.next();
			out.print(holdToolName.toString());
			while (it.hasNext()) {
				holdToolName = (MxToolName)it.next();
				out.print( "|" + holdToolName.toString());
			} // while
			} /* if not empty */
			else out.print("");
        } catch (Throwable t) { 
			System.out.println("ListTools error: " + t); 
		}
	return(0);
	} 


	/**
	 * Each option value is the group's position in the sorted list, not its name: groups "b" and
	 * "A" give value 0 for A and 1 for b. A value maps back to a group only through the same sort.
	 * An empty list writes a placeholder option.
	 */
	public int ListToolCategories(MxLoginBean portalUI, JspWriter out)
	{
	String				holdToolGroup = null;
	java.util.List		tList = null;
	java.util.Iterator 	it;
	int i=0;

	try {
		tList = portalUI.getToolCtlr().getToolGroupNames();

		MxToolGroupComparator c = new MxToolGroupComparator();
	 	java.util.Collections.sort(tList, c);

	   	if (!tList.isEmpty()) {
		it = tList.iterator();while (it.hasNext())
			{
			holdToolGroup = (String)it.next();
			out.print( "<option value=" + i + ">" + MxRoleUI.htmlText(holdToolGroup) + "</option>");
			i++;
			} 
        } else out.print( "<option>no categories created</option>"); 
    } catch (Throwable t) { 
		System.out.println("ListGroups error: " + t); 
		}
	return(0);
	} 


	public static void main (String[] args)
	{
		System.exit(0);
	} // main

} // class
