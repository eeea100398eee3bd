/*
 * Reports whether OneSDK init succeeded or failed; a failure carries no message.
 */
package com.brimemex.zennorio.client_bridge;

/**
 * OneSDK初始化结果 (BridgeManager.initOneSDK)
 */
public interface OnInitListener {
    void onInitSucceed();

    void onInitFailed();
}
