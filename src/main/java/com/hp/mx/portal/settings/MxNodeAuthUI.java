package com.hp.mx.portal.settings;

import com.hp.mx.client.MxAuthController;
import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.nodemanager.MxNodeName;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.securitymanager.MxAuthNodeFilter;
import com.hp.mx.securitymanager.MxAuthorization;
import com.hp.mx.securitymanager.MxNodeAuthorization;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Writes the node authorization tables as row markup for the page and applies add and delete
 * requests. Every public method returns 0 or 1 and never lets an exception escape.
 */
public class MxNodeAuthUI   {


/** Dump the Auth table associated with the given node id.
 */

   public int dumpAuthTable( MxLoginBean loginBean , javax.servlet.jsp.JspWriter _out, String nodeId, ResourceBundle  messages )
   {
   // Any failure while writing is caught below, so the caller always gets 0 even if the table was
   // only partly written.
   try {

	  // make the header
	 _out.println("<table>");
	 // The header row is tagged separately from the data rows, and the first column is marked as
	 // sorted ascending to match the sort below.
	 _out.println("<tr is-header='true'>");
	 _out.println("<td sorted-by='up'>" + messages.getString("authnode.col.user") + "</td>");
	 _out.println("<td>" + messages.getString("authnode.col.role") + "</td>");
	 _out.println("</tr>");

	 MxAuthController authMgr = loginBean.getAuthCtlr();
	 // nodeId must be text that MxGUID accepts. Otherwise the constructor throws before any data
	 // row is written, and only the header is output.
	 MxAuthNodeFilter authNodeFilter = new MxAuthNodeFilter(new MxObjectID(new MxGUID(nodeId)));
	 // The returned list is sorted in place, so it must be modifiable.
	 java.util.List  nodeAuths = authMgr.getAuthorizations(authNodeFilter);

	  // sort the auth list for this node
	  Collections.sort(nodeAuths, new MxNodeAuthComparator());

	  Iterator i = nodeAuths.iterator();

	  // dump the elments and assoicated info
      while( i.hasNext() )
       {
          MxAuthorization sauth = (MxAuthorization) i.next();
          // Each row id is the authorization's GUID. This is the value the delete request later
          // sends back in "names".
          _out.println("<tr id='"+sauth.getGUID()+"'>");
          // Names are wrapped in CDATA. cdataText splits any "]]>" in a name so the section cannot
          // be closed early.
          _out.println("<td><![CDATA["+cdataText( sauth.getUserName().toString() != null ? sauth.getUserName().toString() : "" ) +"]]></td>");
          _out.println("<td><![CDATA["+cdataText( sauth.getRoleName().toString() != null ? sauth.getRoleName().toString() : "" ) +"]]></td>");
          _out.println("</tr>");
       }

       _out.println("</table>");

   }
   catch(Throwable t) {System.out.println("Output error: " + t);
	   // Closes the table opened above so the page markup stays balanced after a failure. Any
	   // error raised while closing is ignored.
	   try {
		    _out.println("</table>");
       }
       catch(Throwable t2)
	   {
			// not really an error
       }
     }
	// Always 0, whether or not the table was written in full.
	return 0;

   }


/** Dump all the auth tables associated for each node.
 */
   public int dumpAuthTable( MxLoginBean loginBean , javax.servlet.jsp.JspWriter _out, ResourceBundle  messages )
   {

   try {

      // The flag is reset for each node. It marks whether the current row has already been opened
      // by the node row.
      boolean first = true;

		 // make the header
      _out.println("<table>");
      _out.println("<tr is-header='true'>");
      // There are three columns: node, user and role. The node name appears only on the first row
      // of each node's group.
      _out.println("<td sorted-by='up'>"+messages.getString("authnode.col.node")+"</td>");
      _out.println("<td>"+messages.getString("authnode.col.user")+"</td>");
      _out.println("<td>"+messages.getString("authnode.col.role")+"</td>");
      _out.println("</tr>");

	  // The node list is sorted in place, so it must be modifiable.
	  java.util.List  nodes = loginBean.getNodeCtlr().getNodes();

	  // sort the node list to make it easier to navigate
	  Collections.sort(nodes, new MxNodeComparator());

	  Iterator a = nodes.iterator();

	  while(a.hasNext())  {

		  MxNode snode = (MxNode) a.next();
          // This row is left open. It is closed by the first authorization below, or by the empty
          // cells when the node has none.
          _out.println("<tr id='"+snode.getGUID()+"'>");
          _out.println("<td><![CDATA["+ cdataText(snode.getNameString()) +"]]></td>");

	      // sort the auth list for this node
	      MxAuthController authMgr = loginBean.getAuthCtlr();
	      // The authorization list is fetched again for each node, so the number of fetches equals
	      // the number of nodes.
	      MxAuthNodeFilter authNodeFilter = new MxAuthNodeFilter(new MxObjectID(snode.getGUID()));
	      java.util.List  auths = authMgr.getAuthorizations(authNodeFilter);
	      Collections.sort(auths, new MxNodeAuthComparator());

          // write the auth data associated with this node
          Iterator j = auths.iterator();
          first=true;
		  // A node with no authorizations still gets one row, with empty user and role cells.
		  if(!j.hasNext())
		    _out.println("<td></td><td></td></tr>");


          while(j.hasNext())
          {
		 // Later authorizations for the same node start a new row with an empty node cell. For
		 // example, three authorizations produce one node row and two continuation rows.
		 if(! first)
		   _out.println("<tr><td></td>");

       	 MxAuthorization sauth = (MxAuthorization) j.next();
         _out.println("<td><![CDATA["+cdataText( sauth.getUserName().toString() != null ? sauth.getUserName().toString() : "" ) +"]]></td>");
         _out.println("<td><![CDATA["+cdataText( sauth.getRoleName().toString() != null ? sauth.getRoleName().toString() : "" ) +"]]></td>");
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
  catch(Throwable t2) {}
  }


   return 0;
  }



/** Add an entry to this node's auth.
 */
  public int DoAddNodeAuth( MxLoginBean  loginBean , javax.servlet.http.HttpServletRequest req )    {


      // authAddList is read as rows separated by "*", each holding user GUID and role GUID
      // separated by "|". An example is "u1|r1*u2|r2".
      String authAddList = req.getParameter("authAddList");
      String nodeId =  req.getParameter("selectedNode");
      String copy_opt =  req.getParameter("copy_auth_opt");
      String src_node =  req.getParameter("copy_auth_src");
      try {

		// The return value is not used.
		loginBean.getNodeCtlr();
        MxAuthController authMgr = loginBean.getAuthCtlr();

       // get the node id for the auth object
       MxObjectID nod_obj_id = new MxObjectID(new MxGUID(nodeId));

       // process copy auth or add auth options
       if ( copy_opt.equals("copy") )
       {
        // get the auth obj from copy source node and process them
        MxAuthNodeFilter  filter = new MxAuthNodeFilter(new MxObjectID(new MxNodeName(src_node)));
        List  auths = authMgr.getAuthorizations(filter);

        // process each  Auth obj
        for(int i=0; i < auths.size(); i++)  {
          // Every entry from the source is cast to MxNodeAuthorization. Any other type ends the
          // loop with return 1, after the earlier entries have already been added.
          MxNodeAuthorization authob = (MxNodeAuthorization) auths.get(i);

	      // add the destination node target information
          authob.setNodeID(nod_obj_id);

          // finally push the new Auth obj into persistance....
          authMgr.addAuthorization(authob);
        }
       }
	   else    {
         // When no list is sent and the option is not "copy", nothing is added and the method
         // returns 0.
         if( authAddList != null)
         {
           // Empty tokens are skipped by StringTokenizer, so "**" adds nothing extra.
           StringTokenizer authSt = new StringTokenizer(authAddList,"*");
		   int count = authSt.countTokens();
           for( int ii=0; ii < count;ii++)
           {
	               String sstr = new String(authSt.nextToken());

	               // process each row uploaded from the UI
                   // A row with fewer than two "|" fields throws NoSuchElementException. Rows
                   // already added are kept, and the method returns 1.
                   StringTokenizer st = new StringTokenizer(sstr,"|");

			       // get first entry--> user id
			       MxObjectID userId = new MxObjectID(new MxGUID(new String(st.nextToken())));

			       // get second entry-->role id
                   MxObjectID role_id = new MxObjectID(new MxGUID(new String(st.nextToken())));

			       // add the Auth information to the auth object
                   MxNodeAuthorization authob = new MxNodeAuthorization();

		           // setup the ids field for the authorization object in the order: role, user, node, .
		           authob.setRoleID(role_id);
		           // Any fields after the second one in a row are ignored.
		           authob.setUserID(userId);
		           authob.setNodeID(nod_obj_id);

		           // finally push the new Auth obj into persistance....
		           authMgr.addAuthorization(authob);
           }
         }
       }

     }
     catch(Throwable t1)    {
      // Any failure is reported only on standard output, and 1 is returned.
      System.out.println("Node auth add error:" + t1);
      return 1;
     }
   return 0;

  }



/** Delete auth entries in the given list.
 */
public int DoDeleteNodeAuths( MxLoginBean  loginBean , javax.servlet.http.HttpServletRequest req )   {

     try {
	    // process  node name entries and then delete them
        String names = req.getParameter("names");
        // If "names" is missing, this throws NullPointerException and the method returns 1.
        String tok = new String(names);
        MxAuthController authMgr = loginBean.getAuthCtlr();
        // The input is a "|"-separated list of authorization GUIDs, taken from the table row ids.
        StringTokenizer st = new StringTokenizer(tok,"|");

         int i = st.countTokens();

         for( int ii=0; ii < i;ii++)
         {
          String skey = new String(st.nextToken());
          // Deletes happen one at a time. A failure stops the loop, and the entries already
          // deleted stay deleted.
          authMgr.deleteAuthorization( new MxObjectID(new MxGUID(skey)) );
         }
     }
     catch(Throwable t1)
     {
      System.out.println("Node auth delete error:" + t1);
      return 1;
     }
   return 0;

  }


/** Process a request to output all the auth table
 * associated with the given node id- dysply a formated table
 * to the user
 */
  public int  DoReportNodeAuths(  MxLoginBean loginBean ,
                          javax.servlet.jsp.JspWriter _out,
                          String nodeId, ResourceBundle  messages)
  {
     try {

         // check for the ALL option
         if(!nodeId.equals("all"))
           dumpAuthTable(loginBean, _out, nodeId, messages);
         else
           dumpAuthTable(loginBean, _out, messages);
     }
     catch(Throwable t1)
     {
      // Errors are only logged, and 0 is still returned.
      System.out.println("Node auth report error: " + t1);
     }
   return 0;

  }


   /**
    * Makes text safe to place inside a CDATA section. Each "]]>" becomes "]]]]><![CDATA[>", which
    * ends the section after "]]" and reopens it before ">". For example, "a]]>b" becomes
    * "a]]]]><![CDATA[>b". Null becomes "".
    */
   private static String cdataText(String s) {
       if (s == null)
           return "";
       StringBuffer sb = new StringBuffer();
       int start = 0;
       int idx;
       while ((idx = s.indexOf("]]>", start)) >= 0) {
           sb.append(s.substring(start, idx)).append("]]]]><![CDATA[>");
           // The scan resumes after the 3-character match, so overlapping matches are not counted
           // twice.
           start = idx + 3;
       }
       sb.append(s.substring(start));
       return sb.toString();
   }

   /**
    * Exits the process at once with status 0.
    */
   public static void main(String args[]) {
		System.exit(0);
   }

}
