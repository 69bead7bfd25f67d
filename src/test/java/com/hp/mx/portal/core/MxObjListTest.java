/*
 * Checks how MxObjList collects a logged-in user's nodes and node groups, and how it orders them.
 * The nodes are limited to those the user may see and sorted by name without regard to case.
 * Groups are sorted the same way at first and can then be re-sorted through MxTableSort on the
 * description column, in either direction.
 */
package com.hp.mx.portal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.MxGetHostName;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MxObjListTest
{
	/**
	 * Logs a fresh bean in and fails the calling test at once if the login is refused.
	 */
	static MxLoginBean login(String user)
	{
		MxLoginBean bean = new MxLoginBean();
		assertTrue(bean.login(user));
		return bean;
	}

	/**
	 * Gathers the object names in list order, so that assertions compare orderings.
	 */
	static List names(MxObjList list)
	{
		List names = new ArrayList();
		for (int i = 0; i < list.size(); i++)
			names.add(list.get(i).getName());
		return names;
	}

	@Test
	public void allNodesAreTheUsersNodesSortedByName()
	{
		List admin = names(new MxObjList().addAllNodes(login("admin")));
		// containsAll tolerates extra nodes that other tests add, while still requiring the stub
		// nodes and the management server itself.
		assertTrue(admin.containsAll(List.of("web01", "web02", "db01", MxGetHostName.getHostname())));
		List sorted = new ArrayList(admin);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		// A case-insensitive sorted copy that equals the original list shows the list was already
		// in name order.
		assertEquals(sorted, admin);

		// The operator sees only the management server's own node.
		assertEquals(List.of(MxGetHostName.getHostname()), names(new MxObjList().addAllNodes(login("operator"))));
	}

	@Test
	public void nodeGroupsSortByNameAndByDescription()
	{
		MxObjList groups = new MxObjList().addAllGroups(login("admin"), false);
		List sorted = new ArrayList(names(groups));
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, names(groups));

		// The second argument picks the direction: with true, Databases comes before Web Servers;
		// with false, the order reverses.
		groups.MxTableSort("BASE-Description", true);
		assertTrue(names(groups).indexOf("Databases") < names(groups).indexOf("Web Servers"));
		groups.MxTableSort("BASE-Description", false);
		assertTrue(names(groups).indexOf("Web Servers") < names(groups).indexOf("Databases"));
	}
}
