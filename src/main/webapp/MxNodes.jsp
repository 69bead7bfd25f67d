<%@ include file="/WEB-INF/jspf/page.jspf" %><% organizer.setSelectedTab("NODES"); %>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<script type="text/xml" data-selected="NODES"><% organizer.dumpTabs(loginBean, out); %></script>
<script type="text/xml"><% nodeView.dumpMenuForPortal(out); %></script>
</body>
</html>
