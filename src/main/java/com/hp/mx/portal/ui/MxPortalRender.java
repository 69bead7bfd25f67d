package com.hp.mx.portal.ui;

import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.jsp.JspWriter;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * This class dumps the HTML portal contents to the jsp
 */
public class MxPortalRender
{
	/* Called to dump HTML contents of xml portal definition to the jsp.
	 * @param docPortal
	 *		xml portal definition, populate with userctlr.getPortal() 
	 * @param writer
	 *		jsp-supplied html writer
	 */
	public static void dumpPortal( Document docPortal, JspWriter writer )
		throws JDOMException, IOException
	{
		// A null document writes nothing at all, not even the script block or the empty portal
		// table.
		if ( docPortal != null )
		{
			processAllStrips( docPortal.getRootElement(), writer );
		}
	}


	/* Called to dump content needed for html header.
	 * @param writer
	 *		jsp-supplied html writer
	 */
	public static void dumpHeadContent( JspWriter writer )
		throws IOException
	{
		// Three stylesheets are linked in this order, so rules in later sheets override equal
		// rules in earlier ones.
		writer.println( "<LINK type='text/css' rel='stylesheet' href='/mxportal/css/MxPortal.css'>" );
		writer.println( "<LINK type='text/css' rel='stylesheet' href='/mxportal/css/MxPortalEx.css'>" );
		writer.println( "<LINK type='text/css' rel='stylesheet' href='/mxportal/css/MxMessageBox.css'>" );
	}


	/* Append a url parameter onto an existing url
	 */
	public static String addUrlParam( String url, String param )
	{
		// A null param leaves the url unchanged. A null url with a non-null param throws a
		// NullPointerException.
		if ( param == null )
			return url;

		String delimiter = "?";
		// The test is "> 0", so a '?' at index 0 still gets "?" appended. For example, "a.jsp?x=1"
		// plus "y=2" gives "a.jsp?x=1&y=2".
		if ( url.indexOf('?') > 0 )
			delimiter = "&";
		
		return new StringBuffer().append(url).append(delimiter).append(param).toString();
	}


	// Retrieve boolean attribute from element.  If the attribute is missing, return the default; otherwise true only if it matches the true string
	protected static boolean isAttribute( org.jdom.Element elem, String attrName, boolean defValue )
	{
		org.jdom.Attribute attr = elem.getAttribute( attrName );
		if ( attr == null )
			return defValue;
		else
			return (attr.getValue().equals("true"));
	}


	// Generate html for specified window control (e.g. "close" button, etc)
	protected static String getWindowControl( org.jdom.Element control, String szType, String szWindowName ) 
	{
		// Help controls never render as a button here. Their text is used as a URL by
		// determineHelpUrl instead.
		if ( szType.equals("help") )
		{
			return "";
		}

		String szSrc = control.getAttributeValue("src");
		String szTitle = control.getAttributeValue("title");

		// A control with no src attribute produces no cell at all. A missing title is written out
		// as alt='null'.
		if ( szSrc != null )
		{
			// "onclick" action for the control
			String szOnClick = "PortalWindowAction('" + szWindowName + "', '" + szType + "')";

			return ( "<td><img style='cursor:hand' onclick=\"" + szOnClick + "\" border=0 src='" + MxOptions.URL_BASE + "/images/" + szSrc + "' alt='" + szTitle + "'></td>" );
		}

		return "";
	}


	// Search for specified control and write out the embedded image 
	protected static void dumpControlAsNeeded( List controls, String type, String name, JspWriter writer ) 
		throws IOException
	{
		ListIterator i = controls.listIterator();
		while ( i.hasNext() )
		{
			org.jdom.Element control = (org.jdom.Element) i.next();
			// Every control element must carry a type attribute, otherwise this throws a
			// NullPointerException.
			if ( control.getAttribute("type").getValue().equals(type))
			{
				writer.println( getWindowControl(control, type, name) );
				// Only the first control of a type is written, so a duplicate of a type is
				// ignored.
				return;
			}
		}
	}


	// Write out the control buttons in a fixed order by control type
	protected static void dumpControlsInOrder( org.jdom.Element window, String name, JspWriter writer )
		throws IOException
	{
		// The order of these calls sets the left-to-right order of the buttons, whatever order the
		// XML lists them in.
		List controls = window.getChildren("control");

		dumpControlAsNeeded( controls, "promote", name, writer );
		dumpControlAsNeeded( controls, "demote", name, writer );
		dumpControlAsNeeded( controls, "shrink", name, writer );
		dumpControlAsNeeded( controls, "expand", name, writer );
		dumpControlAsNeeded( controls, "restore", name, writer );
		dumpControlAsNeeded( controls, "maximize", name, writer );
		dumpControlAsNeeded( controls, "close", name, writer );
	}

	
	/* Retrieve URL for help button.  Return the "help unavailable" URL if no help item found for this window.
	 * @param window
	 *		xml window element
	 */
	protected static String determineHelpUrl( org.jdom.Element window )
	{
		String szHelpUrl = "/mxhelp/mxportal/MxHelpMapper.jsp?topic=help_unavailable";
		if ( window != null )
		{
			ListIterator i = window.getChildren("control").listIterator();
			while ( i.hasNext() )
			{
				org.jdom.Element control = (org.jdom.Element) i.next();
				// Only the first help control counts. Its element text becomes the URL, even when
				// that text is empty.
				if ( control.getAttribute("type").getValue().equals("help") )
				{
					szHelpUrl = control.getText();
					break;
				}
			}
		}

		return szHelpUrl;
	}


	// Get string that captures window drag events
	protected static String getMouseSizingEvents( String szWindowName, String szMeasureTarget, String szMinHeight )
	{
		String szRet = "";
		// szMinHeight goes into the script unquoted, so it must be a numeric literal. The trailing
		// 2 is passed through unchanged.
		szRet += " onmousedown='windowDragStart(this, " + '"' + szMeasureTarget + '"' + ", event, " + szMinHeight + ", 2)'";
		szRet += " onmousemove='windowDragMove(event, " + szMinHeight + ")'";
		szRet += " onmouseup='windowDragEnd(this, " + '"' + szWindowName + '"' + ")'";

		return szRet;
	}


	// Get string that captures splitter events
	protected static String getMouseSplitterEvents( String szMeasureTarget )
	{
		String szRet = "";
		szRet += " onmouseover='windowSplitHighlight(this, true)'";
		szRet += " onmouseout='windowSplitHighlight(this, false)'";
		szRet += " onmousedown='windowSplitStart(this, " + '"' + szMeasureTarget + '"' + ", event)'";
		szRet += " onmousemove='windowSplitMove(event)'";
		szRet += " onmouseup='windowSplitEnd(this)'";

		return szRet;
	}


	// write out the application-level javascript block that defines the initial
	// javascript variables that are needed
	protected static void dumpJavaScriptBlock( org.jdom.Element root, JspWriter writer ) 
		throws IOException
	{
		// determine the workspace summary
		org.jdom.Element workspace = MxPortalBean.findElement( root, "window", "is-workspace", "true" );
		// This flag is always false here, but it is still emitted so the page script has the
		// variable defined.
		boolean bNeedSetAsideWarning = false;
		String szWorkspaceId = "";
		// With no workspace window, the id is empty and the help URL falls back to the
		// help-unavailable page.
		if ( workspace != null )
			szWorkspaceId = workspace.getAttribute("name").getValue();

		writer.println( "<script language='JavaScript' type='text/javascript'>" );
		writer.println( "var bNeedSetAsideWarning=" + bNeedSetAsideWarning + ";" );
		writer.println( "var szWorkspaceId='" + szWorkspaceId + "';" );
		writer.println( "var szWorkspaceHelpUrl='" + determineHelpUrl(workspace) + "';" );
		writer.println( "var szWorkspaceHelpFrame='MX_HELP';" );
		writer.println( "</script>" );
	}


	// write out the html for hidden nodelist divs
	protected static void dumpNodeListDivs( org.jdom.Element root, JspWriter writer )
		throws IOException
	{
		// This walks every child of every root child, not only vertical strips and windows. Any
		// child with show-selections needs a name attribute.
		ListIterator iterStrips = root.getChildren().listIterator();
		while ( iterStrips.hasNext() )
		{
			org.jdom.Element strip = (org.jdom.Element) iterStrips.next();
			
			ListIterator iterWindows = strip.getChildren().listIterator();
			while ( iterWindows.hasNext() )
			{
				org.jdom.Element window = (org.jdom.Element) iterWindows.next();
				if ( isAttribute(window, "show-selections", false) )
				{
					String szCaption = window.getAttribute("name").getValue();

					// take only the filtered objects
					MxObjList list = MxPortalBean.retrieveSelections( window, null ).getFiltered( MxObj.TYPE_NODE );
					// The div id "ID_NODES_" + name must match what popupNodeList looks up for the
					// same window name.
					writer.println( "<div id='ID_NODES_" + szCaption + "' style='position:absolute; visibility:hidden;'>" );
					writer.println( "<table border='0'>" );
					writer.println( "<tr><td>" );
					writer.println( MxPortalBean.retrieveSelectionSummary( window ) + "<br>" );
					writer.println( "<div class='node-list-div'>" );
					list.dumpForPopup( writer );
					writer.println( "</div>" );
					writer.println( "</td></tr>" );
					writer.println( "</table>" );
					writer.println( "</div>" );
				}
			}
		}
	}


	// Writes the title bar and related window tools
	protected static void dumpTitle( org.jdom.Element window, String name, JspWriter writer ) 
		throws IOException
	{
		// No title for the organizer unless its height is missing or 0
		if (name.equals("ID_ORGANIZER"))
		{
			org.jdom.Attribute height = window.getAttribute("height");
			// The organizer gets a title bar only when height is missing or exactly "0". For
			// example, "00" still hides it.
			if (height != null && !height.getValue().equals("0"))
				return;
		}

		// Determine the title
		String szTitle = window.getChildText("title");

		String szTrClass = "window-title-row";

		// write the html
		writer.println( "<tr><td>" );
		writer.println( "<table border='0' cellpadding='1' cellspacing='0' width='100%'>" );
		writer.println( "<tr class='" + szTrClass + "'>" );
		writer.println( "<td width='100%'>&nbsp;" + szTitle + "</td>" );

		// Dump buttons in proper order
		dumpControlsInOrder( window, name, writer );
		writer.println( "</tr>" );
		writer.println( "</table>" );
		writer.println( "</td></tr>" );
		
	}


	// dump out the link to show the node list (if needed)
	protected static void dumpNodeCountAsNeeded( org.jdom.Element window, String szWindowName, JspWriter writer )
		throws IOException
	{
		if ( isAttribute(window, "show-selections", false) )
		{
			// retrieve the node list
			MxObjList list = MxPortalBean.retrieveSelections( window, null ).getFiltered(MxObj.TYPE_NODE);

			writer.println( "<tr>" );
			writer.println( "<td width='100%' class='window-nodelist-row'>" );

			// A popup link is written only for two or more filtered selections. Zero or one gets a
			// plain span with the summary.
			if ( list.size() > 1 )
			{
				writer.print( "<a class='portal-mxlink' href='javascript:popupNodeList(\"" + szWindowName + "\")'>" );
				writer.print( "&nbsp;&raquo;" );
			}
			else
			{
				writer.print( "<span class='portal-mxlink'>" );
			}

			writer.print( "&nbsp;" + MxPortalBean.retrieveSelectionSummary( window ) );

			// The closing tag must match the opening branch above, so this tests the same
			// condition again.
			if ( list.size() > 1 )
				writer.println( "</a>" );
			else
				writer.print( "</span>" );

			writer.println( "</td></tr>" );
		}
	}


	// dump out the sizer html
	protected static void dumpSizer( org.jdom.Element window, String szWindowName, String szContentElemName, JspWriter writer )
		throws IOException
	{
		// find minimum height value
		String szMinHeight = "0";
		// This defaults to "0" when min-height is absent. It is passed raw into the sizing script.
		org.jdom.Attribute attr = window.getAttribute( "min-height" );
		if ( attr != null )
			szMinHeight = attr.getValue();

		writer.println( "<tr>" );
		writer.println( "<td class='window-sizer-cell'" + getMouseSizingEvents(szWindowName, szContentElemName, szMinHeight) + ">" );
		writer.println( "<img border=0 src='/mxportal/images/win_sizer.gif'></td>" );
		writer.println( "</tr>" );
	}


	// write out a specific window
	// If isSetAside is set, the window is part of the "set aside" area and its content
	// is taken from the content-set-aside element (when present) instead of the regular content element
	protected static void dumpWindow( org.jdom.Element window, int height, boolean isSetAside, JspWriter writer ) 
		throws IOException
	{
		// Retrieve values for window:  titled is optional, default true.  sizer is optional, default isSetAside.  
		boolean bTitled = isAttribute(window, "titled", true);
		// A sizer defaults on for set-aside windows and off for workspace windows, unless the
		// sizer attribute is given.
		boolean bSizer = isAttribute( window, "sizer", isSetAside );

		// A window without a name attribute throws here. The caller processRegion swallows the
		// error, which can leave partial HTML.
		String szName = window.getAttribute("name").getValue();	// is a required attribute
		String szContent = window.getChildText( "content" );

		// retrieve set aside content if applicable
		if ( isSetAside )
		{
			String szSetAsideContent = window.getChildText( "content-set-aside" ); 
			// Set-aside content replaces the main content only when that element exists.
			if ( szSetAsideContent != null )
				szContent = szSetAsideContent;
		}

		// start the table
		writer.println( "<table class='window-border-table' id='" + szName + "' cellpadding='0' cellspacing='0'>" );

		// dump title and node count only if window is titled
		if ( bTitled )
		{
			dumpTitle( window, szName, writer );
			dumpNodeCountAsNeeded( window, szName, writer );
		}
		else
		{
			// An untitled window still gets a 1px row, so the table keeps its structure.
			writer.println( "<tr><td width='100%'>" ); 
			writer.println( "<div style='overflow:hidden;height:1'>&nbsp;</div>" );
			writer.println( "</td></tr>" );
		}

		// a height of 0 means no content is written
		if ( height != 0 && szContent != null )
		{
			// content is primary "workspace" when showing the portal expanded, else the "setaside" area
			String szContentElemName = "FRAME_" + szName;
			// A workspace window always uses the fixed frame name MX_WORKSPACE. Set-aside windows
			// get a per-window name, "FRAME_" + name.
			if ( !isSetAside )
				szContentElemName = MxOptions.FRAME_WORKSPACE;

			// determine the scrolling attribute
			String szScrolling = " scrolling=auto";
			org.jdom.Attribute attr = window.getAttribute( "scrolling" );
			if ( attr != null )
				szScrolling = " scrolling=" + attr.getValue();

			// determine the height attribute
			String szHeight = "100%";
			// A positive height gives an absolute height, e.g. 250 becomes height='250'.
			if ( height > 0 )
				szHeight = "" + height;

			// determine the synchronizer div
			String szSync = "";
			// Only the workspace cell gets the ID_SYNCHRO id. More than one non-set-aside window
			// would repeat this id.
			if ( !isSetAside )
				szSync = "id='ID_SYNCHRO' ";

			// write the iframe block
			writer.println( "<tr><td " + szSync + "height='100%' valign='top'>" );
			writer.println( "<iframe name='" + szContentElemName + "' id='" + szContentElemName + "' " + szScrolling + " frameborder='0' width='100%' height='" + szHeight + "' src='" + szContent + "'></iframe>" ); 
			writer.println( "</td></tr>" );

			// include the sizer if this window specified a sizer
			if ( bSizer )
				dumpSizer( window, szName, szContentElemName, writer );
		}

		// close the table
		writer.println( "</table>" );
	}


	// write out the html for the specified region.  returns true if html written, false if not
	protected static boolean processRegion( org.jdom.Element node, boolean isLeftStrip, JspWriter writer ) 
		throws IOException
	{
		// A hidden region and an insertion point both return false, so neither one counts toward
		// the strip's window total.
		if ( isAttribute(node, "hidden", false) )
			return false;

		// insertion-point nodes are not written
		if ( node.getName().equals("insertion-point") )
			return false;
		else if ( isLeftStrip )
			writer.println( "<tr><td valign='top'>" );

		// write region depending on region type
		try
		{
			// dump the window using its height attribute
			dumpWindow( node, node.getAttribute("height").getIntValue(), isLeftStrip, writer );
		}
		catch ( Exception e ) {}
		
		// This closing row pairs with the row opened above and is written only for the left strip.
		if ( isLeftStrip )
			writer.println( "</td></tr>" );

		// return success
		return true;
	}


	// write out the html for a specific strip
	protected static void processStrip( org.jdom.Element strip, boolean isLeftStrip, JspWriter writer )
		throws IOException
	{
		// for the left strip, start the table
		if ( isLeftStrip )
			writer.println( "<table border='0' cellspacing='5' cellpadding='0' width='100%'>" );

		// process each child
		int nWindowCount = 0;
		ListIterator i = strip.getChildren().listIterator();
		while ( i.hasNext() )
		{
			org.jdom.Element child = (org.jdom.Element) i.next();
			if ( processRegion(child, isLeftStrip, writer) )
				nWindowCount++;
		}

		// if no regions, insert blank row (only need for set-aside strip)
		if ( nWindowCount == 0 && isLeftStrip )
			writer.println( "<tr><td>&nbsp;</td></tr>" ); 

		// for the left strip, close the table
		if ( isLeftStrip )
			writer.println( "</table>" );
	}


	// write out each of the strips in the root portal element
	protected static void processAllStrips( org.jdom.Element root, JspWriter writer )
		throws IOException
	{
		// write out the nodelist divs and javascript needed for the view
		dumpNodeListDivs( root, writer );
		// Node-list divs and script variables are written before the main table, so the page
		// script can reference them.
		dumpJavaScriptBlock( root, writer );

		// start the main table, process all vertical strips, and close the table
		writer.println( "<table id='ID_MXPORTAL' border='0' cellspacing='0' cellpadding='0' width='100%'>" );
		writer.println( "<tr>" );

		// write each strip, add spacer as needed
		int nStripNum = 0;
		List listStrips = root.getChildren();
		ListIterator iter = listStrips.listIterator();
		while ( iter.hasNext() ) 
		{
			org.jdom.Element strip = (org.jdom.Element) iter.next();
			// Children that are not vertical strips write nothing, but they still advance
			// nStripNum. So TD_0 and the set-aside class go only to the first child of the root.
			if ( strip.getName().equals("vertical-strip") ) 
			{
				boolean bIsLeftStrip = false;
				org.jdom.Attribute attrLocation = strip.getAttribute("location");
				if ( attrLocation != null )
				{
					if ( attrLocation.getValue().equals("left") )
						bIsLeftStrip = true;
				}

				// width
				String szWidth = strip.getAttribute( "width" ).getValue();
				String szWidthAttr = "";
				if ( !szWidth.equals("*") )
					szWidthAttr = " width='" + szWidth + "'";

				// possibly apply the set-aside class also
				String szClass = " ";
				if ( nStripNum == 0 ) 
					szClass = " class='set-aside-area'";

				// dump the tag
				writer.println( "<td id='TD_" + nStripNum + "' valign='top'" + szWidthAttr + szClass + ">" );
				writer.println( "<div id='STRIP_" + nStripNum + "'>" );
				processStrip( strip, bIsLeftStrip, writer );
				writer.println( "</div>" );
				writer.println( "</td>" );

				// put in the divider only for set-aside strip
				if ( nStripNum == 0 )
				{
					// The splitter follows only strip 0 and resizes TD_0, so the first root child
					// must be the set-aside strip.
					writer.println( "<td id='TD_X' class='window-splitter-0' " + getMouseSplitterEvents("TD_0") + ">&nbsp;</td>" );
				}
			}

			// update strip number
			nStripNum++;
		}

		// close main table
		writer.println( "</tr>" );
		writer.println( "</table>" );
	}
}
