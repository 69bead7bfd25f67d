/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taglibs;

public class MxTagUtil {
    /** Escapes the HTML markup characters; null stays null. */
    public static String encodeHtmlEntities(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
