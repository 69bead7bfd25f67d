<%@ include file="/WEB-INF/jspf/beans.jspf" %>
<%
	MxResourceBean rb = new MxResourceBean();
	rb.init(loginBean, "MxPortal");
	loginBean.logoff(session);
%>
<html>
<head><title><%= rb.get("page.title") %></title></head>
<body>
<p><%= rb.get("logout.text") %></p>
<p><a href="/mxportal/MxPortal.jsp" target="_top"><%= rb.get("logout.again") %></a></p>
</body>
</html>
