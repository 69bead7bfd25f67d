<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/settings.jspf" %><% String subject = "selectedRole"; %><%@ include file="/WEB-INF/jspf/auths.jspf" %>
<jsp:useBean id="roleAuthUI" class="com.hp.mx.portal.settings.MxRoleAuthUI" scope="session"/><%
	if ("add".equals(action))
		status = roleAuthUI.DoAddRoleAuth(loginBean, request);
	else if ("delete".equals(action))
		status = roleAuthUI.DoDeleteRoleAuths(loginBean, request);
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%= statusMessage(rb, "auth", action, status) %>
<p><%= rb.get("settings.role") %> <select id="subject" onchange="<%= pick %>"><option value="all"><%= rb.get("settings.all") %></option><%
	roleUI.ListRoles(loginBean, out, selected, "no", res); %></select></p>
<script type="text/xml" <%= selected.equals("all") ? "" : "data-check='names'" %>><% roleAuthUI.DoReportRoleAuths(loginBean, out, selected, res); %></script>
<% if (!selected.equals("all")) { %>
<%@ include file="/WEB-INF/jspf/authdelete.jspf" %> <select name="copy_auth_src"><% roleUI.ListRoles(loginBean, out, null, "no", res); %></select>
<input type="submit" value="<%= rb.get("settings.add") %>"></form>
<form method="post" action="<%= self %>" onsubmit="return mxAuthRows(['kind', 'user', 'many'])">
<input type="hidden" name="action" value="add"><input type="hidden" name="copy_auth_opt" value="add"><input type="hidden" name="<%= subject %>" value="<%= h(selected) %>">
<%= rb.get("settings.user") %> <select id="user"><% userUI.ListUsers(loginBean, out, null, "no", res); %></select>
<%= rb.get("settings.target") %> <%@ include file="/WEB-INF/jspf/targets.jspf" %>
<input type="hidden" name="authAddList" id="authAddList"><input type="submit" value="<%= rb.get("settings.add") %>"></form>
<% } %>
</body>
</html>
