package com.meldara.stores.imp;

import android.app.Activity;

import com.meldara.stores.wtinterface.BaseRegistered;
import com.x5bridgelibrary.jsbridge.CallBackFunction;

public class RegisterImpl implements BaseRegistered {

    /**
     * Answers the page with the device's OAID for its registration.
     */
    @Override
    public void registered(Activity activity, String oaid, CallBackFunction function) {
        function.onCallBack(oaid);
    }
}
