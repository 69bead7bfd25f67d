<%@ include file="/WEB-INF/jspf/page.jspf" %><%
	organizer.setSelectedTab("TOOLS");
	actionList.populate(loginBean, nodeView.getSelectedNodes());
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<script type="text/xml" data-selected="TOOLS"><% organizer.dumpTabs(loginBean, out); %></script>
<p id="node-count"><% nodeView.getSelectedNodes().dumpCountForToolsMenu(loginBean, out); %></p>
<script type="text/xml"><% actionList.dumpForPortal(out); %></script>
</body>
</html>
