<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ page import="com.hp.mx.portal.core.MxActionList" %><%!
	// the ids of a tools menu, with those of its cascades
	static String ids(MxActionList list) {
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
			ids.append(list.get(i).getId()).append(list.get(i).isCascade() ? "(" + ids(list.get(i).getCascade()) + ")" : "").append(' ');
		return ids.toString();
	}
%><%
	organizer.setSelectedTab("TOOLS");
	// repopulated when the user, the selection or the user's tools changed, so a launched tool
	// keeps the selection it was given
	MxActionList tools = new MxActionList();
	tools.populate(loginBean, nodeView.getSelectedNodes());
	String menu = loginBean.getUser() + " " + nodeView.getSelectedNodes().toListOfNodeIDs() + " " + ids(tools);
	if (!menu.equals(session.getAttribute("toolsMenu"))) {
		actionList.populate(loginBean, nodeView.getSelectedNodes());
		session.setAttribute("toolsMenu", menu);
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
