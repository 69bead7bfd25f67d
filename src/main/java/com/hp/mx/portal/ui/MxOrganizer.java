/*
 * Holds per-user navigation state: which of the three tabs is selected, a menu-state string and a
 * scroll offset, and writes the tab selectors as XML. Each tab id maps to a JSP page through
 * getFileForTab, which serves both the current page and the selector URLs.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

public class MxOrganizer {
   public static String TAB_NODES    = "NODES";
   public static String TAB_TOOLS    = "TOOLS";
   public static String TAB_SETTINGS = "SETTINGS";

   protected String  m_selection = TAB_NODES;

   protected String  m_szMenuState = "";
   protected int     m_nScrollTop = 0;

   public void reset( MxLoginBean loginBean )
   {
      // A single-system login has no nodes tab in dumpTabs, so it starts on the tools tab.
      if( loginBean.isSingleSystem() )
         setSelectedTab( TAB_TOOLS );
      else 
         setSelectedTab( TAB_NODES );
      setMenuState( "" );
      setScrollTop( 0 );
   }

   public String getSelectedTab() {
      return m_selection;
   }
   public void setSelectedTab( String selection ) {
      m_selection = selection;
   }
   public String getFileForTab( String szTab ) 
   {
      // An unknown tab id yields an empty string rather than null.
      if( szTab.equals(TAB_NODES) )
         return "MxNodes.jsp";
      else if( szTab.equals(TAB_TOOLS) )
         return "MxTools.jsp";
      else if( szTab.equals(TAB_SETTINGS) )
         return "MxSettings.jsp";
      else
         return "";
   }
   public String getCurrentFile()
   {
      return getFileForTab( getSelectedTab() );
   }


   public String getMenuState() {
      return m_szMenuState;
   }
   public void setMenuState( String szMenuState ) {
      // "none" is stored as an empty string, so it and "" read back the same.
      if( szMenuState.equals("none") )
         m_szMenuState = "";
      else
         m_szMenuState = szMenuState;
   }

   public int getScrollTop() {
      return m_nScrollTop;
   }
   public void setScrollTop( int nScrollTop ) {
      m_nScrollTop = nScrollTop;
   }

   public void dumpTabs( MxLoginBean loginBean, JspWriter out ) throws IOException 
   {
      MxResourceBean rb = new MxResourceBean( loginBean.getLocale(), "com.hp.mx.portal.res.MxPortal" );

      out.println( "<selectors>" );

      // The nodes tab appears only for multi-system logins, the tools tab always, and the settings
      // tab only for trusted users.
      if( !loginBean.isSingleSystem() ) {
         out.println( "<selector id='" + TAB_NODES + "'>" );
         out.println( "<label>" + rb.get("nav.nodes") + "</label>" );
         out.println( "<url>" + getFileForTab(TAB_NODES) + "</url>" );
         out.println( "</selector>" );
      }

      out.println( "<selector id='" + TAB_TOOLS + "'>" );
      out.println( "<label>" + rb.get("nav.tools") + "</label>" );
      out.println( "<url>" + getFileForTab(TAB_TOOLS) + "</url>" );
      out.println( "</selector>" );

      if( loginBean.isTrustedUser() ) {
         out.println( "<selector id='" + TAB_SETTINGS + "'>" );
         out.println( "<label>" + rb.get("nav.settings") + "</label>" );
         out.println( "<url>" + getFileForTab(TAB_SETTINGS) + "</url>" );
         out.println( "</selector>" );
      }

      out.println( "</selectors>" );
   }

}
