/*
 * Backs a column-chooser dialog for the node list, emitting HTML option elements and saving the
 * user's chosen columns. Localized labels come from two bundles that getResBundles loads once per
 * instance, so it must run before any other method. Available columns are the fixed set in
 * MxOptions minus the user's saved list, and user columns print in saved order. applyCustomColumns
 * parses the posted list and writes it back through MxUserSettings. Each output and save error is
 * logged to standard output and swallowed.
 */
package com.hp.mx.portal.custom;

import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxOptions;
import com.hp.mx.portal.ui.MxUserSettings;

import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/** 
 * MOM Customizable columns dialog controller. 
 * @see MxUserSettings
 * @see MxOptions
 */
public class MxOrderedList {
	private final static String PORTAL_RES_FILE = "com/hp/mx/portal/res/MxPortal";
	private final static String CUSTOM_RES_FILE = "com/hp/mx/portal/res/MxCustom";
	private ResourceBundle ourPortalRB = null;
	private ResourceBundle ourCustomRB = null;
	public MxOrderedList() {
	}

	/**
	 * Each bundle is loaded only while still null, so later calls with a different locale keep the
	 * first locale's bundles.
	 */
	public void getResBundles(MxLoginBean iBean) {
	    if (ourPortalRB == null)
            ourPortalRB = ResourceBundle.getBundle(PORTAL_RES_FILE, iBean.getLocale());
        if (ourCustomRB == null)
            ourCustomRB = ResourceBundle.getBundle(CUSTOM_RES_FILE, iBean.getLocale());
	}

	public String getResString(String iKey) {
	    String str = null;
	    try {
	        // The custom bundle is tried first, so any key it defines overrides the portal bundle.
	        str = ourCustomRB.getString(iKey);
	    }
	    catch (MissingResourceException e) {
	        try {
	            str = ourPortalRB.getString(iKey);
	        }
	        catch (MissingResourceException e1) {
	            // A key missing from both bundles yields readable placeholder text instead of
	            // null, so callers can print it directly.
	            str = "string not found: " + iKey;
	        }
	    }
	    return str;
    }

	public void printResString(String iKey, JspWriter iOut) {
	    String str = getResString(iKey);
	    try {
            iOut.print(str);
        }
        catch (Throwable e) {
            System.out.println("MxOrderedList.printResString error: " + e);
        }
    }

    public void listAvailNodeColumns(MxLoginBean iBean, JspWriter iOut) {
        try {
            MxUserSettings settings = new MxUserSettings(iBean);
            List columns = settings.getNodeListColumns();  // user node list columns 

            // Membership is exact string equality against every saved column; for example, with
            // all columns {a, b, c} and saved {b}, options print for a and c only.
            for (int i = 0; i < MxOptions.NODE_LIST_COLUMNS_ALL.length; i++) {
                boolean exists = false;
                for (Iterator it = columns.iterator(); it.hasNext();) {
                    String column = (String)it.next();
                    if (column.compareTo(MxOptions.NODE_LIST_COLUMNS_ALL[i]) == 0)
                        exists = true;
                }
                if (  ! exists) 
                    iOut.print("<option value=\"" + encodeAttr(MxOptions.NODE_LIST_COLUMNS_ALL[i]) + "\">" + ourPortalRB.getString(MxOptions.NODE_LIST_COLUMNS_ALL[i]) + "</option>");
            }
        }
        catch (Throwable e) {
            System.out.println("MxOrderedList.listAvailNodeColumns error: " + e);
        }
    }

    public void listUserNodeColumns (MxLoginBean iBean, JspWriter iOut) {
        try {
            MxUserSettings settings = new MxUserSettings(iBean);
            List columns = settings.getNodeListColumns();

			// An empty saved list prints no options at all.
			if (!columns.isEmpty()) {
		        for (Iterator it = columns.iterator(); it.hasNext();) {
		            String column = (String)it.next();
		            String label = ourPortalRB.getString(column);
		            iOut.print("<option value=\"" + encodeAttr(column) + "\">" + label + "</option>");
		        }
			}
        }
        catch (Throwable e) {
            System.out.println("MxOrderedList.listUserNodeColumns error: " + e);
        }
    }

    /**
     * Escapes the five characters that could end or break a double-quoted HTML attribute; for
     * example, a"b becomes a&quot;b.
     */
    private static String encodeAttr(String iValue) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < iValue.length(); i++) {
            char c = iValue.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    //
    // stuff tokens from html where they were stashed.
    //
    public void applyCustomColumns (MxLoginBean iBean, HttpServletRequest ioRequest) {
        String param = ioRequest.getParameter("nodeAttribList");
        
        List listOfAttrIDs = new Vector();
                
        if (param!= null) {
            // Entries are separated by '*' and each starts with the attribute ID before an
            // optional '|'; for example, "name|Name*ip|IP" yields [name, ip], and a missing
            // parameter saves an empty list.
            StringTokenizer tokens = new StringTokenizer(param, "*");
            int num = tokens.countTokens();
            
            for (int i = 0; i < num; i++) {
                String token = new String(tokens.nextToken());
                StringTokenizer tok = new StringTokenizer(token, "|");
                String attr = new String(tok.nextToken()); // just the attr ID

                listOfAttrIDs.add(attr); 
            }
        }
        
        try {
    	    MxUserSettings settings = new MxUserSettings(iBean);
            settings.setNodeListColumns(listOfAttrIDs);
        }
        catch (Throwable error) {
            System.out.println("MxOrderedList.applyCustomColumns error:" + error);
        }
    }
}
