/*
 * Contract for registering with an OAID, taking a JS bridge callback.
 */
package com.meldara.stores.wtinterface;

import android.app.Activity;

import com.x5bridgelibrary.jsbridge.CallBackFunction;

public interface BaseRegistered {

    public void registered(Activity activity, String oaid, CallBackFunction function);

}
