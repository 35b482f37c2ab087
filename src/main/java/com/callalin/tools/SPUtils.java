/*
 * Reads and writes strings in one private preferences file, "wt_sdk"; writes apply asynchronously
 * and a missing key reads as an empty string.
 */
package com.callalin.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("wt_sdk", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
