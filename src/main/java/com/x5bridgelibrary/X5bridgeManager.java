/*
 * Holds one shared manager that starts the Tencent X5 web core and builds bridges; setActivity and
 * setX5EventListener must be called before getX5HandlerListener, since the bridge reads both at
 * once.
 */
package com.x5bridgelibrary;

import android.app.Activity;
import android.content.Context;

import com.callalin.tools.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.x5bridgelibrary.listener.X5EventListener;
import com.x5bridgelibrary.listener.X5HandlerListener;

public class X5bridgeManager {

    private static final X5bridgeManager INSTANCE = new X5bridgeManager();
    private X5EventListener x5EventListener;
    private Activity activity;

    public static X5bridgeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts loading the X5 core; without it TBS falls back to the system WebView.
     */
    public void preInitX5Core(Context context) {
        // Loading runs in the background; both callbacks only log, one when the core finishes and
        // one with whether the view uses the X5 core.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.info("X5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.info("X5 view init finished, X5 core: " + isX5Core);
            }
        });
    }

    public X5bridgeManager setX5EventListener(X5EventListener x5EventListener) {
        this.x5EventListener = x5EventListener;
        return this;
    }

    public X5bridgeManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Each call builds a new X5Bridge, which again sets the view's WebViewClient and JavaScript
     * interface.
     */
    public X5HandlerListener getX5HandlerListener() {
        return new X5Bridge(activity, x5EventListener);
    }
}
