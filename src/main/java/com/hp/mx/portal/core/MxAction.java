package com.hp.mx.portal.core;

import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxPortalRender;
import com.hp.mx.portal.ui.MxUrlMgr;
import com.hp.mx.taskmanager.MxRunnableWebLaunchTool;
import com.hp.mx.toolmanager.MxCommandTool;
import com.hp.mx.toolmanager.MxTool;
import com.hp.mx.toolmanager.MxWebLaunchTool;

import java.util.Locale;

public class MxAction implements Comparable
{
/*!
    \brief Wrapper for MxTool.

    Contains all data from an MxTool OR stand-in data
    (name, id, tool group, launch url) for pseudo-tools
    that are not backed by a real tool.
*/

    protected static final String ROOT_TOOL_GROUP = "Root Tools";
    protected MxTool               m_tool          = null;
    protected MxRunnableWebLaunchTool  m_runnableTool  = null;

    protected MxObjList            m_selectList    = null;

    protected static int           m_nAutoId       = 1;

    protected String               m_szId          = null;
    protected String               m_szName        = null;
    protected String               m_szUrlLaunch   = null;
    protected String               m_szToolGroup   = ROOT_TOOL_GROUP;
    protected String               m_szFrame       = null;
    protected int                  m_nHeightSetAside = 130;
    protected boolean              m_bSeparated    = false;
    protected boolean              m_bShowSelections = false;
    protected String               m_szHelpUrl     = null;
    protected boolean              m_bForceSetAside = false;
    protected String               m_szTitle       = null;
    protected MxTool_i18n          m_i18nTool      = null;

    protected MxActionList         m_cascade       = null;

    /*!
        Constructor.  Sets the name and an automatically
        generated id of the form "aN".
    */
    public MxAction( String szName )
    {
        setName( szName );

        // The counter is static and shared by every instance with no locking, so ids are unique
        // only while construction is single-threaded.
        setId( "a" + m_nAutoId++ );
    }

    /*!
        Default constructor
    */
    public MxAction( )
    {
        this( "" );
    }

    /*!
        Create MxAction based on MxTool (client side)
        Saves off the tool for later use in performing it.
    */
    public MxAction( MxTool tool, Locale locale )
    {
        this( );

        initFromMxTool( tool );

        m_i18nTool = new MxTool_i18n( tool, locale );
    }

    /*!
        Set MxAction data (except for its name) from MxTool
    */
    protected void initFromMxTool( MxTool tool )
    {
        if ( tool == null )
            return;

        m_tool     = tool;

        String szFrame = tool.getClientAttribute( "target-frame" );
        if ( szFrame != null )
            setFrame( szFrame );

        String szHeight = tool.getClientAttribute( "set-aside-height" );
        if ( szHeight != null )
        {
            // An attribute that does not parse as an integer, for example "abc", leaves the height
            // at the default 130 without reporting anything.
            int nHeight = 130;
            try
            {
                nHeight = Integer.parseInt( szHeight );
            }
            catch( Exception e )
            {}
            setHeightSetAside( nHeight );
        }

        String szForce = tool.getClientAttribute( "show-set-aside" );
        if ( szForce != null && szForce.equals( "true" ) )
            setForceSetAside( true );

        String szSeparate = tool.getClientAttribute( "insert-separator" );
        if ( szSeparate != null && szSeparate.equals( "true" ) )
            setSeparated( true );

        // Command tools show selections by default; the "show-selections" attribute below can only
        // turn this on, never off.
        setShowSelections( m_tool instanceof MxCommandTool );
        String szSelections = tool.getClientAttribute( "show-selections" );
        if ( szSelections != null && szSelections.equals( "true" ) )
            setShowSelections( true );

        String szHelp = tool.getClientAttribute( "help-url" );
        if ( szHelp != null )
            setHelpUrl( szHelp );
    }

    /*!
        Returns true if this action is based on a real tool,
        false if based on a stand-in.
    */
    public boolean isTrueTool( )
    {
        return ( m_tool != null );
    }

    /*!
        Returns true if this action is a stand-in
    */
    public boolean isStandIn( )
    {
        return ( !isTrueTool( ) );
    }

    /*!
        Returns the best most-internationalized version
        of this MxTool.
    */
    public MxTool_i18n getMxTool_i18n( )
    {
        return( m_i18nTool );
    }

    /*!
        Returns the GUID of the underlying MxTool if it exists
        otherwise the GUID set in setId().
    */
    public String getId( )
    {
        // For a real tool the GUID always wins, so a value given to setId is ignored.
        if ( isTrueTool( ) )
            return m_tool.getObjectID( ).getGUID( ).toString( );

        return m_szId;
    }

    /*!
        Sets the GUID for a stand-in tool.
        This is completely ignored if accessed from a true tool.
    */
    public void setId( String szGuid )
    {
        if ( isStandIn( ) )
            m_szId = szGuid;
    }

    /*!
        Returns the localized name of the underlying MxTool if it exists
        otherwise the name set in setName().
    */
    public String getName( )
    {
        if ( m_i18nTool != null )
            return m_i18nTool.getName( );

        if ( isTrueTool( ) )
            return m_tool.getObjectID( ).getObjectName( ).toString( );

        return m_szName;
    }

    /*!
        Sets the name for a stand-in tool.
        This is completely ignored if accessed from a true tool.
    */
    public void setName( String szName )
    {
        if ( isStandIn( ) )
            m_szName = szName;
    }

    /*!
        Returns the name to use in the Workspace
    */
    public String getTitleForWorkspace( )
    {
        String szName = getName( );

        /*
            remove trailing "..." if appropriate
        */
        if ( szName.endsWith( "..." ) )
            szName = szName.substring( 0, szName.length( ) - 3 );

        /*
            Prepend parent tool group to name in workspace
        */
        if ( !getToolGroup( ).equals( ROOT_TOOL_GROUP ) )
            szName = getToolGroup( ) + "&nbsp;-&gt; " + szName;

        return szName;
    }

    /*!
        Returns the name to use in the Tools Menu.
        This is the same as getName unless:
        - tool is an MxCommandTool whose command type
          is not "launch"
        - tool is not a cascade
        - the name does not already end with "..."

        Then "..." is added at the end of the name
        to indicate that a dialog will appear.
    */
    public String getNameForToolsMenu( )
    {
        String szName = getName( );
        // A command tool that is not a launch gets "...", so "Ping" becomes "Ping..."; cascades
        // and names that already end in "..." are left as they are.
        if ( !isCascade( ) && !szName.endsWith( "..." ) &&
             m_tool != null &&
             m_tool instanceof MxCommandTool &&
             !((MxCommandTool) m_tool).getCommandType( ).equals( "launch" ) )
            szName += "...";

        return szName;
    }

    /*!
        Returns the name of the tool group this action belongs
        to.
    */
    public String getToolGroup( )
    {
        if ( m_i18nTool != null )
            return m_i18nTool.getToolGroup( );

        if ( isTrueTool( ) )
            return m_tool.getToolGroup( );

        return m_szToolGroup;
    }

    /*!
        Sets the tool group for a stand-in tool.
        This is completely ignored if accessed from a true tool.
    */
    public void setToolGroup( String szToolGroup )
    {
        if ( isStandIn( ) )
            m_szToolGroup = szToolGroup;
    }

    /*!
        Get name of frame in which to open the tool
        during web launch.
    */
    public String getFrame( )
    {

        return m_szFrame;
    }

    /*!
        Set name of frame in which to open the tool
        during web launch.
    */
    public void setFrame( String szFrame )
    {
        m_szFrame = szFrame;
    }

    /*!
        Return the suggested height to set-aside during
        web-launch.
    */
    public int getHeightSetAside( )
    {
        return m_nHeightSetAside;
    }

    /*!
        Set the suggested height to set-aside during
        web-launch.
    */
    public void setHeightSetAside( int height )
    {
        m_nHeightSetAside = height;
    }

    /*!
        Return true if user should separate from other actions
    */
    public boolean getSeparated( )
    {
        return m_bSeparated;
    }

    /*!
        Tell the framework that user should separate
        this action from others.
    */
    public void setSeparated( boolean separate )
    {
        m_bSeparated = separate;
    }

    /*!
        Return true if user should separate from other actions
        (including actions in cascade)
    */
    public boolean getSeparatedRecursive( )
    {
        // A cascade counts as separated if any action at any depth below it is separated; its own
        // flag is ignored.
        if ( !isCascade( ) )
            return getSeparated( );

        MxActionList actions = getCascade( );
        int nA;
        for ( nA = 0 ; nA < actions.size( ) ; nA++ )
            if ( actions.get( nA ).getSeparatedRecursive( ) )
                return true;

        return false;
    }

    /*!
        Return true if this tool shows selections (default
        is true for command tools and false for others.)
    */
    public boolean getShowSelections( )
    {
        return m_bShowSelections;
    }

    /*!
        Set the preference to show selections with a tool.
    */
    public void setShowSelections( boolean show )
    {
        m_bShowSelections = show;
    }

    /*!
        Get URL to use for help for this action.
    */
    public String getHelpUrl( )
    {
        return m_szHelpUrl;
    }

    /*!
        Set the URL to use for help for this tool.
    */
    public void setHelpUrl( String szHelpUrl )
    {
        m_szHelpUrl = szHelpUrl;
    }

    /*!
        Does this action have a help url?
    */
    public boolean hasHelpUrl( )
    {
        return ( m_szHelpUrl != null );
    }

    /*!
        Returns this's cascade action list.
    */
    public MxActionList getCascade( )
    {
        return m_cascade;
    }

    /*!
        Sets this's cascade action list.
    */
    public void setCascade( MxActionList actionList )
    {
        m_cascade = actionList;
    }

    /*!
        Make this action a cascade
    */
    public void setEmptyCascade( MxActionList list )
    {
        // The new cascade copies the sorted and expanded flags from the list that will hold it, so
        // nested menus behave like their parent.
        m_cascade = new MxActionList( );
        m_cascade.setSorted( list.getSorted( ) );
        m_cascade.setExpanded( list.getExpanded( ) );
    }

    /*!
        Does this action have a cascade?  If it has a non-null cascade
        action list, then it does
    */
    public boolean isCascade( )
    {
        return ( m_cascade != null );
    }

    /*!
        Does this web launch tool have a non-empty
        small window URL?
    */
    public boolean getGlanceable( )
    {
        if ( !isTrueTool( ) )
            return false;

        if ( m_tool instanceof MxWebLaunchTool )
        {
            String szSmallURL =
                ((MxWebLaunchTool) m_tool).getSmallURL( );

            // An empty small URL counts the same as a missing one.
            return ( szSmallURL != null && !szSmallURL.equals( "" ) );
        }

        return false;
    }
    /*!
        Returns force set-aside flag
    */
    public boolean getForceSetAside( )
    {
        return m_bForceSetAside;
    }

    /*!
        Sets force set-aside flag
    */
    public void setForceSetAside( boolean flag )
    {
        m_bForceSetAside = flag;
    }

    /*!
        Returns the title to use in the set aside area,
        or null if none was set.
    */
    public String getTitle( )
    {
        return m_szTitle;
    }

    /*!
        Sets the title to use in the set aside area.
    */
    public void setTitle( String szTitle )
    {
        m_szTitle = szTitle;
    }

    /*!
        Is this action a web launch type?
    */
    public boolean isWebLaunch( )
    {
        if ( isTrueTool( ) && !(m_tool instanceof MxWebLaunchTool) )
            return false;

        return true;
    }

    /*!
        \brief Performs a web launch with the given selections.

        If this is a web launching tool, this performs a web
        launch with the given selections and returns true if
        a runnable tool was obtained, false otherwise.
    */
    public synchronized boolean performWebLaunch(
        MxLoginBean loginBean,
        MxObjList selectList )
    {
        // Cleared first so a failed or skipped launch leaves no runnable tool from an earlier
        // call; the selections are stored even when no launch happens.
        m_runnableTool = null;
        m_selectList = selectList;
        try {
            if ( isTrueTool( ) && isWebLaunch( ) )
            {
                m_runnableTool =
                    loginBean.getMxWebLauncher( ).runWebLaunchTool(
                        m_tool, selectList );
            }
        } catch (Throwable t){
           System.out.println("MxAction.performWebLaunch : " + t);
        }
        return isLaunched( );
    }

    /*!
        Returns the selections passed to the last web launch.
    */
    public MxObjList getWebLaunchSelections( )
    {
        return m_selectList;
    }

    public boolean isLaunched( )
    {
        return ( m_runnableTool != null );
    }

    /*!
        \brief Returns the URL to open for this action.

        For command tools, this is the command line launcher
        page for this tool.  For web launch tools, this is the
        main URL of the launched tool (or of the tool itself
        if not launched).  For stand-ins, this is the URL set
        with setUrlLaunch().
    */
    public String getUrlLaunch( )
    {
        String szUrl = m_szUrlLaunch;

        try {
            if ( isTrueTool( ) )
            {
                if ( m_tool instanceof MxCommandTool )
                {
                    MxUrlMgr urlMgr = new MxUrlMgr( );
                    szUrl = MxPortalRender.addUrlParam(
                        urlMgr.getCliLauncher( ),
                        "id=" + getId( ) );
                }
                // Checked after the command-tool branch, so a tool of both types ends with the
                // web-launch URL.
                if ( m_tool instanceof MxWebLaunchTool )
                {
                    if ( isLaunched( ) )
                    {
                        szUrl = m_runnableTool.getMainURL( );
                    }
                    else
                    {
                        szUrl =
                            ((MxWebLaunchTool) m_tool).getMainURL( );
                    }
                }
            }
        } catch (Throwable t){
            System.out.println("MxAction.getUrlLaunch : " + t);
        }

        return szUrl;
    }

    /*!
        Allows for directly setting the URL launch before creation
        of the action.  This method can only be called on a
        stand-in.  Basically this sets the m_szUrlLaunch
        directly and completely acts as a string resource holder
        in this case.
    */
    public void setUrlLaunch( String szUrl )
    {
        if ( isStandIn( ) )
            m_szUrlLaunch = szUrl;
    }

    /*!
        \brief Returns the URL that should be used to update
        the tool.

        For command tools, this is the command line launcher
        page.  For web launch tools, this is the current URL
        of the launched tool (or of the tool itself).  Falls
        back to getUrlLaunch() if no URL is available.
    */
    public String getUrlUpdate( )
    {
        String szUrl = null;
        try
        {
            if ( isTrueTool( ) )
            {
                if ( m_tool instanceof MxCommandTool )
                {
                    MxUrlMgr urlMgr = new MxUrlMgr( );
                    szUrl = MxPortalRender.addUrlParam(
                        urlMgr.getCliLauncher( ),
                        "id=" + getId( ) );
                }
                if ( m_tool instanceof MxWebLaunchTool )
                {
                    if ( isLaunched( ) )
                    {
                        szUrl = m_runnableTool.getCurrentURL( );
                    }
                    else
                    {
                        szUrl =
                            ((MxWebLaunchTool) m_tool).getCurrentURL( );
                    }
                }
            }
        }catch (Throwable t){
            System.out.println("MxAction.getUrlUpdate : " + t);
        }

        if ( szUrl == null || szUrl.equals( "" ) )
            szUrl = getUrlLaunch( );

        return szUrl;
    }

    /*!
        \brief Returns the URL to open for this action in set-aside
        area (Small Window)

        For command tools, this is the command line launcher
        page.  For web launch tools, this is the small URL of
        the launched tool (or of the tool itself).  For
        stand-ins, this is null.
    */
    public String getUrlSetAside( )
    {
        String szUrl = null;
        try
        {
            if ( isTrueTool( ) )
            {
                if ( m_tool instanceof MxCommandTool )
                {
                    MxUrlMgr urlMgr = new MxUrlMgr( );
                    szUrl = MxPortalRender.addUrlParam(
                        urlMgr.getCliLauncher( ),
                        "id=" + getId( ) );
                }
                if ( m_tool instanceof MxWebLaunchTool )
                {
                    if ( isLaunched( ) )
                    {
                        szUrl = m_runnableTool.getSmallURL( );
                    }
                    else
                    {
                        szUrl =
                            ((MxWebLaunchTool) m_tool).getSmallURL( );
                    }
                }
            }
        } catch (Throwable t){
            System.out.println("MxAction.getUrlSetAside : " + t);
        }

        return szUrl;
    }

    public int compareTo( Object o )
    {
        MxAction action = (MxAction) o;
        // Sorting ignores case, so "alpha" comes before "Beta".
        return getName( ).compareToIgnoreCase( action.getName( ) );
    }

    public boolean doesApplyTo( MxObjList nodeList )
    {
        if ( isTrueTool( ) )
        {
            if ( m_tool.getVisible( ) == false )
                return false;

            // A limit of 0 or less means there is no maximum target count.
            if ( m_tool.getMaxTargets( ) > 0 &&
                 nodeList.size( ) > m_tool.getMaxTargets( ) )
                return false;

            // Without a selection and without a default target, a tool that needs targets is
            // hidden.
            if ( nodeList.size( ) == 0 &&
                 m_tool.getDefaultTarget( ).equals( "" ) )
            {
                if ( !isWebLaunch( ) )
                {
                    // don't show command tools that require targets
                    // when nothing is selected
                    return false;
                }
                else if ( isWebLaunch( ) &&
                     ( (MxWebLaunchTool) m_tool ).getAcceptsTargets( ) )
                {
                    // don't show web launch tools that require targets
                    // when nothing is selected
                    return false;
                }
            }
        }

        return true;
    }
}
