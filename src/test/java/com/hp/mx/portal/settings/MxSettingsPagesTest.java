/*
 * Drives the settings pages (users, roles, node groups and the three kinds of authorization)
 * through MxBrowser as the logged-in admin, and checks the results both in the returned HTML and
 * in MxStore. Each page posts back a data-status digit, and status() reads it: 0 means success,
 * and the user tests show 2, 3 and 4 for the error cases. Most tests delete what they add so that
 * the shared embedded server keeps its seed data for later tests. The group-authorization test
 * undoes its change in a finally block because the operator's node list is checked elsewhere.
 */
package com.hp.mx.portal.settings;

import static com.hp.mx.portal.MxBrowser.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mx.client.MxStore;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObject;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.MxBrowser;
import com.hp.mx.securitymanager.MxAuthNodeGroupFilter;
import com.hp.mx.securitymanager.MxAuthUserFilter;
import com.hp.mx.securitymanager.MxAuthorization;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class MxSettingsPagesTest
{
	/**
	 * Base path of the settings JSPs under the /mxportal context.
	 */
	static final String PAGES = "/mxportal/settings/";

	/**
	 * Returns the GUID text of the first object whose name matches exactly, or null when none
	 * does.
	 */
	static String guid(List objects, String name)
	{
		for (Iterator it = objects.iterator(); it.hasNext();)
		{
			MxObject obj = (MxObject) it.next();
			if (obj.getNameString().equals(name))
				return obj.getGUID().toString();
		}
		return null;
	}

	/**
	 * Looks the user up in the store each time it is called, so it returns null once the user is
	 * deleted.
	 */
	static String user(String name)
	{
		return guid(MxStore.get().getUsers(), name);
	}

	/**
	 * Reads the one-digit data-status attribute of a settings page; returns null if the page has
	 * none.
	 */
	static String status(String page)
	{
		return find(page, "data-status='(\\d)'");
	}

	/** Adds an untrusted user with no authorizations through the users page. */
	static void addUser(MxBrowser admin, String name) throws Exception
	{
		// copy_auth_src "none" adds the user without copying authorizations, and the empty contact
		// fields are sent so that every form field is present.
		String page = admin.post(PAGES + "MxUsers.jsp", "action", "add", "name", name, "fullname", "", "phone", "", "email", "",
			"copy_auth_src", "none");
		// The page is passed as the assertion message so a failure shows what the server returned.
		assertEquals(page, "0", status(page));
	}

	@Test
	public void usersAreAddedEditedDeletedAndTheirErrorsReported() throws Exception
	{
		MxBrowser admin = MxBrowser.login("admin");
		addUser(admin, "carol");
		String carol = user("carol");
		// The user's GUID is used as the row id in the users table, and selecting the user fills
		// the hidden UserGUID field with that same GUID.
		assertTrue(admin.get(PAGES + "MxUsers.jsp").contains("<tr id='" + carol + "'>"));
		assertTrue(admin.get(PAGES + "MxUsers.jsp?selectedUser=" + carol).contains("name=\"UserGUID\" value=\"" + carol + "\""));
		String page = admin.post(PAGES + "MxUsers.jsp", "action", "edit", "UserGUID", carol, "name", "carol", "fullname", "Carol Jones",
			"phone", "", "email", "");
		assertTrue(page, page.contains("data-status='0'") && page.contains("Carol Jones"));
		assertTrue(admin.get(PAGES + "MxUsers.jsp?action=report").contains("Carol Jones"));
		// After the delete, the store no longer knows the name, so user("carol") gives null.
		assertEquals("0", status(admin.post(PAGES + "MxUsers.jsp", "action", "delete", "names", carol)));
		assertEquals(null, user("carol"));

		// Name, value pairs of the add form: index 3 holds the user name and index 11 holds
		// copy_auth_src, which the following steps overwrite.
		String[] user = { "action", "add", "name", "", "fullname", "", "phone", "", "email", "", "copy_auth_src", "none" };
		page = admin.post(PAGES + "MxUsers.jsp", user);
		// An empty name gives status 3 together with the invalid-input message.
		assertTrue(page, "3".equals(status(page)) && page.contains("The input is invalid"));
		user[3] = "admin";
		// Adding a user named admin again gives status 2.
		assertEquals("2", status(admin.post(PAGES + "MxUsers.jsp", user)));
		user[3] = "dave";
		user[11] = "ghost";
		// A valid new name with an unknown source user to copy authorizations from gives status 4.
		assertEquals("4", status(admin.post(PAGES + "MxUsers.jsp", user)));
		page = admin.post(PAGES + "MxUsers.jsp", "action", "delete", "names", user("admin"));
		// Deleting admin is refused with status 2 because it is the last trusted user.
		assertTrue(page, "2".equals(status(page)) && page.contains("last trusted user"));
	}

	@Test
	public void rolesAreAddedWithToolsAndEdited() throws Exception
	{
		MxBrowser admin = MxBrowser.login("admin");
		// toolsAddList separates tools with '*' and writes each as tool|category; the role is
		// added with Echo Message and Wait from Command Tools.
		String page = admin.post(PAGES + "MxRoles.jsp", "action", "add", "name", "Checker", "description", "checks", "enabled", "on",
			"copy_role", "none", "toolsAddList", "Echo Message|Command Tools*Wait|Command Tools");
		assertEquals(page, "0", status(page));
		String report = admin.get(PAGES + "MxRoles.jsp?action=report");
		// The report from the Checker heading onward, so the tool names found must follow that
		// heading.
		String checker = report.substring(report.indexOf("[Checker]"));
		assertTrue(report, checker.indexOf("[Echo Message]") > 0 && checker.indexOf("[Wait]") > 0);

		String role = guid(MxStore.get().getRoles(), "Checker");
		// Selecting the role shows its current tools in the same '*'-joined format that the form
		// posts.
		assertTrue(admin.get(PAGES + "MxRoles.jsp?selectedRole=" + role).contains("Echo Message|Command Tools*Wait|Command Tools"));
		page = admin.post(PAGES + "MxRoles.jsp", "action", "edit", "name", "Checker", "description", "checks", "enabled", "on",
			"toolsAddList", "Wait|Command Tools");
		assertEquals("0", status(page));
		checker = admin.get(PAGES + "MxRoles.jsp?action=report");
		checker = checker.substring(checker.indexOf("[Checker]"));
		// Cutting at the next row keeps the check inside Checker's own entry, so another role's
		// Echo Message does not count.
		assertFalse(checker.substring(0, checker.indexOf("<tr id=")).contains("[Echo Message]"));
		// an edit without the tools field keeps the role's tools
		admin.get(PAGES + "MxRoles.jsp?selectedRole=" + role);
		assertEquals("0", status(admin.post(PAGES + "MxRoles.jsp", "action", "edit", "name", "Checker", "description", "c", "enabled", "on")));
		// Wait is still listed after that edit, now as a quoted item in the page's tool list.
		assertTrue(admin.get(PAGES + "MxRoles.jsp?selectedRole=" + role).contains("'Wait|Command Tools'"));
		assertEquals("0", status(admin.post(PAGES + "MxRoles.jsp", "action", "delete", "names", role)));
	}

	@Test
	public void nodeGroupsAreAddedEditedRescannedAndSecured() throws Exception
	{
		MxBrowser admin = MxBrowser.login("admin");
		// copy_group_opt custom with nodeAddList web01|web02 creates the group with exactly those
		// nodes, and copy_auth_group none copies no authorizations.
		String page = admin.post(PAGES + "MxGroups.jsp", "action", "add", "name", "Pair", "description", "two", "copy_group_opt", "custom",
			"copy_group_src", "Databases", "copy_auth_group", "none", "nodeAddList", "web01|web02");
		assertEquals(page, "0", status(page));
		String pair = guid(MxStore.get().getNodeGroups(), "Pair");
		// The group's edit form marks its member nodes as selected options.
		assertTrue(admin.get(PAGES + "MxGroups.jsp?selectedGroup=" + pair).contains("value=\"web02\" selected"));
		// The edit replaces the node list, so web01 drops out.
		page = admin.post(PAGES + "MxGroups.jsp", "action", "edit", "name", "Pair", "description", "one", "nodeAddList", "web02");
		assertEquals("0", status(page));
		String report = admin.get(PAGES + "MxGroups.jsp?action=report");
		report = report.substring(report.indexOf("[Pair]"));
		// The text between the Pair heading and the next row holds only Pair's members.
		report = report.substring(0, report.indexOf("<tr id="));
		assertTrue(report, report.contains("[web02]") && !report.contains("[web01]"));

		// The rescan starts asynchronously; the stub mxnode writes its calls to stubs/mxnode.log.
		assertEquals("0", status(admin.post(PAGES + "MxGroups.jsp", "action", "rescan", "names", pair)));
		Path log = Path.of("stubs", "mxnode.log");
		// Waits up to 20 times 100 ms, about 2 seconds, for the rescan of web02 to appear in the
		// log before checking it once more.
		for (int i = 0; i < 20 && !(Files.exists(log) && Files.readString(log).contains("rescan web02")); i++)
			Thread.sleep(100);
		assertTrue(Files.readString(log).contains("rescan web02"));

		// SNMP read is set by hand to the community public, while SNMP write and WBEM stay at
		// default; the credential is stored for each node of the group, here web02.test.
		page = admin.post(PAGES + "MxGroups.jsp", "action", "security", "names", pair, "SNMPRead", "on", "SNMPReadOpt", "manual",
			"RCommName", "public", "SNMPWriteOpt", "default", "WBEMOpt", "default");
		assertEquals("0", status(page));
		assertEquals("public", new com.hp.mx.nodesecurity.MxNodeAccessController().getNodeCredential("web02.test", "snmp").getUsername());
		assertEquals("0", status(admin.post(PAGES + "MxGroups.jsp", "action", "delete", "names", pair)));
	}

	@Test
	public void groupNamesAndDescriptionsWithMarkupStayText() throws Exception
	{
		MxBrowser admin = MxBrowser.login("admin");
		// The name and description contain markup and the CDATA end marker, which the pages must
		// keep as literal text.
		assertEquals("0", status(admin.post(PAGES + "MxGroups.jsp", "action", "add", "name", "<b>G]]>", "description", "d]]>",
			"copy_group_opt", "custom", "copy_group_src", "Databases", "copy_auth_group", "none", "nodeAddList", "web01")));
		String page = admin.get(PAGES + "MxGroups.jsp");
		// Inside XML, each "]]>" is split across two CDATA sections, "]]" then ">", so the text
		// round-trips unchanged.
		assertTrue(page, page.contains("<![CDATA[<b>G]]]]><![CDATA[>]]>") && page.contains("<![CDATA[d]]]]><![CDATA[>]]>"));
		// In the HTML option list the same name is entity-escaped.
		assertTrue(page.contains(">&lt;b&gt;G]]&gt;</option>"));
		assertEquals("0", status(admin.post(PAGES + "MxGroups.jsp", "action", "delete", "names", guid(MxStore.get().getNodeGroups(), "<b>G]]>"))));
	}

	@Test
	public void userAuthorizationsAreCopiedReportedAndDeleted() throws Exception
	{
		MxBrowser admin = MxBrowser.login("admin");
		addUser(admin, "copycat");
		String copycat = user("copycat");
		// copy_auth_opt copy with copy_auth_src admin gives the new user a copy of each of admin's
		// authorizations.
		String page = admin.post(PAGES + "MxUserAuths.jsp", "action", "add", "selectedUser", copycat, "copy_auth_opt", "copy",
			"copy_auth_src", "admin");
		assertEquals(page, "0", status(page));
		// The number of authorizations admin holds, which is what the copy should reproduce.
		int admins = MxStore.get().getAuthorizations(new MxAuthUserFilter(new MxObjectID(new MxGUID(user("admin"))))).size();
		// Splitting on the role label gives one more piece than there are occurrences; this
		// assumes each copied authorization shows Master Role once.
		assertEquals(admins, page.split("\\[Master Role\\]").length - 1);
		// Takes the row id of the first authorization row that starts with Master Role and deletes
		// that one authorization.
		String auth = find(page, "<tr id='([^']+)'>\\s*<td><!\\[CDATA\\[Master Role");
		page = admin.post(PAGES + "MxUserAuths.jsp", "action", "delete", "selectedUser", copycat, "names", auth);
		assertEquals(admins - 1, page.split("\\[Master Role\\]").length - 1);
		// The user-authorizations list still shows copycat after the delete, because the user
		// itself remains.
		assertTrue(admin.get(PAGES + "MxUserAuths.jsp").contains("[copycat]"));
	}

	@Test
	public void nodeAndRoleAuthorizationsAreAddedForAUser() throws Exception
	{
		MxBrowser admin = MxBrowser.login("admin");
		addUser(admin, "nina");
		// The Operator role and the web02 node are taken from the seed data by name.
		String nina = user("nina"), role = guid(MxStore.get().getRoles(), "Operator");
		String web02 = guid(MxStore.get().getNodes(), "web02"), databases = guid(MxStore.get().getNodeGroups(), "Databases");
		// For a node, authAddList entries are user|role; the node comes from selectedNode.
		String page = admin.post(PAGES + "MxNodeAuths.jsp", "action", "add", "copy_auth_opt", "add", "selectedNode", web02,
			"authAddList", nina + "|" + role);
		assertTrue(page, "0".equals(status(page)) && page.contains("[nina]"));
		// the node shown is preselected in the node picker, not among the nodes to copy from
		String copies = page.substring(page.indexOf("copy_auth_src"));
		// Only the text between copy_auth_src and its closing select is checked, so the
		// preselected web02 in the node picker does not count as a copy source.
		assertTrue(page.contains("' selected>web02") && !copies.substring(0, copies.indexOf("</select>")).contains(" selected"));
		// For a role, entries are group|user|target, here naming the Databases node group.
		page = admin.post(PAGES + "MxRoleAuths.jsp", "action", "add", "copy_auth_opt", "add", "selectedRole", role,
			"authAddList", "group|" + nina + "|" + databases);
		assertTrue(page, "0".equals(status(page)) && page.contains("Node group: Databases"));
		String list = MxBrowser.login("nina").get("/mxportal/MxNodeList.jsp");
		// A fresh login as nina sees web02 through the node authorization and db01 through the
		// group one, and not web01, for which she has no authorization.
		assertTrue(list, list.contains("[web02]") && list.contains("[db01]") && !list.contains("[web01]"));
	}

	@Test
	public void aGroupAuthorizationBringsTheGroupsNodesIntoTheUsersNodeList() throws Exception
	{
		// The operator logs in before the change, so that the already open portal must pick up the
		// later changes.
		MxBrowser admin = MxBrowser.login("admin"), operator = MxBrowser.login("operator");
		String databases = guid(MxStore.get().getNodeGroups(), "Databases");
		String role = guid(MxStore.get().getRoles(), "Operator");
		String page = admin.post(PAGES + "MxGroupAuths.jsp", "action", "add", "copy_auth_opt", "add", "selectedGroup", databases,
			"authAddList", user("operator") + "|" + role);
		// Whatever happens, the finally block removes the operator's authorizations on Databases,
		// so later tests see the operator with only the server's node.
		try
		{
			assertTrue(page, "0".equals(status(page)) && page.contains("[operator]"));
			// A new login sees db01 at once, while the existing session is polled below.
			assertTrue(MxBrowser.login("operator").get("/mxportal/MxNodeList.jsp").contains("[db01]"));
			// the portal the operator has open follows both the added and the deleted authorization
			assertTrue(operator.poll("/mxportal/MxNodeList.jsp", "[db01]", true));
			String auth = find(page, "<tr id='([^']+)'>\\s*<td><!\\[CDATA\\[operator\\]");
			// The delete targets the operator's authorization row on the page the add returned.
			admin.post(PAGES + "MxGroupAuths.jsp", "action", "delete", "selectedGroup", databases, "names", auth);
			assertTrue(operator.poll("/mxportal/MxNodeList.jsp", "[db01]", false));
		}
		finally
		{
			// Removes from the store each operator authorization on Databases, including one the
			// page delete left behind or one added before a failed assertion.
			List auths = MxStore.get().getAuthorizations(new MxAuthNodeGroupFilter(new MxObjectID(new MxGUID(databases))));
			for (Iterator it = auths.iterator(); it.hasNext();)
			{
				MxAuthorization auth = (MxAuthorization) it.next();
				if (auth.getUserName().toString().equals("operator"))
					MxStore.get().deleteAuthorization(auth.getObjectID());
			}
		}
	}
}
