/*
 * Checks READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE and, when any is missing, requests only
 * those; the answer arrives later in the activity's onRequestPermissionsResult under the same
 * requestCode.
 */
package com.callalin.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * True when phone state and storage are granted; else requests the missing ones with requestCode.
     */
    public static boolean requestPermissions_PHONE_STORAGE(Activity activity, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Both already granted: true with no prompt, so the caller can go straight on.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        // false means the caller must wait for the permission result.
        return false;
    }
}
