/*
 * Page bean that holds one role's form fields as strings and connects JSP pages to the role
 * controller taken from the login bean. LoadRole fills the fields from a stored role. This
 * includes a "*"-separated list of "name|group" tool entries built by returnToolsForRole.
 * DoEditRole later compares the submitted tool list against that loaded list, so LoadRole must run
 * on the same instance first. The other methods write sorted role tables, reports or option lists
 * to a JspWriter, or apply add and delete requests. Each of these catches any Throwable, prints
 * it, and reports the failure as an int code or an empty string.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.client.MxRoleController;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.rolemanager.MxRole;
import com.hp.mx.rolemanager.MxRoleName;
import com.hp.mx.toolmanager.MxTool;
import com.hp.mx.toolmanager.MxToolName;

import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxRoleUI
{
	protected String m_name 		= null;
	protected String m_id			= null;
	protected String m_description	= null;
	/**
	 * Holds "YES" or "NO" after LoadRole, not a boolean.
	 */
	protected String m_enabled		= null;
	protected String m_copy_role	= null;
	/**
	 * "*"-separated "name|group" entries as loaded by LoadRole; DoEditRole uses this as the role's
	 * tool set before the edit.
	 */
	protected String m_toolsAddList	= null;
	protected String m_toolsCategory= null;
	/**
	 * Set by ListRoles to the requested GUID, or to the first listed role's GUID when none was
	 * requested.
	 */
	protected String m_selectedRole = null;
	protected String m_lastModified = null;

	/**
	 * The argument is ignored; any call clears every field through resetBean.
	 */
	public void setReset(String reset) { resetBean(); }
	public String getName()         { return m_name; }
	public void setName(String string) { m_name = string; }
	public String getID()           { return m_id; }
	public void setID(String string) { m_id = string; }
	public String getDescription() { return m_description; }
	public void setDescription(String string) { m_description = string; }
	public String getEnabled() { return m_enabled; }
	public void setEnabled(String string) { m_enabled = string; }
	public String getCopy_role() { return m_copy_role; }
	public void setCopy_role(String string) { m_copy_role = string; }
	public String getToolsAddList() { return m_toolsAddList; }
	public void setToolsAddList(String string) { m_toolsAddList = string; }
	public String getToolsCategory() { return m_toolsCategory; }
	public void setToolsCategory(String string) { m_toolsCategory = string; }
	public String getSelectedRole() { return m_selectedRole; }
	public void setSelectedRole(String string) { m_selectedRole = string; }
	public String getLastModified() { return m_lastModified; }
	public void setLastModified(String string) { m_lastModified = string; }

	public MxRoleUI()
	{
	}

	public void resetBean()
	{
		m_name = null;
		m_id = null;
		m_description = null;
		m_enabled = null;
		m_copy_role	= null;
		m_toolsAddList = null;
		m_toolsCategory = null;
		m_selectedRole = null;
		m_lastModified = null;
	}

	/**
	 * Returns the master role's GUID text, or "" when any step throws, including a null login bean
	 * or controller.
	 */
	public String getMasterRoleID(MxLoginBean portalUI)
	{
	    MxRoleController holdRoleCtlr  = null;
	try {
		holdRoleCtlr = portalUI.getRoleCtlr();
		return(holdRoleCtlr.getMasterRoleID().getGUID().toString());
	} 
	catch (Throwable t) { 
		System.out.println("get master role id error"); 
	}
	return("");
	} 


	/**
	 * -1 marks a failure, so it differs from the 0 of an empty role list.
	 */
	public int getNumberOfRoles(MxLoginBean portalUI)
	{
	MxRoleController	holdRoleCtlr = null;
	int numberOfRoles = 0;

	try {
		holdRoleCtlr = portalUI.getRoleCtlr();
        numberOfRoles = holdRoleCtlr.getRoles().size();
    } 
    catch (Throwable t) { 
		System.out.println("get no of roles error"); 
		return(-1);
	}
	return(numberOfRoles);
	} 

  /**
   * theRoleID must parse as a GUID; a parse or lookup failure inside the try yields "".
   */
  public String nameForID(MxLoginBean portalUI, String theRoleID)
  {
	MxRole	holdRole = null;

	try {
        holdRole = portalUI.getRoleCtlr().getRole(new MxObjectID(new MxGUID(theRoleID)));
        } catch (Throwable t) { 
		return("");
	}
    return(holdRole.getNameString());
  }


	/**
	 * Returns 0 on success and 1 on any failure. Fields are assigned one by one, so after a
	 * failure the fields set before it already hold new values while the rest keep old ones.
	 */
	public int LoadRole(MxLoginBean portalUI, String theRoleID)
	{
		MxRole 	holdRole = null;

		try {
			holdRole = portalUI.getRoleCtlr().getRole(new MxObjectID(new MxGUID(theRoleID)));

			m_name 		= holdRole.getNameString();
			// m_id must be assigned before returnToolsForRole runs, because that method looks up
			// the tools by m_id.
			m_id 		= holdRole.getGUID().toString();
			m_description	= holdRole.getDescription();
			m_enabled	= (holdRole.getIsEnabled()? "YES":"NO");
			m_toolsAddList	= returnToolsForRole(portalUI);
			// Date.toString renders the modification time in the server's default time zone.
			m_lastModified	= new Date(holdRole.getModifiedTime()).toString();
			m_copy_role	= "";
			m_toolsCategory	= "";

        } catch (Throwable t) { 
			System.out.println("Load role error: " + t); 
			return(1);
		}
		return(0);
	}

	/**
	 * Looks up the tools of the role in m_id, sorts them by name ignoring case, and joins them. It
	 * returns "" both for a role with no tools and on any failure.
	 */
	public String returnToolsForRole(MxLoginBean portalUI)
	{
	MxRoleController	holdRoleCtlr = null;
	MxTool			holdTool = null;
	String		toolsString = "";
	java.util.List   	tList = null;
	java.util.Iterator it;

	    try {
			holdRoleCtlr = portalUI.getRoleCtlr();
			tList = holdRoleCtlr.getToolsForRole(new MxObjectID(new MxGUID(m_id)));

			MxToolComparator c = new MxToolComparator(); 
			java.util.Collections.sort(tList, c);

			// "*"-separated list of "name|group" entries
			it = tList.iterator();
			while (it.hasNext())
			{
				holdTool = (MxTool)it.next();
				// The separator is added only after the first entry: tools "b" in group G1 and "A"
				// in G2 give "A|G2*b|G1".
				toolsString += (toolsString.equals("") ? "":"*") + holdTool.getNameString() + "|" + holdTool.getToolGroup();
			} // while
			return (toolsString);
        } catch (Throwable t) { 
			System.out.println("get tools for role error: " + t); 
		}
		return("");
	} 

	/**
	 * Splits each "]]>" so the text cannot close the CDATA section early: "a]]>b" becomes
	 * "a]]]]><![CDATA[>b", which reads back as "a]]>b" once the two sections are joined.
	 */
	static String cdataText(String s)
	{
		return (s == null ? null : s.replace("]]>", "]]]]><![CDATA[>"));
	}

	/**
	 * Escapes the five characters that matter in HTML text and quoted attributes; null stays null.
	 * For example, "Tom & 'Jo'" becomes "Tom &amp; &#39;Jo&#39;".
	 */
	static String htmlText(String s)
	{
		if (s == null) return (null);
		StringBuffer sb = new StringBuffer(s.length());
		for (int k = 0; k < s.length(); k++) {
			char ch = s.charAt(k);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return (sb.toString());
	}

	/**
	 * Writes a table markup with a header row flagged is-header and a first column flagged
	 * sorted-by='up', then one row per role in case-insensitive name order, each row keyed by the
	 * role GUID. Returns 0, or 1 on failure.
	 */
	public int dumpRoleTable (MxLoginBean portalUI, JspWriter out, ResourceBundle portalRes)
	{
        try {
			MxRoleController	holdRoleCtlr = null;
    		MxRole		holdRole = null;
			java.util.List   	rList = null;
			java.util.Iterator it;

				out.println("<table>");
				out.println("<tr is-header='true'>");
				out.println("<td sorted-by='up'>" + portalRes.getString("role.col.role") + "</td>");
				out.println("<td>" + portalRes.getString("role.col.description") + "</td>");
				out.println("<td>" + portalRes.getString("role.col.enabled") + "</td>");
				out.println("</tr>");

				holdRoleCtlr = portalUI.getRoleCtlr();
				rList = holdRoleCtlr.getRoles();
				MxRoleComparator c = new MxRoleComparator(); 
	  			java.util.Collections.sort(rList, c);

				it = rList.iterator();
				while (it.hasNext())
				{
					holdRole = (MxRole)it.next();
                out.println("<tr id='" +  holdRole.getGUID() + "'>");
				// A null name or description becomes an empty cell, and the text is wrapped in
				// CDATA through cdataText.
				out.println("<td><![CDATA["  + (holdRole.getNameString()==null ? "" : cdataText(holdRole.getNameString()))  + "]]></td>");
				out.println("<td><![CDATA["  + (holdRole.getDescription()==null ? "" : cdataText(holdRole.getDescription()))  + "]]></td>" );
				// Yes and no come from the resource bundle, so they follow the page's locale.
				out.println("<td><![CDATA[" + (holdRole.getIsEnabled() ? portalRes.getString("yes") : portalRes.getString("no"))  + "]]></td>");
				out.println("</tr>" );
		        }

				out.println("</table>");
        } catch (Throwable t) { 
			System.out.println("Output error: " + t); 
			// Tries to end the partial output with a table close tag; a failure of this write is
			// ignored.
			try { out.println( "</table>"); } 
			catch (Throwable io) {}
			return(1);
		}
		return(0);
	} 

	/**
	 * Writes one option per role, sorted by name, with the GUID as the option id. The option whose
	 * GUID equals sel is marked SELECTED. When inserted is "yes", a localized "none" option is
	 * written first. An empty role list writes nothing, and inserted is not read in that case.
	 */
	public int ListRoles(MxLoginBean portalUI, JspWriter out, String sel, String inserted, ResourceBundle portalRes)
	{
	MxRoleController	holdRoleCtlr = null;
	MxRole		holdRole = null;
	java.util.List   	rList = null;
	java.util.Iterator it;
	int i=0;

    // A null sel counts as no selection.
    if (sel != null) m_selectedRole = new String(sel);
		else m_selectedRole = new String("");
	try {
		holdRoleCtlr = portalUI.getRoleCtlr();
			rList = holdRoleCtlr.getRoles();

			MxRoleComparator c = new MxRoleComparator(); 
			java.util.Collections.sort(rList, c);

		if (!rList.isEmpty()) {
			it = rList.iterator();
			i = 1;
            if (inserted.equals("yes"))
            {
				out.print( "<option>" + portalRes.getString("none") + "</option>");
            }
			while (it.hasNext())
			{
				holdRole = (MxRole)it.next();
				out.print( "<option id='" + holdRole.getGUID().toString() + "' " );
                // Only the first role (i==1) can fill an empty selection. With sel "" and roles A,
                // B, m_selectedRole becomes A's GUID, yet no option is written as SELECTED.
                if (m_selectedRole.equals(holdRole.getGUID().toString())) out.print("SELECTED");
				else if ((i==1) && (m_selectedRole.equals(""))) 
					m_selectedRole = new String(holdRole.getGUID().toString());
				out.print( ">" + htmlText(holdRole.getNameString()) + "</option>");
				i++;
			} // while
        } /* if */
	} 
    catch (Throwable t) { 
		System.out.println("ListRoles error: " + t); 
		return(1);
	} /* catch */
	return(0);
	} 


/**
 * Creates a role from the request's name, description, enabled and copy_role parameters, then
 * attaches each tool named in toolsAddList. Returns 0 on success, 3 for bad input, 2 when the name
 * is already taken, and 1 for any other failure.
 */
public int DoAddRole(MxLoginBean easBean, HttpServletRequest request, ResourceBundle portalRes)
{
		String theName = request.getParameter("name");
		String theDescription = request.getParameter("description");
		String theEnabled = request.getParameter("enabled");
		String theCopyRole = request.getParameter("copy_role");
		String toolsAddList = request.getParameter("toolsAddList");
        MxRole holdRole = null;
		int retFlag = 0;
		MxRole newRole = new MxRole();

	try {
		newRole.setName(new MxRoleName(theName));
		newRole.setDescription(theDescription);
		// Any value of "enabled", even an empty one, enables the role; only an absent parameter
		// disables it.
		if (theEnabled==null) newRole.setIsEnabled(false);
			else newRole.setIsEnabled(true);
		MxRoleController holdRoleCtlr = easBean.getRoleCtlr();
		easBean.getToolCtlr();

		// copy_role is compared with the same localized "none" text that ListRoles writes as its
		// first option; any other value names the role to copy from.
		if (theCopyRole.equals(portalRes.getString("none"))) holdRoleCtlr.addRole(newRole);
			else holdRoleCtlr.addRole(newRole, new MxObjectID(new MxRoleName(theCopyRole)));

			// The stored role is read back by name to get the object ID that addToolToRole needs.
			holdRole = holdRoleCtlr.getRole(new MxObjectID(new MxRoleName(newRole.getNameString())));

		if (toolsAddList != null) {
			// Only the part before "|" is used: "Tool A|G1*Tool B|G2" adds "Tool A" and then "Tool
			// B". If one add fails, the role stays created with the tools added before it, and an
			// error code is returned.
			StringTokenizer parser = new StringTokenizer(toolsAddList, "*");
			String toolInfo = null;
			int count = parser.countTokens();
			String toolName = null;
			for (int j=0; j<count;j++)
			{
				toolInfo = new String(parser.nextToken());

				StringTokenizer parser2 = new StringTokenizer(toolInfo, "|");
				toolName = new String(parser2.nextToken());

				holdRoleCtlr.addToolToRole(new MxObjectID(new MxToolName(toolName)), holdRole.getObjectID());
			}
		}		
	    } catch (Throwable t) { 
			System.out.println("Role add error:" + t);
			// The code is chosen by case-sensitive substrings of the exception text, checked in
			// order, so a message containing both "invalid" and "already exists" gives 3.
			String errText =  t.toString(); 

		// 3: bad input, 2: name already taken, 1: any other failure
		if ((errText.indexOf("invalid") >= 0) || (errText.indexOf("too short") >= 0) || 
			(errText.indexOf("null") >= 0) || (errText.indexOf("empty") >= 0) || (errText.indexOf("too long") >= 0)) retFlag = 3;
		else if (errText.indexOf("already exists")>=0) retFlag = 2;
		else retFlag = 1;
		}
		return(retFlag);

} 

/**
 * Applies the submitted name, description and enabled flag to the role loaded earlier. It then
 * changes that role's tools by comparing the submitted list with m_toolsAddList. When the
 * toolsAddList parameter is absent, the tools are left unchanged. The return codes are the same as
 * in DoAddRole.
 */
public int DoEditRole(MxLoginBean easBean, HttpServletRequest request)
{
	MxRoleController holdRoleCtlr = null;
    MxRole 			holdRole = null;
	int 			retFlag = 0;

	try {
		holdRoleCtlr = easBean.getRoleCtlr();
            // The role is found by m_name, the name from LoadRole, so the lookup still works when
            // the form submits a new name.
            holdRole = holdRoleCtlr.getRole(new MxObjectID(new MxRoleName(m_name)));

		String theName = request.getParameter("name");
		String theDescription = request.getParameter("description");
		String theEnabled = request.getParameter("enabled");
		String theCopyRole = request.getParameter("copy_role");
		String toolsAddList = request.getParameter("toolsAddList");

		holdRole.setName(new MxRoleName(theName));
		holdRole.setDescription(theDescription);
		if (theEnabled==null) holdRole.setIsEnabled(false);
			else holdRole.setIsEnabled(true);
		// Role properties are saved before any tool change, so a later tool failure leaves them
		// modified.
		holdRoleCtlr.modifyRole(holdRole);

		// remove the previously loaded tools that are no longer in the submitted list
		if (toolsAddList != null) {
			StringTokenizer parser = new StringTokenizer(toolsAddList, "*");
			// Used as a set of the submitted entries; keys are whole "name|group" strings.
			HashMap holdToolList = new HashMap();

			while (parser.hasMoreTokens()) {
				String toolInfo = parser.nextToken();
				holdToolList.put(toolInfo, toolInfo);
			}

			parser = new StringTokenizer(m_toolsAddList, "*");
			String toolInfo = null;
			int count = parser.countTokens();
			String toolName = null;
			for (int j=0; j<count;j++)
			{
				toolInfo = new String(parser.nextToken());

				StringTokenizer parser2 = new StringTokenizer(toolInfo, "|");
				toolName = new String(parser2.nextToken());

				// An empty submitted set removes every loaded tool, the same result the
				// containsKey test alone would give.
				if (!holdToolList.isEmpty()) {
					if (!holdToolList.containsKey(toolInfo)) {
						holdRoleCtlr.removeToolFromRole(new MxObjectID(new MxToolName(toolName)), new MxObjectID(holdRole.getGUID()));
					} /* if contains */
				} /* if not empty */
				else holdRoleCtlr.removeToolFromRole(new MxObjectID(new MxToolName(toolName)), new MxObjectID(holdRole.getGUID()));

			} /* for */
		} /* if */		

		// add the submitted tools that were not previously loaded
		if (toolsAddList != null) {
			StringTokenizer parser = new StringTokenizer(m_toolsAddList, "*");
			HashMap holdToolList = new HashMap();

			while (parser.hasMoreTokens()) {
				String toolInfo = parser.nextToken();
				holdToolList.put(toolInfo, toolInfo);
			}

			parser = new StringTokenizer(toolsAddList, "*");
			String toolInfo = null;
			int count = parser.countTokens();
			String toolName = null;
			for (int j=0; j<count;j++)
			{
				toolInfo = new String(parser.nextToken());

				StringTokenizer parser2 = new StringTokenizer(toolInfo, "|");
				toolName = new String(parser2.nextToken());

				if (!holdToolList.isEmpty()) {
					if (!holdToolList.containsKey(toolInfo)) {
						holdRoleCtlr.addToolToRole(new MxObjectID(new MxToolName(toolName)), new MxObjectID(holdRole.getGUID()));
					} /* if contains */
				} /* if not empty */
				else holdRoleCtlr.addToolToRole(new MxObjectID(new MxToolName(toolName)), new MxObjectID(holdRole.getGUID()));

			} /* for */
		} /* if */		
    } catch (Throwable t) { 
		System.out.println("Edit role error: " + t);

		String errText =  t.toString(); 
		if ((errText.indexOf("invalid") >= 0) || (errText.indexOf("too short") >= 0) ||
			(errText.indexOf("null") >= 0) || (errText.indexOf("empty") >= 0) || (errText.indexOf("too long") >= 0)) retFlag = 3;
		else if (errText.indexOf("already exists")>=0) retFlag = 2;
		else retFlag = 1;
		}

	return(retFlag);
}  

  /**
   * The "names" parameter holds "|"-separated role GUIDs; "g1|g2" deletes g1 and then g2. The
   * first failure, including a missing parameter, stops the loop with 1, and earlier deletions
   * stay done.
   */
  public int DoDeleteRoles(MxLoginBean easBean, HttpServletRequest request)
  {
    MxRoleController	holdRoleCtlr = null;
	int 	retFlag = 0;
	String 	currentRole = null;

    try {
		currentRole = new String(request.getParameter("names"));

		holdRoleCtlr = easBean.getRoleCtlr();
		StringTokenizer parser = new  StringTokenizer(currentRole, "|");
		int count = parser.countTokens();
		for (int j=0; j<count;j++)
		{
			currentRole = new String(parser.nextToken());
			holdRoleCtlr.deleteRole(new MxObjectID(new MxGUID(currentRole)));
		}

    } catch (Throwable t) { 
	System.out.println("Role delete error:" + t); 
	retFlag = 1;
	}
	return(retFlag);
  } // doDeleteRoles


	/**
	 * Writes a four-column report of roles sorted by name, each role's tools sorted by name. A
	 * role named exactly "Master Role" shows "All tools". Otherwise the first tool shares the
	 * role's row and each further tool gets a row of its own. Role R with tools "b" and "A" gives
	 * R|desc|A|YES, followed by a row with only "b".
	 */
	public int DoReportRoles(MxLoginBean portalUI, JspWriter out, ResourceBundle portalRes)
	{
        try {
			MxRole		holdRole = null;
			MxTool		holdTool = null;
			MxRoleController	holdRoleCtlr = null;

			java.util.List   	rList = null;
			java.util.List	 	thisRolesTools = null;
			java.util.Iterator	it;
			java.util.Iterator	it2;

				out.println("<table>");
				out.println("<tr is-header='true'>");
				out.println("<td sorted-by='up'>" + portalRes.getString("role.col.role") + "</td>");
				out.println("<td>" + portalRes.getString("role.col.description") + "</td>");
				out.println("<td>" + portalRes.getString("role.col.tools") + "</td>");
				out.println("<td>" + portalRes.getString("role.col.enabled") + "</td>");
				out.println("</tr>");

				holdRoleCtlr = portalUI.getRoleCtlr();
				rList = holdRoleCtlr.getRoles();
				MxRoleComparator c = new MxRoleComparator(); 
				java.util.Collections.sort(rList, c);

				it = rList.iterator();
				while (it.hasNext())
				{

					holdRole = (MxRole)it.next();
					out.println("<tr id='" +  holdRole.getGUID() + "'>");
					out.println("<td><![CDATA["  + (holdRole.getNameString()==null ? "" : cdataText(holdRole.getNameString()))  + "]]></td>");
					out.println("<td><![CDATA["  + (holdRole.getDescription()==null ? "" : cdataText(holdRole.getDescription()))  + "]]></td>" );

					thisRolesTools = holdRoleCtlr.getToolsForRole(new MxObjectID(holdRole.getGUID()));
					MxToolComparator c2 = new MxToolComparator(); 
					java.util.Collections.sort(thisRolesTools, c2);

					it2 = thisRolesTools.iterator();
					if (holdRole.getNameString().equals("Master Role")) {
						out.println("<td>All tools</td>");
						out.println("<td>" + (holdRole.getIsEnabled() ? "YES" : "NO") + "</td>");
						out.println("</tr>" );
					} 
					else if (it2.hasNext()) {
						holdTool = (MxTool)it2.next();
						out.println("<td><![CDATA["  + cdataText(holdTool.getNameString()) + "]]></td>");
						out.println("<td><![CDATA["  + (holdRole.getIsEnabled() ? "YES" : "NO")  + "]]></td>");
						out.println("</tr>" );
						// each further tool gets its own row under the tools column
						while (it2.hasNext()) {
							holdTool = (MxTool)it2.next();
							out.println("<tr><td></td><td></td><td><![CDATA["  + cdataText(holdTool.getNameString())  + "]]></td><td></td></tr>" );
						}
						} /* if there are tools for role */
					 else {
						// A role without tools gets an empty tools cell and a localized yes or no.
						out.println("<td></td><td><![CDATA["  + (holdRole.getIsEnabled() ? portalRes.getString("yes") : portalRes.getString("no"))  + "]]></td>");
						out.println("</tr>" );
						} /* else */

       	       } // while roles

			out.println("</table>");
        } catch (Throwable t) { 
			System.out.println("Output error: " + t); 
			try { 
				// A failure can happen while a row is open, so both the row and the table are
				// closed here; a failure of this write is ignored.
				out.println( "</tr></table>"); } 
			catch (Throwable io) {}
			return(1);
		}
		return(0);
	} // doreport
} // class
