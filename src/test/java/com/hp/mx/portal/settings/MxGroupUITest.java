/*
 * Calls MxGroupUI's group actions and the settings comparators directly, with Spring mock requests
 * in place of the settings pages. One test points mx.root at an empty temporary directory so a
 * rescan finds nothing to run. Another checks that comparators give 0 for the same row and are
 * equal only to themselves. A third checks that a WBEM credential set manually is deleted again
 * when the option is switched back to default.
 */
package com.hp.mx.portal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.mx.client.MxStore;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.securitymanager.MxAuthUserFilter;
import com.hp.mx.usermanager.MxUserName;

import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MxGroupUITest
{
	static MxLoginBean admin()
	{
		MxLoginBean bean = new MxLoginBean();
		assertTrue(bean.login("admin"));
		return bean;
	}

	/**
	 * Takes alternating name, value arguments, so an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	static MockHttpServletRequest request(String... params)
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		return request;
	}

	/**
	 * GUID of the Databases node group, found by name among all groups in the store.
	 */
	static String databases()
	{
		return MxSettingsPagesTest.guid(MxStore.get().getNodeGroups(), "Databases");
	}

	@Test
	public void rescanWithoutMxnodeSaysItIsNotFound() throws Exception
	{
		String root = System.getProperty("mx.root");
		// The empty temporary directory becomes the root for the rescan, which then has no mxnode
		// program to run.
		System.setProperty("mx.root", Files.createTempDirectory("mx").toString());
		try
		{
			// Status 3 is the result the rescan gives when mxnode cannot be found under the root.
			assertEquals(3, new MxGroupUI().DoRescanGroup(admin(), request("names", databases())));
		}
		finally
		{
			// Restoring the earlier root in finally keeps other tests in the same JVM from seeing
			// the temporary directory.
			System.setProperty("mx.root", root);
		}
	}

	@Test
	public void sortedRowsThatCompareEqualGiveZeroAndComparatorsEqualOnlyThemselves()
	{
		Object group = MxStore.get().getNodeGroups().get(0);
		assertEquals(0, new MxGroupComparator().compare(group, group));
		// The first of admin's authorizations, which the comparator must also find equal to
		// itself.
		Object auth = MxStore.get().getAuthorizations(new MxAuthUserFilter(new MxObjectID(new MxUserName("admin")))).get(0);
		assertEquals(0, new MxNodeAuthComparator().compare(auth, auth));
		MxRoleComparator roles = new MxRoleComparator();
		// Equality is identity here: a second, newly built MxRoleComparator is not equal to the
		// first, and null is not equal either.
		assertTrue(roles.equals(roles) && !roles.equals(new MxRoleComparator()) && !roles.equals(null));
	}

	@Test
	public void wbemBackToDefaultDeletesTheStoredCredential()
	{
		MxGroupUI ui = new MxGroupUI();
		MxNodeAccessController access = new MxNodeAccessController();
		// Setting WBEM manually stores a credential for every node of the group, which is then
		// read back for db01.test.
		assertEquals(0, ui.DoEditGroupSecurity(admin(), request("names", databases(), "WBEM", "on", "WBEMOpt", "manual",
			"WBEMName", "wbemuser", "WBEMPW", "secret")));
		assertEquals("wbemuser", access.getNodeCredential("db01.test", "wbem").getUsername());
		// Switching the option back to default for the same group removes the stored credential
		// instead of keeping it.
		assertEquals(0, ui.DoEditGroupSecurity(admin(), request("names", databases(), "WBEM", "on", "WBEMOpt", "default")));
		assertNull(access.getNodeCredential("db01.test", "wbem"));
	}
}
