/*
 * Each method only logs its arguments; nothing is stored or sent.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Reyun's ad tracker (not served): logs each call.
 */
public class Tracking {

    public static void init(Context context, String appKey, String channel, String oaid) {
        Log.i("Reyun", "init appKey=" + appKey + " channel=" + channel + " oaid=" + oaid);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i("Reyun", "register accountId=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i("Reyun", "login accountId=" + accountId);
    }
}
