/*
 * Keeps one session's view of the node groups, the node list for the active group tab and the
 * user's current selection, and writes them out as XML for the portal page. After initEx (or init,
 * which first turns off full mode) it registers listeners on the login bean's node, group and user
 * controllers and builds the lists. Each controller event only sets a flag, and a background
 * thread wakes every DELAY_UPDATE ms to rebuild the lists when that flag is set. Page requests
 * change the selection by calling setGuid and then setCmd, and each change is pushed to the portal
 * bean with storeSelections. The update thread and request calls share the lists; the methods that
 * change them are synchronized on this instance, directly or through their callers.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.event.MxEvent;
import com.hp.mx.event.MxEventListener;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.taglibs.MxTableDataIfc;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.JspWriter;

public class MxNodeView implements HttpSessionBindingListener,
               MxTableDataIfc
{
   /**
    * Cleared by init and left true by initEx; only in full mode does reset preselect the CMS node
    * when the login is single-system.
    */
   protected boolean       m_bFullMode = true;

   protected MxLoginBean   m_loginBean = null;
   protected MxEventListener m_nodeListener = null;
   protected MxEventListener m_groupListener = null;
   protected MxEventListener m_userListener = null;

   protected MxObj         m_oActive = null;             // The currently selected tab
   protected String        m_szGuid = null;              // Guid used in commands

   protected Thread        m_updateThread = null;
   /**
    * Loop condition read by the worker thread; stopUpdateThread clears it so the worker exits
    * after its current wake-up.
    */
   protected boolean       m_bUpdateActive = false;
   /**
    * Set by the listeners through setUpdateNeeded and consumed by updateIfNeeded, so a burst of
    * events leads to one rebuild.
    */
   protected boolean       m_bUpdateNeeded = false;
   /**
    * Time of the last reset, compared by setUpdateNeeded to decide whether to wake the worker
    * early.
    */
   protected long          m_lastUpdate = 0;
   protected final static int DELAY_UPDATE = 5000;       // delay in msec after update

   protected MxObjList     m_groupList = new MxObjList();   // List of groups
   protected MxObjList     m_objList = new MxObjList();     // The current node list
   protected MxObjList     m_selectList = new MxObjList();  // The node selection

   public synchronized void init( MxLoginBean loginBean )
   {
      m_bFullMode = false;
      initEx( loginBean );
   }

   /**
    * A login that is not logged in returns at once without storing the bean, so m_loginBean stays
    * null and no thread starts. Listeners are added before the first reset, so a change that
    * arrives while the lists are built still flags a later rebuild.
    */
   public synchronized void initEx( MxLoginBean loginBean ) 
   {
      if( !loginBean.isLoggedIn() ) 
         return;

      m_loginBean = loginBean;
      addListeners();

      //---build the lists, then start the thread that monitors when updates are needed
      reset();
      startUpdateThread();
   }

   protected synchronized void reset() 
   {
      if( !m_loginBean.isLoggedIn() )
         return;
      // Recorded first so setUpdateNeeded measures from the start of this rebuild.
      m_lastUpdate = System.currentTimeMillis();

      m_groupList.clear();
      m_objList.clear();  // initially, we have no selection

      m_groupList.addAllGroups( m_loginBean, true );
      // Init mode keeps the current selection instead of clearing it when the All Nodes tab is
      // set.
      setActiveGroup( MxObj.GUID_GROUP_ALL_NODES, true );

      // In full mode on a single-system login, the CMS node is marked in the list, added to the
      // selection and stored, so the page opens with it selected.
      if( m_bFullMode && m_loginBean.isSingleSystem() ) {
         MxObj cmsNode = new MxObj( m_loginBean.getCmsNode() );
         if( cmsNode != null ) {
            m_objList.selectByGuid( 
               cmsNode.getGuid(), true );
            m_selectList.add( m_loginBean, cmsNode );
            m_loginBean.getPortalBean().storeSelections( m_selectList );
         }
      }
      setDevicesTitle();
   }

   protected synchronized void startUpdateThread()
   {
      // Only one worker per view; a second call is a no-op while the field is non-null.
      if( m_updateThread != null ) // already running!
         return;

      //---specify a worker that will check for required updates
      m_updateThread = new Thread( new Runnable() {
         @Override
         public void run() {
            while( m_bUpdateActive ) {
               try 
               {
                  // The sleep can be cut short by an interrupt from setUpdateNeeded or
                  // stopUpdateThread; the exception is swallowed so both cases go on to the update
                  // check.
                  Thread.sleep( DELAY_UPDATE );
               } catch( Throwable t ) {
                  /* probably interrupted, but that's ok */
               }
               updateIfNeeded();
            }
         }
      } );
      // Set before start so the worker's first loop check does not see false and exit at once.
      m_bUpdateActive = true;
      m_updateThread.start();
   }

   protected synchronized void stopUpdateThread()
   {
      m_bUpdateActive = false;
      // A flag still pending is dropped, so the worker's last pass after the interrupt rebuilds
      // nothing and then sees the loop flag false.
      m_bUpdateNeeded = false;
      if( m_updateThread != null )
         m_updateThread.interrupt();
      m_updateThread = null;
   }

   //---wakes the update thread early if the last update is older than DELAY_UPDATE
   protected synchronized void setUpdateNeeded() 
   {
      m_bUpdateNeeded = true;
      long now = System.currentTimeMillis();
      // With the last reset at t=0, an event at t=3000 does not interrupt and is handled at the
      // worker's next wake; an event at t=7000 interrupts and is handled now.
      if( m_updateThread != null && 
          (now - m_lastUpdate) > DELAY_UPDATE ) {
         m_updateThread.interrupt();
      }
   }

   protected synchronized void updateIfNeeded() 
   {
      if( m_bUpdateNeeded ) {
         // The flag is cleared before rebuilding; an event that arrives during reset waits on this
         // lock and sets it again, so the next cycle rebuilds once more.
         m_bUpdateNeeded = false;
         reset();
         m_loginBean.checkSingleSystem();
      }
   }

   protected void addListeners()
   {
      if( !m_loginBean.isLoggedIn() )
         return;

      // Each listener is created once, and only when its controller exists; the anonymous wrapper
      // forwards to a protected method subclasses can override.
      if( m_nodeListener == null && m_loginBean.getNodeCtlr() != null ) {
         m_nodeListener = new MxEventListener() {
            public void processEvent( MxEvent event ) {
               nodeListener( event );
            }
         };
         m_loginBean.getNodeCtlr().addListener( m_nodeListener );
      }
      if( m_groupListener == null && m_loginBean.getNodeGroupCtlr() != null ) {
         m_groupListener = new MxEventListener() {
            public void processEvent( MxEvent event ) {
               groupListener( event );
            }
         };
         m_loginBean.getNodeGroupCtlr().addListener( m_groupListener );
      }
      if( m_userListener == null && m_loginBean.getUserCtlr() != null ) {
         m_userListener = new MxEventListener() {
            public void processEvent( MxEvent event ) {
               userListener( event );
            }
         };
         m_loginBean.getUserCtlr().addListener( m_userListener );
      }
   }

   protected void removeListeners()
   {
      if( m_nodeListener != null && m_loginBean.getNodeCtlr() != null )
         m_loginBean.getNodeCtlr().removeListener( m_nodeListener );
      if( m_groupListener != null && m_loginBean.getNodeGroupCtlr() != null )
         m_loginBean.getNodeGroupCtlr().removeListener( m_groupListener );
      if( m_userListener != null && m_loginBean.getUserCtlr() != null )
         m_loginBean.getUserCtlr().removeListener( m_userListener );
      // Nulling all three lets a later addListeners register fresh listeners.
      m_nodeListener = m_groupListener = m_userListener = null;
   }

   protected void nodeListener( MxEvent event )
   {
      // The event's content is not used; any node, group or user change just schedules a full
      // rebuild.
      setUpdateNeeded();
   }
   protected void groupListener( MxEvent event )
   {
      setUpdateNeeded();
   }
   protected void userListener( MxEvent event )
   {
      setUpdateNeeded();
   }

   public MxObjList getObjList()
   {
      return m_objList;
   }

   public MxObjList getSelectedObjects()
   {
      // The selection holds both nodes and groups; getFiltered keeps only the given type.
      return m_selectList.getRealObjects();
   }

   public MxObjList getSelectedNodes()
   {
      return m_selectList.getFiltered( MxObj.TYPE_NODE );
   }

   public MxLoginBean getLoginBean()
   {
      return m_loginBean;
   }

   public synchronized MxObj setActiveGroup( String szGuid, boolean bInitMode ) 
   {
      MxPortalBean portalBean;

      // Outside init mode, moving to any tab other than the selected-nodes tab clears the
      // selection; moving to the selected-nodes tab keeps it.
      if( !bInitMode && !szGuid.equals(MxObj.GUID_GROUP_SEL_NODES) )
         m_selectList.clear();

      m_oActive = m_groupList.getByGuid( szGuid );

      if( m_loginBean != null ) {
         portalBean = m_loginBean.getPortalBean();
         portalBean.storeSelections( m_selectList ); // save prev selection
         portalBean.storeSelectedTab( szGuid );
         portalBean.portalSelectNodes();

         m_objList.clear();
         // The node list is rebuilt for the new group, and m_selectList is replaced by what
         // selectFromList returns for that list.
         m_objList.addNodesInGroup( m_loginBean, szGuid, m_selectList );
         m_selectList = m_objList.selectFromList( m_selectList );
      }

      setDevicesTitle();

      return m_oActive;
   }

   public String getActiveGroupId()
   {
      // Empty string, not null, when no tab is active, so isViewCustomizable can call equals on it
      // without a null check.
      String szId = "";
      if( m_oActive != null )
         szId = m_oActive.getGuid();
      return szId;
   }

   protected synchronized void setDevicesTitle()
   {
      if( m_loginBean != null ) {
         MxPortalBean portalBean = m_loginBean.getPortalBean();
         // A single-system login always gets the fixed localized title; otherwise the active
         // group's name is used, and with no active group the title is left unchanged.
         if( m_loginBean.isSingleSystem() ) {
            MxResourceBean rb = new MxResourceBean( m_loginBean.getLocale(), "com.hp.mx.portal.res.MxPortal" );
            portalBean.setDevicesTitle( rb.get("nodes.workspace-area") );
         } else if( m_oActive != null )
            portalBean.setDevicesTitle( m_oActive.getName() );
      }
   }

   public boolean isViewCustomizable()
   {
      String szGuid = getActiveGroupId();
      // True for every tab except the all-groups tab, including when no tab is active.
      return( !szGuid.equals(MxObj.GUID_GROUP_ALL) );
   }

   protected MxObjList getSelectedGroups()
   {
      return m_selectList.getFiltered( MxObj.TYPE_GROUP );
   }

   protected MxObjList getUnselectedGroups()
   {
      MxObjList gsel = getSelectedGroups();
      MxObjList grps = new MxObjList();

      int ii;
      MxObj obj;
      // Keeps m_groupList order, leaving out the groups already in the selection.
      for( ii=0; ii<m_groupList.size(); ii++ ) {
         obj = m_groupList.get(ii);
         if( !gsel.contains(obj) ) {
            grps.add(obj);
         }
      }

      return grps;
   }

   protected boolean isGroupWhollySelected( MxObj obj )
   {
      //---do this the slow way
      MxObjList grp = new MxObjList();
      // Member list is rebuilt on every call. For a group of three nodes with two selected, the
      // loop returns false at the unselected one; a group with no members also yields false.
      grp.addNodesInGroup( m_loginBean, obj.getGuid(), null );
      int ii;
      for( ii=0; ii<grp.size(); ii++ ) {
         if( !m_selectList.contains(grp.get(ii)) )
            return false;
      }

      return (grp.size()>0); // only yes if we found something
   }

   /**
    * On select, adds every unselected group whose members are now all selected. On deselect,
    * removes each selected group that is no longer complete. The group's row in the list shown
    * follows.
    */
   protected void checkForWhollySelectedGroups( boolean bSelectMode ) 
   {
      // Only an unselected group can become complete on select, and only a selected group can stop
      // being complete on deselect.
      MxObjList grps = bSelectMode ? getUnselectedGroups() : getSelectedGroups();
      int ii;
      boolean bWhollySelected;
      MxObj obj;
      for( ii=0; ii<grps.size(); ii++ ) {
         obj = grps.get(ii);
         bWhollySelected = isGroupWhollySelected(obj);
         if( bWhollySelected && bSelectMode )
            m_selectList.add( obj );
         else if( !bWhollySelected && !bSelectMode )
            m_selectList.remove( obj );
         // Every checked group's row is set from its selection state, whether or not it changed.
         m_objList.selectByGuid( obj.getGuid(), m_selectList.contains( obj ) );
      }
   }

   public void setGuid( String szGuid )
   {
      //---we can't do anything until we have a cmd (cmd follows guid)
      m_szGuid = szGuid;
   }

   public synchronized void setCmd( String szCmd ) 
   {
      MxObj obj;
      if( szCmd.equals("select") ) {
         // Acts on the guid stored by the last setGuid; an unknown command changes nothing, but
         // the selection is still stored below.
         obj = m_objList.selectByGuid( m_szGuid, true );
         m_selectList.add( m_loginBean, obj );
         checkForWhollySelectedGroups( true );
      } else if( szCmd.equals("deselect") ) {
         obj = m_objList.selectByGuid( m_szGuid, false );
         m_selectList.remove( m_loginBean, obj );
         checkForWhollySelectedGroups( false );
      } else if( szCmd.equals("select-all") ) {
         // The whole current list is added to the selection and every row marked, then groups made
         // complete by that are added too.
         m_selectList.add( m_loginBean, m_objList );
         m_objList.selectAll( true );
         checkForWhollySelectedGroups( true );
      } else if( szCmd.equals("deselect-all") ) {
         m_selectList.remove( m_loginBean, m_objList );
         m_objList.selectAll( false );
         checkForWhollySelectedGroups( false );
      }

      m_loginBean.getPortalBean().storeSelections( m_selectList );
   }

   protected void dumpSearchForPortal(JspWriter out)
      throws IOException
   {
      out.println( "search placeholder" );
   }

   protected void dumpOneMenu( MxObj obj, JspWriter out ) throws IOException
   {
      // The guid is escaped for the JavaScript string first, then the whole URL is XML-escaped
      // because it sits inside an XML element.
      String szCmd = "javascript:MxPortalGroupLoad('" + escapeJsString( obj.getGuid() ) + "')";
      out.println( "<menuitem>" );
      out.println( "<label>" + escapeXml( obj.getName() ) + "</label>" );
      out.println( "<url>" + escapeXml( szCmd ) + "</url>" );
      out.println( "</menuitem>" );
   }

   private static String escapeXml( String s )
   {
      // Null passes through as null; each of the five XML special characters becomes its entity,
      // for example "A&B" becomes "A&amp;B".
      if( s == null )
         return null;
      StringBuilder sb = new StringBuilder( s.length() );
      for( int i = 0; i < s.length(); i++ ) {
         char c = s.charAt( i );
         switch( c ) {
            case '&':  sb.append( "&amp;" );  break;
            case '<':  sb.append( "&lt;" );   break;
            case '>':  sb.append( "&gt;" );   break;
            case '"':  sb.append( "&quot;" ); break;
            case '\'': sb.append( "&#39;" );  break;
            default:   sb.append( c );
         }
      }
      return sb.toString();
   }

   private static String escapeJsString( String s )
   {
      if( s == null )
         return null;
      StringBuilder sb = new StringBuilder( s.length() );
      for( int i = 0; i < s.length(); i++ ) {
         char c = s.charAt( i );
         if( c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' )
            sb.append( String.format( "\\u%04x", (int) c ) );
         else
            sb.append( c );
      }
      return sb.toString();
   }
   
   public synchronized void dumpMenuForPortal( JspWriter out ) 
      throws IOException
   {
      int ii;
      out.println( "<menuitems>" );

      int nUserGroups = 0;
      // First pass writes internal groups as top-level items and counts the rest; the second pass
      // nests those user groups under a cascade, which is left out when there are none.
      for( ii=0; ii<m_groupList.size(); ii++ ) {
         if( m_groupList.get(ii).isInternalGroup() ) {
            dumpOneMenu( m_groupList.get(ii), out );
         } else {
            nUserGroups++;
         }
      }

      //---nest the user groups under a "cascade"
      if( nUserGroups > 0 ) {
         MxResourceBean rb = new MxResourceBean( m_loginBean.getLocale(), "com.hp.mx.portal.res.MxPortal" );

         out.println( "<cascade open='true'>" );
         out.println( "<label>" + rb.get("nodes.node-groups") + "</label>" );
         for( ii=0; ii<m_groupList.size(); ii++ ) {
            if( !m_groupList.get(ii).isInternalGroup() )
               dumpOneMenu( m_groupList.get(ii), out );
         }
         out.println( "</cascade>" );
      }

      out.println( "</menuitems>" );
   }

   /**
    * The search tab writes the search output instead of a list; the all-groups tab lists groups
    * (TYPE_GROUP); any other tab lists nodes (TYPE_NODE).
    */
   public synchronized void dumpSelectionForPortal( MxLoginBean bean, 
      HttpServletRequest request, JspWriter out ) throws IOException 
   {
      // A search tab writes the search output and skips the list.
      if( m_oActive != null && 
          m_oActive.getGuid().equals(MxObj.GUID_GROUP_SEARCH) ) {
         dumpSearchForPortal( out );
         return;
      }

      // dump list as xml, of nodes or of groups
      int mode = MxObj.TYPE_NODE;
      if( m_oActive != null && 
          m_oActive.getGuid().equals(MxObj.GUID_GROUP_ALL) )
          mode = MxObj.TYPE_GROUP;

      m_objList.dumpAsXml( bean, mode, request, out );
   }

   public void valueUnbound( HttpSessionBindingEvent event )
   {
      // The thread is stopped and the listeners detached so a session that goes away leaves no
      // worker or controller listener behind; valueBound does nothing because setup happens
      // through init or initEx.
      stopUpdateThread();
      removeListeners();
   }
   public void valueBound( HttpSessionBindingEvent event )
   {
   }

   //---supports user-controlled list sorting
   public synchronized void MxTableSort( String szColumn, 
                            boolean bAscendingOrder )
   {
      // Synchronized so a sort does not run while the update thread rebuilds the list.
      m_objList.MxTableSort( szColumn, bAscendingOrder );
   }

}
