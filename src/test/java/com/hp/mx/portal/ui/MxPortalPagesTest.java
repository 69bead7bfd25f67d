/*
 * Exercises the portal's main pages through MxBrowser sessions against the embedded server: login
 * and logout, window actions and sizes in the workspace strips, organizer tabs and menus by user,
 * node-group loading, selection and sorting in the node list, column customization, tool and
 * settings launches, and updates made on the server while a session is open. Each MxBrowser keeps
 * its own cookie, so two logins are two independent sessions. Tests that change shared data, such
 * as the Web One group, delete it again within the test.
 */
package com.hp.mx.portal.ui;

import static com.hp.mx.portal.MxBrowser.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.mx.client.MxSessionManagerImpl;
import com.hp.mx.nodegroupmanager.MxNodeGroup;
import com.hp.mx.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.MxBrowser;
import com.hp.mx.usermanager.MxUserName;
import com.hp.mx.utilities.MxGetHostName;

import org.junit.Test;

public class MxPortalPagesTest
{
	static final String PORTAL = "/mxportal/MxPortal.jsp";

	@Test
	public void loginShowsThePortalAndABadUserTheFormWithTheError() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		String portal = browser.get(PORTAL);
		assertTrue(portal, portal.contains("ID_ORGANIZER") && portal.contains("ID_DEVICES"));

		// A new MxBrowser has no session cookie, so the bad login is seen as a first visit.
		String bad = new MxBrowser().get(PORTAL + "?user=nobody");
		assertTrue(bad, bad.contains("login-error") && bad.contains("name=\"user\""));
		// An empty user name also gives the login error.
		assertTrue(new MxBrowser().get(PORTAL + "?user=").contains("login-error"));

		assertTrue(browser.get("/mxportal/home/MxLogout.jsp").contains("logged out"));
		// After logout, other portal pages also show the logged-out page.
		assertTrue(browser.get("/mxportal/MxNodes.jsp").contains("logged out"));
	}

	@Test
	public void windowControlsSizerAndSplitterChangeTheLayout() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		browser.select("web01");
		String tool = MxBrowser.toolId(browser.get("/mxportal/MxTools.jsp"), "System Properties");
		String portal = browser.get(PORTAL + "?cmd=start&actionId=" + tool);
		// Takes the workspace window id from the demote action the new window offers.
		String win = find(portal, "PortalWindowAction\\('(ID_\\d+)', 'demote'\\)");
		assertNotNull(portal, win);

		portal = browser.get(PORTAL + "?cmd=click&winAction=demote&winId=" + win);
		// The text between the STRIP_0 and STRIP_1 markers is the first strip; after demote it
		// holds the window, which now offers promote and shrink.
		String left = portal.substring(portal.indexOf("STRIP_0"), portal.indexOf("STRIP_1"));
		assertTrue(left, left.contains("id='" + win + "'") && left.contains("'promote'") && left.contains("'shrink'"));
		assertTrue(portal.contains("win_sizer.gif") && portal.contains("windowDragEnd(this, \"" + win + "\")"));

		// Resize stores a height of 210 for the window.
		portal = browser.get(PORTAL + "?cmd=resize&size=210&winId=" + win);
		assertTrue(portal, portal.contains("height='210'"));
		portal = browser.get(PORTAL + "?cmd=click&winAction=shrink&winId=" + win);
		// Shrink hides the height and offers expand; expand brings the stored 210 back.
		assertTrue(portal.contains("'" + win + "', 'expand'") && !portal.contains("height='210'"));
		portal = browser.get(PORTAL + "?cmd=click&winAction=expand&winId=" + win);
		assertTrue(portal.contains("height='210'"));
		portal = browser.get(PORTAL + "?cmd=click&winAction=promote&winId=" + win);
		// Promote moves the window back to the part after STRIP_1.
		assertTrue(portal.substring(portal.indexOf("STRIP_1")).contains("id='" + win + "'"));
		portal = browser.get(PORTAL + "?cmd=click&winAction=close&winId=" + win);
		assertFalse(portal.contains("id='" + win + "'"));
		// splitterMoved sets the width of the first column, TD_0, to the given size.
		assertTrue(browser.get(PORTAL + "?cmd=splitterMoved&size=300").contains("id='TD_0' valign='top' width='300'"));
	}

	@Test
	public void organizerTabsBannerAndHelpMenuFollowTheUser() throws Exception
	{
		String admin = MxBrowser.login("admin").get("/mxportal/MxTools.jsp");
		assertTrue(admin.contains("<selector id='NODES'>") && admin.contains("<selector id='SETTINGS'>"));
		MxBrowser operator = MxBrowser.login("operator");
		String tabs = operator.get("/mxportal/MxTools.jsp");
		assertTrue(tabs.contains("<selector id='TOOLS'>"));
		// The operator has a tools tab but neither the nodes tab nor the settings tab.
		assertFalse(tabs.contains("<selector id='NODES'>") || tabs.contains("<selector id='SETTINGS'>"));
		String portal = operator.get(PORTAL);
		assertTrue(portal.contains("href='/mxportal/home/MxLogout.jsp'") && portal.contains("getAboutHelp()"));

		// the tools menu follows the user who logs in, with the same selection
		MxBrowser browser = MxBrowser.login("admin");
		browser.select(MxGetHostName.getHostname());
		assertTrue(browser.get("/mxportal/MxTools.jsp").contains("Task Results"));
		// Logging in as operator within the same session keeps the selection, but the tools menu
		// is rebuilt for operator and loses Task Results.
		browser.get(PORTAL + "?user=operator");
		assertFalse(browser.get("/mxportal/MxTools.jsp").contains("Task Results"));
	}

	@Test
	public void loadingANodeGroupShowsItsNodesUnderItsName() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		String menu = browser.get("/mxportal/MxNodes.jsp");
		assertTrue(menu.contains("All Nodes") && menu.contains("Selected Nodes") && menu.contains("<cascade"));
		// Reads the group id from the JavaScript call in the nodes menu, where the quotes are
		// written as &#39;.
		String group = find(menu, "<label>Web Servers</label>\\s*<url>javascript:MxPortalGroupLoad\\(&#39;([^&]+)&#39;");
		String portal = browser.get(PORTAL + "?cmd=groupLoad&groupId=" + group);
		assertTrue(portal.contains("&nbsp;Web Servers</td>"));
		String list = browser.get("/mxportal/MxNodeList.jsp");
		// After groupLoad, the node list holds only that group's nodes.
		assertTrue(list.contains("[web01]") && list.contains("[web02]") && !list.contains("[db01]"));
	}

	@Test
	public void nodeListSelectsAndSortsAndThePortalSumsUpTheSelection() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		browser.select("web01");
		String list = browser.select("web02");
		// Selected rows carry is-selected='true', and the summary sits in a hidden element of the
		// node list.
		assertTrue(list.contains("is-selected='true'><td><![CDATA[web02]"));
		assertTrue(list, list.contains("<div id=\"selection-summary\" hidden>2 nodes selected</div>"));
		// The list shows web01's address column as well as names.
		assertTrue(list.contains("<td><![CDATA[127.0.10.1]]></td>"));
		assertTrue(browser.get(PORTAL).contains("2 nodes selected"));
		String guid = find(list, "<tr id='([^']+)'[^>]*><td><!\\[CDATA\\[web01\\]");
		browser.get("/mxportal/MxNodeList.jsp?cmd=deselect&guid=" + guid);
		assertTrue(browser.get(PORTAL).contains("Selected: web02"));
		browser.get("/mxportal/MxNodeList.jsp?cmd=select-all");
		// select-all selects all four of admin's nodes: web01, web02, db01 and the management
		// server.
		assertTrue(browser.get(PORTAL).contains("4 nodes selected"));
		browser.get("/mxportal/MxNodeList.jsp?cmd=deselect-all");
		assertTrue(browser.get(PORTAL).contains("No nodes selected"));

		list = browser.get("/mxportal/MxNodeList.jsp?sort=BASE-Name&order=down");
		// Sorting by BASE-Name down puts web02 before db01; up reverses that.
		assertTrue(list.contains("sorted-by=\"down\" id=\"BASE-Name\""));
		assertTrue(list.indexOf("[web02]") < list.indexOf("[db01]"));
		list = browser.get("/mxportal/MxNodeList.jsp?sort=BASE-Name&order=up");
		assertTrue(list.indexOf("[db01]") < list.indexOf("[web02]"));
	}

	@Test
	public void allNodeGroupsViewSelectsGroupsAndTheGroupsTheyWhollySelect() throws Exception
	{
		MxBrowser admin = MxBrowser.login("admin");
		String webServers = find(admin.get("/mxportal/MxNodes.jsp"), "<label>Web Servers</label>\\s*<url>javascript:MxPortalGroupLoad\\(&#39;([^&]+)&#39;");
		// Adds Web One as a group holding only web01, so that selecting Web Servers also selects
		// every node of Web One.
		admin.post("/mxportal/settings/MxGroups.jsp", "action", "add", "name", "Web One", "copy_group_opt", "custom",
			"copy_auth_group", "Web Servers", "nodeAddList", "web01");
		// A second admin session is used so that the group list it shows is built after the add.
		MxBrowser browser = MxBrowser.login("admin");
		String menu = browser.get("/mxportal/MxNodes.jsp");
		assertTrue(menu, menu.contains("<label>All Node Groups</label>\n<url>javascript:MxPortalGroupLoad(&#39;PORTAL-ALL-GROUPS&#39;)"));
		assertTrue(browser.get(PORTAL + "?cmd=groupLoad&groupId=PORTAL-ALL-GROUPS").contains("&nbsp;All Node Groups</td>"));
		// Selecting the Web Servers group in the all-groups view returns the list page with the
		// selection applied.
		String list = browser.get("/mxportal/MxNodeList.jsp?cmd=select&guid=" + webServers);
		// Group names are marked as HTML cells, so the pattern allows other text before Web One
		// inside the CDATA.
		String webOne = find(list, "<tr id='([^']+)'[^>]*><td is-html='true'><!\\[CDATA\\[[^\\]]*Web One");
		// The group is deleted at once to restore the data; the list page fetched before still
		// shows it.
		admin.post("/mxportal/settings/MxGroups.jsp", "action", "delete", "names", webOne);
		assertTrue(list, list.contains("id=\"BASE-Description\"") && list.contains("<tr id='" + webOne + "' is-selected='true'>"));
		// Web One is selected with Web Servers because its only node is one that Web Servers
		// holds, and the group view lists groups, not web02.
		assertTrue(list.contains("<tr id='" + webServers + "' is-selected='true'>") && !list.contains("[web02]"));
		list = browser.get("/mxportal/MxNodeList.jsp?sort=BASE-Description&order=down");
		// Sorting by description down puts Front-end web servers before Database servers.
		assertTrue(list.indexOf("Front-end web servers") < list.indexOf("Database servers"));
	}

	@Test
	public void customizedColumnsAreTheUsersAndNoneLeavesTheName() throws Exception
	{
		MxBrowser browser = MxBrowser.login("operator");
		String page = browser.get("/mxportal/MxCustomize.jsp");
		assertTrue(page.contains("id=\"chosen\"") && page.contains("<option value=\"SW-HostName\">Host Name</option>"));
		// Columns are posted as attribute|label entries; choosing only Host Name drops the OS name
		// column.
		browser.post("/mxportal/MxCustomize.jsp", "nodeAttribList", "SW-HostName|Host Name");
		String list = browser.get("/mxportal/MxNodeList.jsp");
		assertTrue(list.contains("id=\"SW-HostName\"") && !list.contains("id=\"SW-OSName\""));
		browser.post("/mxportal/MxCustomize.jsp", "nodeAttribList", "");
		list = browser.get("/mxportal/MxNodeList.jsp");
		// With an empty choice, exactly one header cell with an id is left, the name column.
		assertEquals(1, list.split("<td[^>]* id=").length - 1);
	}

	@Test
	public void toolsMenuLaunchesWebToolsIntoTheWorkspaceOrTheirFrame() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		browser.select("web01");
		String tools = browser.get("/mxportal/MxTools.jsp");
		assertTrue(tools, tools.contains("Selected: web01") && tools.contains("Command Tools")
			&& tools.contains("Echo Message...") && tools.contains("All Tasks"));
		String portal = browser.get(PORTAL + "?cmd=start&actionId=" + MxBrowser.toolId(tools, "System Properties"));
		// A workspace tool opens its page in a frame, titled with its category and tool name.
		assertTrue(portal, portal.contains("src='/mxportal/test/MxProperties.jsp?task=task-"));
		assertTrue(portal.contains("Demo Tools&nbsp;-&gt; System Properties"));

		// A tool with target _blank opens in its own browser frame through MxWebLaunch.jsp, which
		// redirects to the task page of the task it creates.
		assertTrue(tools.contains("<menuitem target='_blank'>"));
		browser.get("/mxportal/" + find(tools, "\\[CDATA\\[(MxWebLaunch.jsp\\?id=[^\\]]+)"));
		assertTrue(browser.m_uri.toString(), browser.m_uri.toString().contains("/mxportal/toolandtask/MxTasks.jsp?task=task-"));
	}

	@Test
	public void settingsMenuOpensASettingsPageInTheWorkspace() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		String menu = browser.get("/mxportal/MxSettings.jsp");
		assertTrue(menu.contains("MxPortalWorkspaceCreateUrl('Users', '/mxportal/settings/MxUsers.jsp')"));
		// startUrl opens the given URL in a workspace window with the given title.
		String portal = browser.get(PORTAL + "?cmd=startUrl&title=Users&actionId=/mxportal/settings/MxUsers.jsp");
		assertTrue(portal.contains("src='/mxportal/settings/MxUsers.jsp'") && portal.contains("&nbsp;Users</td>"));
	}

	@Test
	public void nodeViewPicksUpAGroupAddedOnTheServer() throws Exception
	{
		MxBrowser browser = MxBrowser.login("admin");
		// A server-side session adds a group below Web Servers outside the browser session.
		MxSessionManagerImpl server = new MxSessionManagerImpl();
		server.startSession(new MxUserName("admin"));
		MxNodeGroup group = new MxNodeGroup();
		group.setName(new MxNodeGroupName("Late Group"));
		server.getNodeGroupController().addNodeGroup(group, new MxObjectID(new MxNodeGroupName("Web Servers")));
		String menu = "";
		// Polls the nodes menu every 500 ms, up to 40 times, about 20 seconds, until the new group
		// appears.
		for (int i = 0; i < 40 && !menu.contains("Late Group"); i++)
		{
			Thread.sleep(500);
			menu = browser.get("/mxportal/MxNodes.jsp");
		}
		assertTrue(menu, menu.contains("<label>Late Group</label>"));
	}

	@Test
	public void singleSystemUserStartsOnToolsWithTheServerSelected() throws Exception
	{
		// The operator has only the management server, so the portal opens on the tools tab with
		// that node already selected.
		MxBrowser operator = MxBrowser.login("operator");
		String tools = operator.get("/mxportal/MxOrganizer.jsp");
		assertTrue(tools, tools.contains("data-selected=\"TOOLS\"") && tools.contains("Selected: " + MxGetHostName.getHostname()));
		// The portal's selection summary names that node too.
		assertTrue(operator.get(PORTAL).contains("<td id=\"selection-summary\">Selected: " + MxGetHostName.getHostname()));
	}
}
