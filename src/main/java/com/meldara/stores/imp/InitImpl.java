/*
 * Starts the AppLog and Tracking SDKs, each with its own id from KeyProxy's config, both with the
 * config's channel and the OAID passed in.
 */
package com.meldara.stores.imp;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.callalin.proxy.KeyProxy;
import com.meldara.stores.wtinterface.BaseInit;
import com.reyun.tracking.sdk.Tracking;

public class InitImpl implements BaseInit {

    /**
     * Starts the ad trackers that MainActivity reports to.
     */
    @Override
    public void initSdk(Activity activity, String oaid) {
        AppLog.init(activity, KeyProxy.INSTANCE.appid, KeyProxy.INSTANCE.channel, oaid);
        Tracking.init(activity, KeyProxy.INSTANCE.trackid, KeyProxy.INSTANCE.channel, oaid);
    }
}
