package com.x5bridgelibrary.listener;

import android.graphics.Bitmap;

/**
 * The activity that shows the web view: names its view id and hears its page events.
 */
public interface X5EventListener {

    int obtainLayoutId();

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);
}
