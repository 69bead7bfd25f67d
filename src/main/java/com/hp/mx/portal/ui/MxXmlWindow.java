/*
 * Wraps a JDOM "window" element and edits its attributes and child elements to drive a portal
 * window's height, controls, title and content. Controls are "control" children keyed by a "type"
 * attribute. Toggling one changes its type and refreshes its localized title and src. Heights are
 * saved per side in last-height-left or last-height-right, chosen by the parent's "location".
 * promote and demote use those saved heights to move a window between the left side and the
 * workspace through the portal bean. createWorkspace builds a complete new workspace window
 * element from an action.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.res.MxResourceBean;

import org.jdom.Attribute;
import org.jdom.Element;


public class MxXmlWindow
{
	// Counter used to build unique names for new workspace windows.
	protected static int m_id = 1;
	protected Element m_eWin = null;
	protected MxPortalBean m_bean = null;
	
	public MxXmlWindow(MxPortalBean bean, Element eWindow)
	{
		m_bean = bean;
		m_eWin = eWindow;
	}
	public MxXmlWindow(Element eWindow)
	{
		this(null,  eWindow);
	}
	public MxXmlWindow()
	{
		this(null,  new Element("window"));
	}
	protected Element getControl(String type)
	{
		return MxPortalBean.findElement(m_eWin, "control", "type", type);
	}
	/**
	 * Falls back to bDefault both when the attribute is absent and when its value does not parse
	 * as a boolean.
	 */
	protected boolean checkBooleanAttribute(String tag, boolean bDefault)
	{
		boolean bRet = bDefault;

		Attribute a = m_eWin.getAttribute(tag);
		if(a != null) {
			try {
				bRet = a.getBooleanValue();
			} catch(Exception e1) {
			}
		}
		return bRet;
	}

	public Element getElement()
	{
		return m_eWin;
	}
	public String getName()
	{
		String s = m_eWin.getAttributeValue("name");
		
		if (s == null)
			s = "";
		return s;
	}
	public boolean isExpandable()
	{
		return getControl("expand") != null;
	}
	public boolean isShrinkable()
	{
		return getControl("shrink") != null;
	}
	public void setIsWorkspace(boolean is)
	{
		m_eWin.setAttribute("is-workspace", "" + is);
	}
	public boolean isWorkspace()
	{
		return checkBooleanAttribute("is-workspace", false);
	}
	public boolean isGlanceable()
	{
		return checkBooleanAttribute("is-glanceable", false);
	}
	/**
	 * A window with no parent, or whose parent lacks "location", counts as not on the left, so
	 * isOnRight reports true for it.
	 */
	public boolean isOnLeft()
	{
		boolean bLeft = false;
		Element eParent = m_eWin.getParent();

		if (eParent != null) {
			Attribute aLoc = eParent.getAttribute("location");

			if (aLoc != null)
				bLeft = aLoc.getValue().equals("left");
			aLoc = null;
		}
		return bLeft;
	}
	public boolean isOnRight()
	{
		return !isOnLeft();
	}

	/**
	 * Looks up the resource keys "title." and "src." plus the control type, for example
	 * "title.close" and "src.close".
	 */
	static protected void addControlInfo(Element eControl, String ctlr, MxLoginBean loginBean)
	{
		MxResourceBean res = new MxResourceBean(loginBean.getLocale(), "com.hp.mx.portal.res.MxPortal");

		eControl.setAttribute("title", res.get("title." + ctlr));
		eControl.setAttribute("src", res.get("src." + ctlr));
	}
	/**
	 * Reaches m_bean.m_nodeView for the login bean, so m_bean must be set. If no control of type
	 * ctlr exists, nothing changes.
	 */
	public void toggleControl(String ctlr, String neu)
	{
		Element eControl = getControl(ctlr);

		if (eControl != null) {
			eControl.setAttribute("type", neu);
			addControlInfo(eControl, neu, m_bean.m_nodeView.getLoginBean());
			eControl = null;
		}
	}
	/**
	 * Does nothing if a control of this type already exists, so repeated calls never add
	 * duplicates.
	 */
	public void addControl(String ctlr)
	{

		Element eControl = getControl(ctlr);

		if (eControl == null) {
			eControl = new Element("control");
			eControl.setAttribute("type", ctlr);
			addControlInfo(eControl, ctlr, m_bean.m_nodeView.getLoginBean());
			m_eWin.addContent(eControl);
		}
		eControl = null;
	}
	public void removeControl(String ctlr)
	{
		Element eControl = getControl(ctlr);

		if (eControl != null) {
			eControl.detach();
			eControl = null;
		}
	}
	protected void prependToLeftSide()
	{
		if(m_bean != null) {
			m_bean.prependToLeftSide(m_eWin);
		}
	}
	protected void appendToRightSide()
	{
		if(m_bean != null) {
			m_bean.appendToRightSide(m_eWin);
		}
	}
	protected void cleanUpLeftSide()
	{
		if(m_bean != null) {
			m_bean.cleanUpLeftSide();
		}
	}
	public int expand()
	{
		if (isExpandable()) {
			heightRestore();
			toggleControl("expand", "shrink");
		}
		return getHeight();
	}
	/**
	 * Returns the height from before collapsing, for example 200, so the caller knows how much
	 * space was freed. A window without a shrink control keeps its height.
	 */
	public int shrink()
	{
		int nAmt = getHeight();

		if (isShrinkable()) {
			heightSave();
			setHeight(0);
			toggleControl("shrink", "expand");
		}
		return nAmt;
	}
	/**
	 * Returns the height the window had, so callers can hand that space to other windows.
	 */
	public int close()
	{
		int nAmt = getHeight();

		m_eWin.detach();
		cleanUpLeftSide();
		return nAmt;
	}
	public void setHidden(boolean b)
	{
		m_eWin.setAttribute("hidden", "" + b);
	}
	/**
	 * heightSave runs before close, while the parent is still the workspace side, so a height of
	 * 400 goes to last-height-right. After the window is prepended on the left, heightRestore
	 * reads last-height-left instead, such as the value createWorkspace stored. A window that is
	 * not glanceable is collapsed to 0.
	 */
	public void demote()
	{
		
		if(m_bean != null) {
			m_bean.setDevicesHidden(false);
		}

		convertToUpdateUrl();
		heightSave();
		close();
		prependToLeftSide();
		setIsWorkspace(false);
		toggleControl("demote", "promote");
		if (isGlanceable()) {
			heightRestore();
			addControl("shrink");
		} else {
			setHeight(0);
		}
	}
	/**
	 * This mirrors demote. The left-side height is saved before moving, the right-side height is
	 * restored afterwards, and the shrink and expand controls are removed for the workspace.
	 */
	public void promote()
	{
		
		if(m_bean != null) {
			m_bean.setDevicesHidden(true);
			m_bean.closeWorkspace();
		}
		
		heightSave();
		close();
		appendToRightSide();
		setIsWorkspace(true);
		toggleControl("promote", "demote");
		removeControl("shrink");
		removeControl("expand");
		heightRestore();
	}
	/**
	 * Yields 0 when the attribute is missing or is not an integer. createWorkspace stores -1.
	 */
	public int getHeight()
	{
		Attribute attr = m_eWin.getAttribute("height");
		int nHeight = 0;

		try {
			nHeight = attr.getIntValue();
		} catch (Exception e ) {
		}
		return nHeight;
	}
	public void setHeight(int h)
	{
		m_eWin.setAttribute("height", "" + h);
	}
	/**
	 * A height of 0 is never saved, so collapsing a window cannot overwrite its remembered height.
	 */
	public void heightSave()
	{
		String attr = isOnLeft() ? "last-height-left" : "last-height-right";
		int h = getHeight();

		if (h != 0)
			m_eWin.setAttribute(attr, "" + h);
	}
	/**
	 * The saved attribute is removed once it is used, so a second restore without a new save
	 * changes nothing.
	 */
	public void heightRestore()
	{
		String attr = isOnLeft() ? "last-height-left" : "last-height-right";
		String h = m_eWin.getAttributeValue(attr);

		if (h != null) {
			m_eWin.removeAttribute(attr);
			m_eWin.setAttribute("height", h);
		}
	}
	/**
	 * Only positive heights grow, for example 150 plus 50 gives 200. Collapsed (0) and -1 heights
	 * are left unchanged.
	 */
	public void heightIncrease(int nAmt)
	{
		int h = getHeight();

		if (h > 0)
			setHeight(h + nAmt);
	}
	public int getMinHeight()
	{
		int nHeight = 0;

		Attribute attr = m_eWin.getAttribute("min-height");
		if (attr != null) {
			try {
				nHeight = attr.getIntValue();
			} catch (Exception e ) {
			}
		}
		return nHeight;
	}
	/**
	 * Replaces the URL content's text with the content-update text when both exist. demote calls
	 * this so a set-aside window shows the update URL.
	 */
	protected void convertToUpdateUrl()
	{
		String content = m_eWin.getChildText("content-update");
		Element eContent;

		if (content != null) {
			eContent = MxPortalBean.findElement(m_eWin, "content", "type", "url");
			if (eContent != null) {
				eContent.setText(content);
				eContent = null;
			}
		}
	}

	public void setTitle(String title)
	{
		Element eTitle = MxPortalBean.findElement(m_eWin, "title", null, null);

		if (eTitle == null) {
			eTitle = new Element("title");
			m_eWin.addContent(eTitle);
		}
		eTitle.setText(title);
		eTitle = null;
	}
	/**
	 * A newly created content element is typed as "url". An existing one keeps its attributes and
	 * only its text changes.
	 */
	public void setContent(String content)
	{
		Element eContent = MxPortalBean.findElement(m_eWin, "content", null, null);

		if (eContent == null) {
			eContent = new Element("content");
			eContent.setAttribute("type", "url");
			m_eWin.addContent(eContent);
		}
		eContent.setText(content);
		eContent = null;
	}
	/**
	 * Returns dflt only when no element is found. An element that is found but empty yields its
	 * text.
	 */
	public String getElementText(String name, String dflt)
	{
		String rc = dflt;
		Element e = MxPortalBean.findElement(m_eWin, name, null, null);
		if(e != null) {
			rc = e.getText();
		}
		return rc;
	}
	public void storeSelections(MxLoginBean loginBean, MxObjList selected)
	{
		MxPortalBean.storeSelections(m_eWin, loginBean, selected);
	}
	public MxObjList retrieveSelections(MxLoginBean loginBean)
	{
		return MxPortalBean.retrieveSelections(m_eWin, loginBean);
	}
	/**
	 * performWebLaunch runs before any URL is read from the action. Glanceable actions get
	 * last-height-left so a later demote restores that height. A window gets a demote control only
	 * when set-aside is forced or it is glanceable, while a close control is always added. The
	 * selections are stored on the new element through a temporary wrapper that has no portal
	 * bean.
	 */
	public static synchronized Element createWorkspace(MxLoginBean loginBean, MxAction mxa, MxObjList selected)
	{
		mxa.performWebLaunch(loginBean, selected);
		Element eWin = new Element("window");

		eWin.setAttribute(new Attribute("name", "ID_" + m_id++));
		eWin.setAttribute(new Attribute("height", "-1"));
		eWin.setAttribute(new Attribute("show-selections", ""+mxa.getShowSelections()));
		eWin.setAttribute(new Attribute("is-workspace", "true"));
		if (mxa.getGlanceable()) {
			eWin.setAttribute(new Attribute("is-glanceable", "true"));
			eWin.setAttribute(new Attribute("last-height-left", ""+mxa.getHeightSetAside()));
		}
		Element eTitle = new Element("title");

		eTitle.setText(mxa.getTitleForWorkspace());
		eWin.addContent(eTitle);

		Element eContent = new Element("content");

		String urlString = mxa.getUrlLaunch();
		eContent.setText(urlString);
		eContent.setAttribute(new Attribute("type", "url"));
		eWin.addContent(eContent);
		eContent = null;

		String urlUpdateString = mxa.getUrlUpdate();
		if (urlUpdateString != null) {
			Element eUpdate = new Element("content-update");

			eUpdate.setText(urlUpdateString);
			eUpdate.setAttribute(new Attribute("type", "url"));
			eWin.addContent(eUpdate);
			eUpdate = null;
		}
		String urlSetAside = mxa.getUrlSetAside();
		if (urlSetAside != null) {
			Element eThumbnail = new Element("content-set-aside");

			eThumbnail.setText(urlSetAside);
			eThumbnail.setAttribute(new Attribute("type", "url"));
			eWin.addContent(eThumbnail);
			eThumbnail = null;
		}
		if (mxa.hasHelpUrl()) {
			Element eHelpURL = new Element("control");

			eHelpURL.setText(mxa.getHelpUrl());
			eHelpURL.setAttribute(new Attribute("type", "help"));
			addControlInfo(eHelpURL, "help", loginBean);
			eWin.addContent(eHelpURL);
			eHelpURL = null;
		}
		if (mxa.getForceSetAside() || mxa.getGlanceable()) {
			Element eDemote = new Element("control");

			eDemote.setAttribute(new Attribute("type", "demote"));
			addControlInfo(eDemote, "demote", loginBean);
			eWin.addContent(eDemote);
			eDemote = null;
		}

		Element eClose = new Element("control");

		eClose.setAttribute(new Attribute("type", "close"));
		addControlInfo(eClose, "close", loginBean);
		eWin.addContent(eClose);
		eClose = null;

		
		MxXmlWindow wind = new MxXmlWindow(eWin);
		
		wind.storeSelections(loginBean, selected);
		
		return eWin;
	}
}
