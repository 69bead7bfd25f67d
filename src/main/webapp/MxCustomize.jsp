<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ page import="com.hp.mx.portal.custom.MxOrderedList" %><%
	MxOrderedList columns = new MxOrderedList();
	columns.getResBundles(loginBean);
	if (request.getParameter("nodeAttribList") != null) {
		columns.applyCustomColumns(loginBean, request);
%><html><body><script type="text/javascript">top.location.href = '/mxportal/MxPortal.jsp?cmd=selectNodes';</script></body></html><%
		return;
	}
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<h3><% columns.printResString("custom.title", out); %></h3>
<form method="post" action="MxCustomize.jsp" onsubmit="return mxSaveColumns()">
<table><tr>
<td><% columns.printResString("custom.chosen", out); %><br>
<select id="chosen" size="10" multiple><% columns.listUserNodeColumns(loginBean, out); %></select></td>
<td><button type="button" onclick="mxMove('available', 'chosen')">&lt; <% columns.printResString("custom.add", out); %></button><br>
<button type="button" onclick="mxMove('chosen', 'available')"><% columns.printResString("custom.remove", out); %> &gt;</button></td>
<td><% columns.printResString("custom.available", out); %><br>
<select id="available" size="10" multiple><% columns.listAvailNodeColumns(loginBean, out); %></select></td>
</tr></table>
<p><% columns.printResString("custom.note", out); %></p>
<input type="hidden" name="nodeAttribList" id="nodeAttribList">
<input type="submit" value="<% columns.printResString("custom.save", out); %>">
<button type="button" onclick="mxTop('cmd=selectNodes')"><% columns.printResString("custom.cancel", out); %></button>
</form>
<script type="text/javascript">
function mxMove(from, to) {
	var source = document.getElementById(from), target = document.getElementById(to);
	Array.from(source.selectedOptions).forEach(function (o) { target.appendChild(o); });
}
function mxSaveColumns() {
	var list = [];
	Array.from(document.getElementById('chosen').options).forEach(function (o) { list.push(o.value + '|' + o.text); });
	document.getElementById('nodeAttribList').value = list.join('*');
	return true;
}
</script>
</body>
</html>
