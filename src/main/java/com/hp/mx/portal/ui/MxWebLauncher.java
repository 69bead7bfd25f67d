/*
 * Launches a web tool against a list of portal objects for a logged-in user and records the
 * launch's main URL and formatted target list under the returned task ID. runWebLaunchTool clears
 * m_runnableTool, wraps each object's GUID as a raw target and hands the tool to the login bean's
 * task controller. It then builds the stored task data from whatever m_runnableTool holds, which
 * is the value set through the runTool handler callback.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portaltask.MxPortalTaskData;
import com.hp.mx.portaltask.MxPortalTaskManager;
import com.hp.mx.taskmanager.MxRunnableWebLaunchTool;
import com.hp.mx.taskmanager.MxWebLaunchHandler;
import com.hp.mx.toolmanager.MxTool;
import com.hp.mx.toolmanager.MxWebLaunchTool;

public class MxWebLauncher implements MxWebLaunchHandler {
	protected MxLoginBean m_loginBean = null;
	protected MxRunnableWebLaunchTool m_runnableTool = null;

	public MxWebLauncher(MxLoginBean loginBean) {
		m_loginBean = loginBean;
	}

	public synchronized MxRunnableWebLaunchTool runWebLaunchTool(MxTool tool, MxObjList objs) {
		m_runnableTool = null;

		// When the user is not logged in, this returns null and launches nothing.
		if (!m_loginBean.isLoggedIn())
			return m_runnableTool;

		try {
			MxRunnableWebLaunchTool taskTool = new MxRunnableWebLaunchTool((MxWebLaunchTool) tool);

			for (int i = 0; i < objs.size(); i++) {
				taskTool.addRawTarget(new MxObjectID(new MxGUID(objs.get(i).getGuid())));
			}
			
			String taskID =  m_loginBean.getTaskCtlr().runTool(taskTool);

			// Passes m_runnableTool, the value set by the runTool callback, rather than the
			// locally built taskTool.
			storeTaskData(taskID,  m_runnableTool);

		} catch (Throwable t) {
			System.out.println("MxWebLauncher.runWebLaunchTool : " + t);
		}

		return m_runnableTool;
	}

	protected static void storeTaskData(String taskID, MxRunnableWebLaunchTool m_runnableTool) {

		MxPortalTaskData taskData = new MxPortalTaskData();

		// Each getter has its own try block, so if one fails the other value is still stored.
		try {
			taskData.setUrlMain(m_runnableTool.getMainURL());
		} catch (Throwable t) {
		}

		try {
			taskData.setTargetList(m_runnableTool.getFormattedTargetList());
		} catch (Throwable t) {
		}

		MxPortalTaskManager.putTaskData(taskID, taskData);
	}


	// Handler callback: remembers the runnable tool handed back for the launch.
	public void runTool(MxRunnableWebLaunchTool runnableTool) {
		m_runnableTool = runnableTool;

	}
}
