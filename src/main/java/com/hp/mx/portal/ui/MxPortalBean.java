/*
 * Keeps the portal page layout as a JDOM XML document loaded from a web-app file, and changes it
 * in response to request commands. A caller sets the servlet context, node view and action list,
 * then calls setFile to parse the document. It then fills in parameters through the setters and
 * calls performCmd, which sends the command string to the window, workspace, group, splitter and
 * selection handlers. Handlers find elements with a recursive depth-first search by tag and
 * attribute, and wrap window elements in MxXmlWindow to change them. Selections and the selected
 * tab are stored as children of the root, and writeContent serializes the whole tree.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.servlet.ServletContext;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Holds per-request parameters as fields, so one instance shared across requests relies on
 * clearParams and on the synchronized performCmd to keep commands apart.
 */
public class MxPortalBean
{
	// Representation of the portal in an XML document.
	protected Document m_doc = null;
	/**
	 * Used to turn web-relative file names into real paths; setFile does nothing without it, and
	 * dumpContentToWebFile then fails and writes nothing.
	 */
	protected ServletContext m_context = null;
	
	// Instances of helper objects.
	protected MxNodeView m_nodeView = null;
	protected MxActionList m_actionList = null;
	
	// Internal variables to store parameters.
	protected String m_szCmd;
	protected String m_szWinId;
	protected String m_szWinAction;
	/**
	 * Negative means unset; portalWindowResize and portalSplitterMoved ignore negative sizes.
	 */
	protected int m_nSize;
	protected String m_szTitle;
	protected String m_szSearchId;
	protected String m_szGroupId;
	protected String m_szActionId;
	
	///////////////////////////////////////////////////////////////////
	
	public MxPortalBean()
	{
		// Starts every parameter unset, so performCmd does nothing until a command is set.
		clearParams();
	}
	
	///////////////////////////////////////////////////////////////////

	public void clearParams()
	{
		// Call between requests so that values from an earlier command do not leak into the next
		// one.
		m_szCmd = null;
		m_szWinId = null;
		m_szWinAction = null;
		m_nSize = -1;
		m_szTitle = null;
		m_szSearchId = null;
		m_szGroupId = null;
		m_szActionId = null;
	}

	public void setContext(ServletContext context) { m_context = context; }
	public void setNodeView(MxNodeView nodeView) { m_nodeView = nodeView; }
	public void setActionList(MxActionList actionList) { m_actionList = actionList; }

	public void setFile(String szFileName)
	{
		try {
			// If the context is null or parsing fails, m_doc keeps its earlier value, which may
			// still be null.
			if (m_context != null) m_doc = new SAXBuilder().build(m_context.getRealPath(szFileName));
		} catch (Exception e) {
			System.out.println( "MxPortalBean.setFile : " + e );
		}
		// Runs even when parsing failed, so the node view may act on an old or null document.
		if (m_nodeView != null) m_nodeView.setDevicesTitle();
	}

	public void setCmd(String szCmd) { m_szCmd = szCmd; }
	public void setWinId(String szWinId) { m_szWinId = szWinId; }
	public void setWinAction(String szWinAction) { m_szWinAction = szWinAction; }
	public void setSize(int nSize) { m_nSize = nSize; }
	public void setTitle(String szTitle) { m_szTitle = szTitle; }
	public void setSearchId(String szSearchId) { m_szSearchId = szSearchId; }
	public void setGroupId(String szGroupId) { m_szGroupId = szGroupId; }
	public void setActionId(String szActionId) { m_szActionId = szActionId; }
	
	///////////////////////////////////////////////////////////////////

	public synchronized void performCmd()
	{
		if (m_szCmd == null) return;
		
		// Each test is separate, but the command names differ, so at most one handler runs per
		// call.
		if (m_szCmd.equals("click")) portalWindowAction(m_szWinId, m_szWinAction);
		if (m_szCmd.equals("resize")) portalWindowResize(m_szWinId, m_nSize);
		if (m_szCmd.equals("start")) portalWorkspaceCreate(m_szCmd, null, m_szActionId);
		if (m_szCmd.equals("startUrl")) portalWorkspaceCreate(m_szCmd, m_szTitle, m_szActionId);
		if (m_szCmd.equals("groupLoad")) portalGroupLoad(m_szGroupId);
		if (m_szCmd.equals("splitterMoved")) portalSplitterMoved(m_nSize);
		if (m_szCmd.equals("selectNodes")) portalSelectNodes();
		if (m_szCmd.equals("customizeSelectNodes")) portalCustomizeSelectNodes();
		
		// Don't update workspace for "start" action.
		if (!m_szCmd.equals("start")) convertWorkspaceToUpdateUrl();
	}

	///////////////////////////////////////////////////////////////////

	public Document getDocument()
	{
		return m_doc;
	}

	/**
	 * With no document, an error element is written instead of throwing.
	 */
	public void writeContent(PrintStream out)
	{
		if (m_doc != null)
		{
			try {
				XMLOutputter outputter = new XMLOutputter();
				// Indents nested elements by two spaces; any output error is ignored, so the
				// output may be cut short.
				outputter.setIndentSize(2);
				outputter.output(m_doc, out);
				outputter = null;
			} catch (Exception e) {}
		}
		else out.println("<error>Document has not been set.</error>");
	}
	
	/**
	 * Writes the same XML as writeContent to a file under the web app; any failure, including a
	 * null context, is ignored and may leave a partial file.
	 */
	public void dumpContentToWebFile(String szFileName)
	{
		try {
			FileOutputStream fo = new FileOutputStream( m_context.getRealPath(szFileName));
			writeContent( new PrintStream(fo) );
			fo.close();
		} catch (Exception e) {}
	}

	/**
	 * Depth-first, pre-order search below parent: each child is tested, then its subtree is
	 * searched before the next sibling, and the first match wins. The parent itself is never
	 * tested. With attribute and value both null, any element with the tag matches. With only a
	 * value of null, any element that has the attribute matches. For example, tag "window",
	 * attribute "is-workspace", value "true" returns the first such window at any depth.
	 */
	public static Element findElement(Element parent, String szTag, String szAtt, String szAttVal)
	{
		ListIterator li = parent.getChildren().listIterator();
		while (li.hasNext())
		{
			Element element = (Element)li.next();
			if (element.getName().equals(szTag))
			{
				if (szAtt == null && szAttVal == null) return element;
				Attribute attribute = element.getAttribute(szAtt);
				if (attribute != null && (szAttVal == null || attribute.getValue().equals(szAttVal))) return element;
			}
			
			element = findElement(element, szTag, szAtt, szAttVal);
			if (element != null) return element;
			element = null;
		}
		return null;
	}
	
	// Searchs recursively for a specific element.
	public Element findElement(String szTag, String szAtt, String szAttVal)
	{
		// Test if document has been set.
		if (m_doc == null) return null;
		// Searches below the root, so the root element itself can never be returned.
		return findElement(m_doc.getRootElement(), szTag, szAtt, szAttVal);
	}

	///////////////////////////////////////////////////////////////////
	
	// Demote the workspace panel.
	public boolean demoteWorkspace()
	{
		// Returns whether a workspace window was found and demoted.
		Element workspace = getWorkspace();
		if (workspace != null)
		{
			MxXmlWindow xmlWindow = new MxXmlWindow(this, workspace);
			xmlWindow.demote();
			xmlWindow = null;
		}
		return workspace != null;
	}
	
	// Remove workspace panel.
	public boolean closeWorkspace()
	{
		Element workspace = getWorkspace();
		if (workspace != null)
		{
			MxXmlWindow xmlWindow = new MxXmlWindow(this, workspace);
			xmlWindow.close();
			xmlWindow = null;
		}
		return workspace != null;
	}
	
	// Convert the workspace to an update link.
	public void convertWorkspaceToUpdateUrl()
	{
		Element workspace = getWorkspace();
		if (workspace != null)
		{
			MxXmlWindow xmlWindow = new MxXmlWindow(this, workspace);
			xmlWindow.convertToUpdateUrl();
			xmlWindow = null;
			workspace = null;
		}
	}
	
	// Hide or show the devices panel.  Return is a temp object whose use is optional.
	public MxXmlWindow setDevicesHidden(boolean bHide)
	{
		// Returns null when no devices window exists, so callers must check before using the
		// result.
		MxXmlWindow xmlListWindow = null;
		Element listContent = getDevices();
		if (listContent != null)
		{
			xmlListWindow = new MxXmlWindow(this, listContent);
			xmlListWindow.setHidden(bHide);
		}
		return xmlListWindow;
	}

	// Set title for devices panel.
	public void setDevicesTitle(String szTitle)
	{
		Element listContent = getDevices();
		if (listContent != null)
		{
			MxXmlWindow xmlListWindow = new MxXmlWindow(this, listContent);
			xmlListWindow.setTitle(szTitle);
		}
	}
    
	/**
	 * Each lookup searches the tree again, so results reflect the latest changes, such as a
	 * detached left strip.
	 */
	protected Element getDevices() { return findElement("window", "is-devices", "true"); }
	protected Element getWorkspace() { return findElement("window", "is-workspace", "true"); }
	protected Element getLeftSide() { return findElement("vertical-strip", "location", "left"); }
	protected Element getRightSide() { return findElement("vertical-strip", "location", "right"); }
	
	public Element findTopmostLeftWindow()
	{
		Element topmost = null;
		Element leftSide = getLeftSide();
		// First window in document order inside the left strip, including nested ones; null when
		// the strip or a window is missing.
		if (leftSide != null) topmost = findElement(leftSide, "window", null, null);
		return topmost;
	}
	
	protected void resizeLeftSide(int nPerSize)
	{
		Element leftSide = getLeftSide();
		if (leftSide != null)
		{
			// The width is stored as text, for example 250 becomes "250".
			leftSide.removeAttribute("width");
			leftSide.setAttribute(new Attribute("width", nPerSize + ""));
			leftSide = null;
		}
	}
	
	/**
	 * The left strip must exist, since its children are read without a null check. Children [A,
	 * insertion-point, B] become [A, insertion-point, X, B]. With no insertion point, [A, B]
	 * becomes [X, A, B].
	 */
	public void prependToLeftSide(Element xElement)
	{
		Element leftSide = getLeftSide();
		List existingList;
		List newList = new Vector();
		boolean bPrepend = true;
		
		// Put new window first unless there is an insertion point.
		existingList = leftSide.getChildren(); // There won't be any nulls in here!
		ListIterator li = existingList.listIterator();
		while (li.hasNext())
		{
			Element element = (Element)li.next();
			newList.add(element);
			if (element.getName().equals("insertion-point"))
			{
				newList.add(xElement);
				bPrepend = false;
			}
		}
		if (bPrepend) newList.add(0, xElement);
		
		// Replace old list with new.
		leftSide.removeChildren();
		leftSide.setChildren(newList);
	}
	
    // Append a window to the left side.
	public void appendToLeftSide(Element windowElement)
	{
		Element leftSide = getLeftSide();
		// Needs the left strip to exist; after cleanUpLeftSide has detached it, this call fails.
		leftSide.addContent(windowElement);
		leftSide = null;
	}
	
    // Insert a panel into right side.
	public void appendToRightSide(Element element)
	{
		Element rightSide = getRightSide();
		if (rightSide != null)
		{
			rightSide.addContent(element);
			rightSide = null;
		}
	}
    
    // If left side has no windows then delete "vertical-strip" element completely.
    public void cleanUpLeftSide()
    {
        Element leftSide = getLeftSide();
        // Detaching the empty strip removes it from the tree, so later left-side lookups return
        // null.
        if (leftSide != null && leftSide.getChildren().size() == 0) leftSide.detach();
    }

	///////////////////////////////////////////////////////////////////

	// Remember what items were selected.
	protected static void storeSelections(Element rootElement, MxLoginBean bean, MxObjList selectedObjects)
	{
		// Remove previous selections.
		Element selectionsElement = rootElement.getChild("selections");
		// getChild returns only the first match, so the old block is removed to keep a single
		// selections element.
		if (selectionsElement != null) selectionsElement.detach();
		
		// Store the current selections.
		selectionsElement = new Element("selections");
		// Example: two nodes and one group give count="3", nodes="2", groups="1".
		selectionsElement.setAttribute(new Attribute("count", selectedObjects.size() + ""));
		int nSelectedNodes = 0;
		int nSelectedGroups = 0;
		for (int i=0; i<selectedObjects.size(); i++)
		{
			// Objects that are neither node nor group are written as "unknown" but still carry a
			// name and id.
			Element objElement = new Element("unknown");
			if (selectedObjects.get(i).getType() == MxObj.TYPE_NODE)
			{
				objElement = new Element("node");
				nSelectedNodes++;
			}
			else if (selectedObjects.get(i).getType() == MxObj.TYPE_GROUP)
			{
				objElement = new Element("group");
				nSelectedGroups++;
			}
			objElement.setAttribute(new Attribute("name", selectedObjects.get(i).getName()));
			objElement.setAttribute(new Attribute("id", selectedObjects.get(i).getGuid()));
			selectionsElement.addContent(objElement);
		}
		selectionsElement.setAttribute(new Attribute("nodes", nSelectedNodes + ""));
		selectionsElement.setAttribute(new Attribute("groups", nSelectedGroups + ""));
		rootElement.addContent(selectionsElement);

		// Update summary text string.
		MxPortalBean.updateSelectionSummary(selectionsElement, bean, selectedObjects);
	}
	
	// Serialize the list of selected objects.
	public void storeSelections(MxObjList selectedObjects)
	{
		// Needs m_nodeView whenever a document is set, since its login bean is read without a
		// check.
		if (m_doc != null)
			MxPortalBean.storeSelections(m_doc.getRootElement(), m_nodeView.getLoginBean(), selectedObjects);
	}
	
	// Create a summary of the selected nodes.
	protected static void updateSelectionSummary(Element selectionsElement, MxLoginBean bean, MxObjList selectedObjects)
	{
		Element summaryElement = new Element("summary");
		// The summary counts node-type objects only; groups are filtered out first.
		summaryElement.setText(selectedObjects.getFiltered(MxObj.TYPE_NODE).getNodeCountString(bean));
		selectionsElement.addContent(summaryElement);
	}
	
	// Retrieve the list of selected objects from the stored selections.
	// Initialize objects if bean.
	protected static MxObjList retrieveSelections(Element rootElement, MxLoginBean bean)
	{
		// Returned empty when no selections element exists.
		MxObjList objList = new MxObjList(); // Empty list
		
		Element selectionsElement = rootElement.getChild("selections");
		if (selectionsElement != null)
		{
			ListIterator li = selectionsElement.getChildren().listIterator();
			while (li.hasNext())
			{
				Element xObjElement = (Element)li.next();
				// The summary child is not an object, so it is skipped.
				if (xObjElement.getName().equals("summary"))
				{
					xObjElement = null;
					continue;
				}
				MxObj obj = new MxObj(); // Unfilled Obj.
				boolean bInited = false;
				
				// If bean is set then initialize object from the server.
				if (bean != null) bInited = obj.initFromGuid(bean, xObjElement.getAttributeValue("id"));
				
				// If server lookup fails then do local initialization.
				if (!bInited)
				{
					// Fallback uses only the stored attributes; "unknown" elements get a guid and
					// name but no type.
					obj.setGuid( xObjElement.getAttributeValue("id") );
					obj.setName( xObjElement.getAttributeValue("name") );
					if (xObjElement.getName().equals("node")) obj.setType(MxObj.TYPE_NODE);
					if (xObjElement.getName().equals("group")) obj.setType(MxObj.TYPE_GROUP);
				}

				xObjElement = null;
				objList.add(obj);
				obj = null;
			}
			selectionsElement = null;
			return objList;
		}
		return objList;
	}
	
	// Retrieve the list of selected objects from the stored selections.
	public MxObjList retrieveSelections()
	{
		// Empty list when no document has been loaded.
		MxObjList mxObjList = new MxObjList();
		if (m_doc != null)
			mxObjList = MxPortalBean.retrieveSelections(m_doc.getRootElement(), m_nodeView.getLoginBean());
		return mxObjList;
	}
	
	// Retrieve the summary text of the selection.
	public static String retrieveSelectionSummary(Element rootElement)
	{
		// Empty string when there is no selections element or it has no summary child.
		String szSummary = "";
		
		Element selectionsElement = rootElement.getChild("selections");
		if (selectionsElement != null)
		{
			ListIterator li = selectionsElement.getChildren().listIterator();
			while (li.hasNext())
			{
				Element xObjElement = (Element)li.next();
				if (xObjElement.getName().equals("summary"))
				{
					szSummary = xObjElement.getText();
					break;
				}
				else xObjElement = null;
			}
			selectionsElement = null;
		}
		return szSummary;
	}
	
	///////////////////////////////////////////////////////////////////

	// Remember which tab was selected and retrieve it again when the page is reloaded.
	protected static void storeSelectedTab(Element rootElement, String szTabId)
	{
		// Remove a previous selected tab.
		Element selectionsTab = rootElement.getChild("selected-tab");
		// Keeps a single selected-tab element, because the store replaces any earlier one.
		if (selectionsTab != null) selectionsTab.detach();
		
		// Store the current tab.
		selectionsTab = new Element("selected-tab");
		selectionsTab.setAttribute(new Attribute("id", szTabId));
		rootElement.addContent(selectionsTab);
	}
	
	// Serialize the unique id of the selected tab.
	public void storeSelectedTab(String szTabId)
	{
		if (m_doc != null)
			MxPortalBean.storeSelectedTab(m_doc.getRootElement(), szTabId);
	}
	
	///////////////////////////////////////////////////////////////////
	
	protected void portalWindowAction(String szTargetId, String szAction)
	{
		if (szTargetId == null || szAction == null) return;
		// Windows are matched by their name attribute; unknown names or actions do nothing.
		Element targetElement = findElement("window", "name",  szTargetId);
		if (targetElement != null)
		{
			MxXmlWindow xmlWin = new MxXmlWindow(this, targetElement);
			if (szAction.equals("promote")) xmlWin.promote();
			if (szAction.equals("demote")) xmlWin.demote();
			if (szAction.equals("shrink")) xmlWin.shrink();
			if (szAction.equals("expand")) xmlWin.expand();
			if (szAction.equals("close"))
			{
				// Closing the workspace shows the devices panel again first, so the page is not
				// left without either panel.
				if (xmlWin.isWorkspace()) setDevicesHidden(false);
				xmlWin.close();
			}
			targetElement = null;
			xmlWin = null;
		}
	}
	
	protected void portalWindowResize(String szTargetId, int nSize)
	{
		if (szTargetId == null || nSize < 0) return;
		Element targetElement = findElement("window", "name",  szTargetId);
		if (targetElement != null)
		{
			MxXmlWindow xmlWin = new MxXmlWindow(this, targetElement);
			// Example: if getMinHeight returns 20, a size of 21 sets the height and a size of 20
			// shrinks the window.
			if (nSize > xmlWin.getMinHeight()) xmlWin.setHeight(nSize);
			else xmlWin.shrink();
			targetElement = null;
			xmlWin = null;
		}
	}
	
	protected void portalWorkspaceCreate(String szCmd, String szTitle, String szActionId)
	{
		MxAction action = null;
		// "start" looks up a predefined action by id; "startUrl" builds one from the title and
		// uses the id parameter as the URL to launch.
		if (szCmd.equals("start") && m_actionList != null) action = m_actionList.getById( szActionId );
		else if (szCmd.equals("startUrl"))
		{
			action = new MxAction(szTitle);
			action.setUrlLaunch(szActionId);
		}
		if (action != null)
		{
			// Order matters: the devices panel is hidden and the old workspace closed before the
			// new workspace is appended to the right strip, so the new one replaces the old.
			setDevicesHidden(true);
			closeWorkspace();
			appendToRightSide( MxXmlWindow.createWorkspace(m_nodeView.getLoginBean(), action, m_nodeView.getSelectedObjects()) );
			action = null;
		}
	}
	
	protected void portalGroupLoad(String szGroupId)
	{
		// The false argument is passed through unchanged to the node view.
		if (m_nodeView != null) m_nodeView.setActiveGroup(szGroupId, false);
	}
	
	protected void portalSplitterMoved(int nSize)
	{
		// Negative sizes, including the unset -1, leave the width unchanged.
		if (nSize >= 0) resizeLeftSide(nSize);		
	}
	
	protected synchronized void portalSelectNodes()
	{
		MxXmlWindow xmlWindow = setDevicesHidden(false);
		closeWorkspace();
		if (xmlWindow != null)
		{
			// Shows the devices panel again and replaces its content with the text of its
			// content-main child, or empty text if that child is missing.
			xmlWindow.setContent( xmlWindow.getElementText("content-main", "") );
		}
	}
	
	protected void portalCustomizeSelectNodes()
	{
		MxXmlWindow xmlWindow = setDevicesHidden(false);
		if (xmlWindow != null)
		{
			// Unlike portalSelectNodes, this keeps the workspace open and shows the
			// content-customize text instead.
			xmlWindow.setContent( xmlWindow.getElementText("content-customize", "") );
		}
	}
	
} // end of public class MxPortalBean
