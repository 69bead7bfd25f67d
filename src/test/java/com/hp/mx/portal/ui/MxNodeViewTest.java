/*
 * Wires an MxNodeView to a portal bean and a logged-in MxLoginBean the way the portal does, then
 * drives it with guid and cmd setters as node-list requests would. The test checks that a group
 * appears in the filtered selection once all of its nodes are selected and drops out once one is
 * deselected.
 */
package com.hp.mx.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.portal.core.MxObjList;

import org.junit.Test;

public class MxNodeViewTest
{
	/**
	 * The view must be put into the portal bean and the portal bean into the login before initEx,
	 * which takes the view's context from the login.
	 */
	static MxNodeView view(String user)
	{
		MxLoginBean login = new MxLoginBean();
		assertTrue(login.login(user));
		MxNodeView view = new MxNodeView();
		MxPortalBean portal = new MxPortalBean();
		portal.setNodeView(view);
		login.setPortalBean(portal);
		view.initEx(login);
		return view;
	}

	static void command(MxNodeView view, String node, String cmd)
	{
		// Sets the guid of the last node whose name matches; if none matches, the view keeps its
		// previous guid.
		MxObjList nodes = view.getObjList();
		for (int i = 0; i < nodes.size(); i++)
		{
			if (nodes.get(i).getName().equals(node))
				view.setGuid(nodes.get(i).getGuid());
		}
		// setCmd comes after setGuid because the command acts on the guid already set.
		view.setCmd(cmd);
	}

	@Test
	public void aGroupIsSelectedOnceAllItsNodesAre()
	{
		MxNodeView view = view("admin");
		command(view, "web01", "select");
		// getFiltered(2) gives nothing while web02 is still unselected.
		assertEquals(0, view.getSelectedObjects().getFiltered(2).size());
		command(view, "web02", "select");
		MxObjList groups = view.getSelectedObjects().getFiltered(2);
		// Selecting web02 as well makes Web Servers the one entry getFiltered(2) returns.
		assertEquals(1, groups.size());
		assertEquals("Web Servers", groups.get(0).getName());
		command(view, "web01", "deselect");
		assertEquals(0, view.getSelectedObjects().getFiltered(2).size());
	}
}
