<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/settings.jspf" %><% String subject = "selectedNode"; %><%@ include file="/WEB-INF/jspf/auths.jspf" %>
<jsp:useBean id="nodeAuthUI" class="com.hp.mx.portal.settings.MxNodeAuthUI" scope="session"/><%
	if ("add".equals(action))
		status = nodeAuthUI.DoAddNodeAuth(loginBean, request);
	else if ("delete".equals(action))
		status = nodeAuthUI.DoDeleteNodeAuths(loginBean, request);
	// the nodes as options: in the node picker with the node shown preselected, in the copy list without
	StringBuffer nodes = new StringBuffer(), copies = new StringBuffer();
	for (Object o : loginBean.getNodeCtlr().getNodes()) {
		MxNode node = (MxNode) o;
		String option = "<option id='" + node.getGUID() + "'", text = ">" + h(node.getNameString()) + "</option>";
		nodes.append(option + (node.getGUID().toString().equals(selected) ? " selected" : "") + text);
		copies.append(option + text);
	}
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%= statusMessage(rb, "auth", action, status) %>
<p><%= rb.get("settings.node") %> <select id="subject" onchange="<%= pick %>"><option value="all"><%= rb.get("settings.all") %></option><%= nodes %></select></p>
<script type="text/xml" <%= selected.equals("all") ? "" : "data-check='names'" %>><% nodeAuthUI.DoReportNodeAuths(loginBean, out, selected, res); %></script>
<% if (!selected.equals("all")) { %>
<%@ include file="/WEB-INF/jspf/authdelete.jspf" %> <select name="copy_auth_src"><%= copies %></select>
<input type="submit" value="<%= rb.get("settings.add") %>"></form>
<form method="post" action="<%= self %>" onsubmit="return mxAuthRows(['many', 'role'])">
<input type="hidden" name="action" value="add"><input type="hidden" name="copy_auth_opt" value="add"><input type="hidden" name="<%= subject %>" value="<%= h(selected) %>">
<%= rb.get("settings.user") %> <select id="many" size="6" multiple><% userUI.ListUsers(loginBean, out, null, "no", res); %></select>
<%= rb.get("settings.role") %> <select id="role"><% roleUI.ListRoles(loginBean, out, null, "no", res); %></select>
<input type="hidden" name="authAddList" id="authAddList"><input type="submit" value="<%= rb.get("settings.add") %>"></form>
<% } %>
</body>
</html>
