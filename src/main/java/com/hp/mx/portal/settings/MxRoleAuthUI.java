package com.hp.mx.portal.settings;

import com.hp.mx.client.MxAuthController;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.rolemanager.MxRole;
import com.hp.mx.rolemanager.MxRoleName;
import com.hp.mx.securitymanager.MxAuthRoleFilter;
import com.hp.mx.securitymanager.MxAuthorization;
import com.hp.mx.securitymanager.MxNodeAuthorization;
import com.hp.mx.securitymanager.MxNodeGroupAuthorization;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Writes the role authorization tables and applies add and delete requests for roles. Public
 * methods return 0 or 1.
 */
public class MxRoleAuthUI   {


/** Dump the Auth table associated with the given role id.
 */
   public int dumpAuthTable( MxLoginBean loginBean , javax.servlet.jsp.JspWriter _out, String roleId, ResourceBundle messages )
   {

   try {

       _out.println("<table>");

		 // make the header
       _out.println("<tr is-header='true'>");
       _out.println("<td sorted-by='up'>"+messages.getString("authrole.col.user")+"</td>");
       // The second column holds either a node or a node group, prefixed with a localized label.
       _out.println("<td>"+messages.getString("authrole.col.ng")+"</td>");
       _out.println("</tr>");

	  MxAuthController authMgr = loginBean.getAuthCtlr();
	  // roleId must be text that MxGUID accepts. Otherwise only the header row is written.
	  java.util.List  roleAuths = authMgr.getAuthorizations(new MxAuthRoleFilter(new MxObjectID(new MxGUID(roleId))));

	  // sort the auth list for this role to make it easier to check
	  Collections.sort(roleAuths, new MxRoleAuthComparator());

	  java.util.Iterator i = roleAuths.iterator();

	  // dump the elments and associated info
      while( i.hasNext() )
      {
	        MxAuthorization sauth = (MxAuthorization) i.next();
	  // The row id is the authorization GUID, which the delete request sends back.
	  _out.println("<tr id='"+sauth.getGUID()+"'>");
          _out.println("<td><![CDATA["+cdataText( sauth.getUserName().toString() != null ? sauth.getUserName().toString() : "" ) +"]]></td>");

		  // test to see if this is node or nodegroup

		  if( sauth instanceof MxNodeAuthorization )
		  {
			  MxNodeAuthorization  nodob = (MxNodeAuthorization) sauth;
			  _out.println("<td><![CDATA["+messages.getString("authrole.col.node")+" "+cdataText( nodob.getNodeName().toString() != null ? nodob.getNodeName().toString() : "" )+"]]></td>");
		  }
		  else
		  {
			  // Any authorization that is not a node authorization is cast as a node-group
			  // authorization here.
			  MxNodeGroupAuthorization  nodob = (MxNodeGroupAuthorization) sauth;
			  _out.println("<td><![CDATA["+messages.getString("authrole.col.nodegroup")+" "+cdataText( nodob.getNodeGroupName().toString() != null ? nodob.getNodeGroupName().toString() : "" )+"]]></td>");
          }

          _out.println("</tr>");

       }

       _out.println("</table>");

   }
   catch(Throwable t) {System.out.println("Output error: " + t);
	 try {
		   // Closes the table after a failure. Any error raised while closing is ignored.
		   _out.println("</table>");
       }
       catch(Throwable t2) { }
   }

   return 0;

   }

/** Dump all the auth tables associated for each role.
 */
   public int dumpAuthTable( MxLoginBean loginBean , javax.servlet.jsp.JspWriter _out, ResourceBundle messages )
   {


   try {

       // The flag is reset for each role. It marks whether the current row was opened by the role
       // row.
       boolean first = true;

		 // make the header
       _out.println("<table>");
       _out.println("<tr is-header='true'>");
       _out.println("<td sorted-by='up'>"+messages.getString("authrole.col.role")+"</td>");
       _out.println("<td>"+messages.getString("authrole.col.user")+"</td>");
       _out.println("<td>"+messages.getString("authrole.col.ng")+"</td>");
       _out.println("</tr>");

	  // The role list is sorted in place, so it must be modifiable.
	  java.util.List  roles = loginBean.getRoleCtlr().getRoles();

	  // sort the role list to make it easier to navigate
	  Collections.sort(roles, new MxRoleComparator());

	    Iterator role = roles.iterator();

 	  while(role.hasNext()) {

		  MxRole srole = (MxRole) role.next();

          // This row is left open until the first authorization, or the empty cells below, close
          // it.
          _out.println("<tr id='"+srole.getGUID()+"'>");
          _out.println("<td><![CDATA["+cdataText(srole.getNameString())+"]]></td>");

	      // get a list of all auths where this role is a member

	      MxAuthController authMgr = loginBean.getAuthCtlr();
	      MxAuthRoleFilter authRoleFilter = new MxAuthRoleFilter(new MxObjectID(srole.getGUID()));
	      java.util.List  auths = authMgr.getAuthorizations(authRoleFilter);
	      Collections.sort(auths, new MxRoleAuthComparator());

	      // write the auth data associated with this role
          Iterator j = auths.iterator();

		  first=true;
		  // A role with no authorizations still gets one row, with empty user and target cells.
		  if(!j.hasNext())
		    _out.println("<td></td><td></td></tr>");

          while(j.hasNext())
          {
           // Later authorizations for the same role start a new row with an empty role cell.
           if(! first)
		     _out.println("<tr><td></td>");

       	   MxAuthorization sauth = (MxAuthorization) j.next();

           _out.println("<td><![CDATA["+cdataText( sauth.getUserName().toString() != null ? sauth.getUserName().toString() : "" ) +"]]></td>");

		   // test to see if this is node or nodegroup

		   if( sauth instanceof MxNodeAuthorization )
		   {
			   MxNodeAuthorization  nodob = (MxNodeAuthorization) sauth;
			   _out.println("<td><![CDATA["+messages.getString("authrole.col.node")+" "+cdataText( nodob.getNodeName().toString() != null ? nodob.getNodeName().toString() : "" )+"]]></td>");
		   }
		   else
		   {
			  MxNodeGroupAuthorization  nodegroup = (MxNodeGroupAuthorization) sauth;
              // This cell uses entity escaping instead of CDATA. The label and the name are
              // written as plain text.
              _out.println("<td>"+messages.getString("authrole.col.nodegroup")+" "+escapeText( nodegroup.getNodeGroupName().toString() != null ? nodegroup.getNodeGroupName().toString() : "" )+"</td>");
           }

		  first = false;
          _out.println("</tr>");
         }
		}

       _out.println("</table>");
  }
  catch(Throwable t)
  {
	System.out.println("Output error: " + t);
  try {
       // A failure can happen inside an open row, so the row is closed before the table.
       _out.println("</tr></table>");
   }
   catch(Throwable t2) { }

  }

   return 0;

  }

/** Add an entry to this role's auth.
 */
  public int DoAddRoleAuth( MxLoginBean  loginBean , javax.servlet.http.HttpServletRequest req )    {


      // Each row in authAddList is "kind|userGUID|targetGUID", with rows separated by "*". A kind
      // of "group" means a node group, and any other kind means a node.
      String authAddList = req.getParameter("authAddList");
	  String roleId =  req.getParameter("selectedRole");
	  String copy_opt =  req.getParameter("copy_auth_opt");
	  String src_role =  req.getParameter("copy_auth_src");
      try {

       // The return value is not used.
       loginBean.getRoleCtlr();
       MxAuthController authMgr = loginBean.getAuthCtlr();

       // get the role id for the auth object
       MxObjectID role_obj_id = new MxObjectID(new MxGUID(roleId));

       // process copy auth or add auth options
       if ( copy_opt.equals("copy") )
       {
        // get the auth obj from copy source role and process them
        MxAuthRoleFilter  filter = new MxAuthRoleFilter(new MxObjectID(new MxRoleName(src_role)));
        List  auths = authMgr.getAuthorizations(filter);


        // Each fetched object is changed in place to point at the target role and is then added. A
        // failure partway through keeps the earlier additions.
        for(int i=0; i < auths.size(); i++)  {

          // test to see if its of type node or group
		  // process each  Auth obj
		  if(auths.get(i) instanceof MxNodeAuthorization)
          {
              MxNodeAuthorization authob = (MxNodeAuthorization) auths.get(i);
              authob.setRoleID(role_obj_id);
              authMgr.addAuthorization(authob);
          }
          else
          {
              MxNodeGroupAuthorization authob = (MxNodeGroupAuthorization) auths.get(i);
		      authob.setRoleID(role_obj_id);

			  // finally push the new group-Auth obj into persistance
		      authMgr.addAuthorization(authob);
          }
        }
       }
	   else    {

         // When no list is sent and the option is not "copy", nothing is added.
         if( authAddList != null)
         {
           StringTokenizer authSt = new StringTokenizer(authAddList,"*");
		   int count = authSt.countTokens();
           for( int ii=0; ii < count;ii++)
           {
	               // process one auth tag element at a time
	               String sstr = new String(authSt.nextToken());

	               // process each row uploaded from the UI
                   // A row with fewer than three fields throws NoSuchElementException. The rows
                   // already added are kept, and the method returns 1.
                   StringTokenizer st = new StringTokenizer(sstr,"|");

			       // get first entry--> node or nodegroup
                   String kind = new String(st.nextToken());

			       // get second entry--> user id
			       MxObjectID userId = new MxObjectID(new MxGUID(new String(st.nextToken())));

			       // get third entry--> node or nodegroup id
                   MxObjectID target_id = new MxObjectID(new MxGUID(new String(st.nextToken())));

			       // test to see if we are adding a node or nodegroup auth
				   if(kind.equals("group")) {

					 MxNodeGroupAuthorization authob = new MxNodeGroupAuthorization();

	                 authob.setRoleID(role_obj_id);
					 authob.setUserID(userId);
		             authob.setNodeGroupID(target_id);

		             // finally push the new group-Auth obj into persistance
		             authMgr.addAuthorization(authob);
                   }
				   else
				   {
					  MxNodeAuthorization authob = new MxNodeAuthorization();

	                  authob.setRoleID(role_obj_id);
					  authob.setUserID(userId);
		              authob.setNodeID(target_id);

		              // finally push the new Auth obj into persistance....
		              authMgr.addAuthorization(authob);
                   }
			   }
		}


       }

     }
     catch(Throwable t1)
     {
      // Any failure is only logged, and 1 is returned.
      System.out.println("Role auth add error:" + t1);
      return 1;
     }
   return 0;

  }


/** Delete auth entries in the given list.
 */

public int DoDeleteRoleAuths( MxLoginBean  loginBean , javax.servlet.http.HttpServletRequest req )   {
     try {

	    // process  role name entries and then delete them
        String names = req.getParameter("names");
        // If "names" is missing, this throws NullPointerException and the method returns 1.
        String tok = new String(names);
        MxAuthController authMgr = loginBean.getAuthCtlr();
        // The input is "|"-separated authorization GUIDs.
        StringTokenizer st = new StringTokenizer(tok,"|");
        int i = st.countTokens();
        for( int ii=0; ii < i;ii++)
        {
                String skey = new String(st.nextToken());
				// A failed delete stops the loop, and the earlier deletes remain.
				authMgr.deleteAuthorization( new MxObjectID(new MxGUID(skey)) );
        }
     }
     catch(Throwable t1)
     {
      System.out.println("Role auth delete error:" + t1);
      return 1;
     }
   return 0;

  }



/** Process a request to output all the auth table
 * associated with the given role id- dysply a formated table
 * to the user
 */
  public int  DoReportRoleAuths(  MxLoginBean loginBean ,
                          javax.servlet.jsp.JspWriter _out,
                          String roleId, ResourceBundle messages)
  {
     try {

         // get check for the ALL option
         if(!roleId.equals("all"))
           dumpAuthTable(loginBean, _out, roleId, messages);
         else
           dumpAuthTable(loginBean, _out, messages);
     }
     catch(Throwable t1)
     {
      System.out.println("Role auth report error: " + t1);
     }
   return 0;

  }

   /**
    * Same CDATA splitting as the node table: "]]>" becomes "]]]]><![CDATA[>", and null becomes "".
    */
   private static String cdataText(String s) {
       if (s == null)
           return "";
       StringBuffer sb = new StringBuffer();
       int start = 0;
       int idx;
       while ((idx = s.indexOf("]]>", start)) >= 0) {
           sb.append(s.substring(start, idx)).append("]]]]><![CDATA[>");
           start = idx + 3;
       }
       sb.append(s.substring(start));
       return sb.toString();
   }

   /**
    * Replaces the five markup-significant characters with entities. For example, "a<b" becomes
    * "a&lt;b". Null becomes "".
    */
   private static String escapeText(String s) {
       if (s == null)
           return "";
       StringBuffer sb = new StringBuffer();
       for (int k = 0; k < s.length(); k++) {
           char c = s.charAt(k);
           switch (c) {
               case '&': sb.append("&amp;"); break;
               case '<': sb.append("&lt;"); break;
               case '>': sb.append("&gt;"); break;
               case '"': sb.append("&quot;"); break;
               case '\'': sb.append("&#39;"); break;
               default: sb.append(c);
           }
       }
       return sb.toString();
   }

   /**
    * Exits the process at once with status 0.
    */
   public static void main(String args[]) {
		System.exit(0);
   }

}
