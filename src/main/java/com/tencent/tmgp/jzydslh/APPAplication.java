/*
 * Application start-up: after the parent class's setup, it pre-initialises the X5 web core and
 * loads the key settings into KeyProxy before any activity is created.
 */
package com.tencent.tmgp.jzydslh;

import com.meldara.stores.app.WTAppLication;
import com.callalin.proxy.KeyProxy;
import com.x5bridgelibrary.X5bridgeManager;

public class APPAplication extends WTAppLication {

    @Override
    public void onCreate() {
        super.onCreate();
        X5bridgeManager.getInstance().preInitX5Core(this);
        KeyProxy.INSTANCE.readKeyToProxy(this);
    }
}
