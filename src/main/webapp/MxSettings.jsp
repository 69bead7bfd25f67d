<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ page import="com.hp.mx.portal.ui.MxUrlMgr" %><%
	organizer.setSelectedTab("SETTINGS");
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<script type="text/xml" data-selected="SETTINGS"><% organizer.dumpTabs(loginBean, out); %></script>
<script type="text/xml"><% new MxUrlMgr(loginBean.getLocale()).dumpSettings(out); %></script>
</body>
</html>
