<%-- Stand-in for the management server's help application (context /mxhelp), which is not part of
     this project: it says that no help is installed here for the topic asked for. --%>
<%@ page contentType="text/html; charset=UTF-8" %><%
	String topic = String.valueOf(request.getParameter("topic")).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
%>
<html>
<head><title>Help</title></head>
<body>
<p>No help is installed here for the topic <b><%= topic %></b>.</p>
</body>
</html>
