/*
 * Only success is reported; OneSDKCore then clears the account and login state.
 */
package com.brimemex.onesdk.onesdkcore.framework;

public interface IChannelLogout {
    void onChannelLogoutSucceed();
}
