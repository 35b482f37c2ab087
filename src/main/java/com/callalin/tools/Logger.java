package com.callalin.tools;

import android.util.Log;

public class Logger {

    private static final String TAG = "WT_SDK";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Formats only when arguments are given, so a bare message such as a URL with "%20" is logged as is.
     */
    public static void info(String tag, String format, Object... args) {
        Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void warning(String tag, String msg, String where, Throwable e) {
        Log.w(tag, msg + " (" + where + ")", e);
    }
}
