package com.device.oaid;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the phone's OAID service (the device's, not served): answers the device's ANDROID_ID,
 * null where the device has none.
 */
public class OaidService {

    public static String getOAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
