/*
 * Renders user authorization listings as XML-style tables for JSP pages, and applies add and
 * delete requests through the authorization controller taken from the login bean. Both table
 * writers sort users with MxUserComparator and each user's authorizations with
 * MxUserAuthComparator. Free text is wrapped in CDATA through cdataText, and labels come from the
 * given ResourceBundle. DoReportUserAuths picks the single-user or every-user table. The add and
 * delete methods return 0 on success and 1 when anything throws, after logging to standard output.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.client.MxAuthController;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.securitymanager.MxAuthUserFilter;
import com.hp.mx.securitymanager.MxAuthorization;
import com.hp.mx.securitymanager.MxNodeAuthorization;
import com.hp.mx.securitymanager.MxNodeGroupAuthorization;
import com.hp.mx.usermanager.MxUser;
import com.hp.mx.usermanager.MxUserName;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Has no fields, so one instance can serve any number of requests.
 */
public class MxUserAuthUI {

public MxUserAuthUI() {
}

// Splits any "]]>" so the text stays within CDATA sections
private static String cdataText(String s) {
  // A null input yields an empty string, so a missing name prints as an empty cell rather than the
  // text null.
  if (s == null) return "";
  StringBuffer sb = new StringBuffer();
  int start = 0;
  int idx;
  // Each "]]>" closes the current section after "]]" and reopens one before ">". For example
  // "a]]>b" becomes "a]]]]><![CDATA[>b", which reads back as "a]]>b" once the caller wraps it.
  while ((idx = s.indexOf("]]>", start)) >= 0) {
    sb.append(s.substring(start, idx)).append("]]]]><![CDATA[>");
    // Skips the three matched characters, so the search resumes after them and never finds the
    // same occurrence twice.
    start = idx + 3;
  }
  // The tail after the last match is copied unchanged; when nothing matched, that tail is the
  // whole string.
  sb.append(s.substring(start));
  return sb.toString();
}

// Output routines

public int dumpAuthTable(MxLoginBean loginBean, JspWriter out, String userGUID,
			  ResourceBundle messageRes)
{
  try {

    //
    // Build the table.
    //
    out.println("<table>");
    
    // Print table headers.
    out.println("<tr is-header='true'>");
    out.println("<td sorted-by='up'>" + messageRes.getString("authuser.col.role")+ "</td>");
    out.println("<td>" + messageRes.getString("authuser.col.ng") + "</td>");
    out.println("</tr>");

    // dump the authorization data
    java.util.List authorizations = loginBean.getAuthCtlr().getAuthorizations(new MxAuthUserFilter(new MxObjectID(new MxGUID(userGUID))));
    // Collections.sort reorders the fetched list in place. If userGUID fails to parse on the line
    // above, control jumps to the catch with only the header written.
    java.util.Collections.sort(authorizations, new MxUserAuthComparator());

    Iterator authIter = authorizations.iterator();
    while(authIter.hasNext()) {
      MxAuthorization auth = (MxAuthorization)authIter.next(); 
      // The row id is the authorization GUID, the same kind of value DoDeleteUserAuths expects in
      // its names parameter.
      out.println("<tr id='" + auth.getGUID() + "'>");
      out.println("<td><![CDATA["+cdataText(auth.getRoleName().toString())+"]]></td>");
      // Anything that is not a node authorization is cast to a node-group authorization. The
      // target cell is the localized node or node-group label, a space, then the escaped name.
      if (auth instanceof MxNodeAuthorization) { 
        MxNodeAuthorization NodeAuth = (MxNodeAuthorization)auth;
	out.println("<td><![CDATA["+messageRes.getString("authuser.col.node")+" "+ 
                                 cdataText(NodeAuth.getNodeName().toString())+"]]></td>");
      } else {
	MxNodeGroupAuthorization NodeGroupAuth = (MxNodeGroupAuthorization)auth;
	out.println("<td><![CDATA["+messageRes.getString("authuser.col.nodegroup")+" "+ 
                                 cdataText(NodeGroupAuth.getNodeGroupName().toString())+"]]></td>");
      }
      out.println("</tr>");
    }
    out.println("</table>");
  } catch (Throwable a) {

    // On any failure the error is logged and the table tag is closed. The nested catch ignores a
    // second write failure, and the method still returns 0.
    System.out.println("Output error: "+a);
    try { out.println("</table>");
    } catch (Throwable b) {}
  }

  return(0);
}

public int dumpAuthTable(MxLoginBean loginBean, JspWriter out, 
			  ResourceBundle messageRes)
{
  try {
    //
    // Build the table.
    //
    out.println("<table>");
    
    // Print table headers.
    out.println("<tr is-header='true'>");
    out.println("<td sorted-by='up'>"+ messageRes.getString("authuser.col.user") + "</td>");
    out.println("<td>" + messageRes.getString("authuser.col.role")+ "</td>");
    out.println("<td>" + messageRes.getString("authuser.col.ng") + "</td>");
    out.println("</tr>");

    // dump the authorization data
    java.util.List users = loginBean.getUserCtlr().getUsers();
    // Users are sorted by name ignoring case, and the authorization controller is then queried
    // once per user.
    java.util.Collections.sort(users, new MxUserComparator());
  
    Iterator userIter = users.iterator();
    MxUser user;

    while(userIter.hasNext()) {
      user = (MxUser)userIter.next();

      // The user row carries the user GUID, and the user cell appears only on that user's first
      // row.
      out.println("<tr id='" + user.getGUID() + "'>");
      out.println("<td><![CDATA["+cdataText(user.getNameString()) +"]]></td>");

      java.util.List authorizations = loginBean.getAuthCtlr().getAuthorizations(new MxAuthUserFilter(new MxObjectID(user.getGUID())));
      java.util.Collections.sort(authorizations, new MxUserAuthComparator());

      Iterator authIter = authorizations.iterator();
      
      boolean firstTime = true;
      // A user with no authorizations still gets one row, completed with two empty cells.
      if (!authIter.hasNext()) {
	out.println("<td></td><td></td></tr>");
      }
      // For a user with two authorizations, the first row holds the user, the first role and its
      // target, and a second row holds the next role and target. The firstTime flag turns off
      // after the first pass.
      while(authIter.hasNext()) {
	// further authorizations of the same user start a new row with an empty user cell
	if (!firstTime) {
	  out.println("<tr><td></td>");
	}
	MxAuthorization auth = (MxAuthorization)authIter.next();
        out.println("<td><![CDATA["+cdataText(auth.getRoleName().toString())+"]]></td>");
	if (auth instanceof MxNodeAuthorization) { 
	  MxNodeAuthorization NodeAuth = (MxNodeAuthorization)auth;
	  out.println("<td><![CDATA["+messageRes.getString("authuser.col.node")+" "+ 
                                 cdataText(NodeAuth.getNodeName().toString())+"]]></td>");
	} else {
	  MxNodeGroupAuthorization NodeGroupAuth = (MxNodeGroupAuthorization)auth;
	  out.println("<td><![CDATA["+messageRes.getString("authuser.col.nodegroup")+" "+ 
                                 cdataText(NodeGroupAuth.getNodeGroupName().toString())+"]]></td>");
	}
        firstTime=false;
	out.println("</tr>");
      } 
    }
    out.println("</table>");
  } catch (Throwable a) {

    System.out.println("Output error: "+a);
    // Unlike the single-user variant, the fallback also writes </tr>, which covers a failure
    // inside a user's rows.
    try { out.println("</tr></table>");
    } catch (Throwable b) {}
  }

  return(0);
}

//Action routines

public int DoAddUserAuth(MxLoginBean loginBean, HttpServletRequest request)
{
  // get user info from the request
  String authAddList = request.getParameter("authAddList");
  // selectedUser is the target user's GUID. A null copy_auth_opt throws at the equals below, and
  // the method returns 1.
  String selectedUser = request.getParameter("selectedUser");  
  String copyAuthOpt = request.getParameter("copy_auth_opt");
  String copyAuthSrc = request.getParameter("copy_auth_src");

  try {

    loginBean.getUserCtlr();
    MxAuthController AuthCtlr = loginBean.getAuthCtlr();

    //first build the obj id of the user
    MxObjectID userid = new MxObjectID(new MxGUID(selectedUser));

    // With the value copy, every authorization of the source user is pointed at the selected user
    // and added. Any other value parses authAddList instead.
    if (copyAuthOpt.equals("copy")) {
      
      // The copy source is looked up by user name, while the target user is identified by GUID.
      java.util.List authorizations = AuthCtlr.getAuthorizations(new MxAuthUserFilter(new MxObjectID(new MxUserName(copyAuthSrc))));
      java.util.Collections.sort(authorizations, new MxUserAuthComparator());

      Iterator authIter = authorizations.iterator();
      while(authIter.hasNext()) {
	MxAuthorization auth = (MxAuthorization)authIter.next();
	if (auth instanceof MxNodeAuthorization) { 
	  MxNodeAuthorization newNodeAuth = (MxNodeAuthorization)auth;
	  // The fetched authorization object itself is changed by setUserID before it is passed to
	  // addAuthorization.
	  newNodeAuth.setUserID(userid);
	  AuthCtlr.addAuthorization(newNodeAuth);
	} else {
	  MxNodeGroupAuthorization newNodeGroupAuth = (MxNodeGroupAuthorization)auth;
	  newNodeGroupAuth.setUserID(userid);
   	  AuthCtlr.addAuthorization(newNodeGroupAuth);
	}
      }
      
    } else {
      //now start pulling apart the long string into its component parts
      
      //first split it up in the tokens which are separated by *'s
      if (authAddList != null) {
	
        // authAddList holds entries joined by *, each in the form kind|roleGUID|objectGUID. For
        // example group|R|G*node|R2|N adds a node-group authorization and then a node
        // authorization. A null list adds nothing and returns 0.
        StringTokenizer st1 = new StringTokenizer(authAddList,"*");
        int numTokens1 = st1.countTokens();
        for (int token1Loop = 0; token1Loop < numTokens1; token1Loop++) {
	  String authEntry = new String(st1.nextToken());
          
          //now break it up further.
          StringTokenizer st2 = new StringTokenizer(authEntry,"|");
	  
	  //first pull off the string that indicates if it is node or group
          String targetKind = new String(st2.nextToken());
	  
	  //now pull off the role ID, and then the id of the object passed in
	  MxObjectID theRoleID = new MxObjectID(new MxGUID(new String(st2.nextToken())));
	  // An entry with fewer than three fields, or with a malformed GUID, throws and ends the loop.
	  // Entries added before it stay added, and the method returns 1.
	  MxObjectID theObjectID = new MxObjectID(new MxGUID(new String(st2.nextToken())));
	  
	  // Only the exact kind group makes a node-group authorization; any other kind, node included,
	  // makes a node authorization.
	  if (targetKind.equals("group")) {
	    MxNodeGroupAuthorization newNodeGroupAuth= new MxNodeGroupAuthorization();
	    newNodeGroupAuth.setRoleID(theRoleID);
	    newNodeGroupAuth.setUserID(userid);
	    newNodeGroupAuth.setNodeGroupID(theObjectID);
	    AuthCtlr.addAuthorization(newNodeGroupAuth);
	  } else {
	    MxNodeAuthorization newNodeAuth = new MxNodeAuthorization();
	    newNodeAuth.setRoleID(theRoleID);
	    newNodeAuth.setUserID(userid);
	    newNodeAuth.setNodeID(theObjectID);
	    AuthCtlr.addAuthorization(newNodeAuth);
	  }
        }
      }
    }
  } catch (Throwable e) {
     System.out.println("User auth add error:" +e);
     return(1);
  }
  return(0);
}
  
public int DoDeleteUserAuths(MxLoginBean loginBean, HttpServletRequest request)
{
  String names = null;
  
  try {
    // Copying a null parameter throws here, so a request without names deletes nothing and returns
    // 1.
    names = new String(request.getParameter("names"));
    
    //the authorization guids are separated by |
    
    MxAuthController AuthCtlr = loginBean.getAuthCtlr();
    
    // names is a |-separated list of authorization GUIDs, such as the row ids written by
    // dumpAuthTable. Deletions run in order and stop at the first failure, keeping the earlier
    // ones.
    StringTokenizer st = new StringTokenizer(names,"|");
    int numTokens = st.countTokens();
    
    for (int tokenLoop = 0; tokenLoop < numTokens; tokenLoop++) {
      String guidString = new String(st.nextToken());
      //now we have the guid string, so we need to create an mxguid
      MxObjectID theAuthGUID = new MxObjectID(new MxGUID(guidString));
      AuthCtlr.deleteAuthorization(theAuthGUID);
    }
    
  } catch (Throwable e) {
    System.out.println("User auth delete error:" +e);
    return(1);
  }
  
  return(0);
  
}

public int DoReportUserAuths(MxLoginBean loginBean, JspWriter out, String selectedUser, 
				ResourceBundle messageRes)
{

try {
  // The literal all selects the every-user table, and any other value is taken as one user's GUID.
  // A null selectedUser throws here and is only logged, and the result is 0 either way.
  if (!selectedUser.equals("all")) 
    dumpAuthTable(loginBean, out, selectedUser, messageRes);
  else
    dumpAuthTable(loginBean, out, messageRes);
 } catch (Throwable h) {
  System.out.println("User auth report error: "+h);
 }

 return(0);
}

  static public void main(String[] args) {
	  
    // Exits at once with status 0.
    System.exit(0);
  }

}
