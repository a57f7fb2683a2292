package com.obtalin.ravenesslibrary.core;

import android.util.Log;

public final class DebugLog {

    /**
     * Logs message under the place where the caller created e, e.g. "Video.printDebug:115 Video
     * lien=...". Callers pass a fresh exception only to mark that place.
     */
    public static void log(Exception e, String message) {
        String place = "";
        StackTraceElement[] trace = e.getStackTrace();
        if (trace.length > 0) {
            String className = trace[0].getClassName();
            place = className.substring(className.lastIndexOf('.') + 1) + "." + trace[0].getMethodName() + ":" + trace[0].getLineNumber() + " ";
        }
        Log.d("MY_DEBUG", place + message);
    }
}
