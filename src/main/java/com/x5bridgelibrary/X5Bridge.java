/*
 * Binds the activity's X5 WebView to native handlers: it enables JavaScript, forwards page start
 * and finish to X5EventListener, and exposes itself to the page as X5Bridge. A call names a
 * handler added with registerHandler, which runs on the UI thread and answers by evaluating the
 * page's callback with the answer as a JSON string literal.
 */
package com.x5bridgelibrary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.x5bridgelibrary.jsbridge.BridgeHandler;
import com.x5bridgelibrary.jsbridge.CallBackFunction;
import com.x5bridgelibrary.listener.X5EventListener;
import com.x5bridgelibrary.listener.X5HandlerListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the activity's web view: the page calls X5Bridge.callHandler(name, data, callback) and gets
 * the handler's answer as callback(answer).
 */
public class X5Bridge implements X5HandlerListener {

    private final Activity activity;
    private final WebView webView;
    /**
     * One handler per name; registering a name again replaces the earlier one.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    X5Bridge(Activity activity, final X5EventListener x5EventListener) {
        this.activity = activity;
        webView = activity.findViewById(x5EventListener.obtainLayoutId());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                x5EventListener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                x5EventListener.onPageFinished(url);
            }
        });
        // Exposes callHandler to page script as the global X5Bridge.
        webView.addJavascriptInterface(this, "X5Bridge");
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callback) {
        // JavaScript interface methods run on a WebView background thread, so the lookup and the
        // answer are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(name);
                // An unknown name is dropped: the page's callback never runs.
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            // With callback "cb" and answer {"code":0} the page runs
                            // cb("{\"code\":0}"), so it receives a string it must parse itself.
                            webView.evaluateJavascript(callback + "(" + JSONObject.quote(answer) + ")", null);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @Override
    public void goback(String url) {
        // Without history it does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }
}
