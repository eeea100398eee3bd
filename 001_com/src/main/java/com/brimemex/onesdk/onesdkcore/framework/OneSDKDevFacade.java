/*
 * An enum singleton that gives channel code read-only access to the core's app, channel, account
 * and login values, plus a debug switch. Values are read live from the core on each call, not
 * copied. The debug getter and setter go through LogUtil, not the core.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKOrderInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

public enum OneSDKDevFacade implements IProguard {
    INSTANCE;
    /**
     * Assigned once when the enum class initializes, so all getters read from that one core
     * instance.
     */
    private static OneSDKCore mOneSDKCore;

    static {
        mOneSDKCore = OneSDKCore.getInstance();
    }

    public OneSDKChannel getBIName() {
        return mOneSDKCore.getBIName();
    }

    public int getAppId(){
        return mOneSDKCore.getAppId();
    }

    public int getChannelId(){
        return mOneSDKCore.getChannelId();
    }

    public String getAppKey(){
        return mOneSDKCore.getAppKey();
    }

    public String getChannelName(){
        return mOneSDKCore.getChannelName();
    }

    @Deprecated
    public OneSDKOrderInfo getCommonOrderInfo() {
        return mOneSDKCore.getCommonOrderInfo();
    }
    // 判断是否登陆
    public boolean onesdkIsHasLogin(){
        // Read live from the core on each call.
        return mOneSDKCore.isHasLogin();
    }

    public OneSDKAccount getAccount() {
        return mOneSDKCore.getAccount();
    }

    public boolean isDebug() {
        // Unlike OneSDKChannelBase.isDebug, which asks the core, this reads LogUtil. setDebug
        // changes only LogUtil's flag.
        return LogUtil.isDebug();
    }

    public void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

}
