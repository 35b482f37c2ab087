/*
 * Contract for starting the SDK with an OAID already obtained.
 */
package com.meldara.stores.wtinterface;

import android.app.Activity;

public interface BaseInit {

    public void initSdk(Activity activity,String oaid);
}
