<%@ include file="/WEB-INF/jspf/page.jspf" %><%@ include file="/WEB-INF/jspf/task.jspf" %><%
	// the user's tasks (all tasks for a trusted user), or one task with task=<id>
	String task = request.getParameter("task");
	if (task != null && request.getParameter("cancel") != null)
		taskView.cancelTask(task, request.getParameter("cancel"));
%>
<html>
<head>
<title><%= rb.get("page.title") %></title>
<% if (task != null && taskView.isTaskCancelable(task)) { %>
<meta http-equiv="refresh" content="<%= runTool.getTimeoutTime() / 1000 %>">
<% } %>
</head>
<body>
<% if (task == null) {
	int count = taskView.getTaskCnt();
	int pageNum = request.getParameter("pageNum") == null ? 0 : Integer.parseInt(request.getParameter("pageNum"));
	int maxLines = request.getParameter("maxLines") == null ? 10 : Integer.parseInt(request.getParameter("maxLines"));
%>
<h3><% taskView.printResString("task.list", out); %></h3>
<% if (count == 0) { %><p><% taskView.printResString("task.none", out); %></p><% } %>
<table border="1">
<tr><th><% taskView.printResString("task.id", out); %></th><th><% taskView.printResString("task.tool", out); %></th>
<th><% taskView.printResString("task.state", out); %></th><th><% taskView.printResString("task.start", out); %></th>
<th><% taskView.printResString("task.user", out); %></th></tr>
<% for (int i = pageNum * maxLines; i < count && i < (pageNum + 1) * maxLines; i++) {
	String id = taskView.getTaskID(count - 1 - i); %>
<tr><td><a href="MxTasks.jsp?task=<%= java.net.URLEncoder.encode(id, "UTF-8") %>"><%= taskView.getNumericTaskID(id) %></a></td>
<td><%= MxTagUtil.encodeHtmlEntities(taskView.getTaskToolName(id)) %></td><td><%= taskView.getTaskStatus(id) %></td>
<td><%= taskView.getTaskStartTime(id) %></td><td><%= MxTagUtil.encodeHtmlEntities(taskView.getTaskToolUserName(id)) %></td></tr>
<% } %>
</table>
<table><tr><% taskView.dumpPageInfo(out, pageNum, count, maxLines, "MxTasks.jsp?tasks=all"); %></tr></table>
<% } else {
	String qTask = java.net.URLEncoder.encode(task, "UTF-8");
	taskView.setCurrentTaskID(task);
	boolean msa = taskView.getToolType(task).equals("MSA");
%>
<p><a href="MxTasks.jsp"><% taskView.printResString("task.all", out); %></a>
<% if (taskView.isTaskCancelable(task)) { %>
<a href="MxTasks.jsp?task=<%= qTask %>&amp;cancel=CANCEL"><% taskView.printResString("task.cancel", out); %></a>
<a href="MxTasks.jsp?task=<%= qTask %>&amp;cancel=KILL"><% taskView.printResString("task.kill", out); %></a>
<% } %>
<% taskView.printResString("task.refreshed", out); %> <%= taskView.getRefreshTime() %></p>
<table>
<tr><td><% taskView.printResString("task.id", out); %></td><td><%= taskView.getNumericTaskID(task) %></td></tr>
<tr><td><% taskView.printResString("task.tool", out); %></td><td><%= MxTagUtil.encodeHtmlEntities(taskView.getTaskToolName(task)) %></td></tr>
<tr><td><% taskView.printResString("task.category", out); %></td><td><%= MxTagUtil.encodeHtmlEntities(taskView.getTaskCategory(task, loginBean)) %></td></tr>
<% if (taskView.getToolType(task).equals("WEB")) { %>
<tr><td><% taskView.printResString("task.url", out); %></td><td><%= MxTagUtil.encodeHtmlEntities(taskView.getTaskURL(task)) %></td></tr>
<% } else { %>
<tr><td><% taskView.printResString("task.command", out); %></td><td><code><%= MxTagUtil.encodeHtmlEntities(taskView.getTaskCommand(task)) %></code></td></tr>
<% } %>
<tr><td><% taskView.printResString("task.state", out); %></td><td id="task-state"><%= taskView.getTaskStatus(task) %></td></tr>
<tr><td><% taskView.printResString("task.start", out); %></td><td><%= taskView.getTaskStartTime(task) %></td></tr>
<tr><td><% taskView.printResString("task.end", out); %></td><td><%= taskView.getTaskEndTime(task) %></td></tr>
<tr><td><% taskView.printResString("task.duration", out); %></td><td><%= taskView.getTaskDuration(task) %></td></tr>
<tr><td><% taskView.printResString("task.run-as", out); %></td><td><%= MxTagUtil.encodeHtmlEntities(taskView.getTaskRunAsUser(task)) %></td></tr>
<tr><td><% taskView.printResString("task.user", out); %></td><td><%= MxTagUtil.encodeHtmlEntities(taskView.getTaskToolUserName(task)) %></td></tr>
<tr><td><% taskView.printResString("task.summary", out); %></td><td><%= taskView.getTaskSummary(task) %></td></tr>
<tr><td><% taskView.printResString("task.systems", out); %></td><td><%= taskView.getTaskTargetSystems(task, 2) %></td></tr>
</table>
<% if (msa) { %>
<h4><% taskView.printResString("task.execution-node", out); %> <%= MxTagUtil.encodeHtmlEntities(taskView.getTaskExecutionNode(task)) %>
(<%= MxTagUtil.encodeHtmlEntities(taskView.getCMSHostname()) %>), <% taskView.printResString("task.exit-code", out); %> <%= taskView.getTaskExitCode(task) %></h4>
<% taskView.printResString("task.stdout", out); %>
<pre><% for (int j = 0, n = taskView.getTaskMSAStdoutLength(task); j < n; j++) taskView.printDisplayString(out, taskView.replaceTabsWithSpaces(taskView.getTargetStdout(j))); %></pre>
<% taskView.printResString("task.stderr", out); %>
<pre><% for (int j = 0, n = taskView.getTaskMSAStderrLength(task); j < n; j++) taskView.printDisplayString(out, taskView.replaceTabsWithSpaces(taskView.getTargetStderr(j))); %></pre>
<% } else { for (int i = 0, targets = taskView.getTargetCnt(task); i < targets; i++) { %>
<h4><% taskView.printResString("task.target", out); %> <%= MxTagUtil.encodeHtmlEntities(taskView.getTargetName(i)) %>:
<%= taskView.getTargetStatus(i) %>, <% taskView.printResString("task.exit-code", out); %> <%= taskView.getTargetExitCode(i) %></h4>
<% taskView.printResString("task.stdout", out); %>
<pre><% for (int j = 0, n = taskView.getTargetSSAStdoutLength(i); j < n; j++) taskView.printDisplayString(out, taskView.replaceTabsWithSpaces(taskView.getTargetStdout(j))); %></pre>
<% taskView.printResString("task.stderr", out); %>
<pre><% for (int j = 0, n = taskView.getTargetSSAStderrLength(i); j < n; j++) taskView.printDisplayString(out, taskView.replaceTabsWithSpaces(taskView.getTargetStderr(j))); %></pre>
<% } } %>
<% } %>
</body>
</html>
