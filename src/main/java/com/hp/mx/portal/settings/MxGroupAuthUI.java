package com.hp.mx.portal.settings;

import com.hp.mx.client.MxAuthController;
import com.hp.mx.nodegroupmanager.MxNodeGroup;
import com.hp.mx.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.securitymanager.MxAuthNodeGroupFilter;
import com.hp.mx.securitymanager.MxAuthorization;
import com.hp.mx.securitymanager.MxNodeGroupAuthorization;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/** 
 * Node group authorization dialog controller; helper functions.  
 */
public class MxGroupAuthUI {
    public MxGroupAuthUI() {
   }

    /**
     * Dumps a table of the users authorized on a particular node group;
     * user/role are sorted ascending.
     * @param   iLoginBean   MOM login bean
     * @param   iOut         where to write
     * @param   iGroupID     node group GUID
     */
    public int dumpAuthTable(MxLoginBean iLoginBean, JspWriter iOut, String iGroupID, ResourceBundle iRB) {
        // The header marks the user column as sorted ascending, which matches the sort below. Each
        // row's id is the authorization GUID, the value DoDeleteGroupAuths expects back.
        try {
            iOut.println("<table>");
            iOut.println("<tr is-header='true'>");
            iOut.println("<td sorted-by='up'>" + iRB.getString("authgroup.col.user") + "</td>");
            iOut.println("<td>" + iRB.getString("authgroup.col.role") + "</td>");
            iOut.println("</tr>");

            // print assigned users
            MxObjectID ref = new MxObjectID(new MxGUID(iGroupID)); 

            List auths = iLoginBean.getAuthCtlr().getAuthorizations(new MxAuthNodeGroupFilter(ref));            
            // Sorts the list returned by the controller in place.
            Collections.sort(auths, new MxGroupAuthComparator());

            for ( Iterator it = auths.iterator(); it.hasNext(); ) {
                MxAuthorization auth = (MxAuthorization)it.next();
                iOut.println("<tr id='" + auth.getGUID() + "'>");
                iOut.println("<td><![CDATA[" + ( (auth.getUserName().toString() != null ) ? auth.getUserName().toString() : "" ) + "]]></td>");
                iOut.println("<td><![CDATA[" + ( (auth.getRoleName().toString() != null ) ? auth.getRoleName().toString() : "" ) + "]]></td>");
                iOut.println("</tr>");      
            }
			
            iOut.println("</table>");
        }
        catch (Throwable error) {
            // On any failure the table is closed so the page markup stays balanced, and rows
            // already written remain. The return value is 0 either way.
            System.out.println("Output error: " + error);
            try {
                iOut.println("</table>");
            }
            catch (Throwable e) {}
            return 0;
        }

        return 0;
    }


    /**
     * Dumps a table of all node groups and their authorized users.
     * node group name and user/role are sorted ascending.
     * A node group with no authorizations is recorded as such.
     * @param   iLoginBean   MOM login bean
     * @param   iOut         where to write
     * @see     MxGroupComparator
     */
    public int dumpAuthTable(MxLoginBean iLoginBean, JspWriter iOut, ResourceBundle iRB) {
        try {
            // dump a table header
            iOut.println("<table>");
            iOut.println("<tr is-header='true'>");
            iOut.println("<td sorted-by='up'>" + iRB.getString("authgroup.col.nodegroup") + "</td>");
            iOut.println("<td>" + iRB.getString("authgroup.col.user") + "</td>");
            iOut.println("<td>" + iRB.getString("authgroup.col.role") + "</td>"); 
            iOut.println("</tr>");

            // list all node groups and their authorizations
            List groups = iLoginBean.getNodeGroupCtlr().getNodeGroups(); // all node groups
            // Groups are sorted by name, ignoring case. Each group's authorizations are then
            // sorted by user, then role.
            Collections.sort(groups, new MxGroupComparator());
            
            for (Iterator it = groups.iterator(); it.hasNext(); ) {
                MxNodeGroup group = (MxNodeGroup)it.next();
                iOut.println("<tr id='" + group.getGUID() + "'>");
                iOut.println("<td><![CDATA[" + MxRoleUI.cdataText(group.getNameString()) + "]]></td>");

                List auths = iLoginBean.getAuthCtlr().getAuthorizations(new MxAuthNodeGroupFilter(new MxObjectID(group.getGUID())));        
                Collections.sort(auths, new MxGroupAuthComparator());

                // indicate if no authorizations
                if (auths.isEmpty())
                    iOut.println("<td></td><td></td></tr>");

                // The first authorization shares the group's row. Each further one starts a new
                // row with an empty group cell. A group without authorizations gets two empty
                // cells that close its row, so every row has three cells.
                int first = 1;
                for (Iterator it2 = auths.iterator(); it2.hasNext(); ) {
                    if (first == 1) 
                        first = 0;
                    else 
                        iOut.println("<tr><td></td>");

                    MxAuthorization auth = (MxAuthorization)it2.next();
                    iOut.println("<td><![CDATA[" + ( (auth.getUserName().toString() != null ) ? auth.getUserName().toString() : "" ) + "]]></td>");
                    iOut.println("<td><![CDATA[" + ( (auth.getRoleName().toString() != null )? auth.getRoleName().toString() : "" ) + "]]></td>");
                    iOut.println("</tr>");      
                }
            }

            iOut.println("</table>");

        }
        catch (Throwable error) {
            System.out.println("Output error: " + error);
            try {
                // Closes the row that may be open when a failure hits mid-row, then closes the
                // table.
                iOut.println("</tr></table>");
            }
            catch (Throwable e) {}
            return 0;
        }

        return 0;
    }

    /**
     * @param iLoginBean
     * @param ioRequest
     * @return status - 0 OK, 1 error.
     * Adds node group authorizations.
     */
    public int DoAddGroupAuth(MxLoginBean iLoginBean, HttpServletRequest ioRequest) {
        // authAddList holds "*"-separated userGUID|roleGUID entries. selectedGroup is the target
        // group's GUID. A copy_auth_opt of "copy" selects copying, and copy_auth_src names the
        // source group by name, not by GUID.
        String param = ioRequest.getParameter("authAddList");
        String selgroup = ioRequest.getParameter("selectedGroup");
        String copy_opt = ioRequest.getParameter("copy_auth_opt");
        String copyfrom = ioRequest.getParameter("copy_auth_src");

        try {
            iLoginBean.getNodeGroupCtlr();
            MxAuthController auth_ctl = iLoginBean.getAuthCtlr();            

            MxObjectID groupid = new MxObjectID(new MxGUID(selgroup));

            // Copy mode ignores authAddList and returns after copying. The authorizations read
            // from the source group are retargeted in place to the selected group before each is
            // added.
            if (copy_opt.equals("copy")) { // copy button was clicked
                // copy from selected group to newly created group:

                // 1. get authorizations assigned to source node group
                List auths = auth_ctl.getAuthorizations(new MxAuthNodeGroupFilter(new MxObjectID(new MxNodeGroupName(copyfrom))));
            
                for (Iterator it = auths.iterator(); it.hasNext(); ) {
                    MxNodeGroupAuthorization auth = (MxNodeGroupAuthorization)it.next(); 

                    // 2. assign this authorization to the selected node group.
                    auth.setNodeGroupID(groupid);
                
                    auth_ctl.addAuthorization(auth);
                }

                return 0;
            }

            // add button was clicked
            if (param != null) {

                // "u1|r1*u2|r2" adds two authorizations to the selected group. They are added one
                // at a time, so a failure partway keeps the earlier ones and returns 1. With no
                // list and no copy, nothing is added and 0 is returned.
                StringTokenizer tokens = new StringTokenizer(param, "*");
                int num = tokens.countTokens();
            
                for (int i = 0; i < num; i++) {
                    String token = new String(tokens.nextToken());
                    StringTokenizer tok = new StringTokenizer(token, "|");
                
                    MxObjectID userid = new MxObjectID(new MxGUID(new String(tok.nextToken()))); // user
                    MxObjectID roleid = new MxObjectID(new MxGUID(new String(tok.nextToken()))); // role

                    MxNodeGroupAuthorization auth = new MxNodeGroupAuthorization();
                    auth.setRoleID(roleid);
                    auth.setUserID(userid);
                    auth.setNodeGroupID(groupid);
                    
                    auth_ctl.addAuthorization(auth);
                }
            }            
        }
        catch (Throwable e) {
            System.out.println("Group auth add error:" + e);
            return 1;
        }

        return 0;
    }

    /**
     * Deletes node group authorizations specified in the parameter
     * @param   iLoginBean   MOM login bean
     * @param   ioRequest    HTTP request from client
     * @return  status code - 0 OK, 1 error 
     *
     * Deletes node group authorizations specified in the parameter.
     */
    public int DoDeleteGroupAuths(MxLoginBean iLoginBean, HttpServletRequest ioRequest) {        
        String param;

        try {
            // "names" is a "|"-separated list of authorization GUIDs, as written into the row ids
            // by dumpAuthTable. A missing parameter fails and returns 1. Deletions made before a
            // failing one remain.
            param = new String(ioRequest.getParameter("names"));
            MxAuthController auth_ctl = iLoginBean.getAuthCtlr();            

            StringTokenizer tokens = new StringTokenizer(param, "|");
            int num = tokens.countTokens();
            
            for (int i = 0; i < num; i++) {
                String token = new String(tokens.nextToken());
                auth_ctl.deleteAuthorization(new MxObjectID(new MxGUID(token))); // auth GUID
            }
        }
        catch (Throwable error) {
            System.out.println("Node group auth delete error:" + error);
            return 1;
        }

        return 0;
    }


    /**
     * "all" selects the table of every node group, and any other value is taken as a node group
     * GUID. This always returns 0, and errors are only logged.
     */
    public int DoReportGroupAuths(MxLoginBean iLoginBean, JspWriter out, String ndGroup, ResourceBundle iRB) {
        try {
            // depending on the selector:
            if ( ! ndGroup.equals("all")) 
                dumpAuthTable(iLoginBean, out, ndGroup, iRB);
            else
                dumpAuthTable(iLoginBean, out, iRB);
        }
        catch (Throwable error) {
            System.out.println("Group auth report error: " + error);
        }

        return 0;
    }

	/**
	 * Only exits with status 0.
	 */
	static public void main( String iArgs[] ) {
        System.exit(0);
    }
}
