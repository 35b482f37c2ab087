package com.tencent.tmgp.jzydslh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.callalin.proxy.KeyProxy;
import com.x5bridgelibrary.X5Bridge;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String WEB_URL = "http://localhost:8080/";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private MainActivity launchAllowed(Intent intent) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch(intent);
    }

    private static android.webkit.WebView webView(MainActivity activity) {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(cn.andou.wrdld.R.id.x5webview);
        return (android.webkit.WebView) x5.getView();
    }

    /** Calls a handler the way the page does and gives the answer the page got. */
    private static String call(MainActivity activity, String name, String data) throws Exception {
        X5Bridge bridge = (X5Bridge) shadowOf(webView(activity)).getJavascriptInterface("X5Bridge");
        bridge.callHandler(name, data, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        return js == null ? null : new JSONArray("[" + js.substring(3, js.length() - 1) + "]").getString(0);
    }

    /** Runs action, which must end the process; System.exit is trapped. */
    @SuppressWarnings("removal")
    private static void assertExits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            throw new AssertionError("no exit");
        } catch (SecurityException expected) {
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startLoadsWebUrlAndStartsTrackersWithOaid() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MainActivity activity = launchAllowed(null);
        assertEquals(WEB_URL, shadowOf(webView(activity)).getLastLoadedUrl());
        assertTrue(logged("AppLog", "init appid= channel=wrdld oaid=device-1"));
        assertTrue(logged("Reyun", "init appKey= channel=wrdld oaid=device-1"));
    }

    @Test
    public void noNetworkToastsLoadsNothingAndBackEndsTheProcess() {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        final MainActivity activity = launchAllowed(null);
        assertEquals(app.getString(cn.andou.wrdld.R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        assertExits(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        });
    }

    @Test
    public void permissionDeniedOpensAppSettingsAndFinishes() {
        MainActivity activity = launch(null);
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.andou.wrdld", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkLoadsOnlyWebUrlsHost() {
        String link = "https://localhost/game?server=2";
        MainActivity activity = launchAllowed(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, shadowOf(webView(activity)).getLastLoadedUrl());
        activity = launchAllowed(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/game")));
        assertEquals(WEB_URL, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInHistoryWhenItCan() {
        MainActivity activity = launchAllowed(null);
        activity.onBackPressed();
        assertEquals(0, shadowOf(webView(activity)).getGoBackInvocations());
        shadowOf(webView(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
    }

    @Test
    public void pageFinishedReachesMainActivity() {
        MainActivity activity = launchAllowed(null);
        shadowOf(webView(activity)).performSuccessfulPageLoadClientCallbacks();
        webView(activity).loadUrl(WEB_URL + "a%20b");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("WT_SDK", WEB_URL + "a%20b"));
    }

    @Test
    public void getFromAssetsGivesOneStringOrEmpty() {
        String config = KeyProxy.INSTANCE.getFromAssets(app, "key_config.properties");
        assertTrue(config.startsWith("# SDK settings read by KeyProxy. web_url points at this machine.web_url="));
        assertEquals("", KeyProxy.INSTANCE.getFromAssets(app, "missing.txt"));
    }
}
