/*
 * Holds an ordered list of portal objects, nodes and groups, that backs a sortable table in the
 * UI. Entries arrive through the add overloads, which skip nulls and entries already present. When
 * a login is given, these overloads also expand true groups into their member nodes through
 * addNodesInGroup. The node and group loaders query the login's controllers and then re-sort. The
 * list is its own Comparator, and the m_szSortId and m_bSortUp fields set in MxTableSort decide
 * the order. dumpAsXml then writes the list as an XML table whose header row and per-row cells
 * line up by object type.
 */
package com.hp.mx.portal.core;

import com.hp.mx.nodegroupmanager.MxMemberNode;
import com.hp.mx.nodegroupmanager.MxNodeGroup;
import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxUserSettings;
import com.hp.mx.taglibs.MxTableDataIfc;
import com.hp.mx.taglibs.MxTagUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxObjList
	implements MxTableDataIfc, Comparator
{
	/**
	 * Backing list of MxObj entries. Every add overload checks contains first, so an entry equal
	 * to one already held is never added twice through them.
	 */
	protected List m_list = new Vector();

	/**
	 * Attribute key passed to getAttributeValue when comparing, or the marker "[selection]" to
	 * order by selected state. It starts as the name column.
	 */
	protected String m_szSortId = "BASE-Name";

	protected boolean m_bSortUp = true;

	/**
	 * Makes a new list holding the same MxObj references. Sort settings are not copied, so the
	 * copy starts sorted by BASE-Name ascending, and the null login means no group expansion.
	 */
	public MxObjList myClone()
	{
		MxObjList list = new MxObjList();
		list.add(null, m_list);
		return list;
	}

	public synchronized void clear()
	{
		m_list.clear();
	}

	public synchronized int size()
	{
		return m_list.size();
	}

	/**
	 * Returns the backing list itself, not a copy, so changes made through it act on this object
	 * and skip the duplicate check done by add.
	 */
	public List toList()
	{
		return m_list;
	}

	/**
	 * Collects the object ID of each entry's node, skipping entries whose getMxNode returns null.
	 */
	public List toListOfNodeIDs()
	{
		List list = new Vector();
		for (int index = 0; index < size(); index++)
		{
			MxNode node = get(index).getMxNode();
			if (node != null)
				list.add(node.getObjectID());
		}
		return list;
	}

	/**
	 * Appends obj unless it is null or already present. With a login, an entry whose isTrueGroup
	 * is true also pulls in its member nodes, and that ends in a sort, so the group need not stay
	 * last.
	 */
	public synchronized void add(MxLoginBean mxlogin, MxObj obj)
	{
		if (obj != null && !contains(obj))
		{
			m_list.add(obj);
			if (mxlogin != null && obj.isTrueGroup())
				addNodesInGroup(mxlogin, obj.getGuid(), null);
		}
	}

	/**
	 * Inserts at a fixed position without group expansion or sorting; addAllGroups uses this to
	 * put its pseudo-entries at the top.
	 */
	public synchronized void add(int index, MxObj obj)
	{
		if (obj != null && !contains(obj))
		{
			m_list.add(index, obj);
		}
	}

	public synchronized void add(MxObj obj)
	{
		add(null, obj);
	}

	/**
	 * Adds elements in list order, so a repeated element is kept once. Each element must be an
	 * MxObj or the cast fails.
	 */
	public synchronized void add(MxLoginBean mxlogin, List list)
	{
		if (list != null)
		{
			for (int index = 0; index < list.size(); index++)
				add(mxlogin, (MxObj)list.get(index));
		}
	}

	public synchronized void add(MxLoginBean mxlogin, MxObjList list)
	{
		if (list != null)
			add(mxlogin, list.toList());
	}

	public synchronized void add(MxObjList list)
	{
		add(null, list);
	}

	/**
	 * Removes obj and, with a login, also removes the member nodes of a true group, which ends in
	 * a re-sort.
	 */
	public synchronized void remove(MxLoginBean mxlogin, MxObj obj)
	{
		if (obj != null)
		{
			m_list.remove(obj);
			if (mxlogin != null && obj.isTrueGroup())
				removeNodesInGroup(mxlogin, obj.getGuid());
		}
	}

	public synchronized void remove(MxLoginBean mxlogin, MxObjList list)
	{
		if (list != null)
		{
			for (int index = 0; index < list.size(); index++)
				remove(mxlogin, list.get(index));
		}
	}

	public synchronized void remove(MxObj obj)
	{
		remove(null, obj);
	}

	public synchronized void remove(MxObjList list)
	{
		remove(null, list);
	}

	public boolean contains(MxObj obj)
	{
		return m_list.contains(obj);
	}

	public MxObj get(int index)
		throws ArrayIndexOutOfBoundsException
	{
		return (MxObj)m_list.get(index);
	}


	public MxObj getByGuid(String szGuid)
	{
		for (int i = 0; i < size(); i++)
		{
			MxObj obj = get(i);
			if (obj.getGuid().equals(szGuid))
				return obj;
		}
		return null;
	}

	public MxObj selectByGuid(String szGuid, boolean bSelect)
	{
		MxObj obj = getByGuid(szGuid);
		if (obj != null)
			obj.setSelected(bSelect);
		return obj;
	}

	public void selectAll(boolean bSelect)
	{
		for (int i = 0; i < size(); i++)
			get(i).setSelected(bSelect);
	}

	/**
	 * For each entry in sourceList, finds the entry here with the same GUID, marks it selected and
	 * adds it to the result. GUIDs not found here are skipped. The result shares MxObj references,
	 * so the selection shows in this list too.
	 */
	public MxObjList selectFromList(MxObjList sourceList)
	{
		MxObjList newList = new MxObjList();
		for (int i = 0; i < sourceList.size(); i++)
		{
			MxObj obj = selectByGuid(sourceList.get(i).getGuid(), true);
			if (obj != null)
				newList.add(obj);
		}
		return newList;
	}

	public MxObjList getRealObjects()
	{
		MxObjList newList = new MxObjList();
		for (int i = 0; i < size(); i++)
		{
			MxObj obj = get(i);
			if (!obj.isInternalGroup())
				newList.add(obj);
		}
		return newList;
	}

	public MxObjList getFiltered(int typeFilter)
	{
		MxObjList newList = new MxObjList();
		for (int i = 0; i < size(); i++)
		{
			MxObj obj = get(i);
			if (obj.getType() == typeFilter)
				newList.add(obj);
		}
		return newList;
	}

	/**
	 * Returns the type shared by every entry, or TYPE_NONE when the list is empty or the types are mixed.
	 */
	public int getCommonType()
	{
		int type = MxObj.TYPE_NONE;
		if (size() > 0)
			type = get(0).getType();
		// Each entry is checked against the first entry's type. For types NODE, NODE, GROUP the
		// type stays NODE at index 1 and becomes TYPE_NONE at index 2, which ends the loop.
		for (int i = 1; i < size(); i++)
		{
			if (get(i).getType() != type)
			{
				type = MxObj.TYPE_NONE;
				break;
			}
		}
		return type;
	}

	/**
	 * Rebuilds the list in sorted order. Re-adding with a null login keeps groups from being
	 * expanded a second time.
	 */
	public synchronized void sort()
	{
		Object[] array = m_list.toArray();
		// The comparator reads m_szSortId and m_bSortUp, so both must be set before this call, as
		// MxTableSort does.
		Arrays.sort(array, this);
		clear();
		add(null, Arrays.asList(array));
	}

	/**
	 * The sort key "[selection]" makes compare order by selected state instead of by an attribute
	 * value.
	 */
	public boolean isSortedBySelection()
	{
		if (m_szSortId != null)
			return m_szSortId.equals("[selection]");
		return false;
	}

	public boolean isSortedBy(String attrName)
	{
		if (m_szSortId != null)
			return m_szSortId.equals(attrName);
		return false;
	}

	public String getSortString()
	{
		return m_bSortUp ? "up" : "down";
	}

	/**
	 * Entry point for table sorting: stores the key and direction, then sorts right away.
	 */
	public void MxTableSort(String attrName, boolean bSortUp)
	{
		m_szSortId = attrName;
		m_bSortUp = bSortUp;
		sort();
	}

	/**
	 * In ascending order, sorting by selection puts selected entries first; otherwise attribute
	 * values are compared case-insensitively. Descending flips the sign of the final result.
	 */
	public int compare(Object o1, Object o2)
	{
		MxObj obj1 = (MxObj)o1;
		MxObj obj2 = (MxObj)o2;
		int result = 0;
		int direction = 1;
		if (!m_bSortUp)
			direction *= -1;
		if (isSortedBySelection())
		{
			if (obj1.getSelected() && !obj2.getSelected())
				result = -1;
			else if (!obj1.getSelected() && obj2.getSelected())
				result = 1;
		}
		else
		{
			String s1 = obj1.getAttributeValue(m_szSortId);
			String s2 = obj2.getAttributeValue(m_szSortId);
			// Empty values are pre-multiplied by direction so the final flip cancels it, and
			// empties sort last in both directions. Descending with s1 empty gives 1 * -1 = -1,
			// then -1 * -1 = 1, so s1 sorts after s2.
			if (s1.length() == 0 && s2.length() > 0)
				result = 1 * direction;
			else if (s1.length() > 0 && s2.length() == 0)
				result = -1 * direction;
			else
				result = s1.compareToIgnoreCase(s2);
		}
		result *= direction;
		return result;
	}

	public boolean equals(Object obj)
	{
		return false;
	}

	/**
	 * Adds one MxObj per node visible to the session user, then sorts; when not logged in the list
	 * is returned unchanged. A controller failure is printed, and nodes added before it stay and
	 * are still sorted.
	 */
	public MxObjList addAllNodes(MxLoginBean mxlogin)
	{
		if (!mxlogin.isLoggedIn())
			return this;

		try
		{
			List vList = mxlogin.getNodeCtlr().getNodesForSessionUser();
			if (vList != null)
			{
				Iterator iter = vList.iterator();
				while (iter.hasNext())
					add(new MxObj((MxNode)iter.next()));
			}
		}
		catch (Throwable e)
		{
			System.out.println("MxObjList.addAllNodes : " + e);
		}
		sort();
		return this;
	}

	/**
	 * Adds one MxObj per group visible to the session user the same way, then sorts.
	 * Pseudo-entries are added only when asked.
	 */
	public MxObjList addAllGroups(MxLoginBean mxlogin, boolean bIncludePortalEntries)
	{
		if (!mxlogin.isLoggedIn())
			return this;

		try
		{
			List vList = mxlogin.getNodeGroupCtlr().getNodeGroupsForSessionUser();
			if (vList != null)
			{
				Iterator iter = vList.iterator();
				while (iter.hasNext())
					add(new MxObj((MxNodeGroup)iter.next()));
			}
		}
		catch (Throwable e)
		{
			System.out.println("MxObjList.addAllGroups : " + e);
		}
		sort();

		// Inserts the three pseudo-entries at the top after sorting, so they stay first until the
		// next sort().
		if (bIncludePortalEntries)
		{
			MxResourceBean mxrb = new MxResourceBean(mxlogin.getLocale(), "com.hp.mx.portal.res.MxPortal");
			// i gives insert positions 0, 1, 2, so the top rows read all nodes, selected nodes,
			// all groups.
			int i = 0;

			add(i++, new MxObj(MxObj.GUID_GROUP_ALL_NODES, mxrb.get("obj.all-nodes"), MxObj.TYPE_GROUP));
			add(i++, new MxObj(MxObj.GUID_GROUP_SEL_NODES, mxrb.get("obj.selected-nodes"), MxObj.TYPE_GROUP));
			add(i++, new MxObj(MxObj.GUID_GROUP_ALL, mxrb.get("obj.all-groups"), MxObj.TYPE_GROUP));
		}
		return this;
	}

	/**
	 * Adds the nodes a group GUID stands for and returns this list for chaining. Four reserved
	 * GUIDs are handled first. All nodes loads every node, and selected nodes copies selList,
	 * adding nothing when it is null. All groups loads every group without pseudo-entries, and
	 * search adds nothing.
	 */
	public MxObjList addNodesInGroup(MxLoginBean mxlogin, String szGuid, MxObjList selList)
	{
		if (!mxlogin.isLoggedIn())
			return this;

		if (szGuid.equals(MxObj.GUID_GROUP_ALL_NODES))
		{
			return addAllNodes(mxlogin);
		}
		else if (szGuid.equals(MxObj.GUID_GROUP_SEL_NODES))
		{
			add(null, selList);
			sort();
			return this;
		}
		else if (szGuid.equals(MxObj.GUID_GROUP_ALL))
		{
			return addAllGroups(mxlogin, false);
		}
		else if (szGuid.equals(MxObj.GUID_GROUP_SEARCH))
		{
			return this;
		}

		try
		{
			// Any other GUID is resolved through the node-group controller. Each member becomes an
			// MxObj through initFromGuid and is added only when that returns true.
			MxNodeGroup ngItem = mxlogin.getNodeGroupCtlr().getNodeGroup(new MxObjectID(new MxGUID(szGuid)));

			MxMemberNode[] members = null;
			if (ngItem != null)
				members = ngItem.getMemberNodes();
			if (members != null)
			{
				for (int i = 0; i < members.length; i++)
				{
					MxObj obj = new MxObj();
					if (obj.initFromGuid(mxlogin, members[i].getObjectID().getGUID().toString()))
						add(obj);
				}
			}
		}
		catch (Throwable e)
		{
			// Any failure is printed; members added before it stay, and the sort below still runs.
			System.out.println("MxObjList.getNodesInGroup : " + e);
		}
		sort();
		return this;
	}

	/**
	 * Like addNodesInGroup but without the reserved-GUID cases: members are rebuilt from their
	 * GUIDs and removed. Removal relies on MxObj equality matching the entries already held.
	 */
	public MxObjList removeNodesInGroup(MxLoginBean mxlogin, String szGuid)
	{
		if (!mxlogin.isLoggedIn())
			return this;

		try
		{
			MxNodeGroup ngItem = mxlogin.getNodeGroupCtlr().getNodeGroup(new MxObjectID(new MxGUID(szGuid)));

			MxMemberNode[] members = null;
			if (ngItem != null)
				members = ngItem.getMemberNodes();
			if (members != null)
			{
				for (int i = 0; i < members.length; i++)
				{
					MxObj obj = new MxObj();
					if (obj.initFromGuid(mxlogin, members[i].getObjectID().getGUID().toString()))
						remove(obj);
				}
			}
		}
		catch (Throwable e)
		{
			System.out.println("MxObjList.removeNodesInGroup : " + e);
		}
		sort();
		return this;
	}

	public void dumpAsXml(MxLoginBean mxlogin, int filterType, HttpServletRequest request, JspWriter out)
		throws IOException
	{
		// TYPE_NONE means the column layout comes from getCommonType(). When filterType is TYPE_NODE,
		// only node rows are written.
		int commonType = filterType;
		if (filterType == MxObj.TYPE_NONE)
			commonType = getCommonType();

		out.println("<table>");

		dumpHeadingRow(mxlogin, commonType, out);

		for (int i = 0; i < size(); i++)
		{
			// Under the node filter, non-node rows are skipped while the header still follows
			// commonType.
			if (filterType != MxObj.TYPE_NODE || get(i).getType() == MxObj.TYPE_NODE)
			{
				String szSelected = "";
				if (get(i).getSelected())
					szSelected = " is-selected='true'";
				// The GUID is attribute-encoded because it sits inside a single-quoted attribute
				// value.
				out.print("<tr id='" + encodeAttribute(get(i).getGuid()) + "'" + szSelected + ">");
				// The name cell comes first, then the extra cells, matching the column order
				// written by dumpHeadingRow.
				this.dumpObj(get(i), request, out);
				dumpExtras(mxlogin, get(i), commonType, out);
				out.println("</tr>");
			}
		}
		out.println("</table>");
	}

	/**
	 * Without an image, the name goes as-is into CDATA. With one, the cell is marked is-html, an
	 * img tag pointing under the context path's images folder is written, and the name is
	 * HTML-encoded because the cell is read as markup.
	 */
	protected void dumpObj(MxObj obj, HttpServletRequest request, JspWriter out)
		throws IOException
	{
		String szImageUrl = obj.getImageUrl();
		String szName = obj.getName();
		if (szImageUrl == null)
		{
			out.print("<td>");
			out.print("<![CDATA[");
		}
		else
		{
			out.print("<td is-html='true'>");
			out.print("<![CDATA[");
			out.print("<img border='0' align='absbottom' src='" + request.getContextPath() + "/images/" + szImageUrl + "'>");
			out.print("&nbsp;");
			if (szName != null)
				szName = MxTagUtil.encodeHtmlEntities(szName);
		}
		out.print(encodeCdata(szName));
		out.print("]]>");
		out.println("</td>");
	}

	protected void dumpCell(String szValue, JspWriter out)
		throws IOException
	{
		out.println("<td><![CDATA[" + encodeCdata(szValue) + "]]></td>");
	}

	/**
	 * Splits each "]]>" across two CDATA sections so it cannot end the section early. For example,
	 * "a]]>b" becomes "a]]]]><![CDATA[>b": the first section ends after "a]]" and the second
	 * starts with ">b". Null is returned as null.
	 */
	private static String encodeCdata(String s)
	{
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int pos;
		while ((pos = s.indexOf("]]>", start)) >= 0)
		{
			sb.append(s.substring(start, pos)).append("]]]]><![CDATA[>");
			start = pos + 3;
		}
		sb.append(s.substring(start));
		return sb.toString();
	}

	/**
	 * Escapes the five XML special characters, for example "a<b" becomes "a&lt;b". Null is
	 * returned as null.
	 */
	private static String encodeAttribute(String s)
	{
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Writes one header cell whose id is the attribute key. The column currently sorted on also
	 * gets sorted-by set to up or down.
	 */
	protected void dumpHeading(String szAttrType, String szName, JspWriter out)
		throws IOException
	{
		String szSortDirection = "";
		if (isSortedBy(szAttrType))
			szSortDirection = " sorted-by=\"" + getSortString() + "\"";
		out.println("<td" + szSortDirection + " id=\"" + encodeAttribute(szAttrType) + "\"><![CDATA[" + encodeCdata(szName) + "]]></td>");
	}

	/**
	 * The header columns must match the per-row cells written by dumpExtras for the same objType:
	 * for TYPE_NODE, the user's node-list columns; for TYPE_GROUP, the description.
	 */
	protected void dumpHeadingRow(MxLoginBean mxlogin, int objType, JspWriter out)
		throws IOException
	{
		// Sorting by selection has no column of its own, so it is reported on the header row.
		if (isSortedBySelection())
			out.println("<tr is-header=\"true\" sort-by-selection=\"" + getSortString() + "\">");
		else
			out.println("<tr is-header=\"true\">");
		dumpHeading("BASE-Name", MxObj.getAttributeName(mxlogin, "BASE-Name"), out);
		if (objType == MxObj.TYPE_NODE)
		{
			MxUserSettings mxus = new MxUserSettings(mxlogin);
			List vList = mxus.getNodeListColumns();
			for (int i = 0; i < vList.size(); i++)
			{
				String szAttr = (String)vList.get(i);
				dumpHeading(szAttr, MxObj.getAttributeName(mxlogin, szAttr), out);
			}
		}
		else if (objType == MxObj.TYPE_GROUP)
		{
			dumpHeading("BASE-Description", MxObj.getAttributeName(mxlogin, "BASE-Description"), out);
		}
		out.println("</tr>");
	}

	/**
	 * Writes the cells after the name for one row. Types other than node and group get no extra
	 * cells, as in dumpHeadingRow.
	 */
	protected void dumpExtras(MxLoginBean mxlogin, MxObj obj, int objType, JspWriter out)
		throws IOException
	{
		if (objType == MxObj.TYPE_NODE)
		{
			MxUserSettings mxus = new MxUserSettings(mxlogin);
			List vList = mxus.getNodeListColumns();
			for (int i = 0; i < vList.size(); i++)
			{
				String szAttr = (String)vList.get(i);
				dumpCell(obj.getAttributeValue(szAttr), out);
			}
		}
		else if (objType == MxObj.TYPE_GROUP)
		{
			dumpCell(obj.getDescription(), out);
		}
	}

	/**
	 * Picks a message by count. Zero gives the none text, one gives the HTML-encoded name of the
	 * single entry, and more gives the count.
	 */
	public String getNodeCountString(MxLoginBean mxlogin)
	{
		MxResourceBean mxrb = new MxResourceBean(mxlogin.getLocale(), "com.hp.mx.portal.res.MxPortal");
		int i = size();
		if (i == 0)
			return mxrb.get("obj.sel-none");
		else if (i == 1)
			return mxrb.getPlusOne("obj.sel-one", MxTagUtil.encodeHtmlEntities(get(0).getName()));
		else
			return mxrb.getPlusOne("obj.sel-many", "" + i);
	}

	public void dumpCountForToolsMenu(MxLoginBean mxlogin, JspWriter out)
		throws IOException
	{
		out.println(getNodeCountString(mxlogin));
	}

	/**
	 * Writes the names HTML-encoded and separated by <br>, with no break after the last.
	 */
	public void dumpForPopup(JspWriter out)
		throws IOException
	{
		for (int i = 0; i < size(); i++)
		{
			if (i > 0)
				out.println("<br>");
			out.print(MxTagUtil.encodeHtmlEntities(get(i).getName()));
		}
	}
}
