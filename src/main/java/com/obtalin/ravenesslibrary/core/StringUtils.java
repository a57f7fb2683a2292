/*
 * Removes or replaces text spans delimited by start and end markers, the markers included.
 */
package com.obtalin.ravenesslibrary.core;

public final class StringUtils {

    public static String replaceBetween(String html, String start, String end) {
        return replaceBetween(html, start, end, true, "");
    }

    public static String replaceBetween(String html, String start, String end, boolean repeat, String replacement) {
        boolean found;
        // With repeat, each pass handles the first span still present, so a<b>c<d>e with < and >
        // and an empty replacement gives ace.
        do {
            found = false;
            int chaineStart = html.indexOf(start);
            int chaineEnd = html.indexOf(end, chaineStart + start.length());
            if (chaineStart > -1 && chaineEnd > -1 && chaineStart <= chaineEnd) {
                found = true;
                html = html.substring(0, chaineStart) + replacement + html.substring(chaineEnd + end.length());
            }
        } while (found && repeat);
        return html;
    }

}
