<%@ include file="/WEB-INF/jspf/page.jspf" %><%
	organizer.setSelectedTab("TOOLS");
	// repopulated when the selection changed, so a launched tool keeps the selection it was given
	String selection = nodeView.getSelectedNodes().toListOfNodeIDs().toString();
	if (actionList.size() == 0 || !selection.equals(session.getAttribute("toolsSelection"))) {
		actionList.populate(loginBean, nodeView.getSelectedNodes());
		session.setAttribute("toolsSelection", selection);
	}
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<script type="text/xml" data-selected="TOOLS"><% organizer.dumpTabs(loginBean, out); %></script>
<p id="node-count"><% nodeView.getSelectedNodes().dumpCountForToolsMenu(loginBean, out); %></p>
<script type="text/xml"><% actionList.dumpForPortal(out); %></script>
</body>
</html>
