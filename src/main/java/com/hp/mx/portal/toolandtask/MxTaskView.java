/*
 * Exposes a task controller's task and per-target data to JSP pages as strings, ints and HTML
 * fragments, turning nearly every failure into an empty, zero or -1 result that is logged to
 * standard output instead of thrown. initialize must run first to bind the controller and decide
 * whether every task or only the login user's tasks are listed, and getResBundles must run before
 * anything that reads localized text. Several calls fill state that later calls read: getTaskCnt
 * fills the task ID list behind getTaskID, getTargetCnt fills the target status list behind the
 * index-based target getters, and the stdout and stderr length methods cache the line arrays that
 * getTargetStdout and getTargetStderr index into. The index-based output length methods also read
 * the task ID stored by setCurrentTaskID.
 */
package com.hp.mx.portal.toolandtask;

import com.hp.mx.client.MxTaskController;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.taskmanager.MxRunnableCommandTool;
import com.hp.mx.taskmanager.MxRunnableSSACommandTool;
import com.hp.mx.taskmanager.MxRunnableWebLaunchTool;
import com.hp.mx.taskmanager.MxTaskIDUtil;
import com.hp.mx.taskmanager.MxTaskState_t;
import com.hp.mx.taskmanager.MxTaskStatus;
import com.hp.mx.toolmanager.MxFileCopyPair;
import com.hp.mx.toolmanager.MxMSACommandTool;
import com.hp.mx.toolmanager.MxTool;
import com.hp.mx.usermanager.MxUserName;
import com.hp.mx.utilities.MxGetHostName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

/**
 * <b>Facade class for the JSP's geared towards viewing current
 *    local user's tasks. </b> Delegates calls to the task controller.
 *
 */
public class MxTaskView
{

  /**
   * Task whose targets the index-based output length methods query; set through setCurrentTaskID
   * before calling them.
   */
  private String myCurrentTaskID = null;
  /**
   * Filled by getTargetCnt and read by every method that takes a target index, so it reflects the
   * last task passed to getTargetCnt.
   */
  private List myTargetStatusList = null;
  private MxTaskController myMxTaskController = null;
  /**
   * Filled by getTaskCnt; getTaskID reads positions from it, so it stays as it was until
   * getTaskCnt runs again.
   */
  private List myTaskIDList = null;
  /**
   * Empty for trusted users, which makes getTaskCnt list every task; otherwise it holds the login
   * user's name.
   */
  private String myUserName = null;
  /**
   * Line arrays cached by the stdout and stderr length methods and indexed afterwards by
   * getTargetStdout and getTargetStderr.
   */
  private String myStdoutList[] = null;
  private String myStderrList[] = null;
  /**
   * Terminal-like defaults of 80 columns by 24 rows; printDisplayString wraps at the column count.
   */
  private int myColumnCount = 80;
  private int myRowCount = 24;
  
  /**
   * Counters that this class only stores, sets and adds to; the page decides what they count.
   */
  private int myPrintStdoutRowCount = 0;
  private int myPrintStderrRowCount = 0;

  private MxTaskIDUtil myMxTaskIDUtil = null;


  /**
   * Month, day and two-digit year, a literal dash, then 24-hour time with seconds.
   */
  private static final String TIME_FORMAT = "MM/dd/yy'-'HH:mm:ss";
  /**
   * 12-hour clock with seconds and an AM/PM marker.
   */
  private static final String REFRESH_TIME_FORMAT = "h:mm:ss aa";
  private static final String TASK_RES_FILE =
    "com/hp/mx/portal/res/MxToolAndTask";

  /**
   * Shared by all instances and loaded once, so the locale of the first login bean passed to
   * getResBundles serves every later caller.
   */
  private static ResourceBundle ourTaskRB = null;

  public MxTaskView()
  {
    myMxTaskIDUtil = new MxTaskIDUtil();
  }

  /**
   * Writes two table cells for paging: a "page N of M" label and First, Prev, Next and Last
   * buttons that reload the request with new pageNum and maxLines parameters.
   */
  public void dumpPageInfo(JspWriter out, int pageNum, int maxRows,
                       int maxLines, String requestType)
  {
    // Ceiling division: 45 rows at 20 lines per page gives 2 whole pages plus a remainder of 5, so
    // 3 pages. maxLines must be positive, because zero throws ArithmeticException here, outside
    // the try block, to the caller.
    int pageCount = (maxRows / maxLines);
    if((maxRows % maxLines) > 0){
      pageCount++;
    }
    if(pageCount <= 1){
      return;
    }

    // The request text is placed inside a double-quoted JavaScript string that sits in a
    // single-quoted HTML attribute, so characters that could end either are turned into unicode
    // escapes first.
    requestType = escapeJsStringInAttribute(requestType);

    String firstPageButton = null;
    String prevPageButton = null;
    String nextPageButton = null;
    String lastPageButton = null;

    // On the first page First and Prev are emitted disabled. Prev still carries pageNum -1 in its
    // handler, but a disabled button cannot be clicked.
    if(pageNum == 0){
      firstPageButton =
        "<input disabled='1' type='button' value='" + 
        getResString("FIRST_PAGE") + "' onclick='document.location.href=\"" +
        requestType + "&pageNum=0&maxLines=" + 
        maxLines + "\"'>";
      prevPageButton = "<input disabled='1' type='button' value='" + 
        getResString("PREV_PAGE") + "' onclick='document.location.href=\"" +
        requestType + "&pageNum=" + (pageNum - 1) + "&maxLines=" +
        maxLines + "\"'>";
    }
    else{
      firstPageButton = "<input type='button' value='" + 
        getResString("FIRST_PAGE") + "' onclick='document.location.href=\"" +
        requestType + "&pageNum=0&maxLines=" + 
        maxLines + "\"'>";
      prevPageButton = "<input type='button' value='" + 
        getResString("PREV_PAGE") + "' onclick='document.location.href=\"" +
        requestType + "&pageNum=" + (pageNum - 1) + "&maxLines=" +
        maxLines + "\"'>";
    }
    // On the last page Next and Last are disabled; with 3 pages that happens when pageNum is 2,
    // and Next would otherwise point to page 3.
    if(pageNum == (pageCount-1)){
      nextPageButton = "<input disabled='1' type='button' value='"
        + getResString("NEXT_PAGE") + 
        "' onclick='document.location.href=\"" +
        requestType + "&pageNum=" + (pageNum + 1) + "&maxLines=" +
        maxLines + "\"'>";
      lastPageButton = "<input disabled='1' type='button' value='"
        + getResString("LAST_PAGE") + 
        "' onclick='document.location.href=\"" +
        requestType + "&pageNum=" + (pageCount - 1) + 
        "&maxLines=" +
        maxLines + "\"'>";
    }
    else {
      nextPageButton = "<input type='button' value='"
        + getResString("NEXT_PAGE") + 
        "' onclick='document.location.href=\"" +
        requestType + "&pageNum=" + (pageNum + 1) + "&maxLines=" +
        maxLines + "\"'>";
      lastPageButton = "<input type='button' value='"
        + getResString("LAST_PAGE") + 
        "' onclick='document.location.href=\"" +
        requestType + "&pageNum=" + (pageCount - 1) + 
        "&maxLines=" +
        maxLines + "\"'>";
    }

    // dump results
    try
    {
      out.print("<td valign=\"center\" nowrap>");
      // pageNum is zero-based, so page index 0 is shown as "1 of M".
      out.print("<b>" + getResString("PAGE") + " "
                    + (pageNum+1) + " " + 
                    getResString("OF") + " " + pageCount +
                    "</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print("</td>");
      out.print("<td nowrap>");
      out.print(firstPageButton + "&nbsp;&nbsp;&nbsp;&nbsp;" +
                prevPageButton + "&nbsp;&nbsp;&nbsp;&nbsp;" + 
                nextPageButton + "&nbsp;&nbsp;&nbsp;&nbsp;" +
                lastPageButton);
      out.print("</td>");
    }
    catch(Throwable ex){
      // Writer failures are only logged, so the page may end up holding partial markup.
      System.out.println("MxTaskView.dumpPageInfo error: " + ex);
    }

  }

  /**
   * A null argument becomes the text "null" through String.valueOf. Control characters below 0x20,
   * backslash, both quote characters, angle brackets and ampersand become a backslash, the letter
   * u and four hex digits.
   */
  private static String escapeJsStringInAttribute(String s)
  {
    String value = String.valueOf(s);
    StringBuffer sb = new StringBuffer(value.length());
    for(int i = 0; i < value.length(); i++){
      char ch = value.charAt(i);
      if(ch < 0x20 || ch == '\\' || ch == '"' || ch == '\'' ||
         ch == '<' || ch == '>' || ch == '&'){
        // The hex value is left-padded with zeros to four digits: '<' is 3c, which is written as
        // 003c after the backslash and u.
        String hex = Integer.toHexString(ch);
        sb.append("\\u");
        for(int j = hex.length(); j < 4; j++){
          sb.append('0');
        }
        sb.append(hex);
      }
      else{
        sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * Replaces the five HTML-special characters with entities and leaves every other character as it
   * is. Because ampersand is also replaced, text that already holds an entity such as &lt; is
   * escaped a second time. A null argument becomes "null".
   */
  private static String escapeHtml(String s)
  {
    String value = String.valueOf(s);
    StringBuffer sb = new StringBuffer(value.length());
    for(int i = 0; i < value.length(); i++){
      char ch = value.charAt(i);
      switch(ch){
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * Formats the current moment in the JVM's default time zone and locale.
   */
  public String getRefreshTime()
  {
    java.util.Date currentDate = new java.util.Date();
    SimpleDateFormat dateFormatter = new SimpleDateFormat(REFRESH_TIME_FORMAT);
    return dateFormatter.format(currentDate);
  }

  public int getPrintStdoutRowCount(){
    return myPrintStdoutRowCount;
  }
  public int getPrintStderrRowCount(){
    return myPrintStderrRowCount;
  }

  public void setPrintStdoutRowCount(int count){
    myPrintStdoutRowCount = count;
  }
  public void setPrintStderrRowCount(int count){
    myPrintStderrRowCount = count;
  }

  public void incPrintStdoutRowCount(int val){
    myPrintStdoutRowCount += val;
  }
  public void incPrintStderrRowCount(int val){
    myPrintStderrRowCount += val;
  }



  /**
   * Loads the bundle only when none is loaded yet, so later calls with a different locale have no
   * effect.
   */
  public void getResBundles(MxLoginBean loginbean){
    if(ourTaskRB== null){
      ourTaskRB= ResourceBundle.getBundle(TASK_RES_FILE, 
                                          loginbean.getLocale());
    } 
  }
  /**
   * A missing key yields a visible placeholder naming the key instead of throwing. If
   * getResBundles has not run, the bundle is null and the resulting NullPointerException is not
   * caught here.
   */
  public String getResString(String id){
    String s = null;
    try{
      s = ourTaskRB.getString(id);
    }
    catch(MissingResourceException e)
    {
      s = "string not found: " + id;
    }
    return s;
  }

  public void printResString(String id,JspWriter out){
    String s = getResString(id);
    try{
      out.print(s);
    }
    catch(Throwable e){
      System.out.println("MxTaskView.printResString error: " + e);
    }
  }


  /**
   * Must run before any controller-backed method; until then the controller is null and those
   * methods return their failure defaults.
   */
  public void initialize(MxLoginBean loginBean)
  {

    myMxTaskController = loginBean.getTaskCtlr();

    // Trusted users get the same empty literal that getTaskCnt compares against by reference,
    // which selects the unfiltered task list.
    if(loginBean.isTrustedUser()){
      myUserName = "";
    }
    else{
      myUserName = loginBean.getUser();
    }

  }

  public int getColumnCount()
  {
    return myColumnCount;
  }

  public void setColumnCount(int val)
  {
    myColumnCount = val;
  }


  public int getRowCount()
  {
    return myRowCount;
  }

  public void setRowCount(int val)
  {
    myRowCount = val;
  }



  /**
   * Refreshes the cached task ID list and returns its size. If the controller call fails, 0 is
   * returned and the previous list stays in place for getTaskID.
   */
  public int getTaskCnt()
  {
    int numTasks = 0;
    try
    {
      if(myUserName == ""){
        myTaskIDList = myMxTaskController.getTaskIDList();
      }
      else{
        myTaskIDList = 
          myMxTaskController.getTaskIDListForUser(new MxUserName(myUserName));
      }
      numTasks = myTaskIDList.size();
    }
    catch(Throwable e)
    {
      System.out.println("MxTaskView.getTaskCnt error: " + e);
    }
    return numTasks;
  }


  /**
   * Reads from the list cached by the last getTaskCnt call; an index out of range or a list that
   * was never filled gives "".
   */
  public String getTaskID(int numTask)
  {
    String taskID = "";
    try
    {
      taskID = (String)myTaskIDList.get(numTask);
    }
    catch(Throwable e)
    {
      taskID = "";
      System.out.println("MxTaskView.getTaskID error: " + e);
    }
    return taskID;

  }

  public String getNumericTaskID(String taskID)
  {

    String numericTaskID = "";
    try
    {
      // Delegates to the static helper on MxTaskIDUtil; any failure there gives "".
      numericTaskID = MxTaskIDUtil.getBaseTaskID(taskID);
    }
    catch(Throwable e)
    {
      numericTaskID = "";
      System.out.println("MxTaskView.getNumericTaskID error: " + e);
    }
    return numericTaskID;

  }


  public String getCurrentTaskID()
  {
    return myCurrentTaskID;
  }

  public void setCurrentTaskID(String taskID)
  {
    myCurrentTaskID = taskID;
  }


  public String getToolType(String taskID)
  {
    String toolType = "";
    try
    {
      toolType = myMxTaskController.getTaskStatus(taskID).getRunnableTool().
        getTool().getToolType();
    }
    catch(Throwable e)
    {
      toolType = "";
      System.out.println("MxTaskView.getToolType error: " + e);
    }
    return toolType;
  }

  /**
   * Only PENDING and RUNNING tasks count as cancelable. getTaskEndTime and getTaskDuration use
   * this to tell that a task has not finished yet.
   */
  public boolean isTaskCancelable(String taskID)
  {
    boolean cancelable = false;
    try
    {
      MxTaskState_t state = myMxTaskController.getTaskState(taskID);
      if(MxTaskState_t.Values.PENDING.equals(state) ||
        MxTaskState_t.Values.RUNNING.equals(state))
      {
        cancelable = true;
      }
    }
    catch(Throwable e)
    {
      cancelable = false;
      System.out.println("MxTaskView.isTaskCancelable error: " + e);
    }
    return cancelable;
  }

  public boolean isTaskComplete(String taskID)
  {
    boolean complete = false;
    try
    {
      MxTaskState_t state = myMxTaskController.getTaskState(taskID);
      complete = MxTaskState_t.Values.COMPLETE.equals(state);
    }
    catch(Throwable e)
    {
      complete = false;
      System.out.println("MxTaskView.isTaskComplete error: " + e);
    }
    return complete;
  }


  /**
   * Counts the task's targets in each of seven states and renders them in a fixed order, including
   * zero counts. For example, two COMPLETE targets and one FAILED target give 0, 0, 0, 2, 1, 0, 0,
   * each followed by its localized label.
   */
  public String getTaskSummary(String taskID)
  {
    int pendingCnt = 0;
    int copyingCnt = 0;
    int runningCnt = 0;
    int completedCnt = 0;
    int failedCnt = 0;
    int killedCnt = 0;
    int cancelledCnt = 0;
    List targetStatuses = null;
    try
    {
      targetStatuses = myMxTaskController.getTargetStatusList(taskID);
      Iterator it = targetStatuses.iterator();
      while(it.hasNext())
      {
        MxTargetStatus targetStatus = (MxTargetStatus)it.next();
        MxTargetState_t state = targetStatus.getState();
        if(MxTargetState_t.PENDING.equals(state)) pendingCnt++;
        if(MxTargetState_t.COPYING.equals(state)) copyingCnt++;
        if(MxTargetState_t.RUNNING.equals(state)) runningCnt++;
        if(MxTargetState_t.COMPLETE.equals(state)) completedCnt++;
        if(MxTargetState_t.FAILED.equals(state)) failedCnt++;
        if(MxTargetState_t.KILLED.equals(state)) killedCnt++;
        if(MxTargetState_t.CANCELLED.equals(state)) cancelledCnt++;
      }
    }
    catch(Throwable e)
    {
      // If reading the list fails part way, the counts gathered so far are still rendered.
      System.out.println("MxTaskView.getTaskSummary error: " + e);
    }
    String summary =  pendingCnt + " " + getResString("PENDING_SEMICOLON") + 
					  				" " +
                      copyingCnt + " " + getResString("COPYING_SEMICOLON") + "" +
  													" " +
                      runningCnt + " " + getResString("RUNNING_SEMICOLON") + 
  													" " +
                      completedCnt + " " + getResString("COMPLETED_SEMICOLON") + 
  													" " +
                      failedCnt + " " + getResString("FAILED_SEMICOLON") + 
													" " +
                      killedCnt + " " + getResString("KILLED_SEMICOLON") + 
													" " +
                      cancelledCnt  + " " + getResString("CANCELLED_SEMICOLON");
    return summary;
  }


  public String getTaskCommand(String taskID)
  {
    String taskCommand = "";
    try
    {
      MxTaskStatus status = myMxTaskController.getTaskStatus(taskID);
      // A tool of the wrong kind throws ClassCastException, which becomes "".
      MxRunnableCommandTool runCommandTool = (MxRunnableCommandTool) status.getRunnableTool();
      taskCommand = runCommandTool.getCommandLine();
    }
    catch(Throwable e)
    {
      taskCommand = "";
      System.out.println("MxTaskView.getTaskCommand error: " + e);
    }
    return taskCommand;
  }

  /**
   * Only web-launch tools carry a URL; for any other tool the cast throws and "" is returned.
   */
  public String getTaskURL(String taskID)
  {
    String taskURL = "";
    try
    {
      MxTaskStatus status = myMxTaskController.getTaskStatus(taskID);
      MxRunnableWebLaunchTool runWeblaunchTool= (MxRunnableWebLaunchTool) status.getRunnableTool();
      taskURL = runWeblaunchTool.getMainURL();
    }
    catch(Throwable e)
    {
      taskURL = "";
      System.out.println("MxTaskView.getTaskURL error: " + e);
    }
    return taskURL;
  }

  /**
   * Any null along the status, tool and user chain is caught and gives "".
   */
  public String getTaskRunAsUser(String taskID)
  {
    String runAsUser = "";
    try
    {
      runAsUser = myMxTaskController.getTaskStatus(taskID).getRunnableTool()
        .getRunAsUser();
    }
    catch(Throwable e)
    {
      runAsUser = "";
      System.out.println("MxTaskView.getTaskRunAsUser error: " + e);
    }
    return runAsUser;
  }
  
  public String getTaskToolUserName(String taskID)
  {
    String toolUserName = "";
    try
    {
      toolUserName = myMxTaskController.getTaskStatus(taskID).getRunnableTool().
        getToolUserName().toString();
    }
    catch(Throwable e)
    {
      toolUserName = "";
      System.out.println("MxTaskView.getTaskToolUserName error: " + e);
    }
    return toolUserName;
  }

  public String getTaskToolName(String taskID)
  {
    String toolName = "";
    try
    {
      toolName = myMxTaskController.getTaskStatus(taskID).getRunnableTool().
        getToolName().toString();
    }
    catch(Throwable e)
    {
      toolName = "";
      System.out.println("MxTaskView.getTaskToolName error: " + e);
    }
    return toolName;
  }

  /**
   * The group name is localized with the locale of the given login bean, not that of the shared
   * bundle.
   */
  public String getTaskCategory(String taskID,MxLoginBean loginbean)
  {
    String toolGroup = "";
    try 
    {
      MxTool tool = 
        myMxTaskController.getTaskStatus(taskID).getRunnableTool().getTool();
      toolGroup =  new MxTool_i18n(tool, loginbean.getLocale()).
        getToolGroup();
    }
    catch(Throwable e)
    {
      toolGroup = "";
      System.out.println("MxTaskView.getTaskCategory error: " + e);
    }
    return toolGroup;
  }
  

  /**
   * Returns the state's toString form, not a localized label.
   */
  public String getTaskStatus(String taskID)
  {
    String taskStatus = "";
    try {
      MxTaskState_t state = myMxTaskController.getTaskState(taskID);
      taskStatus = state.toString();
    }
    catch(Throwable e){
      taskStatus = "";
      System.out.println("MxTaskView.getTaskStatus error: " + e);
    }
    return taskStatus;
  }

  public String getTaskStartTime(String taskID)
  {
    String taskStartTime = "";
    try {
      // The start time is read as epoch milliseconds. A new SimpleDateFormat is built on each
      // call, since that class is not thread-safe.
      long startTime = myMxTaskController.getTaskStatus(taskID).getStartTime();
      Date startTimeDate = new Date(startTime);
      SimpleDateFormat dateFormatter = new SimpleDateFormat(TIME_FORMAT);
      taskStartTime = dateFormatter.format(startTimeDate);
    }
    catch(Throwable e)
    {
        taskStartTime = "";
        System.out.println("MxTaskView.getTaskStartTime error: " + e);
    }
    return taskStartTime;
  }

  public String getTaskEndTime(String taskID)
  {
    String taskEndTime = "";
    // Pending and running tasks have no end yet, so "" is returned without reading the end time. A
    // state lookup that fails makes isTaskCancelable return false, so the end time is still read.
    if(isTaskCancelable(taskID)){
      return taskEndTime;
    }
    try {
      long endTime = myMxTaskController.getTaskStatus(taskID).getEndTime();
      Date endTimeDate = new Date(endTime);
      SimpleDateFormat dateFormatter = new SimpleDateFormat(TIME_FORMAT);
      taskEndTime = dateFormatter.format(endTimeDate);
    }
    catch(Throwable e)
    {
      taskEndTime = "";
      System.out.println("MxTaskView.getTaskEndTime error: " + e);
    }
    return taskEndTime;
  }

  /**
   * Shows elapsed time as milliseconds under one second, otherwise as hours, minutes and seconds
   * with zero parts left out. Unfinished tasks give "".
   */
  public String getTaskDuration(String taskID)
  {
    String taskDuration = "";
    if(isTaskCancelable(taskID)){
      return taskDuration;
    }
    try
    {
      MxTaskStatus taskStatus = myMxTaskController.getTaskStatus(taskID);
      long startTime = taskStatus.getStartTime();
      long endTime = taskStatus.getEndTime();
      long elapsedTime = endTime - startTime;
      // Any difference below 1000, including a negative one, is shown in milliseconds, for example
      // "850" followed by the millisecond label.
      if(elapsedTime < 1000)
      {
        taskDuration += elapsedTime + " " + 
			getResString("SHORT_MILLISECOND");
      }
      else
      {
        // Sub-second remainders are truncated. For example, 3725500 ms gives 3725 seconds, which
        // is 1 hour, 2 minutes and 5 seconds, rendered with commas between the parts. 7200000 ms
        // gives just 2 hours with no trailing comma.
        int totalSeconds = (int)(elapsedTime / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = (totalSeconds % 3600) % 60;

        if(hours > 0)
        {
          taskDuration += hours + " " + 
            getResString("SHORT_HOUR");
          // A comma is added only when a later nonzero part follows, so the text never ends with a
          // separator.
          if(minutes > 0 || seconds > 0)
          {
            taskDuration += ",";
          }
        }
        if(minutes > 0){
          taskDuration += minutes + " " + getResString("SHORT_MINUTE");
          if(seconds > 0)
          {
            taskDuration += ",";
          }
        }
        if(seconds > 0){
          taskDuration += seconds + " " + 
          getResString("SHORT_SECOND");
        }
      }
    }
    catch(Throwable e)
    {
      System.out.println("MxTaskView.getTaskDuration error: " + e);
    }

    return taskDuration;
  }

  /**
   * Only MSA command tools have a manager node; any other tool fails the cast and gives "".
   */
  public String getTaskExecutionNode(String taskID)
  {
    String executionNode = "";
    try
    {
      MxTool tool  = myMxTaskController.getTaskStatus(taskID).
        getRunnableTool().getTool();
      MxMSACommandTool msaTool = (MxMSACommandTool) tool;
      executionNode = msaTool.getMsaManagerNode();
    }
    catch(Throwable e)
    {
      executionNode = "";
      System.out.println("MxTaskView.getTaskExecutionNode error: " + e);
    }

    return executionNode;
  }

  /**
   * Reads only the first target's output, so it fits single-target tasks. It returns -1 when there
   * are no targets, no output or an error.
   */
  public int getTaskExitCode(String taskID)
  {
    int exitCode = -1;
    try
    {
      List targetStatuses = myMxTaskController.getTargetStatusList(taskID);
      if(targetStatuses.size() == 0)
      {
        return exitCode;
      }
      MxTargetStatus singleTarget = (MxTargetStatus)targetStatuses.get(0);
      MxObjectID targetID = singleTarget.getNodeID();
      MxTargetOutput output = 
        myMxTaskController.getTargetOutput(taskID, targetID);
      if(output != null)
      {
        exitCode = output.getExitCode();
      }
    }
    catch(Throwable e)
    {
      System.out.println("MxTaskView.getTaskExitCode error: " + e);
    }

    return exitCode;
  }


  /**
   * Joins the host names of all targets, each followed by a space, so the result ends with one.
   * Type 2 escapes each name for HTML; any other type returns the names raw.
   */
  public String getTaskTargetSystems(String taskID, int outputType)
  {
    String targetSystems = "";
    try
    {
      List targetStatuses = myMxTaskController.getTargetStatusList(taskID);
      MxTargetStatus singleTarget = null;
      for(int i = 0; i < targetStatuses.size(); i++)
      {
        singleTarget = (MxTargetStatus)targetStatuses.get(i);
        if(outputType == 2)
        {
          targetSystems += escapeHtml(singleTarget.getHostname()) + " ";
        }
        else
        {
          targetSystems += singleTarget.getHostname() + " ";
        }
        // output type 2 is HTML; break the line every few hosts
        if((i + 1) % 6 == 0 && outputType == 2)
        {
          targetSystems += "<br>";
        }
      }
    }
    catch(Throwable e)
    {
      System.out.println("MxTaskView.getTaskTargetSystems error: " + e);
    }
    return targetSystems;
  }

  /**
   * Works only for web-launch tools; the cast fails for any other kind and "" is returned.
   */
  public String getTaskStatusURL(String taskID)
  {
    String taskStatusURL = "";
    try
    {
		taskStatusURL = ((MxRunnableWebLaunchTool)myMxTaskController.
	  				getTaskStatus(taskID).getRunnableTool()).getStatusURL();
    }
    catch(Throwable e){
      taskStatusURL = "";
      System.out.println("MxTaskView.getTaskStatusURL error: " + e);
    }
    return taskStatusURL; 
  }

  /**
   * Uses the first target only. It caches that target's stdout array for getTargetStdout and
   * returns its length, or 0 when there are no targets or no output; in those cases the earlier
   * cache is left untouched.
   */
  public int getTaskMSAStdoutLength(String taskID)
  {
    int msaStdoutLength = 0;
    try 
    {
      List targetStatuses = myMxTaskController.getTargetStatusList(taskID);
      if(targetStatuses.size() == 0)
      {
        return msaStdoutLength;
      }
      MxTargetStatus singleTarget = (MxTargetStatus)targetStatuses.get(0);
      MxObjectID targetID =  singleTarget.getNodeID();
      MxTargetOutput output = 
        myMxTaskController.getTargetOutput(taskID, targetID);
      if(output != null)
      {
        myStdoutList = output.getStdOut();
        msaStdoutLength = myStdoutList.length; 
      }
    }
    catch(Throwable e){
      msaStdoutLength = 0;
      System.out.println("MxTaskView.getTaskMSAStdoutLength error: " + e);
    }

    return msaStdoutLength;
  }

  public String getCMSHostname()
  {
    return MxGetHostName.getHostname();
  }


  /**
   * Works like the stdout variant, but caches the first target's stderr array for getTargetStderr.
   */
  public int getTaskMSAStderrLength(String taskID)
  {
    int msaStderrLength = 0;
    try
    {
      List targetStatuses = myMxTaskController.getTargetStatusList(taskID);
      if(targetStatuses.size() == 0)
      {
        return msaStderrLength;
      }
      MxTargetStatus singleTarget = (MxTargetStatus)targetStatuses.get(0);
      MxObjectID targetID =  singleTarget.getNodeID();
      MxTargetOutput output = 
          myMxTaskController.getTargetOutput(taskID, targetID);
      if(output != null)
      {
        myStderrList = output.getStdErr();
		    msaStderrLength = myStderrList.length; 
      }
    }
    catch(Throwable e){
      msaStderrLength = 0;
      System.out.println("MxTaskView.getTaskMSAStdoutLength error: " + e);
    }

    return msaStderrLength;
  }

  /**
   * Only the exact, case-sensitive value "CANCEL" passes false to the controller; any other value
   * passes true. A null cancelType is caught and logged, and nothing is cancelled.
   */
  public void cancelTask(String taskID, String cancelType)
  {
    try {
          if(cancelType.equals("CANCEL")){
              myMxTaskController.cancelTask(taskID, false); 
          }
          else{
              myMxTaskController.cancelTask(taskID, true); 
          }
    }
    catch(Throwable e){
      System.out.println("MxTaskView.cancelTask error: " + e);
    }
  }

  /**
   * Refreshes the cached target list that every index-based target getter reads, and returns its
   * size, or 0 on failure.
   */
  public int getTargetCnt(String taskID)
  {
    int targetCnt = 0;
    try
    {
      myTargetStatusList = myMxTaskController.getTargetStatusList(taskID);
      targetCnt = myTargetStatusList.size();
    }
    catch(Throwable e)
    {
      targetCnt = 0;
      System.out.println("MxTaskView.getTargetCnt error: " + e);
    }
    return targetCnt;
  }


  /**
   * Needs setCurrentTaskID and getTargetCnt first. It caches the indexed target's stdout array and
   * returns its length; a null output returns 0 and keeps the previous cache.
   */
  public int getTargetSSAStdoutLength(int targetIndex){
    int stdoutLength = 0;
    MxObjectID targetID = null;
    try
    {
      targetID = ((MxTargetStatus)myTargetStatusList.get(targetIndex)).getNodeID();
      MxTargetOutput output = 
        myMxTaskController.getTargetOutput(myCurrentTaskID, targetID);
      if(output != null)
      {
        myStdoutList = output.getStdOut();
      }
      else
      {
        stdoutLength = 0; 
        return stdoutLength;
      }
      stdoutLength = myStdoutList.length; 
    }
    catch(Throwable e){
      stdoutLength = 0;
      System.out.println("MxTaskView.getTargetSSAStdout error: " + e);
    }
    return stdoutLength;
  }


  /**
   * Prints the string, wrapping it at the column count.
   * Returns the number of extra lines produced by wrapping.
   */
  public int printDisplayString(JspWriter out, String strToPrintOut){
    int brokeLine = 0;
    int columnCount = getColumnCount(); 

    try{
      // Hard-wraps at the column count, with no regard for word boundaries. Each piece is
      // HTML-escaped. For example, 200 chars at 80 columns prints 80, 80 and 40, and returns 2. A
      // null string is caught and logged. A column count of zero or less prints the string unwrapped.
      while(columnCount > 0 && strToPrintOut.length() > columnCount){
        String head = strToPrintOut.substring(0,columnCount);
        String tail = 
          strToPrintOut.substring(columnCount,strToPrintOut.length());
        brokeLine++;
        out.println(escapeHtml(head));
        strToPrintOut = tail;
      }
      // The final piece is always printed, so an empty string still produces one blank line.
      out.println(escapeHtml(strToPrintOut));
    }
    catch(Throwable e){
      System.out.println("MxTaskView.printDisplayString error: " + e);
}

    return brokeLine;
  }


  /**
   * Works like getTargetSSAStdoutLength, but caches the indexed target's stderr array.
   */
  public int getTargetSSAStderrLength(int targetIndex){
    int stderrLength = 0;
    MxObjectID targetID = null;
    try{
      targetID = ((MxTargetStatus)myTargetStatusList.get(targetIndex)).getNodeID();
      MxTargetOutput output = 
        myMxTaskController.getTargetOutput(myCurrentTaskID, targetID);
      if(output != null){
        myStderrList = output.getStdErr();
      }
      else{
        stderrLength = 0; 
        return stderrLength;
      }
      stderrLength = myStderrList.length; 
    }
    catch(Throwable e){
      stderrLength = 0;
      System.out.println("MxTaskView.getTargetSSAStderr error: " + e);
    }
    return stderrLength;
  }

  /**
   * No bounds or null check: call it only after a stderr length method, with an index below the
   * length it returned, or an exception reaches the page.
   */
  public String getTargetStderr(int targetStderrIndex){
    return myStderrList[targetStderrIndex];
  }

  
  /**
   * The same precondition applies to the cached stdout array.
   */
  public String getTargetStdout(int targetStdoutIndex){
    return myStdoutList[targetStdoutIndex];
  }


  /**
   * Each tab becomes four spaces no matter the column, so "a" tab "b" becomes "a" followed by four
   * spaces and "b". A null argument throws NullPointerException.
   */
  public String replaceTabsWithSpaces(String s)
  {
    String replica = "";
    for(int i = 0, n = s.length(); i<n; i++){
      char ch = s.charAt(i);
      if(ch == '\t'){
        replica += "    ";
      }
      else 
      {
        replica += ch;
      }
    }
    return replica;
  }


  /**
   * Reads the cached list from getTargetCnt; an index out of range gives "".
   */
  public String getTargetName(int targetIndex)
  {
    String targetName = "";
    try{
      targetName = ((MxTargetStatus)myTargetStatusList.get(targetIndex)).getHostname();
    }
    catch(Throwable e){
      targetName = "";
      System.out.println("MxTaskView.getTargetName error: " + e);
    }
    return targetName;
  }

  /**
   * Returns the target's own state string; errors give "".
   */
  public String getTargetStatus(int targetIndex)
  {
    String targetStatus = "";
    try{
      targetStatus =  ((MxTargetStatus)myTargetStatusList.get(targetIndex)).getStateStr();
    }
    catch(Throwable e){
      targetStatus = "";
      System.out.println("MxTaskView.getTargetStatu error: " + e);
    }
    return targetStatus;
  }


  /**
   * Reads the per-target file count from the cached list; errors give 0.
   */
  public int getTargetFileCopyCount(int targetIndex)
  {
    int targetFileCopyCount = 0;
    try{
      targetFileCopyCount = ((MxTargetStatus)myTargetStatusList.get(targetIndex)).getFileCount();
    }
    catch(Throwable e){
      targetFileCopyCount = 0;
      System.out.println("MxTaskView.getTargetFileCopyCount error: " + e);
    }
    return targetFileCopyCount;
  }

  /**
   * Only SSA command tools report a file count; for any other tool the cast fails and 0 is
   * returned.
   */
  public int getTaskFileCopyCount(String taskID){
    int taskFileCopyCount = 0;
    MxRunnableSSACommandTool runSSATool = null;
    try {
      runSSATool = (MxRunnableSSACommandTool) myMxTaskController.
        getTaskStatus(taskID).getRunnableTool();
      taskFileCopyCount = runSSATool.getNumFiles();
    }
    catch(Throwable e){
      taskFileCopyCount = 0;
      System.out.println("MxTaskView.getTaskFileCopyCount error: " + e);
    }
    return taskFileCopyCount;
  }


  /**
   * Returns null on any failure, including a tool that is not an SSA command tool, so callers must
   * check for null before iterating.
   */
  public MxFileCopyPair[] getTaskFileCopyPair(String taskID)
  {
    MxFileCopyPair  pair[]  = null;
    MxRunnableSSACommandTool runSSATool = null;
    try
    {
      runSSATool = (MxRunnableSSACommandTool) myMxTaskController.getTaskStatus
        (taskID).getRunnableTool();
      pair = runSSATool.getExpandedFiles();
    }
    catch(Throwable e)
    {
      pair = null;
      System.out.println("MxTaskView.getTaskFileCopyPair error: " + e);
    }
    return pair;
  }

  /**
   * Errors give 0, the same value as a target that has transferred nothing.
   */
  public int getTargetBlockTransfered(int index){
    int targetBlockCount = 0;
    try{
      targetBlockCount = ((MxTargetStatus)myTargetStatusList.get(index)).getBlockCount();
    }
    catch(Throwable e){
      targetBlockCount = 0;
      System.out.println("MxTaskView.getTargetBlockTransfered error: " + e);
    }
    return targetBlockCount;
  }

  
  /**
   * Falls back to 0 on error, unlike getTaskExitCode's -1, so a 0 here cannot tell failure apart
   * from a zero exit code.
   */
  public int getTargetExitCode(int index){
    int targetExitCode = 0;
    try{
      targetExitCode = ((MxTargetStatus)myTargetStatusList.get(index)).getExitCode();
    }
    catch(Throwable e){
      targetExitCode = 0;
      System.out.println("MxTaskView.getTargetExitCode error: " + e);
    }
    return targetExitCode;
  }

}
