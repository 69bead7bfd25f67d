<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/settings.jspf" %><%@ page import="java.util.Collections, com.hp.mx.portal.settings.MxToolGroupComparator" %>
<jsp:useBean id="roleUI" class="com.hp.mx.portal.settings.MxRoleUI" scope="session"/>
<jsp:useBean id="toolUI" class="com.hp.mx.portal.settings.MxToolUI" scope="session"/><%
	if ("add".equals(action))
		status = roleUI.DoAddRole(loginBean, request, res);
	else if ("edit".equals(action))
		status = roleUI.DoEditRole(loginBean, request);
	else if ("delete".equals(action))
		status = roleUI.DoDeleteRoles(loginBean, request);
	roleUI.resetBean();
	if (request.getParameter("selectedRole") != null)
		roleUI.LoadRole(loginBean, request.getParameter("selectedRole"));
	List categories = loginBean.getToolCtlr().getToolGroupNames();
	Collections.sort(categories, new MxToolGroupComparator());
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%= statusMessage(rb, "role", action, status) %>
<% if ("report".equals(action)) { %>
<script type="text/xml"><% roleUI.DoReportRoles(loginBean, out, res); %></script>
<% } else { %>
<script type="text/xml" data-row="MxRoles.jsp?selectedRole={id}" data-check="names"><% roleUI.dumpRoleTable(loginBean, out, res); %></script>
<form method="post" action="MxRoles.jsp"><input type="hidden" name="action" value="delete"><input type="hidden" name="names" id="names">
<input type="submit" value="<%= rb.get("settings.delete") %>"> <a href="MxRoles.jsp?action=report"><%= rb.get("settings.report") %></a></form>
<form method="post" action="MxRoles.jsp" onsubmit="return mxJoin('toolsAddList', mxChosen('tools', true), '*')">
<input type="hidden" name="action" value="<%= roleUI.getID() != null ? "edit" : "add" %>">
<%= rb.get("role.col.role") %> <input name="name" value="<%= h(roleUI.getName()) %>">
<%= rb.get("settings.description") %> <input name="description" value="<%= h(roleUI.getDescription()) %>">
<label><input type="checkbox" name="enabled" <%= "NO".equals(roleUI.getEnabled()) ? "" : "checked" %>> <%= rb.get("settings.enabled") %></label>
<% if (roleUI.getID() == null) { %><%= rb.get("settings.copy") %> <select name="copy_role"><% roleUI.ListRoles(loginBean, out, null, "yes", res); %></select><% } %>
<table><tr><td><%= rb.get("settings.tool-group") %><br><select id="category" onchange="mxShowTools()"><% toolUI.ListToolCategories(loginBean, out); %></select><br>
<select id="available" size="8" multiple></select></td>
<td><button type="button" onclick="mxMoveTools('available', 'tools')"><%= rb.get("settings.add-tool") %> &gt;</button><br>
<button type="button" onclick="mxMoveTools('tools', 'available')">&lt; <%= rb.get("settings.remove-tool") %></button></td>
<td><%= rb.get("settings.tools") %><br><select id="tools" size="10" multiple></select></td></tr></table>
<input type="hidden" name="toolsAddList" id="toolsAddList">
<input type="submit" value="<%= rb.get(roleUI.getID() != null ? "settings.edit" : "settings.add") %>">
</form>
<script type="text/javascript">
// tool names by tool group, as MxToolUI lists them
var mxToolGroups = [<% for (int i = 0; i < categories.size(); i++) { %>
	{ group: '<%= js(categories.get(i)) %>', tools: '<% toolUI.ListToolsForCategory(loginBean, out, (String) categories.get(i)); %>' },<% } %>
];
function mxOption(list, name, group) {
	var option = document.createElement('option');
	option.value = name + '|' + group;
	option.text = name + ' (' + group + ')';
	document.getElementById(list).appendChild(option);
}
function mxShowTools() {
	var group = mxToolGroups[document.getElementById('category').value];
	document.getElementById('available').innerHTML = '';
	if (group && group.tools)
		group.tools.split('|').forEach(function (name) { mxOption('available', name, group.group); });
}
function mxMoveTools(from, to) {
	Array.from(document.getElementById(from).selectedOptions).forEach(function (o) { document.getElementById(to).appendChild(o); });
}
'<%= h(roleUI.getToolsAddList()) %>'.split('*').forEach(function (tool) {
	if (tool)
		mxOption('tools', tool.split('|')[0], tool.split('|')[1]);
});
mxShowTools();
</script>
<% } %>
</body>
</html>
