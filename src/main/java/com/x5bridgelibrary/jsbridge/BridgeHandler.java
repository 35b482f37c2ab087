package com.x5bridgelibrary.jsbridge;

/**
 * A native handler that the page calls by name with its data string.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
