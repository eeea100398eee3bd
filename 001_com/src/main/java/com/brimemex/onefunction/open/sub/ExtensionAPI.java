/*
 * Extension feature facade. init stores the app id, key and channel, then initializes the
 * user-term, redeem, role-info, scan-login and session-tracking helpers, and the other methods
 * delegate to those helpers. Cdkey certify, redeem verification and PC scan login are posted to a
 * main-looper Handler, so they can be requested from any thread and run later on the main thread.
 * Results come back through the caller's IExtensionCallback interfaces, each wrapped so that a
 * null callback is skipped. init should come before the feature calls, which pass the stored ids;
 * before init these are 0 or null.
 */
package com.brimemex.onefunction.open.sub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.fatigue.cdkey.CdkeyManager;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.qrcode.ScanLoginManager;
import com.brimemex.fatigue.qrcode.open.IScanLoginCallback;
import com.brimemex.fatigue.redeem.RedeemApi;
import com.brimemex.fatigue.redeem.RoleInfoManager;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.fatigue.redeem.open.IGetUserRoleInfoCallback;
import com.brimemex.fatigue.redeem.open.IVerifyRedeemCallback;
import com.brimemex.fatigue.tracker.SessionTracker;
import com.brimemex.fatigue.util.Logger2;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.bean.UserTermConfig;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.userterm.UserTermApi;

import java.util.HashMap;
import java.util.List;

/**
 * Singleton holding the ids from init and the latest GameUserInfo. Posted calls read these fields
 * when they run, not when they are requested, except that verifyRedeemCode takes the user info
 * when it is called.
 */
public class ExtensionAPI {

    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread the
     * caller is on.
     */
    private Handler mMainHandler;
    private int mAppId;
    private String mAppKey;
    private int mChannelId;
    private GameUserInfo mGameUserInfo;

    private ExtensionAPI() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Created on the first getInstance call through JVM class initialization.
     */
    private static class ExtensionApiHolder {
        public static final ExtensionAPI instance = new ExtensionAPI();
    }

    public static ExtensionAPI getInstance() {
        return ExtensionApiHolder.instance;
    }

    /**
     * The ids are stored before delegating so that later posted calls see them. SessionTracker
     * init sits in a try/catch, so a failure there is printed and does not stop init. Failures in
     * the earlier helper inits propagate to the caller.
     */
    public void init(Context context, int appId,String appKey, int channelId) {
        mAppId = appId;
        mAppKey = appKey;
        mChannelId = channelId;
        UserTermApi.INSTANCE.init(context, appId, appKey, channelId);
        RedeemApi.getInstance().init(mAppId, mAppKey, mChannelId);
        RoleInfoManager.getInstance().init(mAppId, mAppKey);
        ScanLoginManager.getInstance().init(mAppId, mAppKey);

        try {
            SessionTracker.getInstance().init(context, appId, appKey, channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 已废弃，仅输出日志
     */
    @Deprecated
    public void enableDataCollect(Context context) {
        Logger2.debug("FatiguePlatform", "ExtensionAPI enableDataCollect");
    }

    /**
     * 已废弃，仅输出日志
     */
    @Deprecated
    public void disableDataCollect(Context context) {
        Logger2.error("FatiguePlatform", "ExtensionAPI disableDataCollect");
    }


    /**
     * A null value is also stored, which clears the user and makes verifyRedeemCode return early.
     * Only non-null info reaches SessionTracker, and any error it raises is printed and swallowed.
     */
    public void setGameUserInfo(GameUserInfo gameUserInfo) {
        mGameUserInfo = gameUserInfo;
        if (mGameUserInfo != null) {
            try {
                SessionTracker.getInstance().setGameUserInfo(gameUserInfo.uid, gameUserInfo.serverId, gameUserInfo.roleId, gameUserInfo.token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tracker exceptions are printed and swallowed so lifecycle calls never throw; onStop does the
     * same.
     */
    public void onStart() {
        try {
            SessionTracker.getInstance().onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        try {
            SessionTracker.getInstance().onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同意用户协议，使之生效。
     */
    @Deprecated
    public void agreeUserTerm() {
        // ChannelBridgeAPIImpl's AgreeUserTerm call also routes here.
        UserTermApi.INSTANCE.agreeUserTerm();
    }

    /**
     * 打开用户协议
     */
    public void openUserTerm(Activity activity, UserTermConfig userTermConfig) {
        UserTermApi.INSTANCE.openUserTerm(activity, userTermConfig);
    }

    /**
     * 在WebView中打开合规页面
     */
    public void openComplianceOnWebView(Activity activity) {
        UserTermApi.INSTANCE.openComplianceOnWebView(activity);
    }

    /**
     * 打开激活码验证界面，结果通过回调返回
     */
    public void openCdkeyCertify(Activity activity, IExtensionCallback.IOpenCdkeyCetifyCallback certifyCallback) {
        Logger2.debug("FatiguePlatform", "ExtensionAPI openCdkeyCertify mGameUserInfo is null? " + (mGameUserInfo == null));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If no user is set when this runs, server id 0 is sent. If setGameUserInfo with
                // serverId 5 lands between post and run, 5 is sent.
                CdkeyManager.INSTANCE.openCdkeyCertify(activity, mAppId, mGameUserInfo != null ? mGameUserInfo.serverId : 0, mAppKey, new IOpenCdkeyCetifyCallback() {
                    @Override
                    public void cdkeyPass(int code, String message) {
                        if (certifyCallback != null) {
                            certifyCallback.cdkeyPass(code, message);
                        }
                    }

                    @Override
                    public void cdkeyFail(int code, String message) {
                        if (certifyCallback != null) {
                            certifyCallback.cdkeyFail(code, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取角色信息，serverId 为 -1
     */
    public void getUserRoleInfoList(Context context, IExtensionCallback.IGetUserRoleInfoCallback callback) {
        getUserRoleInfoList(context, -1, callback);
    }

    /**
     * 获取角色信息
     */
    public void getUserRoleInfoList(Context context, int serverId, IExtensionCallback.IGetUserRoleInfoCallback callback) {
        // User id and token come from OneUtil, not from mGameUserInfo, so setGameUserInfo does not
        // affect this query. The call is not posted and starts on the caller's thread.
        final String userId = OneUtil.getUserId();
        final String token = OneUtil.getToken();
        Logger2.debug("FatiguePlatform", "ExtensionAPI getUserRoleInfoList userId=" + userId + " token=" + (token != null ? "***" : null));
        Logger2.debug("FatiguePlatform", "ExtensionAPI getUserRoleInfoList serverId=" + serverId);
        RoleInfoManager.getInstance().getUserRoleInfoList(context, userId, token, serverId, new IGetUserRoleInfoCallback() {
            @Override
            public void onGetUserRoleInfo(int code, String message, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoList) {
                if (callback!=null){
                    callback.onGetUserRoleInfo(code, message, userRoleInfoList);
                }
            }
        });
    }

    /**
     * 验证兑换码
     */
    public void verifyRedeemCode(Context context, String redeemCode, IExtensionCallback.IVerifyRedeemCallback callback) {
        // Passes a null extra map to the full overload.
        verifyRedeemCode(context, redeemCode, null, callback);
    }


    /**
     * 验证兑换码，需先调用 setGameUserInfo
     */
    public void verifyRedeemCode(Context context, String redeemCode, HashMap<String, String> hashMap, IExtensionCallback.IVerifyRedeemCallback callback) {
        final GameUserInfo gameUserInfo = mGameUserInfo;
        // Without user info nothing is sent and the callback is never invoked, so a caller waiting
        // on it gets no result.
        if (gameUserInfo == null) {
            Logger2.error("FatiguePlatform", "Please invoke OneFunctionSDK.setGameUserInfo before verifyRedeemCode!!!");
            return;
        }
        // The user info is taken when this method is called, so a setGameUserInfo between post
        // and run does not change which user is sent.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each user field is sent as stored, null strings included; only the user-info
                // object itself is checked for null.
                RedeemApi.getInstance().verifyRedeemCode(
                        context,
                        gameUserInfo.uid,
                        gameUserInfo.token,
                        gameUserInfo.roleId,
                        gameUserInfo.lv,
                        gameUserInfo.vip,
                        gameUserInfo.serverId,
                        redeemCode,
                        hashMap,
                        new IVerifyRedeemCallback() {
                            @Override
                            public void verifyRedeem(boolean isSuc, String message) {
                                if (callback != null) {
                                    callback.verifyRedeem(isSuc, message);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 设置是否展示激活结果toast
     */
    public void setShowActivationResultToast(boolean isShowActivationResultToast) {
        // Not posted: it is forwarded directly on the caller's thread.
        CdkeyManager.INSTANCE.setShowActivationResultToast(isShowActivationResultToast);
    }

    /**
     * 启动PC端扫码登录
     */
    public void launchPCScanLogin(Activity activity, IExtensionCallback.IScanLoginCallback callback) {
        // Posted so that launchScanLogin runs on the main thread. The Runnable holds the activity
        // until it runs.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanLoginManager.getInstance().launchScanLogin(activity, new IScanLoginCallback(){
                    @Override
                    public void iScanLoginCallback(boolean isSuc) {
                        if (callback != null) {
                            callback.iScanLoginCallback(isSuc);
                        }
                    }
                });
            }
        });
    }
}
