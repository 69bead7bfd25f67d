<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/settings.jspf" %><% String subject = "selectedUser"; %><%@ include file="/WEB-INF/jspf/auths.jspf" %>
<jsp:useBean id="userAuthUI" class="com.hp.mx.portal.settings.MxUserAuthUI" scope="session"/><%
	if ("add".equals(action))
		status = userAuthUI.DoAddUserAuth(loginBean, request);
	else if ("delete".equals(action))
		status = userAuthUI.DoDeleteUserAuths(loginBean, request);
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%= statusMessage(rb, "auth", action, status) %>
<p><%= rb.get("settings.user") %> <select id="subject" onchange="<%= pick %>"><option value="all"><%= rb.get("settings.all") %></option><%
	userUI.ListUsers(loginBean, out, selected, "no", res); %></select></p>
<script type="text/xml" <%= selected.equals("all") ? "" : "data-check='names'" %>><% userAuthUI.DoReportUserAuths(loginBean, out, selected, res); %></script>
<% if (!selected.equals("all")) { %>
<%@ include file="/WEB-INF/jspf/authdelete.jspf" %> <select name="copy_auth_src"><% userUI.ListUsers(loginBean, out, null, "no", res); %></select>
<input type="submit" value="<%= rb.get("settings.add") %>"></form>
<form method="post" action="<%= self %>" onsubmit="return mxAuthRows(['kind', 'role', 'many'])">
<input type="hidden" name="action" value="add"><input type="hidden" name="copy_auth_opt" value="add"><input type="hidden" name="<%= subject %>" value="<%= h(selected) %>">
<%= rb.get("settings.role") %> <select id="role"><% roleUI.ListRoles(loginBean, out, null, "no", res); %></select>
<%= rb.get("settings.target") %> <%@ include file="/WEB-INF/jspf/targets.jspf" %>
<input type="hidden" name="authAddList" id="authAddList"><input type="submit" value="<%= rb.get("settings.add") %>"></form>
<% } %>
</body>
</html>
