package com.store.sdk;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the app store's game SDK (sign-in, billing, lifecycle), which is not served. Sign-in gives
 * an account id made from the platform and the device; billing answers unpaid unless a test sets it paid;
 * the lifecycle hooks do nothing.
 */
public class StoreSdk {

    public static final int QQ = 1, WECHAT = 2;
    private static boolean paid;

    /**
     * Signs in on QQ or WeChat and gives the account's id; another platform is refused.
     */
    public static String login(Activity activity, int platform) {
        if (platform != QQ && platform != WECHAT) {
            throw new IllegalArgumentException("unsupported platform " + platform);
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((platform + ":" + device).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Pays for order on channel: true when paid.
     */
    public static boolean pay(Activity activity, int channel, String order) {
        Log.i("StoreSdk", "pay channel=" + channel + " order=" + order + " paid=" + paid);
        return paid;
    }

    /**
     * For tests only.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void onCreate(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
