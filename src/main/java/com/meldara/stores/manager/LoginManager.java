package com.meldara.stores.manager;

import android.app.Activity;
import android.content.Intent;

import com.store.sdk.StoreSdk;
import com.x5bridgelibrary.jsbridge.CallBackFunction;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in through the app store's game SDK, with the activity's lifecycle forwarded to it.
 */
public class LoginManager {

    /**
     * Signs in on platform type and answers the page: code 0 with the platform and the account's openid,
     * else code -1 with the reason.
     */
    public void login(Activity activity, int type, JSONObject json, CallBackFunction callBackFunction) {
        Map<String, Object> result = new HashMap<>();
        try {
            result.put("openid", StoreSdk.login(activity, type));
            result.put("platform", type);
            result.put("code", 0);
        } catch (IllegalArgumentException e) {
            result.put("code", -1);
            result.put("msg", e.getMessage());
        }
        callBackFunction.onCallBack(new JSONObject(result).toString());
    }

    public void onCreate(Activity activity) {
        StoreSdk.onCreate(activity);
    }

    public void handleIntent(Intent intent) {
        StoreSdk.handleIntent(intent);
    }

    public void onResume(Activity activity) {
        StoreSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        StoreSdk.onPause(activity);
    }

    public void onRestart(Activity activity) {
        StoreSdk.onRestart(activity);
    }

    public void onStop(Activity activity) {
        StoreSdk.onStop(activity);
    }

    public void onDestory(Activity activity) {
        StoreSdk.onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StoreSdk.onActivityResult(requestCode, resultCode, data);
    }
}
