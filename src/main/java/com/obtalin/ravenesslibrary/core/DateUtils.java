/*
 * Formats and converts date strings with SimpleDateFormat, choosing a slash or a dash output
 * pattern from how the device's locale writes short dates. Each method catches its own errors and
 * returns an empty string or false instead of throwing.
 */
package com.obtalin.ravenesslibrary.core;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static String formatCurrentDate(String format){
        String dateStr = "";

        try {
            DateFormat dateFormat = new SimpleDateFormat(format);
            Date date = new Date();
            dateStr = dateFormat.format(date);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static boolean usesSlashDateFormat(Context context){
        boolean usesSlash = false;
        try{
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
            Date date = new Date();
            String dateStr = dateFormat.format(date);
            // True when the device's short date has a slash as its third character, as when it
            // starts with a two-digit field followed by /.
            if(dateStr != null && dateStr.length() > 2 && dateStr.substring(2, 3).equals("/")){
                usesSlash = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return usesSlash;
    }

    public static String convertDate(Context context, String dateString, String currentFormat, String formatSlash, String formatDash){
        String result = "";
        try{
            // The input is parsed with currentFormat and rewritten with formatSlash or formatDash;
            // any parse or pattern failure leaves the result empty.
            DateFormat dfDate = new SimpleDateFormat(currentFormat);
            Date date = dfDate.parse(dateString);

            DateFormat dateFormat;
            if(usesSlashDateFormat(context)) {
                dateFormat = new SimpleDateFormat(formatSlash);
            }else{
                dateFormat = new SimpleDateFormat(formatDash);
            }
            dateFormat.setTimeZone(TimeZone.getDefault());
            result = dateFormat.format(date);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
