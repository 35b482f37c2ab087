package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for ByteDance's game event reports (not served): logs each call.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i("AppLog", "onEventRegister method=" + method + " success=" + success);
    }
}
