<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ page import="com.hp.mx.portal.test.MxRunTool, com.hp.mx.taglibs.MxTagUtil" %>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<%
	// demo runner: runs the command tool id (parameters parm) on the selection and shows each host's output
	String[] parms = request.getParameterValues("parm");
	try {
		MxRunTool.runTool(loginBean, request.getParameter("id"), parms == null ? MxRunTool.NO_PARMS : parms,
			nodeView.getSelectedNodes(), out);
	} catch (Exception e) {
		out.println("<p id='error'>" + MxTagUtil.encodeHtmlEntities(e.toString()) + "</p>");
	}
%>
</body>
</html>
