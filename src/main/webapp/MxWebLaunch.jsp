<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ page import="com.hp.mx.portal.core.MxActionList" %><%
	// a tool opening in a frame of its own: launch it on the selection, then go to its URL
	response.sendRedirect(MxActionList.createWorkspacePopup(loginBean, request.getParameter("id"),
		actionList, nodeView.getSelectedObjects()));
%>
