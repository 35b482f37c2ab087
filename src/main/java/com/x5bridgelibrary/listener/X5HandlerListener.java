package com.x5bridgelibrary.listener;

import com.x5bridgelibrary.jsbridge.BridgeHandler;

/**
 * What the activity asks of the bridged web view.
 */
public interface X5HandlerListener {

    void loadUrl(String url);

    void registerHandler(String name, BridgeHandler handler);

    void goback(String url);
}
