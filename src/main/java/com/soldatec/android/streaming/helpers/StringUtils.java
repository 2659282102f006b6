/*
 * Fills, at class load, a table from HTML entity names to their characters: the four XML escapes
 * plus the Latin-1 entities. Utils.unescapeHtml reads it through the public static map.
 */
package com.soldatec.android.streaming.helpers;

import java.util.HashMap;

public abstract class StringUtils {
    /** HTML entity names (without '&' and ';') mapped to their text, read by Utils.unescapeHtml. */
    public static final HashMap<String, CharSequence> lookupMap = new HashMap<>();

    static {
        // Keys are case-sensitive strings, so "AMP" finds nothing here.
        lookupMap.put("quot", "\"");
        lookupMap.put("amp", "&");
        lookupMap.put("lt", "<");
        lookupMap.put("gt", ">");
        // The ISO-8859-1 entities, in code point order from 160 (nbsp) to 255 (yuml)
        String[] latin1 = ("nbsp iexcl cent pound curren yen brvbar sect uml copy ordf laquo not shy reg macr deg"
                + " plusmn sup2 sup3 acute micro para middot cedil sup1 ordm raquo frac14 frac12 frac34 iquest"
                + " Agrave Aacute Acirc Atilde Auml Aring AElig Ccedil Egrave Eacute Ecirc Euml Igrave Iacute Icirc"
                + " Iuml ETH Ntilde Ograve Oacute Ocirc Otilde Ouml times Oslash Ugrave Uacute Ucirc Uuml Yacute"
                + " THORN szlig agrave aacute acirc atilde auml aring aelig ccedil egrave eacute ecirc euml igrave"
                + " iacute icirc iuml eth ntilde ograve oacute ocirc otilde ouml divide oslash ugrave uacute ucirc"
                + " uuml yacute thorn yuml").split(" ");
        for (int i = 0; i < latin1.length; i++) {
            lookupMap.put(latin1[i], String.valueOf((char) (160 + i)));
        }
    }
}
