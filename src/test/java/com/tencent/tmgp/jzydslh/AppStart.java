/*
 * Drives one launch of MainActivity under Robolectric the way a user would: start from the
 * launcher intent, grant every permission the activity asked for and feed back the result, then
 * print the application class, the activity, the granted permissions, the URL the web view loaded
 * and the last toast.
 */
package com.tencent.tmgp.jzydslh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: launches the app as a launcher does, the user allowing what it asks for, and
 * prints what it did. Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start and resume, during which the activity asks for its
        // permissions, so a request is there to read next.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every asked permission
        // counts as allowed; 1024 is the request code MainActivityTest also reports results under.
        int[] granted = new int[asked.length];
        activity.onRequestPermissionsResult(1024, asked, granted);
        System.out.println("application: " + context.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName() + ", permissions allowed: " + String.join(", ", asked));
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(cn.andou.wrdld.R.id.x5webview)).getView();
        System.out.println("x5webview loaded: " + shadowOf(view).getLastLoadedUrl());
        // Null when no toast was shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
