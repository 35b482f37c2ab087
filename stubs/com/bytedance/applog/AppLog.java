package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ByteDance's AppLog ad tracker (not served): logs each call.
 */
public class AppLog {

    public static void init(Context context, String appid, String channel, String oaid) {
        Log.i("AppLog", "init appid=" + appid + " channel=" + channel + " oaid=" + oaid);
    }

    public static void onResume(Context context) {
        Log.i("AppLog", "onResume");
    }

    public static void onPause(Context context) {
        Log.i("AppLog", "onPause");
    }
}
