<%@ include file="/WEB-INF/jspf/beans.jspf" %>
<%@ taglib uri="/WEB-INF/mxportal.tld" prefix="mx" %>
<%@ page import="com.hp.mx.portal.ui.MxPortalBean, com.hp.mx.portal.ui.MxUrlMgr, com.hp.mx.taglibs.MxTagUtil" %>
<%
	// login page of the portal, and the portal itself once logged in
	loginBean.setLocale(request);
	MxResourceBean rb = new MxResourceBean();
	rb.init(loginBean, "MxPortal");
	if (request.getParameter("user") != null && loginBean.login(request)) {
		portalBean.setContext(application);
		portalBean.setNodeView(nodeView);
		portalBean.setActionList(actionList);
		loginBean.setPortalBean(portalBean);
		portalBean.setFile("/MxPortal.xml");
		nodeView.initEx(loginBean);
		organizer.reset(loginBean);
	}
%>
<html>
<head>
<title><%= rb.get("page.title") %></title>
<% if (loginBean.isLoggedIn()) { %><mx:mxportal dumpHeadContent="true"/><% } %>
<script type="text/javascript" src="/mxportal/js/MxPortal.js"></script>
</head>
<body>
<% if (!loginBean.isLoggedIn()) { %>
<h3><%= rb.get("login.prompt") %></h3>
<% if (loginBean.getLoginException() != null) { %>
<p id="login-error"><%= rb.get("login.error") %> <%= MxTagUtil.encodeHtmlEntities(String.valueOf(loginBean.getLoginException().getMessage())) %></p>
<% } %>
<form method="post" action="/mxportal/MxPortal.jsp" target="_top">
<%= rb.get("login.user") %> <input type="text" name="user"> <input type="submit" value="<%= rb.get("login.submit") %>">
</form>
<% } else { %>
<jsp:setProperty name="portalBean" property="cmd" param="cmd"/>
<jsp:setProperty name="portalBean" property="winId" param="winId"/>
<jsp:setProperty name="portalBean" property="winAction" param="winAction"/>
<jsp:setProperty name="portalBean" property="size" param="size"/>
<jsp:setProperty name="portalBean" property="title" param="title"/>
<jsp:setProperty name="portalBean" property="groupId" param="groupId"/>
<jsp:setProperty name="portalBean" property="actionId" param="actionId"/>
<%
	portalBean.performCmd();
	portalBean.clearParams();
	MxUrlMgr urlMgr = new MxUrlMgr(loginBean.getLocale());
%>
<table width="100%"><tr>
<td><b><%= rb.get("page.title") %></b> &mdash; <%= MxTagUtil.encodeHtmlEntities(loginBean.getUser()) %></td>
<td id="selection-summary"><%= MxPortalBean.retrieveSelectionSummary(portalBean.getDocument().getRootElement()) %></td>
<td align="right"><% urlMgr.dumpBannerLinks(out); %></td>
</tr></table>
<% urlMgr.dumpHelpDropDown(out); %>
<mx:mxportal bean="portalBean"/>
<% } %>
</body>
</html>
