<%@ include file="/WEB-INF/jspf/page.jspf" %><%
	response.sendRedirect(organizer.getCurrentFile());
%>
