/*
 * Backs the user settings pages. The fields form a bean that LoadUser fills from the user
 * controller and that bean setters fill directly. The other methods write user tables and option
 * lists, or apply add, edit and delete requests through the controller obtained from the login
 * bean. Lists are sorted by name ignoring case via MxUserComparator. Table text goes through
 * cdataText, and option labels go through escapeHtml. ListUsers records the selected user GUID in
 * the bean. The add, edit and delete methods return 0 on success, or a nonzero status derived from
 * the exception text.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.client.MxUserController;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.usermanager.MxUser;
import com.hp.mx.usermanager.MxUserName;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxUserUI {

  // bean data
  protected String m_name = null;
  protected String m_id = null;
  protected String m_fullname = null;
  protected String m_phone = null;
  protected String m_email = null;
  /**
   * LoadUser stores YES or NO here, while setTrusted stores whatever string it receives.
   */
  protected String m_trusted = null;
  /**
   * LoadUser sets this to an empty string rather than null.
   */
  protected String m_copy_auth_src = null;
  /**
   * Written by ListUsers: the passed selection, an empty string, or the first listed user's GUID.
   */
  protected String m_selectedUser = null;
  /**
   * Holds java.util.Date.toString text for the user's modified time, set by LoadUser.
   */
  protected String m_lastModified = null;

public MxUserUI() {
}

// Splits any "]]>" so the text stays within CDATA sections
private static String cdataText(String s) {
  // Same splitting as in the authorization page: null gives an empty string, and each "]]>"
  // becomes "]]]]><![CDATA[>".
  if (s == null) return "";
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
 * Escapes the five markup characters for text placed outside CDATA, such as option labels. For
 * example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;, and null gives an empty string.
 */
private static String escapeHtml(String s) {
  if (s == null) return "";
  StringBuffer sb = new StringBuffer();
  for (int i = 0; i < s.length(); i++) {
    char c = s.charAt(i);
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
 * The argument is ignored; setting the reset property clears every bean field through resetBean.
 */
public void setReset(String any) {
  
  resetBean();
}

public String getName(){

   return (m_name);
  
}

public void setName(String name) {

  m_name = name;
}

public String getID() {

  return(m_id);
}

public void setID(String GUID) {

  m_id = GUID;
}

public String getFullname() {

  return(m_fullname);
}

public void setFullname(String fullname) {

  m_fullname = fullname;
}

public String getPhone() {

  return(m_phone);
}

public void setPhone(String phone) {

  m_phone = phone;
}

public String getEmail() {
  
  return(m_email);
}

public void setEmail(String email) {

  m_email = email;
}

public String getTrusted() {

  return(m_trusted);
}

public void setTrusted(String trusted) {

  m_trusted = trusted;
}

public String getCopy_auth_src() {

  return(m_copy_auth_src);
}

public void setCopy_auth_src(String copy_auth_src) {

  m_copy_auth_src = copy_auth_src;
}

public String getSelectedUser() {

  return(m_selectedUser);
}

public void setSelectedUser(String selectedUser) {

  m_selectedUser = selectedUser;
}

public String getLastModified() {

  return(m_lastModified);
}

public void setLastModified(String lastmodified) {

  m_lastModified = lastmodified;
}

/**
 * Returns every field to null, the same state as a new instance.
 */
public void resetBean()
{
  m_name = null;
  m_id = null;
  m_fullname = null;
  m_phone = null;
  m_email = null;
  m_trusted = null;
  m_copy_auth_src = null;
  m_selectedUser = null;
  m_lastModified = null;
}

public String nameForID(MxLoginBean loginBean, String guid) {

  MxUser user;
  try {
     // Any failure, such as an unparsable GUID or a lookup error, yields an empty name instead of
     // an exception.
     user = loginBean.getUserCtlr().getUser(new MxObjectID(new MxGUID(guid)));
  } catch (Throwable f) {
    return("");
  }
  return(user.getNameString());
}

public int LoadUser(MxLoginBean loginBean, String selectedUser)   
{
  try {

    // load the bean data by finding the corresponding user
    MxUser user = loginBean.getUserCtlr().getUser(new MxObjectID(new MxGUID(selectedUser)));

    // selectedUser must be a user GUID string. A parse or lookup failure on the line above returns
    // 1 before any field changes.
    m_name = user.getNameString();
    m_id = user.getGUID().toString();
    m_fullname = user.getFullName();
    m_phone = user.getTelephoneNumber();
    m_email = user.getEmailAddress();
    // The flag is kept as the strings YES or NO, not the localized yes and no labels the tables
    // use.
    m_trusted = (user.isTrusted())? "YES":"NO";
    m_copy_auth_src = "";
    // Date.toString formats the time in the server's default time zone, and that text is what the
    // page shows.
    m_lastModified = new java.util.Date(user.getModifiedTime()).toString();

  } catch (Throwable a) {
    // After a failure the earlier fields may be updated and later ones left as they were.
    System.out.println("Load user error: "+a);
    return(1);
  }

  return(0);
}

/**
 * Writes one row per user, keyed by user GUID, with name, full name, phone, email and a localized
 * yes or no. DoReportUsers writes the same table and differs only in its error fallback.
 */
public int dumpUserTable(MxLoginBean loginBean, JspWriter out, 
                            ResourceBundle messageRes)
{
  try {
    //
    // Build the table.
    //
    out.println("<table>");

    // Print table headers.
    out.println("<tr is-header='true'>");
    out.println("<td sorted-by='up'>"+ messageRes.getString("user.col.user") + "</td>");
    out.println("<td>" + messageRes.getString("user.col.fullname")+ "</td>");
    out.println("<td>" + messageRes.getString("user.col.phone") + "</td>");
    out.println("<td>" + messageRes.getString("user.col.email") + "</td>");
    out.println("<td>" + messageRes.getString("user.col.trusted") + "</td>");
    out.println("</tr>");

    // dump the user data
    java.util.List users = loginBean.getUserCtlr().getUsers();
    java.util.Collections.sort(users, new MxUserComparator());

    Iterator userIter = users.iterator();
   
    while(userIter.hasNext()) {
      
      MxUser user = (MxUser)userIter.next();

      out.println("<tr id='" + user.getGUID() + "'>");

      out.println("<td><![CDATA[" + cdataText(user.getNameString())+ "]]></td>");
      out.println("<td><![CDATA[" + cdataText(user.getFullName())+ "]]></td>");
      out.println("<td><![CDATA[" + cdataText(user.getTelephoneNumber())+ "]]></td>");
      out.println("<td><![CDATA[" + cdataText(user.getEmailAddress())+ "]]></td>");
      // The yes and no texts come from the bundle and are inserted without cdataText.
      out.println("<td><![CDATA[" + ((user.isTrusted())? messageRes.getString("yes"):messageRes.getString("no"))+ "]]></td>");
      out.println("</tr>");
    }

    out.println("</table>");
  } catch (Throwable a) {
    System.out.println("Output error: "+a);
    // On failure the table tag is closed and a second write error is ignored. The method returns 0
    // either way.
    try { out.println("</table>");
    } catch (Throwable b) {}
  }
  return(0);
}

public int ListUsers(MxLoginBean loginBean, JspWriter out, String theSelectedUser, String showNone, 
			ResourceBundle messageRes)
{
  // The caller's selection is stored before the lookup, so it survives even if listing fails; null
  // becomes an empty string.
  if (theSelectedUser!=null)
     this.m_selectedUser= new String(theSelectedUser);
  else
     this.m_selectedUser = new String("");

  try {

    java.util.List users = loginBean.getUserCtlr().getUsers();
    java.util.Collections.sort(users, new MxUserComparator());
  
    // With no users nothing is written, not even the none option.
    if (!users.isEmpty()) {
      Iterator userIter = users.iterator();
      MxUser user;
      boolean first = true;

      // now include none as a valid choice (for copying authorization from no one)
      if (showNone.equals("yes")) {
        // The none option carries no id and is never marked SELECTED. A null showNone throws here,
        // and the catch leaves the list empty.
        out.print("<option>"+ messageRes.getString("none")+"</option>");
      } 
      
      while (userIter.hasNext()) {
        user = (MxUser)userIter.next();
      
        out.print("<option id='"+user.getGUID().toString() +"' ");
        // This check runs before the empty-selection default below. When no selection was passed,
        // the first user's GUID is stored in the bean, but its option is not marked in this pass.
        if (this.m_selectedUser.equals(user.getGUID().toString()))
           out.print("SELECTED");

        // if the user hasn't selected an item, then select the first one.
        if (first && this.m_selectedUser.equals(""))
          this.m_selectedUser = new String(user.getGUID().toString());    
        // Names go through escapeHtml because option text is not wrapped in CDATA. A space
        // precedes the closing tag.
        out.print(">" + escapeHtml(user.getNameString()) + " </option>");
        first = false;
      }
    } 
  } catch (Throwable g) {
    System.out.println("ListUsers error: "+g);
  }
    return(0); 
}

public int DoAddUser(MxLoginBean loginBean, HttpServletRequest request, ResourceBundle messageRes)
{
  // get user info from the request
  String name = request.getParameter("name");
  String fullname = request.getParameter("fullname");
  String phone = request.getParameter("phone");
  String email = request.getParameter("email");
  String trusted = request.getParameter("trusted");
  String copy_auth_src = request.getParameter("copy_auth_src");
  MxUser newuser = new MxUser();

  int status=0;

  try {
    newuser.setName(new MxUserName(name));
    newuser.setFullName(fullname);
    newuser.setTelephoneNumber(phone);
    newuser.setEmailAddress(email);  

    // Only presence matters: any value of the trusted parameter, even an empty one, sets the flag,
    // and its absence clears it.
    boolean isTrusted = true;
    if (trusted == null)
      isTrusted = false;

    newuser.setTrusted(isTrusted);

    // copy_auth_src is compared with the localized none label that ListUsers offers. Any other
    // value is wrapped as a user-name object ID for the two-argument addUser. A null value throws
    // into the status mapping.
    MxUserController UserCtlr = loginBean.getUserCtlr();

    // add user without copying authorization
    if (copy_auth_src.equals(messageRes.getString("none"))) 
      UserCtlr.addUser(newuser);
    else
      UserCtlr.addUser(newuser, new MxObjectID(new MxUserName(copy_auth_src)));
    
  } catch (Throwable userAddExcept) {
     System.out.println("User add error:"+userAddExcept);
     String stringError = userAddExcept.toString();
     // The checks run in order, and matching is case sensitive. Status 4 needs both "does not
     // exist" and "this system". Status 3 needs any validation word such as "too short", status 2
     // needs "already exists", and everything else gets 1. For example, a message with both
     // "invalid" and "already exists" yields 3.
     if ((stringError.indexOf("does not exist")>= 0) && (stringError.indexOf("this system") >= 0))
       status=4;
     else
     if ((stringError.indexOf("invalid")>= 0) || (stringError.indexOf("too short") >= 0) || (stringError.indexOf("null") >= 0) || (stringError.indexOf("empty") >= 0) || (stringError.indexOf("too long") >= 0)) 
       status=3;
     else 
     if (stringError.indexOf("already exists") >= 0)  
       status=2;
     else
       status=1;
  }
  
  // 0 means addUser returned without throwing.
  return(status);

}

public int DoEditUser(MxLoginBean loginBean, HttpServletRequest request)
{
  int status = 0;
 
  try {

  
    MxUserController UserCtlr = loginBean.getUserCtlr();
    System.out.println("in Edit User");
    // The stored user is fetched by the UserGUID parameter and then overwritten field by field
    // from the request. modifyUser therefore receives that object carrying the new values.
    MxUser theUser = UserCtlr.getUser(new MxObjectID(new MxGUID(request.getParameter("UserGUID"))));
    System.out.println("got the User"+ theUser.getNameString());


    // Unlike DoAddUser, the name is passed to setName as a plain string.
    theUser.setName(request.getParameter("name"));
    System.out.println("new name is "+request.getParameter("name"));
    theUser.setFullName(request.getParameter("fullname"));
    theUser.setTelephoneNumber(request.getParameter("phone"));
    theUser.setEmailAddress(request.getParameter("email"));
 
      // As in DoAddUser, only the presence of the trusted parameter decides the flag.
      if (request.getParameter("trusted") != null)
        theUser.setTrusted(true);
      else
        theUser.setTrusted(false);

    System.out.println("calling modify");
    UserCtlr.modifyUser(theUser);
    System.out.println("modify returned OK");
  } catch (Throwable e) {
     System.out.println("Edit user error: " +e);
     String stringError = e.toString();
     // Uses the same ordered mapping as DoAddUser: 4, then 3, then 2, otherwise 1.
     if ((stringError.indexOf("does not exist")>= 0) && (stringError.indexOf("this system") >= 0))
       status=4;
     else
     if ((stringError.indexOf("invalid")>= 0) || (stringError.indexOf("too short") >= 0) || (stringError.indexOf("null") >= 0) || (stringError.indexOf("empty") >= 0) || (stringError.indexOf("too long") >= 0))
       status=3;
     else
     if (stringError.indexOf("already exists") >= 0)
       status=2;
     else
       status=1;

   }

  return(status);
}

public int DoDeleteUsers(MxLoginBean loginBean, HttpServletRequest request)
{
  String names = null;
  int status = 0;

  try {
     // A missing names parameter throws here, before any user is deleted.
     names = new String(request.getParameter("names"));
    
    MxUserController UserCtlr = loginBean.getUserCtlr();
    
    // names is a |-separated list of user GUIDs, such as the row ids from dumpUserTable. For a|b|c
    // where b fails, a is deleted, b and c are not, and the status comes from b's error.
    StringTokenizer st = new StringTokenizer(names,"|");
    int numTokens = st.countTokens();
    
    for (int tokenLoop = 0; tokenLoop < numTokens; tokenLoop++) {
      String guidString = new String(st.nextToken());
      MxObjectID theUserGUID = new MxObjectID(new MxGUID(guidString));
      UserCtlr.deleteUser(theUserGUID);
    }
    
  } catch (Throwable e) {
    System.out.println("User delete error:" +e);
    // errors about the last trusted user get their own status
    String stringError = e.toString();
    if ((stringError.indexOf("last") >=0) &&(stringError.indexOf("trusted") >=0))
      status = 2;
    else
      status = 1;
  }

  return(status);

}

/**
 * Produces the same table as dumpUserTable, but its fallback also writes </tr> before closing the
 * table.
 */
public int DoReportUsers(MxLoginBean loginBean, JspWriter out,
				 ResourceBundle messageRes)
{
  try {
    //
    // Build the table.
    //
    out.println("<table>");

    // Print table headers.
    out.println("<tr is-header='true'>");
    out.println("<td sorted-by='up'>"+ messageRes.getString("user.col.user") + "</td>");
    out.println("<td>" + messageRes.getString("user.col.fullname")+ "</td>");
    out.println("<td>" + messageRes.getString("user.col.phone") + "</td>");
    out.println("<td>" + messageRes.getString("user.col.email") + "</td>");
    out.println("<td>" + messageRes.getString("user.col.trusted") + "</td>");
    out.println("</tr>");

    // dump the user data
    java.util.List users = loginBean.getUserCtlr().getUsers();
    java.util.Collections.sort(users, new MxUserComparator());

    Iterator userIter = users.iterator();

    while(userIter.hasNext()) {

      MxUser user = (MxUser)userIter.next();

      out.println("<tr id='" + user.getGUID() + "'>");

      out.println("<td><![CDATA[" + cdataText(user.getNameString())+ "]]></td>");
      out.println("<td><![CDATA[" + cdataText(user.getFullName())+ "]]></td>");
      out.println("<td><![CDATA[" + cdataText(user.getTelephoneNumber())+ "]]></td>");
      out.println("<td><![CDATA[" + cdataText(user.getEmailAddress())+ "]]></td>");
      out.println("<td><![CDATA[" + ((user.isTrusted())? messageRes.getString("yes"):messageRes.getString("no"))+ "]]></td>");
      out.println("</tr>");
    }

    out.println("</table>");
  } catch (Throwable a) {
    System.out.println("Output error: "+a);
    try { out.println("</tr></table>");
    } catch (Throwable b) {}
  }

  return(0);
}

  static public void main(String[] args) {

   // Exits at once with status 0.
   System.exit(0);
  }

}
