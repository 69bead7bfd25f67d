package com.hp.mx.portal.ui;

/**
 * Build-time constants for the portal UI; the flags are compile-time switches.
 */
public interface MxOptions
{
   public final static String FRAME_WORKSPACE = "MX_WORKSPACE";
   public final static String FRAME_HELP = "MX_HELP";

   public final static String URL_BASE = "/mxportal";

   /**
    * False leaves command-line tools unfiltered in the tools list.
    */
   public final static boolean FILTER_CLI_TOOLS = false;

   /**
    * False keeps the tools list hierarchical rather than flat.
    */
   public final static boolean FLAT_TOOLS_LIST = false;

   //---'true' shows the search tab in the vertical menu
   public final static boolean INCLUDE_SEARCH_TAB = false;

   //---'true' tells the app to collapse the nav menu when workspace view is invoked
   public final static boolean AUTO_SET_ASIDE = false;

   //---'true' displays group names in the style used by Nimbus and other MX tools
   public final static boolean NIMBUS_GROUP_STYLE = true;

   //---'true' tells the app to show contextual help in the workspace (experimental)
   public final static boolean SHOW_WORKSPACE_HELP = false;

   //---identifies default width (pixels), height (%) of left panel
   public final static int DEFAULT_W_LEFT = 240; // pixels
   /**
    * Percentage, not pixels, unlike the width above.
    */
   public final static int DEFAULT_H_LEFT = 100; // percent of panel
   
   //---node attributes available for user-controlled list sorting
   public final static String[]  NODE_LIST_COLUMNS_ALL = { "BASE-Type", "BASE-SubType", "SW-GUID", "SW-HostName", "SW-IPAddress", 
                                                           "SW-ManagementURL", 
                                                           "SW-OSName", "SW-OSRevision", "SW-OSRevisionText", "SW-OSVendor", 
                                                           "SW-ProtocolSupport" };
   // default list of node attributes
   public final static String[]  NODE_LIST_COLUMNS_DEFAULT = { "SW-IPAddress", "BASE-Type", "BASE-SubType", 
                                                               "SW-OSName", "SW-OSRevision", 
                                                               "SW-OSVendor", "SW-ProtocolSupport" };

}
