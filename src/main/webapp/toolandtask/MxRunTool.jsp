<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/task.jspf" %><%
	// the command line launcher: the tool's facts and parameters, then its run on the selection
	String id = request.getParameter("id");
	boolean ready = runTool.initialize(loginBean, id);
	String error = ready ? null : runTool.getException();
	if (ready && ("execute".equals(request.getParameter("action")) || !runTool.showParameterPage())) {
		String[] args = new String[runTool.getParameterLen()];
		for (int i = 0; i < args.length; i++) {
			args[i] = request.getParameter("param" + i) == null ? "" : request.getParameter("param" + i);
			if (runTool.getReqField(i) && args[i].trim().length() == 0)
				error = taskView.getResString("run.required-missing");
		}
		if (error == null && runTool.execute(request.getParameter("display"), args, actionList, id)) {
			response.sendRedirect("MxTasks.jsp?task=" + java.net.URLEncoder.encode(runTool.getNewTaskID(), "UTF-8"));
			return;
		}
		if (error == null)
			error = taskView.getResString("run.error") + " " + runTool.getException();
	}
%>
<html>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<body>
<% if (error != null) { %><p id="error"><%= MxTagUtil.encodeHtmlEntities(error) %></p><% } %>
<% if (ready) { %>
<table>
<tr><td><% taskView.printResString("run.description", out); %></td><td><%= MxTagUtil.encodeHtmlEntities(runTool.getToolDescription()) %></td></tr>
<tr><td><% taskView.printResString("run.comment", out); %></td><td><%= MxTagUtil.encodeHtmlEntities(runTool.getToolComment()) %></td></tr>
<tr><td><% taskView.printResString("run.command", out); %></td><td><code><%= MxTagUtil.encodeHtmlEntities(runTool.getToolCommand()) %></code></td></tr>
<tr><td><% taskView.printResString("run.behavior", out); %></td><td><%= runTool.getToolBehavior(taskView) %></td></tr>
<tr><td><% taskView.printResString("run.output", out); %></td><td><%= runTool.getStdout(taskView) %></td></tr>
<% if (runTool.getToolType().equals("MSA")) { %>
<tr><td><% taskView.printResString("run.execution-node", out); %></td><td><%= MxTagUtil.encodeHtmlEntities(runTool.getExecutionNode(taskView)) %></td></tr>
<% } %>
<tr><td><% taskView.printResString("run.targets", out); %></td><td><% taskView.printResString(runTool.areNodesSelected(actionList, id)
	? "run.nodes-selected" : runTool.toolHasDefaultTargets() ? "run.default-targets" : "run.no-targets", out); %></td></tr>
</table>
<form method="post" action="MxRunTool.jsp" onsubmit="return mxCheckParams()">
<input type="hidden" name="id" value="<%= MxTagUtil.encodeHtmlEntities(id) %>">
<input type="hidden" name="action" value="execute">
<% if (runTool.getParameterLen() > 0) { %>
<h4><% taskView.printResString("run.parameters", out); %></h4>
<% for (int i = 0; i < runTool.getParameterLen(); i++) { %>
<p><%= MxTagUtil.encodeHtmlEntities(runTool.getPrompt(i)) %>
<% if (runTool.getReqField(i)) taskView.printResString("run.required", out); %>
<input type="text" name="param<%= i %>" id="param<%= i %>"></p>
<% } %>
<% } %>
<% if (runTool.isXwindow()) { %>
<p><% taskView.printResString("run.display", out); %> <input type="text" name="display" value="<%= MxTagUtil.encodeHtmlEntities(request.getRemoteAddr()) %>:0"></p>
<% } %>
<input type="submit" value="<% taskView.printResString("run.execute", out); %>">
</form>
<script type="text/javascript">
<% runTool.dumpReqParamString(out); %>
function mxCheckParams() {
	for (var i = 0; i < aParam.length; i++) {
		if (aParam[i] == 1 && document.getElementById('param' + i).value.trim() == '') {
			alert('<% taskView.printResString("run.required-missing", out); %>');
			return false;
		}
	}
	return true;
}
</script>
<% } %>
</body>
</html>
