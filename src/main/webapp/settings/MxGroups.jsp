<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/settings.jspf" %>
<jsp:useBean id="groupUI" class="com.hp.mx.portal.settings.MxGroupUI" scope="session"/><%
	if ("add".equals(action))
		status = groupUI.DoAddGroup(loginBean, request, res);
	else if ("edit".equals(action))
		status = groupUI.DoEditGroup(loginBean, request);
	else if ("delete".equals(action))
		status = groupUI.DoDeleteGroups(loginBean, request);
	else if ("rescan".equals(action))
		status = groupUI.DoRescanGroup(loginBean, request);
	else if ("security".equals(action))
		status = groupUI.DoEditGroupSecurity(loginBean, request);
	groupUI.resetBean();
	if (request.getParameter("selectedGroup") != null)
		groupUI.LoadGroup(loginBean, request.getParameter("selectedGroup"));
	String members = "|" + (groupUI.getNodeAddList() == null ? "" : groupUI.getNodeAddList()) + "|";
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%= statusMessage(rb, "group", action, status) %>
<% if ("report".equals(action)) { %>
<script type="text/xml"><% groupUI.DoReportGroups(loginBean, out, res); %></script>
<% } else { %>
<script type="text/xml" data-row="MxGroups.jsp?selectedGroup={id}" data-check="names"><% groupUI.dumpGroupTable(loginBean, out, res); %></script>
<form method="post" action="MxGroups.jsp">
<input type="hidden" name="names" id="names">
<button name="action" value="delete"><%= rb.get("settings.delete") %></button>
<button name="action" value="rescan"><%= rb.get("settings.rescan") %></button>
<a href="MxGroups.jsp?action=report"><%= rb.get("settings.report") %></a>
<p><%= rb.get("settings.security") %>:
SNMP read <input type="checkbox" name="SNMPRead"> <select name="SNMPReadOpt"><option>default</option><option>manual</option></select> <input name="RCommName">
SNMP write <input type="checkbox" name="SNMPWrite"> <select name="SNMPWriteOpt"><option>default</option><option>manual</option></select> <input name="WCommName">
WBEM <input type="checkbox" name="WBEM"> <select name="WBEMOpt"><option>default</option><option>manual</option></select> <input name="WBEMName"> <input type="password" name="WBEMPW">
<button name="action" value="security"><%= rb.get("settings.edit") %></button></p>
</form>
<form method="post" action="MxGroups.jsp" onsubmit="return mxJoin('nodeAddList', mxChosen('members'), '|')">
<input type="hidden" name="action" value="<%= groupUI.getID() != null ? "edit" : "add" %>">
<%= rb.get("group.col.name") %> <input name="name" value="<%= h(groupUI.getName()) %>">
<%= rb.get("settings.description") %> <input name="description" value="<%= h(groupUI.getDescription()) %>"><br>
<% if (groupUI.getID() == null) { %>
<label><input type="radio" name="copy_group_opt" value="custom" checked> <%= rb.get("settings.members-chosen") %></label>
<label><input type="radio" name="copy_group_opt" value="copy"> <%= rb.get("settings.members-copy") %></label>
<select name="copy_group_src"><% groupUI.ListGroups(loginBean, out, null, "no", res); %></select>
<%= rb.get("settings.copy-auth") %> <select name="copy_auth_group"><% groupUI.ListGroups(loginBean, out, null, "yes", res); %></select><br>
<% } %>
<%= rb.get("settings.members") %><br><select id="members" size="8" multiple><%
	for (Object o : loginBean.getNodeCtlr().getNodes()) {
		String name = ((MxNode) o).getNameString(); %><option value="<%= h(name) %>" <%= members.contains("|" + name + "|") ? "selected" : "" %>><%= h(name) %></option><% } %></select>
<input type="hidden" name="nodeAddList" id="nodeAddList">
<input type="submit" value="<%= rb.get(groupUI.getID() != null ? "settings.edit" : "settings.add") %>">
</form>
<% } %>
</body>
</html>
