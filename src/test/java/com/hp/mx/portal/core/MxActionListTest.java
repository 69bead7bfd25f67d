/*
 * Checks that tools needing target nodes show up in the action list only when it is populated with
 * a selection. Populated for admin with an empty object list, the list offers the task tools but
 * not the node tools; populated again with all of admin's nodes, those tools appear, and the ones
 * that ask for parameters get "..." added to their tools-menu name.
 */
package com.hp.mx.portal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.hp.mx.portal.ui.MxLoginBean;

import org.junit.Test;

public class MxActionListTest
{
	/**
	 * Searches the list depth first through cascades and returns the first action with exactly
	 * this name, or null when none matches.
	 */
	static MxAction find(MxActionList list, String name)
	{
		for (int i = 0; i < list.size(); i++)
		{
			MxAction action = list.get(i);
			if (action.getName().equals(name))
				return action;
			// On a hit inside a cascade, the cascade is searched a second time to return the
			// action; the first search only tests for it.
			if (action.isCascade() && find(action.getCascade(), name) != null)
				return find(action.getCascade(), name);
		}
		return null;
	}

	@Test
	public void toolsNeedingTargetsApplyOnlyToASelection()
	{
		MxLoginBean admin = MxObjListTest.login("admin");
		MxActionList list = new MxActionList();
		list.populate(admin, new MxObjList());
		// With nothing selected, only actions that need no target are offered, so Task Results is
		// present and the node tools are absent.
		assertNotNull(find(list, "Task Results"));
		assertNull(find(list, "System Properties"));
		assertNull(find(list, "Echo Message"));
		assertEquals("/mxportal/toolandtask/MxTasks.jsp", list.getById("PORTAL-TASKS").getUrlLaunch());

		MxObjList nodes = new MxObjList().addAllNodes(admin);
		// Repopulating the same list object with all of admin's nodes as the selection brings the
		// node tools in.
		list.populate(admin, nodes);
		assertEquals("Echo Message...", find(list, "Echo Message").getNameForToolsMenu());
		assertNotNull(find(list, "System Properties"));
	}
}
