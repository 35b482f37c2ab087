package com.x5bridgelibrary.jsbridge;

/**
 * Answers the page that called a BridgeHandler.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
