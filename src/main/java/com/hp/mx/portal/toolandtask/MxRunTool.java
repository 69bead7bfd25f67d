package com.hp.mx.portal.toolandtask;

import com.hp.mx.client.MxTaskController;
import com.hp.mx.client.MxToolController;
import com.hp.mx.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.taskmanager.MxRunnableMSACommandTool;
import com.hp.mx.taskmanager.MxRunnableSSACommandTool;
import com.hp.mx.taskmanager.MxRunnableTool;
import com.hp.mx.toolmanager.MxCommandTool;
import com.hp.mx.toolmanager.MxMSACommandTool;
import com.hp.mx.toolmanager.MxParameter;
import com.hp.mx.toolmanager.MxSSACommandTool;
import com.hp.mx.toolmanager.MxTool;
import com.hp.mx.toolmanager.MxUndefinedToolException;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
* Portal tool model for running a tool or getting tool information
*/

public class MxRunTool
{
	/** xwindows apps can take longer to display output */
	private static final int XWINDOW_REFRESH_MULTIPLIER = 2;

	/** page should refresh for tools with output every 6 seconds */
	private static final int REFRESH_TIMEOUT = 6000;

	/** max time to wait for refresh */
	private static final int REFRESH_TIMEOUT_MAX = 60000;

	/** refresh time in millisecs */
	private int myRefreshTimeout = 0;

	/** tool object */
	private MxTool myMxTool = null;

	/** globalized tool object */
	private MxTool_i18n myMxToolI18n = null;

	/** tool command object */
	private MxCommandTool myMxCommandTool = null;

	/** array of tool parameters */
	private MxParameter[] myMxParameterList = null;

	/** tool task controller to run tool on hosts */
	private MxTaskController myMxTaskController = null;

	/** tool execution error message */
	private String myExecuteError = null;

	/** ID of my running tool */
	private String myTaskID = null;

	/**
	* mimics ctor behavior but allows ctoring MxRunTool from a JSP file
	*/
	public boolean initialize(MxLoginBean myBean, String toolID)
	{
		boolean result = true;

		MxToolController myCtrl = myBean.getToolCtlr();

		// The task controller is taken only once; later initialize calls keep the first one.
		if (myMxTaskController == null)
		{
			myMxTaskController = myBean.getTaskCtlr();
		}

		// On any of these failures result is false and the message is kept for getException.
		// Fields from an earlier successful call stay as they were.
		try
		{
			myMxTool = myCtrl.getTool(new MxObjectID(new MxGUID(toolID)));
		}
		catch (MxFailedAuthenticationException e)
		{
			System.out.println("MxRunTool.initialize() MxFailedAuthenticationException: " + e);
			myExecuteError = e.getLocalizedMessage();
			result = false;
		}
		catch (MxInvalidTransactionException e)
		{
			System.out.println("MxRunTool.initialize() MxInvalidTransactionException: " + e);
			myExecuteError = e.getLocalizedMessage();
			result = false;
		}
		catch (MxUndefinedToolException e)
		{
			System.out.println("MxRunTool.initialize() MxUndefinedToolException: " + e);
			myExecuteError = e.getLocalizedMessage();
			result = false;
		}

		if (result == true)
		{
			myMxToolI18n = new MxTool_i18n(myMxTool, myBean.getLocale());
			// Throws ClassCastException if the tool is not an MxCommandTool.
			myMxCommandTool = (MxCommandTool) myMxTool;
			myMxParameterList = myMxTool.getParameters();
			// Restarts the refresh sequence in getTimeoutTime for the new tool.
			myRefreshTimeout = 0;
		}

		return result;
	}

	/**
	* returns the web page refresh timeout time for allowing page load with correct data
	* may have been dictated by tool behaviors set in the model
	*/
	public int getTimeoutTime()
	{
		// Each call advances the sequence, so call once per page refresh. The first call gives
		// 6000. For x-window tools later calls give 12000, 24000, 48000, then 96000 capped to
		// 60000. Other tools stay at 6000.
		if (myRefreshTimeout == 0)
		{ // initial refresh time so set to default
			myRefreshTimeout = REFRESH_TIMEOUT;
		}
		else
		{ // else as page polls for updated data, inc refresh timeout
			if ((isXwindow()) && (myRefreshTimeout < REFRESH_TIMEOUT_MAX))
			{
				myRefreshTimeout *= XWINDOW_REFRESH_MULTIPLIER;
				if (myRefreshTimeout > REFRESH_TIMEOUT_MAX)
				{
					myRefreshTimeout = REFRESH_TIMEOUT_MAX;
				}
			}
		} // end-else page polls for updated data
		return myRefreshTimeout;
	}

	/**
	return whether or not the tool has default targets
	*/
	public boolean toolHasDefaultTargets()
	{
		// An empty default target string means the tool has none.
		return !myMxTool.getDefaultTarget().equals("");
	}

	/**
	* whether the tool returns stdout
	*/
	public boolean haveStdout()
	{
		String toolBehavior = myMxCommandTool.getCommandType();
		if ("stdout".equals(toolBehavior))
		{
			return true;
		}
		return false;
	}

	/**
	* whether or not the page for entering parameters should be shown to the user
	* we can save a few steps if the tool is of type launch - no parms
	*/
	public boolean showParameterPage()
	{
		String toolBehavior = myMxCommandTool.getCommandType();
		if ("launch".equals(toolBehavior))
		{
			return false;
		}
		return true;
	}

	/**
	* returns true if the selected action has objects and false if it doesn't
	*/
	public boolean areNodesSelected(MxActionList anActionList, String actionID)
	{
		boolean returnValue = false;
		if (anActionList == null)
		{
			return returnValue;
		}

		// A null or empty action ID reports no nodes selected.
		if ((actionID != null) && (!(actionID.equals(""))))
		{
			MxAction action = anActionList.getById(actionID);
			if (action == null)
			{
				return returnValue;
			}
			MxObjList aList = action.getWebLaunchSelections();
			if (aList == null)
			{
				return returnValue;
			}
			if (aList.size() > 0)
			{
				returnValue = true;
			}
		}
		return returnValue;
	}

	/**
	* returns whether or not the running tool is a the x-window type
	*/
	public boolean isXwindow()
	{
		// Only this getter checks for a missing initialize; the others assume it succeeded.
		if (myMxCommandTool == null)
		{ // trap if MxRunTool.initialize() was never called
			return false;
		}
		String toolBehavior = myMxCommandTool.getCommandType();
		if ("x-window".equals(toolBehavior))
		{
			return true;
		}
		return false;
	}

	/**
	 * return tool command line
	 */
	public String getToolCommand()
	{
		return myMxCommandTool.getCommandLine();
	}

	/**
	* return tool comment
	*/
	public String getToolComment()
	{
		return myMxToolI18n.getComment();
	}

	/**
	* Determines the text outlining the tools behaviors as set in the model.
	* The text is displayed to the user.
	*/
	public String getToolBehavior(MxTaskView taskView)
	{
		String managerHint = "";
		String behaviorHint = myMxCommandTool.getCommandType();
		String behaviorText = "";

		if (myMxTool instanceof MxMSACommandTool)
		{
			managerHint = taskView.getResString("EXE_ON_SINGLE");
		}
		if (myMxTool instanceof MxSSACommandTool)
		{
			managerHint = taskView.getResString("EXE_ON_MULTI");
		}

		if ("x-window".equals(behaviorHint))
		{
			behaviorText = taskView.getResString("GEN_X_WINDOW");
		}

		if ("stdout".equals(behaviorHint))
		{
			behaviorText = taskView.getResString("GEN_STDOUT_ERR");
		}

		if ("restart".equals(behaviorHint))
		{
			behaviorText = taskView.getResString("RESTART_DTF");
		}

		if ("launch".equals(behaviorHint))
		{
			behaviorText = taskView.getResString("LAUNCH_ONLY");
		}

		// A tool of neither command type leaves managerHint empty here.
		String results = taskView.getResString("THIS_TOOL_WILL") + " " + managerHint;

		// Only an empty command type drops the second clause. An unlisted type still appends
		// IT_WILL with empty behavior text.
		if (!"".equals(behaviorHint))
		{
			results += " " + taskView.getResString("IT_WILL") + " " + behaviorText;
		}

		return results;
	}

	/**
	* returns the number of parms for the tool
	*/
	public int getParameterLen()
	{
		return myMxParameterList.length;
	}

	/**
	* returns the short description for the parameter
	*/
	public String getPrompt(int i)
	{
		return myMxToolI18n.getPrompt(i);
	}

	/**
	 * returns a brief description the tool
	 */
	public String getToolDescription()
	{
		return myMxToolI18n.getDescription();
	}

	/**
	* returns index for the parameter
	*/
	public int getIndex(int i)
	{
		// i must be in 0 to getParameterLen() - 1.
		return myMxParameterList[i].getIndex();
	}

	/**
	* returns whether the parm is required
	*/
	public boolean getReqField(int i)
	{
		return myMxParameterList[i].getRequired();
	}

	/**
	 * whether the tool has required parameters
	 */
	public boolean toolHasRequiredParams()
	{
		int numOfParams = getParameterLen();
		boolean hasRequiredParam = false;
		for (int i = 0; i < numOfParams; i++)
		{
			if (getReqField(i))
			{
				hasRequiredParam = true;
			}
		}
		return hasRequiredParam;
	}

	/**
	* Determines the text for whether or not the tool output is saved
	* and viewable by site administrators
	*
	* @return text to be displayed to the user
	*/
	public String getStdout(MxTaskView taskView)
	{
		StringBuffer executeBehavior = new StringBuffer();

		String tmpOutput = taskView.getResString("OUTPUT_VIEWED");

		if (myMxCommandTool.getSaveOutputToLog())
		{
			String tmpOutputLog = taskView.getResString("OUTPUT_VIEWED_AUFIT_LOG");
			executeBehavior.append(taskView.getResString("SAVE_TO_LOG") + " ");
			executeBehavior.append(tmpOutput + " ");
			executeBehavior.append(tmpOutputLog);
		}
		else
		{
			executeBehavior.append(taskView.getResString("NOT_SAVE_TO_LOG") + " ");
			executeBehavior.append(tmpOutput);
		}
		return executeBehavior.toString();
	}

	/**
	* Determines the text for the manager type the tool will execute on
	*/
	public String getToolType()
	{
		String toolType = "unknown";
		if (myMxTool instanceof MxMSACommandTool)
		{
			toolType = "MSA";
		}
		if (myMxTool instanceof MxSSACommandTool)
		{
			toolType = "SSA";
		}
		return toolType;
	}

	/**
	* Determines the name of the manager type the tools will execute on
	*/
	public String getExecutionNode(MxTaskView taskView)
	{
		// Only valid for MSA tools; any other tool throws ClassCastException. A manager node of
		// "CMS", in any case, is replaced by localized text.
		String managerNode = ((MxMSACommandTool) myMxTool).getMsaManagerNode();
		if (managerNode.equalsIgnoreCase("CMS"))
		{
			managerNode = taskView.getResString("EXE_NODE");
		}
		return managerNode;
	}

	/**
	* executes the tool
	*/
	public boolean execute(String display, String[] args, MxActionList myActionList, String actionID)
	{
		boolean success = true;

		// Cleared first so getException reflects only this call; the early false returns below
		// leave it empty.
		myExecuteError = "";

		MxRunnableTool runnable = null;
		if (myMxTool instanceof MxSSACommandTool)
		{
			runnable = new MxRunnableSSACommandTool((MxSSACommandTool) myMxTool);
		}
		else if (myMxTool instanceof MxMSACommandTool)
		{
			runnable = new MxRunnableMSACommandTool((MxMSACommandTool) myMxTool);
		}
		else
		{
			// Only SSA and MSA command tools can be run.
			return false;
		}

		runnable.setXDisplay(display);

		// add parameters
		if (args != null)
		{
			for (int i = 0; i < args.length; i++)
			{
				runnable.addArgumentValue(args[i]);
			}
		}

		// handle targets
		MxAction myAction = myActionList.getById(actionID);
		if (myAction == null)
		{
			return false;
		}
		MxObjList mySelectList = myAction.getWebLaunchSelections();
		if (mySelectList == null)
		{
			return false;
		}

		try
		{
			// add hosts
			for (int i = 0; i < mySelectList.size(); i++)
			{
				// Only selections backed by an MxNode become targets, keyed by node name.
				MxNode node = mySelectList.get(i).getMxNode();
				if (node != null)
				{
					runnable.addRawTarget(new MxObjectID(node.getName()));
				} // end-if target selection is of type node
			} // end-for all selections in action
		}
		catch (Throwable e)
		{
			// Any failure while adding targets stops the run before the task controller is called.
			System.out.println("MxRunTool.execute(addRawTarget): " + e);
			myExecuteError = e.getLocalizedMessage();
			return false;
		}

		try
		{
			// run tool
			myTaskID = myMxTaskController.runTool(runnable);
		}
		catch (Throwable e)
		{
			// myTaskID keeps the earlier task's ID when this run fails to start.
			System.out.println("MxRunTool.execute(runTool): " + e);
			myExecuteError = e.getLocalizedMessage();
			success = false;
		}

		return success;
	}

	/**
	 * returns ID of most recently run tool task
	 */
	public String getNewTaskID()
	{
		return myTaskID;
	}

	/**
	* returns a string describing the exception thrown by the tool
	*/
	public String getException()
	{
		return myExecuteError;
	}

	/**
	* Creates JS code marking which tool parameters are required on the Add Parameter page.
	* It creates a local array, adds a value to indicate whether the coorsponding tool parameter is required
	* and writes the array and values to the page.
	*
	* @param out JspWriter object of the current page
	* @return true if one or more tool parameters have required fields
	*/
	public boolean dumpReqParamString(JspWriter out)
	{
		String varLine = "var aParam = new Array()";
		String arrayLine = "aParam = [";
		String finalArrLine = "];";
		int numOfParams = getParameterLen();
		boolean hasRequiredParam = false;
		// Builds one flag per parameter in order, 1 for required and 0 otherwise. Flags
		// true,false,true give "aParam = [1,0,1];" and no parameters give "aParam = [];".
		for (int i = 0; i < numOfParams; i++)
		{
			if (getReqField(i))
			{
				hasRequiredParam = true;
				arrayLine = arrayLine + "1";
			}
			else
			{
				arrayLine = arrayLine + "0";
			}
			if (i != (numOfParams - 1))
			{
				arrayLine = arrayLine + ",";
			}
		}
		finalArrLine = arrayLine + finalArrLine;
		try
		{
			out.println(varLine);
			out.println(finalArrLine);
		}
		catch (IOException ioe)
		{
			// A write failure is only logged; the return value still reports required parameters.
			System.out.println("MxRunTool.dumpReqParamString() Failed to out.println() required parameter list: " + ioe);
		}

		return hasRequiredParam;
	}
}
