package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * Result of a channel function: state 0 is success.
 */
public interface IOneSDKListener {
    void onOneSDKListenerCallBack(int state, String info);
}
