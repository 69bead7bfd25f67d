<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/settings.jspf" %><% String subject = "selectedGroup"; %><%@ include file="/WEB-INF/jspf/auths.jspf" %>
<jsp:useBean id="groupAuthUI" class="com.hp.mx.portal.settings.MxGroupAuthUI" scope="session"/><%
	if ("add".equals(action))
		status = groupAuthUI.DoAddGroupAuth(loginBean, request);
	else if ("delete".equals(action))
		status = groupAuthUI.DoDeleteGroupAuths(loginBean, request);
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%= statusMessage(rb, "auth", action, status) %>
<p><%= rb.get("settings.group") %> <select id="subject" onchange="<%= pick %>"><option value="all"><%= rb.get("settings.all") %></option><%
	groupUI.ListGroups(loginBean, out, selected, "no", res); %></select></p>
<script type="text/xml" <%= selected.equals("all") ? "" : "data-check='names'" %>><% groupAuthUI.DoReportGroupAuths(loginBean, out, selected, res); %></script>
<% if (!selected.equals("all")) { %>
<%@ include file="/WEB-INF/jspf/authdelete.jspf" %> <select name="copy_auth_src"><% groupUI.ListGroups(loginBean, out, null, "no", res); %></select>
<input type="submit" value="<%= rb.get("settings.add") %>"></form>
<form method="post" action="<%= self %>" onsubmit="return mxAuthRows(['many', 'role'])">
<input type="hidden" name="action" value="add"><input type="hidden" name="copy_auth_opt" value="add"><input type="hidden" name="<%= subject %>" value="<%= h(selected) %>">
<%= rb.get("settings.user") %> <select id="many" size="6" multiple><% userUI.ListUsers(loginBean, out, null, "no", res); %></select>
<%= rb.get("settings.role") %> <select id="role"><% roleUI.ListRoles(loginBean, out, null, "no", res); %></select>
<input type="hidden" name="authAddList" id="authAddList"><input type="submit" value="<%= rb.get("settings.add") %>"></form>
<% } %>
</body>
</html>
