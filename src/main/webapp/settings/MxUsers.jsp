<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/settings.jspf" %>
<jsp:useBean id="userUI" class="com.hp.mx.portal.settings.MxUserUI" scope="session"/><%
	if ("add".equals(action))
		status = userUI.DoAddUser(loginBean, request, res);
	else if ("edit".equals(action))
		status = userUI.DoEditUser(loginBean, request);
	else if ("delete".equals(action))
		status = userUI.DoDeleteUsers(loginBean, request);
	userUI.resetBean();
	if (request.getParameter("selectedUser") != null)
		userUI.LoadUser(loginBean, request.getParameter("selectedUser"));
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%= statusMessage(rb, "user", action, status) %>
<% if ("report".equals(action)) { %>
<script type="text/xml"><% userUI.DoReportUsers(loginBean, out, res); %></script>
<% } else { %>
<script type="text/xml" data-row="MxUsers.jsp?selectedUser={id}" data-check="names"><% userUI.dumpUserTable(loginBean, out, res); %></script>
<form method="post" action="MxUsers.jsp"><input type="hidden" name="action" value="delete"><input type="hidden" name="names" id="names">
<input type="submit" value="<%= rb.get("settings.delete") %>"> <a href="MxUsers.jsp?action=report"><%= rb.get("settings.report") %></a></form>
<% if (userUI.getID() != null) { %>
<form method="post" action="MxUsers.jsp"><input type="hidden" name="action" value="edit"><input type="hidden" name="UserGUID" value="<%= h(userUI.getID()) %>">
<%= rb.get("settings.fields") %>: <input name="name" value="<%= h(userUI.getName()) %>"> <input name="fullname" value="<%= h(userUI.getFullname()) %>">
<input name="phone" value="<%= h(userUI.getPhone()) %>"> <input name="email" value="<%= h(userUI.getEmail()) %>">
<label><input type="checkbox" name="trusted" <%= "YES".equals(userUI.getTrusted()) ? "checked" : "" %>> <%= rb.get("settings.trusted") %></label>
(<%= h(userUI.getLastModified()) %>) <input type="submit" value="<%= rb.get("settings.edit") %>"></form>
<% } %>
<form method="post" action="MxUsers.jsp"><input type="hidden" name="action" value="add">
<%= rb.get("settings.fields") %>: <input name="name"> <input name="fullname"> <input name="phone"> <input name="email">
<label><input type="checkbox" name="trusted"> <%= rb.get("settings.trusted") %></label>
<%= rb.get("settings.copy-auth") %> <select name="copy_auth_src"><% userUI.ListUsers(loginBean, out, null, "yes", res); %></select>
<input type="submit" value="<%= rb.get("settings.add") %>"></form>
<% } %>
</body>
</html>
