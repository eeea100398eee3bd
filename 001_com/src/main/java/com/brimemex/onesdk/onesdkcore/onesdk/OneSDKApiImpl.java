/*
 * Exposes the SDK's public API and activity-lifecycle hooks through one package-private singleton
 * that forwards each call to the OneSDKCore instance obtained when the class is first loaded.
 * Query methods return the core's values directly. Init, login, logout, data reporting and payment
 * pass their callbacks through, so results come back from the core rather than from this class.
 * Lifecycle hooks go one step further, through the core's lifecycle object, and onRestart also
 * asks the core to run its post-restart check. No state is kept here beyond the core reference.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback.ICompleteCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback.IExitCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback.IInitCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback.ILoginCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback.ILogoutCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback.IPayCallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

/**
 * Package-private class with an implicit package-private constructor, so outside code can neither
 * construct it nor call GETINSTANCE() directly.
 */
class OneSDKApiImpl implements IOneSDKAPI, IOneSDKLifecycleAPI {

    /**
     * Created eagerly during class initialization, which also runs the mOneSDKCore initializer, so
     * OneSDKCore.getInstance() is called the first time this class is touched.
     */
    private static final OneSDKApiImpl INSTANCE = new OneSDKApiImpl();

    /**
     * Assigned once at construction and never reassigned, so every method here talks to the core
     * object obtained at class load.
     */
    private OneSDKCore mOneSDKCore = OneSDKCore.getInstance();

    /**
     * Returns the eager singleton; no lazy creation or locking is needed because the JVM finishes
     * initializing INSTANCE before any caller can reach it.
     */
    static OneSDKApiImpl GETINSTANCE() { return INSTANCE; }

    /**
     * 获取 UUID
     * @return UUID
     */
    @Override
    public String onesdkGetAppUUID() { return mOneSDKCore.getAppUUID(); }

    /**
     * 获取 ChannelId
     * @return ChannelId
     */
    @Override
    public int onesdkGetChannelId() { return mOneSDKCore.getChannelId(); }

    /**
     * 获取 ChannelName
     * @return ChannelName
     */
    @Override
    public String onesdkGetChannelName() { return mOneSDKCore.getChannelName(); }

    /**
     * 获取 BIName
     * @return BIName
     */
    @Override
    public String onesdkGetBIName() { return mOneSDKCore.getBiConfig().getBiName(); }

    /**
     * 获取 MainChannelId
     * @return MainChannelId
     */
    @Override
    public int onesdkGetMainChannelId() { return mOneSDKCore.getMainChannelId(); }

    /**
     * 获取 SubchannelId
     * @return SubchannelId
     */
    @Override
    public int onesdkGetSubchannelId() { return mOneSDKCore.getSubchannelId(); }

    /**
     * 获取 apiToken
     * @return apiToken
     */
    @Override
    public String onesdkGetToken() { return mOneSDKCore.getToken(); }

    /**
     * 获取 UserID
     * @return UserID
     */
    @Override
    public String onesdkGetUserId() { return mOneSDKCore.getUserId(); }

    /**
     * 是否已经登录
     * @return 是否已经登录
     */
    @Override
    public boolean onesdkIsHasLogin() { return mOneSDKCore.isHasLogin(); }

    /**
     * OneSDK 初始化函数
     *
     * @param productId 项目ID
     * @param productKey 项目秘钥
     */
    @Override
    public void onesdkInit(int productId, String productKey, IInitCallback initCallback,
                           ILoginCallback loginCallback, ILogoutCallback logoutCallback) {
        // Login and logout callbacks are registered here at init time, because onesdkLogin() and
        // onesdkLogout() below take no callback of their own.
        mOneSDKCore.init(productId, productKey, initCallback, loginCallback, logoutCallback);
    }

    /**
     * 是否是 Debug 模式
     * @return 是否是 Debug 模式
     */
    @Override
    public boolean onesdkIsDebug() {
        return mOneSDKCore.isDebug();
    }

    /**
     * 设置是否是 Debug 模式
     * @param isDebug 是否是 Debug 模式
     */
    @Override
    public void onesdkSetDebug(boolean isDebug){
        // No local copy of the flag is kept; both this setter and onesdkIsDebug() go straight to
        // the core.
        mOneSDKCore.setDebug(isDebug);
    }

    /**
     * 登录渠道
     */
    @Override
    public void onesdkLogin() {
        // Takes no callback; the only login callback this class ever passes to the core is the one
        // given to onesdkInit.
        mOneSDKCore.login();
    }

    /**
     * 注销账号
     */
    @Override
    public void onesdkLogout() {
        // Like onesdkLogin, passes no callback; the logout callback handed to onesdkInit is the
        // only one this class gives the core.
        mOneSDKCore.logout();
    }

    /**
     * 创建角色数据上报函数
     * @param userInfo 待上报基本数据
     * @param callback 异步回调函数
     */
    @Override
    @Deprecated
    public void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo userInfo, ICompleteCallback callback) {
        // The four deprecated reporting methods each map one-to-one onto a core submit method and
        // pass the ICompleteCallback through for the asynchronous result.
        mOneSDKCore.submitCreateRoleUserInfo(userInfo, callback);
    }

    /**
     * 进入服务器数据上报函数
     * @param createRoleData 待上报基本数据
     * @param callback 异步回调函数
     */
    @Override
    @Deprecated
    public void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo createRoleData, ICompleteCallback callback) {
        mOneSDKCore.submitEnterServerUserInfo(createRoleData, callback);
    }

    /**
     * 退出游戏数据上报函数
     * @param userInfo 待上报基本数据
     * @param callback 异步回调函数
     */
    @Override
    @Deprecated
    public void onesdkSubmitExitServerUserinfo(OneSDKUserInfo userInfo,ICompleteCallback callback) {
        mOneSDKCore.submitExitServerUserInfo(userInfo, callback);
    }

    /**
     * 升级数据上报函数
     * @param userInfo 待上报基本数据
     * @param callback 异步回调函数
     */
    @Override
    @Deprecated
    public void onesdkSubmitLevelUpUserinfo(OneSDKUserInfo userInfo, ICompleteCallback callback) {
        mOneSDKCore.submitLevelUpUserInfo(userInfo, callback);
    }

    /**
     * 支付函数
     * @param payment 付款相关参数{@link OneSDKOrderParams}
     * @param callback 异步回调函数
     * @see #purchase(OneSDKPurchaseInfo, IPayCallback)
     */
    @Override
    public final void onesdkPay(OneSDKOrderParams payment, IPayCallback callback) {
        // Order-based payment entry, declared final so a subclass cannot reroute it; purchase()
        // below takes a OneSDKPurchaseInfo instead, and both hand their IPayCallback to the core
        // unchanged.
        mOneSDKCore.pay(payment, callback);
    }

    /**
     * 支付函数
     * @param purchaseInfo 支付参数封装体
     * @param callback 异步回调函数
     */
    @Override
    public void purchase(OneSDKPurchaseInfo purchaseInfo, IPayCallback callback) {
        // Delegates to the core's own purchase method, not to pay(), so the two payment paths stay
        // separate in this class.
        mOneSDKCore.purchase(purchaseInfo, callback);
    }

    /**
     * 获取用户IP
     * @return 用户IP
     */
    @Override
    public String getUserIP() { return mOneSDKCore.getUserIP(); }

    /**
     * 获取Channel媒体ID
     * @return Channel媒体ID
     */
    @Override
    public String getChannelMediaId() { return mOneSDKCore.getChannelMediaId(); }

    /**
     * 获取Channel媒体平台类型
     * @return Channel媒体平台类型
     */
    @Override
    public String getChannelPlatform() { return mOneSDKCore.getChannelPlatform(); }

    /**
     * 获取平台OS
     * @return 平台OS
     */
    @Override
    public int getPlatformOS() { return mOneSDKCore.getPlatformOS(); }

    // IOneSDKLifecycleAPI ---------------------------------------------------------------------------------------------
    @Override
    @Deprecated
    public void onCreate(final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onCreate(null, completeCallback); }

    /**
     * Each lifecycle hook from here on fetches the core's lifecycle object on every call rather
     * than caching it, then forwards the Android arguments plus the completion callback.
     */
    @Override
    public void onAttachedToWindow(final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onAttachedToWindow(completeCallback); }

    @Override
    public void dispatchTouchEvent(final MotionEvent motionEvent, final ICompleteCallback completeCallback) {
        mOneSDKCore.getLifecycleApi().dispatchTouchEvent(motionEvent, completeCallback);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration, final ICompleteCallback completeCallback) {
        mOneSDKCore.getLifecycleApi().onConfigurationChanged(configuration, completeCallback);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event, final IExitCallback completeCallback) {
        // The only hook that returns a value: the lifecycle object's boolean is handed back as-is,
        // and it takes an IExitCallback instead of an ICompleteCallback.
        return mOneSDKCore.getLifecycleApi().onKeyDown(keyCode, event, completeCallback);
    }

    @Override
    public void onNewIntent(final Intent intent, final ICompleteCallback completeCallback) {
        mOneSDKCore.getLifecycleApi().onNewIntent(intent, completeCallback);
    }

    @Override
    public void onRestart(final ICompleteCallback completeCallback) {
        mOneSDKCore.getLifecycleApi().onRestart(completeCallback);
        // Runs only after the lifecycle object's onRestart call has returned, and is not tied to
        // the completion callback, so if that callback fires asynchronously this check may run
        // before it does.
        mOneSDKCore.checkAfterRestart();
    }

    @Override
    public void onStart(final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onStart(completeCallback); }

    /**
     * The deprecated no-Bundle onCreate above forwards to this same lifecycle call with a null
     * Bundle, so the lifecycle object can receive null from that path.
     */
    @Override
    public void onCreate(final Bundle bundle, final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onCreate(bundle, completeCallback); }


    @Override
    public void onStop(final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onStop(completeCallback); }

    @Override
    public void onResume(final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onResume(completeCallback); }

    @Override
    public void onPause(final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onPause(completeCallback); }

    @Override
    public void onRelease(final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onRelease(completeCallback); }

    @Override
    public void onDestroy(final ICompleteCallback completeCallback) { mOneSDKCore.getLifecycleApi().onDestroy(completeCallback); }

    @Override
    public void onDetachedFromWindow(final ICompleteCallback completeCallback) {
        mOneSDKCore.getLifecycleApi().onDetachedFromWindow(completeCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           final ICompleteCallback completeCallback) {
        // The permission and result arrays are passed by reference exactly as Android delivered
        // them; nothing is copied or checked here.
        mOneSDKCore.getLifecycleApi().onRequestPermissionsResult(requestCode, permissions, grantResults, completeCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 final ICompleteCallback completeCallback) {
        // Android result arguments pass through unchanged, including a possibly null Intent when
        // the finished activity returned no data.
        mOneSDKCore.getLifecycleApi().onActivityResult(requestCode, resultCode, data, completeCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, final ICompleteCallback completeCallback) {
        // The caller's Bundle itself is passed, so any values the lifecycle object puts into it
        // end up in the state the activity saves.
        mOneSDKCore.getLifecycleApi().onSaveInstanceState(outState, completeCallback);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, final ICompleteCallback completeCallback) {
        mOneSDKCore.getLifecycleApi().onRestoreInstanceState(savedInstanceState, completeCallback);
    }
}
