/*
 * Connects the OneSDK channel framework to EvdavanPlatform. onInitImpl applies the float-view and
 * debug settings, then starts platform init with the configured app id and key. onLoginImpl starts
 * a platform login; its listener reports the channel result and then logs into OneSDK with the
 * platform uid and token. Payment first checks that the OneSDK account matches the platform
 * account, then builds an EvdavanOrder and maps the platform pay codes onto IChannelPay. Lifecycle
 * calls are forwarded with a mark created in onCreate. A receiver relays phone and PC-login
 * broadcasts to the listener that the last scan-code or broadcast-callback function stored.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.brimemex.onesdk.onesdkcommon.onesdkchannel.support.SupportFunctionRegistry;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonOrderParams;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.framework.IChannelInit;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogout;
import com.brimemex.onesdk.onesdkcore.framework.IChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKChannelBase;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevConfig;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Channel adapter from OneSDK to EvdavanPlatform. It covers init, login, pay, role reporting,
 * lifecycle forwarding and extra functions. CHANNEL_ID is returned as both channel id and main
 * channel id.
 */
public final class OneSDKChannel extends OneSDKChannelBase {

    private static final String TAG = "OneSDKChannel";
    /*************************************************渠道基本信息*********************************************************/
    // 渠道版本
    private static final String CHANNEL_VERSION = "4.6.4";
    // 渠道ID
    private static final int CHANNEL_ID = 9;
    // 渠道名称
    private static final String CHANNEL_NAME = "evdavan";

    /**
     * Replaced on each onLoginImpl call and read by mOnLoginListener, including for later
     * switch-account callbacks, so it holds only the most recent login callback.
     */
    private IChannelLogin mChannelLogin;
    /**
     * Set by onLogoutImpl; while it is still null, platform logout codes fall back to
     * onesdkChannelLogoutSuccess.
     */
    private IChannelLogout mChannelLogout;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this channel; callFunctions queues float-view show and hide on it.
     */
    private Handler mHandler = new Handler();

    /**
     * Cached copies of config values; they are written in initFloatViewParams and not read
     * anywhere else here.
     */
    private int mFloatLocation;
    private boolean mCanAdsorbMove;
    private float mDirectionY;
    private boolean mUseSmallFloatView;
    private boolean mFloatViewMenuHorizontal;

    /**
     * Single slot shared by callFunctions and mReceiver: each new scan-code or broadcast-callback
     * call replaces it, and broadcasts that arrive while it is null are dropped.
     */
    private IOneSDKListener mOneSDKListener;
    // 登录架构版本
    private static final String LOGIN_SCHEME_VERSION = "2";

    @Override
    public OneSDKDevConfig initOneSDKDevEnv() {
        // Network and locale are fixed to mainland online and mainland locale, whatever the config
        // holds.
        return new OneSDKDevConfig.Builder(DownloadParams.NetMode.MAINLAND_ONLINE).localeMode(OneSDKLocalConfig.LocaleMode.MAINLAND).build();
    }

    /**
     * Reads five float-view keys from the init config and pushes each to the platform singleton;
     * every key must be present, since each get result is dereferenced directly.
     */
    private void initFloatViewParams() {
        HashMap<String, Param> initParams = getInitConfig();
        // onInitImpl calls this before initEvdavanApp, so debug mode is set before initAppInfo.
        EvdavanPlatform.getInstance().setDebugMode(getActivity(), OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsDebug());
        // 设置浮标位置
        mFloatLocation = initParams.get("floatLocation").getIntValue();
        // Example: floatLocation 0 gives LEFT; 1, 2 or any other value gives RIGHT.
        if(mFloatLocation == 0) {
            EvdavanPlatform.getInstance().setDirection(AbstractFloatView.Direction.LEFT);
        }else {
            EvdavanPlatform.getInstance().setDirection(AbstractFloatView.Direction.RIGHT);
        }
        // 设置浮标是否吸边 true:吸边 false:不吸边
        mCanAdsorbMove = initParams.get("canAdsorbMove").getBooleanValue();
        EvdavanPlatform.getInstance().setCanAdsorbMove(mCanAdsorbMove);
        // 设置浮标是否全屏 true:全屏 false:非全屏
        EvdavanPlatform.getInstance().setFullScreen(getActivity(), true);
        // 设置悬浮按钮位置Y
        mDirectionY = initParams.get("floatLocationY").getFloatValue();
        EvdavanPlatform.getInstance().setDirectionY(mDirectionY);
        // 是否使用小浮标 true:小浮标 false:大浮标
        mUseSmallFloatView = initParams.get("useSmallFloatView").getBooleanValue();
        EvdavanPlatform.getInstance().setUseSmallFloatView(mUseSmallFloatView);
        // 设置浮动按钮展示横竖屏 true:横屏 false:竖屏
        mFloatViewMenuHorizontal = initParams.get("floatViewMenuHorizontal").getBooleanValue();
        EvdavanPlatform.getInstance().setFloatViewMenuHorizontal(getActivity(), mFloatViewMenuHorizontal);
    }

    /**
     * Reads appId and appKey from the init config and registers the init listener; the wifi-lock
     * setting is applied after initAppInfo returns, independent of when initFinished fires.
     */
    private void initEvdavanApp(final IChannelInit iChannelInit) {
        HashMap<String, Param> initParams = getInitConfig();
        // 老虎平台分配给游戏的appId
        int appID = initParams.get("evdavan_appId").getIntValue();
        // 老虎平台分配给游戏的appKey
        String appKey = initParams.get("evdavan_appKey").getStringValue();
        EvdavanPlatform.getInstance().initAppInfo(getActivity(), appID, appKey, new EvdavanPlatform.OnInitListener() {
            @Override
            public void initFinished(int status) {
                // Status 0 reports success; -1 reports the text "-1" as the failure message and
                // then finishes the host activity.
                switch (status) {
                    case 0:
                        LogUtil.d(TAG, "init evdavan Succeed");
                        iChannelInit.onChannelInitSucceed();
                        break;
                    case -1:
                        iChannelInit.onChannelInitFail(String.valueOf(status));
                        getActivity().finish();
                        break;
                }
            }
        });

        // 是否开启wifi锁
        boolean openWifiPowerLock = initParams.get("openWifiLock").getBooleanValue();
        EvdavanPlatform.getInstance().setOpenWifiPowerLock(getActivity(), openWifiPowerLock);
        // Logged after the listener is registered, so it does not mean init succeeded; that is
        // known only in initFinished.
        LogUtil.d(TAG, "init initSucceed init ok");
    }

    /**
     * 登录回调
     */
    private EvdavanPlatform.OnLoginListener mOnLoginListener = new EvdavanPlatform.OnLoginListener() {

        // mChannelLogin is set in onLoginImpl before evdavanLogin hands this listener to the
        // platform. No case checks it for null.
        @Override
        public void finishLoginProgress(int code) {

            // Codes 1 and 6 both end in a channel success followed by OneSDK login; 6 reports a
            // logout first, so the framework sees the old account leave before the new one
            // arrives.
            switch (code) {
                case 1:
                    // 老虎登录成功
                    mChannelLogin.onCommonChannelLoginSucceed();
                    onEvdavanLoginSucceed();
                    break;
                case 2:
                    // 老虎登录失败
                    mChannelLogin.onCommonChannelLoginFail(2, "PLATFORM_LOGIN_FAIL");
                    LogUtil.d(TAG, " loginFailed PLATFORM_LOGIN_FAIL");
                    break;
                case 3:
                    // 登录取消
                    LogUtil.d(TAG, "loginCancelled PLATFORM_LOGIN_CANCEL");
                    mChannelLogin.onCommonChannelLoginCancelled();
                    break;
                case 4:
                    LogUtil.d(TAG, "PLATFORM_HIDDEN");
                    // Code 4 only queries the login status; the returned value is not used here.
                    EvdavanPlatform.getInstance().getLoginStatus(getActivity());
                    break;
                case 5:
                    LogUtil.d(TAG, "PLATFORM_LOGOUT");
                    // Logout goes to the stored IChannelLogout when onLogoutImpl has set one, else
                    // to the base-class handler, so logouts started from the platform are still
                    // reported.
                    if (mChannelLogout != null) {
                        mChannelLogout.onChannelLogoutSucceed();
                    } else {
                        onesdkChannelLogoutSuccess();
                    }
                    break;
                case 6:
                    // 切换账号登录成功，先登出
                    if (mChannelLogout != null) {
                        mChannelLogout.onChannelLogoutSucceed();
                    } else {
                        onesdkChannelLogoutSuccess();
                    }
                    // 切换登录调用login方法
                    mChannelLogin.onCommonChannelLoginSucceed();
                    onEvdavanLoginSucceed();
                    break;
                default:
                    // Unknown codes only log; mChannelLogin gets no callback for them.
                    LogUtil.d(TAG, "PLATFORM_LOGIN_ERROR_CODE: " + code);
            }
        }

        // The channel success has already been reported when this runs. OneSDK login then uses the
        // platform uid and token. Its result goes separately to onOneSDKLoginSucceed or
        // onOneSDKLoginFail.
        private void onEvdavanLoginSucceed() {
            // Requires a current platform account. The long uid becomes the channel uid string,
            // e.g. 123456 becomes "123456", the same form evdavanPay compares against.
            long uid = EvdavanPlatform.getInstance().getCurrentAccount(getActivity()).getUserId();
            String token = EvdavanPlatform.getInstance().getCurrentAccount(getActivity()).getToken();
            LogUtil.d(TAG, "onEvdavanLoginSucceed uid:" + uid);
            CommonLoginParams loginParams = new CommonLoginParams();
            loginParams.setChannelUid(String.valueOf(uid));
            loginParams.setChannelToken(token);
            loginOneSDK(getActivity(), loginParams, new IOneSDKChannelLogin() {

                @Override
                public void onOneSDKChannelLoginSucceed(String msg) {
                    LogUtil.d(TAG, "login evdavan succeed, msg:" + msg);
                    EvdavanPlatform.getInstance().getCurrentAccount(getActivity());
                    mChannelLogin.onOneSDKLoginSucceed();
                }

                @Override
                public void onOneSDKChannelLoginFailed(int code, String msg) {
                    // 渠道登陆成功之后onesdk登陆失败
                    LogUtil.d(TAG, "login evdavan failed, msg:" + msg);
                    mChannelLogin.onOneSDKLoginFail(code, msg);
                }
            });
        }
    };

    @Override
    public ConfigReader getConfigReader() {
        // A new reader bound to the current activity is created on every call.
        return new OneSDKChannelConfigReader(getActivity());
    }

    @Override
    protected void submitCreateRoleUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        // All three role events send the same role and zone data to setRoleAndServer; level, VIP,
        // balance and party name reach only the log.
        EvdavanPlatform.getInstance().setRoleAndServer(getActivity(), userInfo.getRoleId(), userInfo.getRoleName(), userInfo.getZoneId(), userInfo.getZoneName());
        // Completion is signalled right after the platform call, without waiting for any platform
        // result.
        iCompleteCallback.onComplete();
        LogUtil.d(TAG, "创建角色");
        printUserInfo(userInfo);
    }

    @Override
    protected void submitEnterServerUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        EvdavanPlatform.getInstance().setRoleAndServer(getActivity(), userInfo.getRoleId(), userInfo.getRoleName(), userInfo.getZoneId(), userInfo.getZoneName());
        iCompleteCallback.onComplete();
        LogUtil.d(TAG, "角色进入服务器");
        printUserInfo(userInfo);
    }

    @Override
    protected void submitLevelUpUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        EvdavanPlatform.getInstance().setRoleAndServer(getActivity(), userInfo.getRoleId(), userInfo.getRoleName(), userInfo.getZoneId(), userInfo.getZoneName());
        iCompleteCallback.onComplete();
        LogUtil.d(TAG, "角色升级");
        printUserInfo(userInfo);
    }

    /**
     * Builds one newline-separated log entry; StringBuffer.append prints null fields as "null".
     */
    private void printUserInfo(OneSDKUserInfo oneSDKUserInfo) {
        StringBuffer roleInfo = new StringBuffer();
        roleInfo.append("roleId:").append(oneSDKUserInfo.getRoleId()).append("\n")
                .append("roleName:").append(oneSDKUserInfo.getRoleName()).append("\n")
                .append("roleCreateTime:").append(oneSDKUserInfo.getRoleCreateTime()).append("\n")
                .append("lv:").append(oneSDKUserInfo.getLv()).append("\n")
                .append("vip:").append(oneSDKUserInfo.getVip()).append("\n")
                .append("balance:").append(oneSDKUserInfo.getBalance()).append("\n")
                .append("partyName(帮会):").append(oneSDKUserInfo.getPartyName()).append("\n")
                .append("zoneid(区服id):").append(oneSDKUserInfo.getZoneId()).append("\n")
                .append("zoneName(区服name):").append(oneSDKUserInfo.getZoneName());
        LogUtil.d(TAG, roleInfo.toString());
    }

    @Override
    public void onInitImpl(final IChannelInit iChannelInit) {
        Log.i(TAG, "onInitImpl: 0000000000000000");
        initFloatViewParams();
        initEvdavanApp(iChannelInit);
    }

    @Override
    public void onLoginImpl(IChannelLogin iChannelLogin) {
        // Must be stored before the platform login starts, because mOnLoginListener reads it from
        // the platform callback.
        mChannelLogin = iChannelLogin;
        evdavanLogin(getActivity());
    }

    @Override
    public void onPayImpl(OneSDKOrderParams oneSDKOrderParams, String extraOne, final IChannelPay iChannelPay) {
        evdavanPay(oneSDKOrderParams, extraOne, iChannelPay);
    }

    /**
     * Millisecond timestamp as text, created in onCreate and passed to every platform lifecycle
     * call and to setHideFloatView so they all name the same activity instance; it stays null
     * until onCreate runs.
     */
    private String mCurrentActivityInstanceMark;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Phone events carry their result in the int extra "bind_or_verify_phone"; a missing
            // extra reads as -1 and matches no case.
            if ("evdavan.intent.action.BIND_OR_VERIFY_PHONE".equals(intent.getAction())) {
                switch (intent.getIntExtra("bind_or_verify_phone", -1)) {
                    case 1:
                        // 绑定手机成功
                        LogUtil.d(TAG, "手机绑定更新，绑定号码为：" + EvdavanPlatform.getInstance().getCurrentAccount(context).getPhone());
                        if (mOneSDKListener != null) {
                            // Bind success and verify success both send code 0 with the current
                            // phone number; verify failure sends -1 with a message.
                            mOneSDKListener.onOneSDKListenerCallBack(0,
                                    EvdavanPlatform.getInstance().getCurrentAccount(context).getPhone());
                        }
                        break;
                    case 2:
                        // 验证成功
                        LogUtil.d(TAG, "手机验证成功");
                        if (mOneSDKListener != null) {
                            mOneSDKListener.onOneSDKListenerCallBack(0,
                                    EvdavanPlatform.getInstance().getCurrentAccount(context).getPhone());
                        }
                        break;
                    case 3:
                        // 验证失败
                        LogUtil.d(TAG, "手机验证失败");
                        if (mOneSDKListener != null) {
                            mOneSDKListener.onOneSDKListenerCallBack(-1, "手机验证失败");
                        }
                        break;
                }
            } else if ("evdavan.intent.action.PCLOIGN_SUCCESS".equals(intent.getAction())) {
                // 监听用户PC端扫码登录成功
                if (mOneSDKListener != null) {
                    // PC scan login success sends code 0 with "success".
                    mOneSDKListener.onOneSDKListenerCallBack(0, "success");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback completeCallBack) {
        // 浮标悬浮创建一次
        mCurrentActivityInstanceMark = System.currentTimeMillis() + "";
        LogUtil.d(TAG, "mCurrentActivityInstanceMark:" + mCurrentActivityInstanceMark);
        // Registers for exactly the two actions mReceiver handles; onDestroy and onRelease each
        // unregister this receiver.
        EvdavanPlatform.registerReceiver(getActivity(), mReceiver, new String[]{"evdavan.intent.action.BIND_OR_VERIFY_PHONE", "evdavan.intent.action.PCLOIGN_SUCCESS"});
        EvdavanPlatform.getInstance().onCreate(mCurrentActivityInstanceMark);
        // In each lifecycle method here, the platform hook runs before the base class.
        super.onCreate(savedInstanceState, completeCallBack);
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback completeCallBack) {
        EvdavanPlatform.getInstance().onResume(getActivity(), mCurrentActivityInstanceMark);
        super.onResume(completeCallBack);
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback completeCallBack) {
        EvdavanPlatform.getInstance().onRestart(getActivity(), mCurrentActivityInstanceMark);
        super.onRestart(completeCallBack);
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback completeCallBack) {
        EvdavanPlatform.getInstance().onAttachedToWindow(getActivity(), mCurrentActivityInstanceMark);
        super.onAttachedToWindow(completeCallBack);
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback completeCallBack) {
        EvdavanPlatform.getInstance().onPause(getActivity(), mCurrentActivityInstanceMark);
        super.onPause(completeCallBack);
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback completeCallBack) {
        EvdavanPlatform.unRegisterReceiver(getActivity(), mReceiver);
        EvdavanPlatform.getInstance().onDestroy(mCurrentActivityInstanceMark);
        super.onDestroy(completeCallBack);
    }

    @Override
    protected String getLoginSchemeVersion() {
        // Returns "2", which the base class reads through this override.
        return LOGIN_SCHEME_VERSION;
    }

    private void evdavanLogin(Activity activity) {

        /**
         * 登录类型
         *
         * 0:    让平台判断登陆类型
         * 1:    wanmei账号登陆的
         * 2:    laohu账号登陆的
         */
        int loginType = ((Param) getLoginConfig().get("loginType")).getIntValue();
        LogUtil.d(TAG, "loginType:" + loginType);
        // A loginType other than 0, 1 or 2 starts no login, so mOnLoginListener does not fire for
        // that call.
        switch (loginType) {
            case 0:
                // auto
                LogUtil.d(TAG, " loginForGame loginType:" + loginType);
                EvdavanPlatform.getInstance().loginForGame(activity, mOnLoginListener);
                break;
            case 1:
                // wanmei账号登录
                LogUtil.d(TAG, " doTortatixLogin loginType:" + loginType);
                EvdavanPlatform.getInstance().doTortatixLogin(activity, mOnLoginListener);
                break;
            case 2:
                // 老虎账号登录
                LogUtil.d(TAG, " doEvdavanLogin loginType:" + loginType);
                EvdavanPlatform.getInstance().doEvdavanLogin(activity, mOnLoginListener);
                break;
        }
    }

    /**
     * Fills the four required fields, then adds product id, count and purchase token only when
     * getQRCodeAccountPlatform returns 3; evdavanPay sets the order number afterwards.
     */
    private EvdavanOrder getEvdavanOrder(OneSDKOrderParams oneSDKOrderParams, String extraOne) {
        EvdavanOrder evdavanOrder = new EvdavanOrder();
        // 必传参数
        evdavanOrder.setPrice(oneSDKOrderParams.getPrice()); // 价格
        evdavanOrder.setDescription(oneSDKOrderParams.getProductDesc()); // 商品描述
        evdavanOrder.setServerId(oneSDKOrderParams.getServerId()); // 服务器ID
        evdavanOrder.setGoodInfo(oneSDKOrderParams.getProductName()); // 商品名称
        int qrCodeAccount = EvdavanPlatform.getInstance().getQRCodeAccountPlatform(getActivity());
        // Example: with platform value 3 and extraOne {"evdavanPurchaseToken":"abc"}, the order
        // gets verify sign "abc"; with any other value, extraOne is not read.
        if (qrCodeAccount == 3) {
            // 充值下单接口增加两个字段
            evdavanOrder.setGoodId(oneSDKOrderParams.getProductId());
            evdavanOrder.setGoodNum(oneSDKOrderParams.getProductCount());
            String evdavanPurchaseToken;
            try {
                // extraOne must be a JSON object with "evdavanPurchaseToken". If it is null, not
                // JSON or lacks the key, the exception is caught and the order goes out without a
                // verify sign.
                evdavanPurchaseToken = new JSONObject(extraOne).getString("evdavanPurchaseToken");
                evdavanOrder.setVerifySign(evdavanPurchaseToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return evdavanOrder;
    }

    private void evdavanPay(OneSDKOrderParams oneSDKOrderParams, String extraOne, final IChannelPay iChannelPay) {

        // 在进行储值之前判断一下，当前手机上登录的账号和下单的账号是否一致，不一致就提示重新登录
        String oneSDKUserId = initOneSDKDevFacade().getAccount().getUserId();
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(getActivity());
        // The platform uid is a long, so it compares as plain digits; e.g. OneSDK id "9_123456"
        // becomes "123456" and matches uid 123456.
        String evdavanUserId = String.valueOf(account.getUserId());
        // The OneSDK id is compared after String.replace removes every "9_" in it (9 is
        // CHANNEL_ID). On a mismatch a toast is shown and the pay fails.
        if (!oneSDKUserId.replace("9_", "").equals(evdavanUserId)) {
            Toast.makeText(getActivity(), "系统检测到您的账号存在异常，无法进行储值，请您退出游戏重新登录，然后在继续游戏", Toast.LENGTH_LONG).show();
            iChannelPay.onCommonChannelPayFail(-1, "ACCOUNT_MISMATCH");
        } else {
            EvdavanOrder evdavanOrder = getEvdavanOrder(oneSDKOrderParams, extraOne);
            // The order number is the OneSDK order id. It is set after getEvdavanOrder has filled in
            // the other fields.
            evdavanOrder.setOrderNo(getOneSDKOrderId());
            EvdavanPlatform.getInstance().payment(getActivity(), evdavanOrder, new EvdavanPlatform.OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {
                    // Code 1 means the order failed, 3 the payment failed and 2 success; 0 only
                    // logs and sends nothing to iChannelPay, and any other value is reported as
                    // unknown with the code in the message.
                    switch (code) {
                        case 1:
                            iChannelPay.onCommonChannelPayFail(1, "PLATFORM_ORDER_FAIL");
                            LogUtil.d(TAG, "下单失败");
                            break;
                        case 0:
                            LogUtil.d(TAG, "下单成功");
                            break;
                        case 3:
                            iChannelPay.onCommonChannelPayFail(3, "PLATFORM_ORDER_PAY_FAIL");
                            LogUtil.d(TAG, "支付失败");
                            break;
                        case 2:
                            iChannelPay.onCommonChannelPaySucceed();
                            LogUtil.d(TAG, "支付成功");
                            break;
                        default:
                            iChannelPay.onCommonChannelPayUnknow("error code: " + code);
                            LogUtil.d(TAG, "error code: " + code);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback callback) {
        // The back key hands exit handling to the game's own exit view; returning false for every
        // key leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callback.onGameHasExitView();
        }
        return false;
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

    @Override
    public int getChannelId() {
        return CHANNEL_ID;
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback completeCallBack) {
        // Unregisters mReceiver before the base-class release runs.
        EvdavanPlatform.unRegisterReceiver(getActivity(), mReceiver);
        super.onRelease(completeCallBack);
    }

    /**
     * Activity生命周期回调
     *
     * @param requestCode      请求码
     * @param resultCode       返回码
     * @param data             Intent 对象
     * @param iCompleteCallBack 回调接口
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        // Only delegates to the base class; nothing is forwarded to EvdavanPlatform.
        super.onActivityResult(requestCode, resultCode, data, iCompleteCallBack);
    }

    /**
     * 调用Activity的onRequestPermissionsResult回调该方法
     *
     * @param requestCode 请求码
     * @param permissions 请求的权限
     * @param grantResults 允许的权限
     * @param iCompleteCallBack 回调接口
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, iCompleteCallBack);
    }

    @Override
    protected OneSDKIdentification getChannelIdentification() {
        // canIdentification is always true; the other fields are filled only when a current
        // account exists, otherwise they keep the OneSDKIdentification defaults.
        OneSDKIdentification oneSDKIdentification = new OneSDKIdentification();
        // canIdentification 为 false, 取消认证, 交还给game根据自己策略判断
        oneSDKIdentification.setCanIdentification(true);
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(getActivity());
        if (account != null) {
            oneSDKIdentification.setHasIdentification(EvdavanPlatform.getInstance().isHasIdentification(getActivity()));
            oneSDKIdentification.setAge(account.getRealNameAge());
            OneSDKIdentification.Sex sex;
            // Sex codes 1 and 2 map to MALE and FEMALE; 0 and any unlisted value map to UNKNOWN.
            switch (account.getRealNameSex()) {
                case 0:
                    sex = OneSDKIdentification.Sex.UNKNOWN;
                    break;
                case 1:
                    sex = OneSDKIdentification.Sex.MALE;
                    break;
                case 2:
                    sex = OneSDKIdentification.Sex.FEMALE;
                    break;
                default:
                    sex = OneSDKIdentification.Sex.UNKNOWN;
                    break;
            }
            oneSDKIdentification.setSex(sex);
            OneSDKIdentification.CitizenType citizenType;
            // Civic type 1 maps to MAINLAND and 2 to OVERSEAS; 0 and any unlisted value map to
            // UNIDENTIFICATION.
            switch (account.getRealNameCivicType()) {
                case 0:
                    citizenType = OneSDKIdentification.CitizenType.UNIDENTIFICATION;
                    break;
                case 1:
                    citizenType = OneSDKIdentification.CitizenType.MAINLAND;
                    break;
                case 2:
                    citizenType = OneSDKIdentification.CitizenType.OVERSEAS;
                    break;
                default:
                    citizenType = OneSDKIdentification.CitizenType.UNIDENTIFICATION;
                    break;
            }
            oneSDKIdentification.setCitizenType(citizenType);
        }
        return oneSDKIdentification;
    }

    /**
     * 自身以及支持融合专有函数通用调用入口
     *
     * @param function       函数名
     * @param onesdkParam 调用参数
     * @param listeners      回调接口对象
     */
    @Override
    public void commonCallFunction(String function, OneSDKParam onesdkParam, final IOneSDKListener... listeners) {
        // Every call is moved to the UI thread, so callFunctions runs after this method returns
        // and results reach the caller only through the listeners.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 切换成UI sdk 线程执行调用
                callFunctions(function, onesdkParam, listeners);
            }
        });
    }

    @Deprecated
    @Override
    public void commonCallFunction(String channelName, String function, Class[] clazz, OneSDKParam onesdkParam, final IOneSDKListener... listeners) {
        // The deprecated variant ignores channelName and clazz and dispatches the same way as the
        // newer one.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 切换成UI sdk 线程执行调用
                callFunctions(function, onesdkParam, listeners);
            }
        });
    }

    /**
     * The evdavan_* names are handled here and any other name goes to SupportFunctionRegistry;
     * only scan-code and broadcast-callback functions keep a listener, which mReceiver later
     * calls.
     */
    private void callFunctions(String function, OneSDKParam onesdkParam, IOneSDKListener... listeners) {
        LogUtil.v(TAG, "callFunctions: " + function + " OneSDKParam:" + onesdkParam);
        if (function.equals("evdavan_startScanCode")) {
            EvdavanPlatform.getInstance().startScanCode(getActivity());
            if (listeners != null && listeners.length > 0) {
                // Only the first listener is kept; later PC-login and phone broadcasts are
                // reported to it through mReceiver.
                mOneSDKListener = listeners[0];
            }
        } else if (function.equals("evdavan_hideFloatView") || function.equals("evdavan_showFloatView")) {
            boolean isHide;
            if (function.equals("evdavan_hideFloatView")) {
                isHide = true;
            } else {
                isHide = false;
            }

            // Posted through mHandler, a second hop after runOnUiThread, so the show or hide runs
            // later still; it uses the activity mark set in onCreate.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    EvdavanPlatform.getInstance().setHideFloatView(getActivity(), mCurrentActivityInstanceMark, isHide);
                }
            });
        } else if (function.equals("evdavan_startAccountHome")) {
            EvdavanPlatform.getInstance().startAccountHome(getActivity());
        } else if (function.equals("evdavan_startAccountForum")) {
            EvdavanPlatform.getInstance().startAccountForum(getActivity());
        } else if (function.equals("evdavan_startCustomerForum")) {
            EvdavanPlatform.getInstance().startCustomerForum(getActivity());
        } else if (function.equals("evdavan_startCustomer")) {
            EvdavanPlatform.getInstance().startCustomer(getActivity());
        } else {
            // Registry functions that report by broadcast keep the first listener for mReceiver;
            // the registry still receives all listeners.
            if (SupportFunctionRegistry.isBroadcastCallbackFunction(function) && listeners != null && listeners.length > 0) {
                mOneSDKListener = listeners[0];
            }
            SupportFunctionRegistry.invokeFunction(getActivity(), function, onesdkParam, listeners);
        }
    }

    /**
     * 自身以及支持融合专有函数判断入口
     *
     * @param function  函数名
     * @return 支持则返回 true 否则返回 false
     */
    @Override
    public boolean commonIsSupportFunction(String function) {
        // Must list the same names that callFunctions handles itself; any other name is supported
        // only if SupportFunctionRegistry says so.
        boolean isSpecialFun = (function.equals("evdavan_startScanCode"))
                || (function.equals("evdavan_hideFloatView"))
                || (function.equals("evdavan_showFloatView"))
                || (function.equals("evdavan_startAccountHome"))
                || (function.equals("evdavan_startAccountForum"))
                || (function.equals("evdavan_startCustomerForum"))
                || (function.equals("evdavan_startCustomer"));
        return isSpecialFun || SupportFunctionRegistry.isSupportFunction(function);
    }

    /**
     * 自身以及支持融合专有函数判断入口
     *
     * @param channelName  渠道名称
     * @param function  函数名
     * @return 支持则返回 true 否则返回 false
     */
    @Deprecated
    @Override
    public boolean commonIsSupportFunction(String channelName, String function) {
        // channelName is ignored; support depends on the function name alone.
        return commonIsSupportFunction(function);
    }

    /**
     * 渠道登出，登出结果通过{@link IChannelLogout}回调接口返回
     *
     * @param iChannelLogout 渠道登出回调接口
     */
    @Override
    public void onLogoutImpl(IChannelLogout iChannelLogout) {
        // Stored even when null; a null value sends later platform logout codes to
        // onesdkChannelLogoutSuccess instead.
        mChannelLogout = iChannelLogout;
        if (null == iChannelLogout) {
            LogUtil.d(TAG, "iChannelLogout is null ");
        } else {
            LogUtil.d(TAG, "iChannelLogout is not  null ");
        }
        // This method reports nothing itself; mChannelLogout is called only from codes 5 and 6 in
        // mOnLoginListener.
        EvdavanPlatform.getInstance().logoutAccount(getActivity());
    }

    @Override
    public int getMainChannelId() {
        return CHANNEL_ID;
    }

    @Override
    public BaseOrderParams onPayInit(OneSDKOrderParams oneSDKOrderParams) {

        // The base order fields are copied from the OneSDK params unchanged; the platform check
        // below can add simulator fields.
        CommonOrderParams commonOrderParams = new CommonOrderParams(
                oneSDKOrderParams.getOrderNum(),
                oneSDKOrderParams.getPrice(),
                oneSDKOrderParams.getServerId(),
                oneSDKOrderParams.getProductId(),
                oneSDKOrderParams.getProductName(),
                oneSDKOrderParams.getExt()
        );

        int qrCodeAccount = EvdavanPlatform.getInstance().getQRCodeAccountPlatform(getActivity());
        // This is the same platform value tested in getEvdavanOrder. Such orders are flagged as
        // simulator login and carry the role id and the current platform token.
        if (qrCodeAccount == 3) {
            commonOrderParams.setSimulatorLogin(true);
            commonOrderParams.setRoleId(oneSDKOrderParams.getRoleId());
            // The token is read from the current account at pay-init time, so a current platform
            // account must exist when the value is 3.
            String token = EvdavanPlatform.getInstance().getCurrentAccount(getActivity()).getToken();
            commonOrderParams.setChannelToken(token);
        }

        return commonOrderParams;
    }
}
