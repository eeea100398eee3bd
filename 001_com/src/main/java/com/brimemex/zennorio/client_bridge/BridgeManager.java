/*
 * Forwards the host's lifecycle callbacks, login and logout, device and data queries, and SDK
 * setup calls to the BridgeCore singleton, passing each argument through unchanged and returning
 * BridgeCore's result. It keeps no state of its own; every call fetches BridgeCore.getInstance()
 * afresh. There are two exceptions: resetActivity skips BridgeCore and re-initializes the OneSDK
 * API directly, and initOneSDK calls a static BridgeCore method rather than the instance.
 */
package com.brimemex.zennorio.client_bridge;

import android.app.Activity;
import android.os.Bundle;

import com.brimemex.zennorio.client_bridge.activity.BridgeCore;
import com.brimemex.zennorio.common.Keep;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.wellevia.activity.ActivitySDK;

@Keep
public class BridgeManager {
    
    public static void onCreate(Bundle savedInstanceState) {
        BridgeCore.getInstance().onCreate(savedInstanceState);
    }

    public static void onStart() {
        BridgeCore.getInstance().onStart();
    }

    public static void onResume() {
        BridgeCore.getInstance().onResume();
    }

    public static void onRestart() {
        BridgeCore.getInstance().onRestart();
    }


    public static void onPause() {
        BridgeCore.getInstance().onPause();
    }

    public static void onStop() {
        BridgeCore.getInstance().onStop();
    }


    public static void onDestroy() {
        BridgeCore.getInstance().onDestroy();
    }
    
    /**
     * Hands the Sender to BridgeCore.
     */
    public static void setSender(Sender sender) {
        BridgeCore.getInstance().setSender(sender);
    }


    /**
     * Passes the raw data string on as is; this method does no parsing.
     */
    public static void notifyRemoteData(String data) {
        BridgeCore.getInstance().notifyRemoteData(data);
    }


    public static void onAttachedToWindow() {
        BridgeCore.getInstance().onAttachedToWindow();
    }

    /**
     * Goes straight to OneSDKManagerAPI.INSTANCE.initOneSDKAPI with the new activity, with no
     * BridgeCore involvement.
     */
    public static void resetActivity(Activity activity) {
    	OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
    }


    public static String getDeviceId() {
        return BridgeCore.getInstance().getDeviceId();
    }


    public static boolean isLogin() {
        return BridgeCore.getInstance().isLogin();
    }

    public static void login() {
     	BridgeCore.getInstance().login();
    }

    public static void logout() {
    	BridgeCore.getInstance().logout();
    }

    /**
     * Static on BridgeCore, so it runs without fetching the singleton instance; the listener is
     * passed through unchanged.
     */
    public static void initOneSDK(Activity activity, int appId, String signKey, OnInitListener listener) {
    	BridgeCore.initOneSDK(activity, appId, signKey, listener);
    }

    public static void initDateBridge(final Activity activity, final int appId, String signKey) {
        BridgeCore.getInstance().initDateBridge(activity, appId, signKey);
    }


    /**
     * Passes videoEnable through along with the app id and sign key.
     */
    public static void initActivitySDK(final Activity activity, final int appId, String signKey, boolean videoEnable) {
        BridgeCore.getInstance().initActivitySDK(activity, appId, signKey, videoEnable);
    }


    public static void showActivityListWithExtend(Activity activity, ActivitySDK.OnShowActivityListByTypeListener listener) {
        BridgeCore.getInstance().showActivityListWithExtend(activity, listener);
    }

    public static void getActivityMaterialActIdExist(final ActivitySDK.OnGetArticleMaterialStatusListListener listener) {
        BridgeCore.getInstance().getActivityMaterialActIdExist(listener);
    }
}
