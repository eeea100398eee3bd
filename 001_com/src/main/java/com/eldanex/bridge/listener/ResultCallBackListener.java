package com.eldanex.bridge.listener;

/** Result of a query to the game plugin (node list, node, bitrate config, extra methods). */
public interface ResultCallBackListener {
    void success(String result);

    void error(int code, String msg);
}
