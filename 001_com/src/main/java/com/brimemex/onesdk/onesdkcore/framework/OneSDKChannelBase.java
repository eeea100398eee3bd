/*
 * Base class that a channel extends. Its queries (init and login state, configs, account, order
 * id, debug) are read from the OneSDKCore singleton, and its login, user-info upload and logout
 * reports are forwarded to it. The other methods are default hooks for a channel to override. The
 * role-info submits call their callback at once, the float-view hooks do nothing, the version
 * strings are empty, the timeout is -1, and the generic function calls route to deprecated
 * overloads that report no support and do nothing.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKLifecycleAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;

/**
 * Description: 渠道的基类
 * 1）初始化
 * 2）登陆
 * 3）登出
 * 4）支付
 * 渠道相关配置定义。
 */
public abstract class OneSDKChannelBase extends OneSDKLifecycleAPI implements IProguard, IChannel, IOneSDKDev {
    /**
     * Read from the core on every call, so it reflects the core's current value.
     */
    protected final int onesdkGetSubchannelId() {
        return OneSDKCore.getInstance().getSubchannelId();
    }


    @Override
    public int getMainChannelId() {
        // The main channel id is whatever this channel's getChannelId returns.
        return getChannelId();
    }

    /**
     * 判断OneSDK是否初始化
     */
    public boolean onesdkIsHasInit() {
        return OneSDKCore.getInstance().isHasInit();
    }

    /**
     * 判断OneSDK是否登陆
     */
    public boolean onesdkIsHasLogin() {
        return OneSDKCore.getInstance().isHasLogin();
    }

    /**
     * The three config getters return the core's maps directly and add no handling of their own.
     */
    protected HashMap<String,Param> getInitConfig(){
        return OneSDKCore.getInstance().getInitConfig();
    }

    protected HashMap<String,Param> getLoginConfig(){
        return OneSDKCore.getInstance().getLoginConfig();
    }

    protected HashMap<String,Param> getPayConfig(){
        return OneSDKCore.getInstance().getPayConfig();
    }

    /**
     * Reads the order id from the core's current common order info on each call.
     */
    protected String getOneSDKOrderId(){
        return OneSDKCore.getInstance().getCommonOrderInfo().getOrderId();
    }

    /**
     * Delegates the whole login to the core, which reports the result through callback.
     */
    public void loginOneSDK(final Activity mainActivity, BaseLoginParams loginParams,final IOneSDKChannelLogin callback) {
        OneSDKCore.getInstance().login(mainActivity,loginParams,callback);
    }

    public void onesdkUploadChannelUserInfo(OneSDKChannelUserInfo info) {
        OneSDKCore.getInstance().uploadChannelUserInfo(info);
    }

    /**
     * Description:登出接口
     */
    protected void onesdkChannelLogoutSuccess() {
        // These two methods are how a channel reports the result of its own logout back to the
        // core.
        OneSDKCore.getInstance().onChannelLogoutSuccess();
    }

    protected void onesdkChannelLogoutFailed(String errMsg) {
        OneSDKCore.getInstance().onChannelLogoutFailed(errMsg);
    }

    /**
     * Description:角色信息通报接口 默认直接回调
     */
    protected void submitEnterServerUserinfo(OneSDKUserInfo roleInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        // The default ignores roleInfo and completes at once so the caller's flow continues. An
        // override must call callback.onComplete itself, and callback must be non-null. The three
        // submits below behave the same way.
        callback.onComplete();
    }

    protected void submitCreateRoleUserinfo(OneSDKUserInfo roleInfo, IOneSDKAPICallback.ICompleteCallback callback) {
        callback.onComplete();
    }

    protected void submitExitServerUserinfo(OneSDKUserInfo roleInfo, IOneSDKAPICallback.ICompleteCallback callback) {
        callback.onComplete();
    }

    protected void submitLevelUpUserinfo(OneSDKUserInfo roleInfo, IOneSDKAPICallback.ICompleteCallback callback) {
        callback.onComplete();
    }

    @Deprecated
    public OneSDKChannelUserInfo getChannelUserInfo() {
        // Always null by default, so callers must handle a null result.
        return null;
    }

    @Deprecated
    public boolean closeCrashHandler() {
        return false;
    }

    /**
     * The three float-view hooks are empty, so channels without a float view need no override.
     */
    protected void showFloatViewImpl() {
    }

    protected void dismissFloatViewImpl() {
    }

    protected void destroyFloatViewImpl() {
    }

    /**
     * Description:获取渠道id
     */
    protected OneSDKIdentification getChannelIdentification() {
        // Returns a new, empty identification on each call unless a channel overrides it.
        return new OneSDKIdentification();
    }

    protected Activity getActivity() {
        // Returns the game activity held by OneSDKContext rather than one kept by this class.
        return OneSDKContext.getGameActivity();
    }

    public OneSDKAccount getAccount() {
        return OneSDKCore.getInstance().getAccount();
    }

    protected String getPaySchemeVersion() {
        // An empty string is the default when a channel declares no scheme version.
        return "";
    }

    protected String getLoginSchemeVersion() {
        return "";
    }


    protected int getChannelNetworkTimeout() {
        // Returns -1 unless a channel overrides it.
        return -1;
    }

    public boolean isDebug() {
        // Read from the core, whereas OneSDKDevFacade.isDebug reads LogUtil.
        return OneSDKCore.getInstance().isDebug();
    }

    @Override
    public boolean commonIsSupportFunction(String functionName) {
        // Passes a null apiName to the two-argument form. That form returns false unless
        // overridden, so by default every function is reported as unsupported.
        return commonIsSupportFunction(null,functionName);
    }

    @Override
    @Deprecated
    public boolean commonIsSupportFunction(String apiName,String functionName){
        return false;
    }

    @Override
    public void commonCallFunction(String functionName, OneSDKParam requestParams, IOneSDKListener... listener) {
        // Forwards with null apiName and parameterType. The default five-argument form is empty,
        // so listeners get no callback unless a channel overrides it.
        commonCallFunction(null,functionName,null,requestParams,listener);
    }

    @Deprecated
    @Override
    public void commonCallFunction(String apiName,String functionName,Class[] parameterType , OneSDKParam requestParams, IOneSDKListener... listener){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback callback) {
        // Only forwards to the superclass. It is an override point for channels that need
        // permission results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults,callback);
    }

    @Override
    public OneSDKDevFacade initOneSDKDevFacade(){
        // Every channel gets the same enum singleton.
        return OneSDKDevFacade.INSTANCE;
    }
}
