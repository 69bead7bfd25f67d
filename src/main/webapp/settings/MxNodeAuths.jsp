<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/settings.jspf" %><% String subject = "selectedNode"; %><%@ include file="/WEB-INF/jspf/auths.jspf" %>
<jsp:useBean id="nodeAuthUI" class="com.hp.mx.portal.settings.MxNodeAuthUI" scope="session"/><%
	if ("add".equals(action))
		status = nodeAuthUI.DoAddNodeAuth(loginBean, request);
	else if ("delete".equals(action))
		status = nodeAuthUI.DoDeleteNodeAuths(loginBean, request);
	StringBuffer nodes = new StringBuffer();
	for (Object o : loginBean.getNodeCtlr().getNodes()) {
		MxNode node = (MxNode) o;
		nodes.append("<option id='" + node.getGUID() + "'" + (node.getGUID().toString().equals(selected) ? " selected" : "") + ">" + h(node.getNameString()) + "</option>");
	}
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%= statusMessage(rb, "auth", action, status) %>
<p><%= rb.get("settings.node") %> <select id="subject" onchange="<%= pick %>"><option value="all"><%= rb.get("settings.all") %></option><%= nodes %></select></p>
<script type="text/xml" <%= selected.equals("all") ? "" : "data-check='names'" %>><% nodeAuthUI.DoReportNodeAuths(loginBean, out, selected, res); %></script>
<% if (!selected.equals("all")) { %>
<%@ include file="/WEB-INF/jspf/authdelete.jspf" %> <select name="copy_auth_src"><%= nodes %></select>
<input type="submit" value="<%= rb.get("settings.add") %>"></form>
<form method="post" action="<%= self %>" onsubmit="return mxAuthRows(['many', 'role'])">
<input type="hidden" name="action" value="add"><input type="hidden" name="copy_auth_opt" value="add"><input type="hidden" name="<%= subject %>" value="<%= h(selected) %>">
<%= rb.get("settings.user") %> <select id="many" size="6" multiple><% userUI.ListUsers(loginBean, out, null, "no", res); %></select>
<%= rb.get("settings.role") %> <select id="role"><% roleUI.ListRoles(loginBean, out, null, "no", res); %></select>
<input type="hidden" name="authAddList" id="authAddList"><input type="submit" value="<%= rb.get("settings.add") %>"></form>
<% } %>
</body>
</html>
