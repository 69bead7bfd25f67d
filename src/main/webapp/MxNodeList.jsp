<%@ include file="/WEB-INF/jspf/page.jspf" %><%
	// guid + cmd change the selection; sort + order sort by a column
	if (request.getParameter("cmd") != null) {
		nodeView.setGuid(request.getParameter("guid"));
		nodeView.setCmd(request.getParameter("cmd"));
	}
	if (request.getParameter("sort") != null)
		nodeView.MxTableSort(request.getParameter("sort"), !"down".equals(request.getParameter("order")));
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<a href="MxNodeList.jsp?cmd=select-all"><%= rb.get("nodelist.select-all") %></a>
<a href="MxNodeList.jsp?cmd=deselect-all"><%= rb.get("nodelist.deselect-all") %></a>
<% if (nodeView.isViewCustomizable()) { %>
<a href="javascript:mxTop('cmd=customizeSelectNodes')"><%= rb.get("nodelist.customize") %></a>
<% } %>
<div id="selection-summary" hidden><%= com.hp.mx.portal.ui.MxPortalBean.retrieveSelectionSummary(portalBean.getDocument().getRootElement()) %></div>
<script type="text/xml" data-row="MxNodeList.jsp?cmd={cmd}&amp;guid={id}" data-sort="MxNodeList.jsp?sort={id}&amp;order={order}"><% nodeView.dumpSelectionForPortal(loginBean, request, out); %></script>
</body>
</html>
