package com.hp.mx.portal.core;

import com.hp.mx.client.MxToolController;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxUrlMgr;
import com.hp.mx.toolmanager.MxTool;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MxActionList
{
/*!
    \brief Wrapper for list of MxActions

    Contains a list of MxActions and implements in a
    core interface like the MxObjList.

    Additionally, the list of actions take an \a expand flag which
    indicates how the actions in it should be sorted and expanded
    if it is a list of cascade actions.
*/
    protected List m_list = new Vector( );
    protected boolean m_bSorted   = true;
    protected boolean m_bExpanded = false;

    public MxActionList( )
    {
    }

    /*!
        Returns the value of the sorted flag
    */
    public boolean getSorted( )
    {
        return m_bSorted;
    }

    /*!
        Sets the value of the sorted flag
    */
    public void setSorted( boolean sort )
    {
        m_bSorted = sort;
    }

    /*!
        Returns the value of the expanded flag
    */
    public boolean getExpanded( )
    {
        return m_bExpanded;
    }

    /*!
        Sets the value of the expanded flag
    */
    public void setExpanded( boolean expand )
    {
        m_bExpanded = expand;
    }


    /*!
        \brief Removes all the actions from the list
    */
    public void clear( )
    {
        m_list.clear( );
    }

    /*!
        \brief Returns the number of actions in the list.
    */
    public int size( )
    {
        return m_list.size( );
    }

    /*!
        Adds an object to the list.
    */
    public void add( MxAction action )
    {
        // Insertion sort: the action goes before the first element that compares greater, so equal
        // names keep the order they were added in.
        if ( getSorted( ) )
        {
            // sort the actions alphabetically
            int nA;
            for ( nA = 0 ; nA < size( ) ; nA++ )
            {
                MxAction cmp = (MxAction) m_list.get( nA );
                if ( action.compareTo( cmp ) < 0 )
                {
                    m_list.add( nA, action );
                    return;
                }
            }
        }


        m_list.add( action );
    }

    /*!
        Adds an object to the list, under the cascade named
        \a szPath (created if needed) unless it is the root group.
    */
    public void addUnderCascade( String szPath, MxAction action )
    {
        // The root group name is matched exactly, with case; the cascade lookup below ignores
        // case.
        if ( szPath.equals( MxAction.ROOT_TOOL_GROUP ) )
        {
            add( action );
        }
        else
        {
            MxAction cascade = null;

            for ( int nA = 0 ; nA < size( ) ; nA++ )
            {
                MxAction temp = get( nA );

                if ( temp.isCascade( ) )
                {
                    if ( temp.getName( ).equalsIgnoreCase( szPath ) )
                    {
                        cascade = temp;
                        break;
                    }
                }
            }

            if ( cascade == null )
            {
                cascade = new MxAction( szPath );
                cascade.setEmptyCascade( this );
                // The "X" prefix keeps cascade ids apart from the automatic "aN" ids; two paths
                // that share a hash code would get the same id.
                cascade.setId( "X" + szPath.hashCode( ) );
                add( cascade );
            }

            // A cascade holds only one level: the action goes directly into it, whatever the path
            // contains.
            cascade.getCascade( ).add( action );
        }
    }

    /*!
        Get the object at index \a nIndex.
        If no object exists at that index,
        throws ArrayIndexOutOfBoundsException.

        \a nIndex The index of the object to return.  \a nIndex must
        be >= 0 and < size().
    */
    public MxAction get( int nIndex )
        throws ArrayIndexOutOfBoundsException
    {
        return (MxAction) m_list.get( nIndex );
    }

    protected static MxAction getById(
        MxActionList actionList,
        String szId )
    {
        // Depth-first search, returning the first match, so a parent is found before its children
        // and an earlier cascade before a later one.
        for ( int a = 0 ; a < actionList.size( ) ; a++ )
        {
            MxAction action = actionList.get( a );

            if ( action.getId( ).equals( szId ) )
            {
                return action;
            }

            if ( action.isCascade( ) )
            {
                MxAction s = getById( action.getCascade( ), szId );
                if ( s != null )
                {
                    return s;
                }
            }
        }

        return null;
    }

    public MxAction getById( String szId )
    {
        return getById( this, szId );
    }

    /*!
        Populates the action list for the given node group (nodes).
        If \a nodes is empty, populates for all nodes.
    */
    public synchronized void populate(
        MxLoginBean loginBean,
        MxObjList nodes )
    {
        // Cleared even when not logged in, so a logged-out user gets an empty list rather than a
        // stale one.
        clear( );

        if ( !loginBean.isLoggedIn( ) )
            return;

        MxUrlMgr urlMgr = new MxUrlMgr(loginBean.getLocale( ));
        // Fixed tools are added before the session tools and use the same sorting.
        urlMgr.addFixedTools( this );

        // acquire tools for current context
        try
        {
            MxToolController  toolCtlr  = loginBean.getToolCtlr( );

            List toolList = null;
            // An empty selection asks for every tool the session user may use.
            if ( nodes.size( ) > 0 )
            {
                toolList = toolCtlr.getToolsForSessionUserAndNodes(
                    nodes.toListOfNodeIDs( ) );
            }
            else
                toolList = toolCtlr.getToolsForSessionUser( );


            Iterator iterator = toolList.iterator( );
            while ( iterator.hasNext( ) )
            {
                MxAction action = new MxAction( (MxTool) iterator.next( ),
                                                loginBean.getLocale( ) );
                if ( action.doesApplyTo( nodes ) )
                {
                    addUnderCascade( action.getToolGroup( ), action );
                }
            }

        }
    	catch( Throwable t )
    	{
    	    System.out.println( "MxActionList.populate : " + t );
        }

    }

    /*!
        Performs a web launch of the action with id \a szId
        and returns its launch URL, or "" if not found.
    */
    public static String createWorkspacePopup(
        MxLoginBean loginBean,
        String      szId,
        MxActionList actionList,
        MxObjList   nodeList )
    {
        String szReturn = "";

        MxAction action = actionList.getById( szId );
        if ( action != null )
        {
            action.performWebLaunch( loginBean, nodeList );
            // The launch URL is returned even if the launch failed; it then falls back to the
            // tool's own main URL.
            szReturn = action.getUrlLaunch( );
        }

        return szReturn;
    }

    protected void dumpRecursive( MxAction action, JspWriter out )
        throws IOException
    {
        String szTag = action.isCascade( ) ? "cascade" : "menuitem";
        String szUrl = null;

        // Frame takes priority over title; such items always use a <menuitem> tag, even for a
        // cascade, and launch through MxWebLaunch.jsp.
        if ( action.getFrame( ) != null )
        {
            szTag = "menuitem";
            out.println( "<menuitem target='" + action.getFrame( ) + "'>" );

            // launch is deferred to MxWebLaunch.jsp
            szUrl = "MxWebLaunch.jsp?id=" + action.getId( );
        }
        else if ( action.getTitle( ) != null )
        {
            out.println( "<" + szTag + ">" );

            szUrl = "javascript:MxPortalWorkspaceCreateUrl('" +
                    action.getTitle( ) + "', '" +
                    action.getUrlLaunch( ) + "')";
        }
        else
        {
            String szOpen = "";

            if ( action.isCascade( ) )
            {
                // The open attribute depends on the expanded flag of the list doing the dump, not
                // on the child cascade's own list.
                if ( getExpanded( ) )
                    szOpen = " open='true'";
            }

            out.println( "<" + szTag + szOpen + " id='" +
                             action.getId( ) + "'>" );

            szUrl = "javascript:MxToolLaunch('" + action.getId( ) + "')";
        }

        // CDATA lets names with markup characters be emitted without escaping; a name containing
        // "]]>" would end the section early.
        out.print( "<label><![CDATA[" );
        out.print( action.getNameForToolsMenu( ) );
        out.println( "]]></label>" );

        // cascades dump their children, other items get a <url>
        if ( action.isCascade( ) )
        {
            MxActionList list = action.getCascade( );

            for ( int nA = 0 ; nA < list.size( ) ; nA++ )
            {
                MxAction child = list.get( nA );

                dumpRecursive( child, out );
            }
        }
        else
        {
            out.print( "<url><![CDATA[" );
            out.print( szUrl );
            out.println( "]]></url>" );
        }

        out.println( "</" + szTag + ">" );
    }

    /*!
        Dumps menuitems for the portal page.
    */
    public void dumpForPortal( JspWriter out )
        throws IOException
    {
        out.println( "<menuitems>" );

        int nA;
        for ( nA = 0 ; nA < size( ) ; nA++ )
        {
            MxAction action = get( nA );

            // The separator is written before a top-level item when that item or anything below it
            // is separated; nested items get none.
            if ( action.getSeparatedRecursive( ) )
                out.println( "<separator />" );

            dumpRecursive( action, out );
        }

        out.println( "</menuitems>" );
    }
}
