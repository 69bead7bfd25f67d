package com.hp.mx.portal.ui;

import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspWriter;

/** 
 * This class centralizes writing out URLs that have a dependency on locale.
 */
public class MxUrlMgr
{
	protected ResourceBundle m_rb = null;


	/** 
	* standard constructor.  Loads the URLs for the given locale
	*/
	public MxUrlMgr( Locale locale )
	{
		setLocale( locale );
	}


	/**
	 * constructor when locale is not known; the root locale is used.
	 * To change it, call setLocale( Locale locale )
	 */
    public MxUrlMgr()
    {
    	// A null locale is replaced by the root locale in setLocale.
    	this( null );
    }


	/**
	 * change the locale to be used for URLs and titles
	 */
	synchronized public void setLocale( Locale locale )
    {
        if ( locale == null )
		{
			// The root locale makes getBundle fall back to the base MxUrl bundle.
			locale = new Locale( "" );
		}

		// load resource bundle appropriately
		m_rb = ResourceBundle.getBundle( "com.hp.mx.portal.res.MxUrl", locale );
    }


	/**
	 * retrieve the specified string from the MxUrl resource bundle
	 * @return the string retrieved from the bundle, or an empty string on failure
	 * @param szName of the constant to return
	 */ 
	protected String getString( String szName )
	{
		// A missing key yields "" instead of an exception, so callers need to handle empty labels
		// and URLs.
		String szRet = "";
		try
		{
			szRet = m_rb.getString( szName );
		}
		catch ( Exception e )
		{
			System.out.println( "MxUrlMgr: probably not initialized" );
			System.out.println( e );
		}
		return szRet;
	}	


	/*
	 * Dump out list of links for settings
	 */
	public void dumpSettings( JspWriter writer )
		throws IOException
	{

		// Create the MxActionList
		MxActionList mxTopBarActions = new MxActionList();
		// Unsorted, so the actions keep the order they have in settings-items.
		mxTopBarActions.setSorted( false );
		mxTopBarActions.setExpanded(true);

		// parse the string to retrieve each item of interest
		StringTokenizer tz = new StringTokenizer( getString("settings-items"), "," );
		// Keys come from a comma-separated list. For example, "a, b" gives names "a" and "b",
		// which are used to look up "a-label", "a-url", and so on.
		while ( tz.hasMoreTokens() ) 
		{

			String name = tz.nextToken().trim();

			// Build the action and add it under its group
	            MxAction mxAction = new MxAction(getString(name + "-label"));
	            mxAction.setTitle(getString(name + "-title"));
	            mxAction.setToolGroup(getString(name + "-group"));
	            mxAction.setUrlLaunch(getString(name + "-url"));
	
	            mxTopBarActions.addUnderCascade(mxAction.getToolGroup(), mxAction);
		}

		// dump out the html for the settings bar managed on the client-side.
		mxTopBarActions.dumpForPortal(writer);
	}


	/* Write out the contents of the mxhelp dropdown menu */
	public void dumpHelpDropDown( JspWriter writer ) 
		throws IOException
	{
		writer.println( "<div id='dropdown' class='help-dropdown' style='visibility: hidden;' onMouseOver='openMenu()' onMouseOut='closeMenu()'>" );
		writer.println( "<table id='ID_OUTER_TABLE'><tr><td style='padding-top:0;padding-left:4;padding-right:4;padding-bottom:5'>" );
		writer.println( "<table id='ID_INNER_TABLE' onMouseOut='suppressBubbleUp(event)'>" );
		writer.println( "<tr><td><a href='javascript:getGeneralHelp()' class='help-mxlink'>&raquo; " + getString("generalHelp") + "</a></td></tr>" ); 
		writer.println( "<tr><td><a href='javascript:getPageHelp()' class='help-mxlink'>&raquo; " + getString("pageHelp") + "</a></td></tr>" ); 
		writer.println( "<tr><td><div class='help-separator'><font size='1'></font></div></td></tr>" );
		writer.println( "<tr><td><a href='javascript:getAboutHelp()' class='help-mxlink'>&raquo; " + getString("aboutHelp") + "</a></td></tr>" ); 
		writer.println( "</table>" );
		writer.println( "</td></tr></table>" );
		writer.println( "</div>" );
	}


	/* Write out the links for the banner */
	public void dumpBannerLinks( JspWriter writer ) 
		throws IOException
	{
		// loop through all items configured for the banner area of the app
		int nCount = 0;
		StringTokenizer tz = new StringTokenizer( getString("banner-items"), "," );
		while ( tz.hasMoreTokens() ) 
		{
			// put in a separator as needed
			if ( nCount > 0 ) 
				writer.println( "<span class='header-links' style='font-weight: normal'>&nbsp;|&nbsp;</span>" );

			// put in next item
			writer.print( "<nobr>" );
			String szName = tz.nextToken().trim();

			// The help item gets special treatment to have a floating menu structure
			if ( szName.equals("help") )
			{
				// The help entry gets no link. It opens the dropdown written by dumpHelpDropDown,
				// so the two must be used together.
				writer.print( "<span id='helpLink' onMouseover='openMenu()'>" + getString(szName + "-label") + "&nbsp;&nbsp;&nbsp;&nbsp;</span>" );
			}
			else
			{
				writer.print( "<a class='header-links' href='" + getString(szName + "-url") + "' target='" + getString(szName + "-target") + "'>" + getString(szName + "-label") + "</a>" );
			}
			
			writer.println( "</nobr>" );
			nCount++;
		}
	}


	public void addFixedTools(MxActionList mxActionList)
	{
		String name;
		MxAction mxAction;
		
		StringTokenizer tz = new StringTokenizer( getString("tool-items"), "," );
		while ( tz.hasMoreTokens() ) 
		{
			// put in next item
			name = tz.nextToken().trim();

			mxAction = new MxAction(getString(name + "-label"));
			String actionId = getString(name + "-id");
			// An empty id means the key is missing, so the action keeps its default id.
			if ( actionId.length() > 0) {
			        mxAction.setId(actionId);
			}
			mxAction.setToolGroup(getString(name + "-group"));
			mxAction.setUrlLaunch(getString(name + "-url"));
            mxActionList.addUnderCascade(mxAction.getToolGroup(), mxAction);
		}

	}
		

			public String getCliLauncher() {
				return getString("cli-launcher");
			}
}
