/*
 * Checks MainActivity end to end under Robolectric: each test launches it, with or without the two
 * permissions granted, then drives it as the page would, calling bridge handlers by name and
 * reading the JavaScript the activity evaluated in answer. Robolectric shadows record loaded URLs,
 * logs, toasts, started intents and process kills, and a local HttpServer serves downloads. The
 * helpers share the controller of the last launch, so pause and resume act on that activity.
 */
package com.tencent.tmgp.jzydslh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.util.Base64;

import com.callalin.proxy.KeyProxy;
import com.callalin.tools.SPUtils;
import com.store.sdk.StoreSdk;
import com.sun.net.httpserver.HttpServer;
import com.x5bridgelibrary.X5Bridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page the activity loads when no deep link applies.
     */
    private static final String WEB_URL = "http://localhost:8080/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch, so the pay test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch(Intent intent) {
        // setup() drives create, start, post-create, resume and visible, so the launch-time
        // permission and network checks run inside it.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private MainActivity launchAllowed(Intent intent) {
        // Grants the two permissions PermissionUtil checks, so launch goes on to load the page
        // instead of prompting.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch(intent);
    }

    private static android.webkit.WebView webView(MainActivity activity) {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(cn.andou.wrdld.R.id.x5webview);
        // The X5 view wraps a system WebView, whose shadow records loads, history and evaluated
        // script.
        return (android.webkit.WebView) x5.getView();
    }

    /** Calls a handler the way the page does and gives the last answer the page got. */
    private static String call(MainActivity activity, String name, String data) throws Exception {
        // Fetches the object the activity exposed to script and calls it directly, as page script
        // would; idling the main looper runs what the call posted before the answer is read.
        X5Bridge bridge = (X5Bridge) shadowOf(webView(activity)).getJavascriptInterface("X5Bridge");
        bridge.callHandler(name, data, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return answer(activity);
    }

    private static String answer(MainActivity activity) throws Exception {
        String js = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        // The evaluated script has the form cb("..."); cutting "cb(" and ")" and wrapping the
        // literal in brackets lets JSONArray unquote it, so cb("{\"code\":0}") gives {"code":0}.
        // Null means nothing was evaluated yet; otherwise it is the latest answer, even one from
        // an earlier call.
        return js == null ? null : new JSONArray("[" + js.substring(3, js.length() - 1) + "]").getString(0);
    }

    /** Runs action, which must end the process; System.exit is trapped. */
    @SuppressWarnings("removal")
    private static void assertExits(Callable<?> action) throws Exception {
        // Every permission check passes except exit, which throws, so System.exit unwinds to the
        // catch below instead of ending the JVM.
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
            action.call();
            // Reached only when the action returned without trying to exit.
            throw new AssertionError("no exit");
        } catch (SecurityException expected) {
            // Exit alone is not enough: the process must also have been killed through
            // Process.killProcess.
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            // Removed even on failure so later tests run without it.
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
        // The OAID the app stores and passes to both trackers equals the ANDROID_ID set here.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MainActivity activity = launchAllowed(null);
        assertEquals(WEB_URL, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("device-1", SPUtils.getString(activity, "OAID"));
        assertTrue(logged("AppLog", "init appid= channel=wrdld oaid=device-1"));
        assertTrue(logged("Reyun", "init appKey= channel=wrdld oaid=device-1"));
    }

    @Test
    public void noNetworkToastsLoadsNothingAndBackEndsTheProcess() throws Exception {
        // No active network makes NetworkUtil report false.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = launchAllowed(null);
        assertEquals(app.getString(cn.andou.wrdld.R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        // With no network, back ends the process rather than going back.
        assertExits(() -> {
            activity.onBackPressed();
            return null;
        });
    }

    @Test
    public void permissionDeniedOpensAppSettingsAndFinishes() {
        // Without grants PermissionUtil requests them and nothing loads until the result comes
        // back.
        MainActivity activity = launch(null);
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        // A denial under request code 1024 sends the user to the app's details page in system
        // settings and finishes the activity.
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.andou.wrdld", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkLoadsOnlyWebUrlsHost() {
        // Same host as WEB_URL, localhost, though scheme and port differ: the link loads as given,
        // while another host falls back to WEB_URL.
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
        // Makes the shadow fire the WebViewClient's page callbacks on each loadUrl, so
        // onPageFinished reaches the activity.
        shadowOf(webView(activity)).performSuccessfulPageLoadClientCallbacks();
        // Passed to String.format with no arguments, "%20b" would read as a width-20 boolean
        // conversion missing its argument and throw, so the check proves the URL is logged exactly
        // as given.
        webView(activity).loadUrl(WEB_URL + "a%20b");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("WT_SDK", WEB_URL + "a%20b"));
    }

    @Test
    public void getFromAssetsGivesOneStringOrEmpty() {
        String config = KeyProxy.INSTANCE.getFromAssets(app, "key_config.properties");
        // The comment line and web_url run together, so the file's lines are joined without line
        // breaks; a missing asset gives an empty string.
        assertTrue(config.startsWith("# SDK settings read by KeyProxy. web_url points at this machine.web_url="));
        assertEquals("", KeyProxy.INSTANCE.getFromAssets(app, "missing.txt"));
    }

    @Test
    public void loginAnswersTheAccountForAKnownTypeAndAFailureForAnUnknownOne() throws Exception {
        MainActivity activity = launchAllowed(null);
        // Unparseable data gets no answer at all.
        assertNull(call(activity, "LoginForApp", "not json"));
        JSONObject answer = new JSONObject(call(activity, "LoginForApp", "{\"type\":1}"));
        assertEquals(0, answer.getInt("code"));
        assertEquals(1, answer.getInt("platform"));
        assertEquals(36, answer.getString("openid").length());
        // type 9 is refused, and the answer carries code -1 with the refusal's message.
        answer = new JSONObject(call(activity, "LoginForApp", "{\"type\":9}"));
        assertEquals(-1, answer.getInt("code"));
        assertEquals("unsupported platform 9", answer.getString("msg"));
    }

    @Test
    public void loginCallBackKeepsResDataEncryptedWithThePublicKeyAndReportsTheLogin() throws Exception {
        // A fresh 1024-bit pair replaces the configured public key so the test can decrypt what
        // the activity keeps with the private key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        KeyProxy.INSTANCE.public_key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        MainActivity activity = launchAllowed(null);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // 300 characters push res_data past the 117 bytes one 1024-bit block carries, so the
        // multi-block path runs too.
        String longToken = new String(new char[300]).replace('\0', 't');
        for (String resData : new String[]{"{\"user_id\":\"u1\"}", "{\"user_id\":\"u2\",\"token\":\"" + longToken + "\"}"}) {
            String data = new JSONObject().put("res_data", resData).toString();
            // The handler answers with the data unchanged and keeps res_data, encrypted, under
            // USERINFO.
            assertEquals(data, call(activity, "LoginCallBackForApp", data));
            byte[] kept = Base64.decode(SPUtils.getString(activity, activity.USERINFO), Base64.DEFAULT);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            // Each 128-byte block decrypts to one plaintext chunk; the chunks join back into
            // res_data.
            for (int offset = 0; offset < kept.length; offset += 128) {
                plain.write(cipher.doFinal(kept, offset, 128));
            }
            assertEquals(resData, plain.toString("UTF-8"));
        }
        // The Reyun report names the last login's user, u2.
        assertTrue(logged("Reyun", "login accountId=u2"));
        assertTrue(logged("GDT", "onLogin method=account success=false"));
    }

    @Test
    public void initAnswersChannelsWithoutGametagOrH5WithItAndTheKeptUserinfo() throws Exception {
        MainActivity activity = launchAllowed(null);
        SPUtils.putString(activity, activity.USERINFO, "kept");
        // Without a gametag the answer carries cid "0" and no h5.
        JSONObject answer = new JSONObject(call(activity, "InitForApp", "{}"));
        assertEquals("cn.andou.wrdld", answer.getString("package"));
        assertEquals("9.0", answer.getString("versionName"));
        assertEquals(10, answer.getInt("versionCode"));
        assertEquals("0", answer.getString("cid"));
        assertFalse(answer.has("h5"));
        assertEquals("kept", answer.getString("userinfo"));
        KeyProxy.INSTANCE.gametag = "g1";
        try {
            answer = new JSONObject(call(activity, "InitForApp", "{}"));
        } finally {
            KeyProxy.INSTANCE.gametag = "";
        }
        assertEquals(1, answer.getInt("h5"));
        assertFalse(answer.has("cid"));
    }

    @Test
    public void logoutClearsTheKeptUserinfo() throws Exception {
        MainActivity activity = launchAllowed(null);
        SPUtils.putString(activity, activity.USERINFO, "kept");
        call(activity, "LogoutForApp", "{}");
        assertEquals("", SPUtils.getString(activity, activity.USERINFO));
    }

    @Test
    public void registerAnswersTheOaidTheDeviceGave() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        MainActivity activity = launchAllowed(null);
        // The page gets the raw OAID string, not JSON.
        assertEquals("device-2", call(activity, "registerForApp", "{}"));
    }

    @Test
    public void eventRegisterReportsTheUserId() throws Exception {
        MainActivity activity = launchAllowed(null);
        call(activity, "onEventRegister", "{\"user_id\":\"u7\"}");
        assertTrue(logged("Reyun", "register accountId=u7"));
        assertTrue(logged("AppLog", "onEventRegister method=wechat success=true"));
    }

    @Test
    public void exitEndsTheProcess() throws Exception {
        MainActivity activity = launchAllowed(null);
        // Exiting from inside the handler must also kill the process.
        assertExits(() -> call(activity, "ExitForApp", "{}"));
    }

    @Test
    public void payAnswersTheOrderOnResumeUnpaidOrPaidWhenTheStoreSaysSo() throws Exception {
        MainActivity activity = launchAllowed(null);
        // Neither bad data nor a valid order is answered at once.
        assertNull(call(activity, "PayForApp", "not json"));
        assertNull(call(activity, "PayForApp", "{\"type\":1,\"order_id\":\"o1\"}"));
        // Resuming the activity answers the pending order: its own fields plus paid, false unless
        // the store reports success.
        controller.pause().resume();
        JSONObject answer = new JSONObject(answer(activity));
        assertEquals("o1", answer.getString("order_id"));
        assertFalse(answer.getBoolean("paid"));
        // Makes the store report success for the next pay; reset in finally so other tests see
        // unpaid.
        StoreSdk.setPaid(true);
        try {
            call(activity, "PayForApp", "{\"type\":2,\"order_id\":\"o2\"}");
        } finally {
            StoreSdk.setPaid(false);
        }
        controller.pause().resume();
        answer = new JSONObject(answer(activity));
        assertEquals("o2", answer.getString("order_id"));
        assertTrue(answer.getBoolean("paid"));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds; each round idles the main looper so work
        // the download thread posted runs. Timing out returns quietly and leaves the asserts to
        // fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsInstallThroughTheirProviderAndAFailedOneToasts() throws Exception {
        byte[] apk = new byte[50000];
        // A non-zero last byte makes a truncated or unwritten file fail the byte comparison.
        apk[49999] = 7;
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /game.apk is served; any other path gets HttpServer's 404, which FileDownloader
        // turns into onfail.
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            MainActivity activity = launchAllowed(null);
            // Downloads land in the files directory under the URL's last path segment.
            File file = new File(activity.getFilesDir(), "game.apk");
            // Each handler, paired with the authority its install URI must use.
            for (String[] job : new String[][]{{"DownloadForApp", "cn.andou.wrdld"}, {"UpdataForApp", "cn.andou.wrdld.fileprovider"}}) {
                // Deleted first so the second job must write the file afresh.
                file.delete();
                call(activity, job[0], new JSONObject().put("downUrl", url + "/game.apk").toString());
                // Waits for the install intent the finished download starts.
                idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
                Intent install = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, install.getAction());
                assertEquals("content://" + job[1] + "/files/game.apk", install.getDataString());
                assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
                // The progress dialog is closed once the download finishes.
                assertFalse(MainActivity.progressDialog.isShowing());
            }
            // A 404 makes the download fail: a toast, and the dialog closes.
            call(activity, "DownloadForApp", new JSONObject().put("downUrl", url + "/missing.apk").toString());
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            assertFalse(MainActivity.progressDialog.isShowing());
        } finally {
            server.stop(0);
        }
    }
}
