package com.hp.mx.portal.core;

import com.hp.mx.nodegroupmanager.MxNodeGroup;
import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;

public class MxObj implements Comparable
{
/*!
    \brief Wrapper for MxNode and MxNodeGroup

    Contains all data from an MxNode or MxNodeGroup.  Allows for
    populating lists with pseudo-objects instead of real objects.

    It is important to note that getMxNode OR getMxNodeGroup will
    return null if isTrueNode OR isTrueGroup is false.  Can check
    these first to determine where the data is coming from.
*/

    public static final int TYPE_NONE  = 0;
    public static final int TYPE_NODE  = 1;
    public static final int TYPE_GROUP = 2;

    protected static final String GUID_PREFIX = "PORTAL-";

    /**
     * All internal pseudo-group GUIDs start with GUID_PREFIX, which isInternalGroup relies on.
     */
    public static final String GUID_GROUP_ALL_NODES = GUID_PREFIX + "ALL-NODES";
    public static final String GUID_GROUP_SEL_NODES = GUID_PREFIX + "SEL-NODES";
    public static final String GUID_GROUP_SEARCH = GUID_PREFIX + "SEARCH";
    public static final String GUID_GROUP_ALL = GUID_PREFIX + "ALL-GROUPS";

    protected MxNode       m_node  = null;
    protected MxNodeGroup  m_group = null;
    protected int          m_nType = TYPE_NONE;
    protected boolean      m_bSelected = false;

    protected String       m_szGuid = "";
    protected String       m_szName = "";

    /*!
        Just sets default type (all variables NULL/empty)
    */
    public MxObj( )
    {
    }

    /*!
        Constructor.  Basically just sets the type so the object will
        work as a pseudo-object.  Object can be stand-in for
        MxNode or MxNodeGroup.  This disables calls to
        getMxNode and getMxNodeGroup().
    */
    public MxObj( String guid, String name, int type )
    {
        // Order matters: setGuid and setName store values only while no node or group is set,
        // which is always true here.
        setGuid( guid );
        setName( name );
        setType( type );
    }

    /*!
        Constructor for MxNode based object.  If isTrueNode is
        true, you can use getMxNode( ) to get to the values.
    */
    public MxObj( MxNode node )
    {
        initFromMxNode( node );
    }

    /*!
        Constructor for MxNodeGroup based object.  If isTrueGroup is
        true, you can use getMxNodeGroup( ) to get to the values.
    */
    public MxObj( MxNodeGroup group )
    {
        initFromMxNodeGroup( group );
    }

    /*!
        Set \a node to use as the core data.  Basically clears
        group and sets type to TYPE_NODE;
    */
    public void initFromMxNode( MxNode node )
    {
        m_node  = node;
        m_group = null;
        setType( TYPE_NODE );
    }

    /*!
        Set \a group to use as the core data.  Basically clears
        node and sets type to TYPE_GROUP;
    */
    public void initFromMxNodeGroup( MxNodeGroup group )
    {
        m_group = group;
        m_node  = null;
        setType( TYPE_GROUP );
    }

    public boolean initFromGuid( MxLoginBean loginBean, String szGuid )
    {
        if ( !loginBean.isLoggedIn( ) || szGuid == null )
            return false;

        // The node lookup is tried first, so a GUID that matches both a node and a group becomes a
        // node; any error in either lookup counts as not found.
        MxObjectID objID = new MxObjectID( new MxGUID( szGuid ) );

        try
        {
            MxNode node = loginBean.getNodeCtlr( ).getNode( objID, false );
            if ( node != null )
            {
                initFromMxNode( node );
                return true;
            }
        }

        catch( Throwable t )
        {
        }

        try
        {
            MxNodeGroup group =
                loginBean.getNodeGroupCtlr( ).getNodeGroup( objID );
            if ( group != null )
            {
                initFromMxNodeGroup( group );
                return true;
            }
        }
        catch( Throwable t )
        {
        }
        return false;
    }

    /*!
        Returns the MxNode this data came from or null.  Use isTrueNode
        to determine if this is valid.
    */
    public MxNode getMxNode( )
    {
        return m_node;
    }

    /*!
        Returns the MxNodeGroup this data came from or null.  Use isTrueGroup
        to determine if this is valid.
    */
    public MxNodeGroup getMxNodeGroup( )
    {
        return m_group;
    }

    public boolean isTrueNode( )
    {
        if ( m_node == null )
            return false;

        return true;
    }

    public boolean isTrueGroup( )
    {
        if ( m_group == null )
            return false;

        return true;
    }

    public boolean isStandIn( )
    {
        return ( !isTrueNode( ) && !isTrueGroup( ) );
    }

    public void setSelected( boolean flag )
    {
        m_bSelected = flag;
    }

    public boolean getSelected( )
    {
        return m_bSelected;
    }

    public String getGuid( )
    {
        if ( isTrueNode( ) )
            return m_node.getObjectID( ).getGUID( ).toString( );

        if ( isTrueGroup( ) )
            return m_group.getObjectID( ).getGUID( ).toString( );

        return m_szGuid;
    }

    public void setGuid( String guid )
    {
        if ( isStandIn( ) )
            m_szGuid = guid;
    }

    public String getName( )
    {
        if ( isTrueNode( ) )
            return m_node.getObjectID( ).getObjectName( ).toString( );

        if ( isTrueGroup( ) )
            return m_group.getObjectID( ).getObjectName( ).toString( );

        return m_szName;
    }

    public void setName( String name )
    {
        if ( isStandIn( ) )
            m_szName = name;
    }

    public int getType( )
    {
        return m_nType;
    }

    public void setType( int type )
    {
        m_nType = type;
    }

    public String getDeviceType( )
    {
        String szDeviceType = "";

        if ( isTrueNode( ) )
            szDeviceType = m_node.getDeviceType( );

        return szDeviceType;
    }

    public String getDeviceSubType( )
    {
        String szDeviceSubType = "";

        if ( isTrueNode( ) )
            szDeviceSubType = m_node.getDeviceSubType( );

        return szDeviceSubType;
    }

    /*!
        Returns a comma seperated list of ip addreses for the node.
        Ignores addresses of "0.0.0.0"
    */
    public String getIpAddresses( )
    {
        if ( !isTrueNode( ) )
            return "";

        String  szIpAddresses = "";
        List    rIpAddresses = null;
        int     nI;

        try
        {
            rIpAddresses = m_node.getSWAttributeList( "IPAddress" );
        }
        catch ( Throwable t )
        {
            return "";
        }

        for ( nI = 0 ; nI < rIpAddresses.size( ) ; nI++ )
        {
            if ( !rIpAddresses.get( nI ).equals( "0.0.0.0" ) )
            {
                if ( szIpAddresses.length( ) > 0 )
                    szIpAddresses += ",";

                szIpAddresses += rIpAddresses.get( nI );
            }
        }

        return szIpAddresses;
    }

    /*!
        Returns a comma seperated list of protocols supported by the node.
    */
    public String getProtocols( )
    {
        if ( !isTrueNode( ) )
            return "";

        String  szProtocols = "";
        List    rProtocols = null;
        int     nI;

        try
        {
            rProtocols = m_node.getSWAttributeList( "ProtocolSupport" );
        }
        catch ( Throwable t )
        {
            return "";
        }

        for ( nI = 0 ; nI < rProtocols.size( ) ; nI++ )
        {
            if ( nI > 0 )
                szProtocols += ",";

            szProtocols += rProtocols.get( nI );
        }

        return szProtocols;
    }

    /*!
        Returns the description of the node group, or "" for others.
    */
    public String getDescription( )
    {
        String szDescription = "";

        if ( isTrueGroup( ) )
            szDescription = m_group.getDescription( );

        return szDescription;
    }

    /*
        return true if this in internal node group
    */
    public boolean isInternalGroup( )
    {
        if ( m_szGuid.indexOf( GUID_PREFIX ) == 0 )
            return true;
        return false;
    }

    public static String getAttributeName( MxLoginBean loginBean, String szName )
    {
        MxResourceBean rsc =
            new MxResourceBean(
                loginBean.getLocale( ),
                "com.hp.mx.portal.res.MxPortal" );

        return rsc.get( szName, "" );
    }

    public String getAttributeValue( String szName )
    {
        String szValue = null;

        try
        {
            // The prefix picks the source: "BASE-Name" reads a field of this object, "SW-x" and
            // "HW-x" read node attribute x; an unknown prefix or any error gives "".
            if ( szName.startsWith( "BASE-" ) )
            {
                String szBaseName = szName.substring( 5 );

                if ( szBaseName.equals( "Name" ) )
                    szValue = getName( );
                else if ( szBaseName.equals( "Type" ) )
                    szValue = getDeviceType( );
                else if ( szBaseName.equals( "SubType" ) )
                    szValue = getDeviceSubType( );
                else if ( szBaseName.equals( "Description" ) )
                    szValue = getDescription( );
            }
            else if ( szName.startsWith( "SW-" ) && isTrueNode( ) )
            {
                // special cases
                if ( szName.substring( 3 ).equals( "IPAddress" ) )
                    szValue = getIpAddresses( );
                else if ( szName.substring( 3 ).equals( "ProtocolSupport" ) )
                    szValue = getProtocols( );
                else
                    szValue = m_node.getSWAttribute( szName.substring( 3 ) );
            }
            else if ( szName.startsWith( "HW-" ) && isTrueNode( ) )
                szValue = m_node.getHWAttribute( szName.substring( 3 ) );
        }
        catch( Throwable t )
        {
        }

        if ( szValue == null )
            szValue = "";

        return szValue;
    }

    public int compareTo( Object o )
    {
        MxObj obj = (MxObj) o;
        return getName( ).compareToIgnoreCase( obj.getName( ) );
    }

    public boolean equals( Object obj )
    {
        if ( obj instanceof MxObj )
            return ( ((MxObj) obj).getGuid( ).equals( getGuid( ) ) );

        return false;
    }

    public int hashCode( )
    {
        return ( getGuid( ) == null ) ? 0 : getGuid( ).hashCode( );
    }

    public String getImageUrl( )
    {
        if ( getType( ) == TYPE_GROUP )
            return "ds17_group.gif";

        return null;
    }
}
