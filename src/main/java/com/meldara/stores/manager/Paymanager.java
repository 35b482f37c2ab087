package com.meldara.stores.manager;

import android.app.Activity;

import com.store.sdk.StoreSdk;
import com.x5bridgelibrary.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays through the app store's billing; the page hears the result when the activity resumes.
 */
public class Paymanager {

    private JSONObject order;
    private CallBackFunction callBackFunction;
    private boolean paid;

    public void pay(Activity activity, int type, JSONObject json, CallBackFunction callBackFunction) {
        this.order = json;
        this.callBackFunction = callBackFunction;
        paid = StoreSdk.pay(activity, type, json.toString());
    }

    /**
     * Answers the pending order with "paid" set, then forgets it; with none pending, nothing.
     */
    public void onResume() {
        if (callBackFunction == null) {
            return;
        }
        try {
            callBackFunction.onCallBack(order.put("paid", paid).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBackFunction = null;
        order = null;
    }
}
