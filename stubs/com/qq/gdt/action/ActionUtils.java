package com.qq.gdt.action;

import android.util.Log;

/**
 * Stand-in for GDT's action tracker (not served): logs each call.
 */
public class ActionUtils {

    public static void onLogin(String method, boolean success) {
        Log.i("GDT", "onLogin method=" + method + " success=" + success);
    }
}
