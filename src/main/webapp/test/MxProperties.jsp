<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ page import="com.hp.mx.taglibs.MxTagUtil" %>
<jsp:useBean id="demoBean" class="com.hp.mx.portal.test.MxDemoBean" scope="session"/><%
	// demo page of the web-launch tool: tabs for the launched task, and the task's nodes
	String task = request.getParameter("task");
	if (request.getParameter("selection") != null)
		demoBean.setSelectedTab(task, request.getParameter("selection"));
	String[] tabs = { "IDENTITY", "STATUS", "CONFIG", "REPORTS", "SUPPORT" };
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<h3><%= MxTagUtil.encodeHtmlEntities(demoBean.getSelectedNodeName(loginBean, task)) %></h3>
<p id="tabs"><% for (int i = 0; i < tabs.length; i++) {
	if (tabs[i].equals(demoBean.getSelectedTab(task))) { %><b><%= tabs[i] %></b> <% } else { %>
<a href="MxProperties.jsp?task=<%= java.net.URLEncoder.encode(String.valueOf(task), "UTF-8") %>&amp;selection=<%= tabs[i] %>"><%= tabs[i] %></a> <% } } %></p>
<% demoBean.dumpHtmlContent(task, out); %>
<div id="nodes"><% demoBean.dumpNodes(loginBean, task, out); %></div>
</body>
</html>
