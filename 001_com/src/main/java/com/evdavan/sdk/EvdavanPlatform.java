/*
 * Single entry point the game calls into: one eagerly created instance checks and stores the app
 * id and key in CorePlatform, manages an optional Wi-Fi lock, and forwards float-window settings
 * and the host Activity's lifecycle to EdgeManager and CorePlatform. Everything else, from login
 * and pay to user-centre pages, is forwarded unchanged to one GameCommonImpl held behind the
 * GameApi interface. initAppInfo is where the core is set up and activated, and the listener
 * interfaces declared here are the callback types the forwarded calls take.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserAuthInfo;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.floatwindow.EdgeManager;
import com.evdavan.sdk.impl.GameApi;
import com.evdavan.sdk.impl.GameCommonImpl;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.Logger2;

/**
 * The game platform's entry point. Account, login, pay and user-centre calls go to
 * impl.GameCommonImpl; init, the float window and the host's lifecycle are handled here.
 */
public class EvdavanPlatform {

    /**
     * initAppInfo calls it synchronously, on the caller's thread, before returning; it is skipped
     * when the listener is null.
     */
    public interface OnInitListener {
        /** 0 initialised, -1 failed. */
        void initFinished(int status);
    }

    public interface OnLoginListener {
        /** A ResponseCode.PLATFORM_* login code. */
        void finishLoginProgress(int code);
    }

    public interface OnPayProcessListener {
        /** A ResponseCode.PLATFORM_ORDER_* code. */
        void finishPayProcess(int code);
    }

    /**
     * Registered once through setOnRegisterSuccessListener rather than passed with each call.
     */
    public interface OnRegisterSuccessListener {
        void onRegisterSucceeded(short type, boolean isBind);
    }

    public interface OnBindWmPassportListener {
        void onSuccess(String wmAccount);
    }

    /**
     * Has separate success and failure callbacks, unlike the single-code listeners above; the
     * failure side carries a code and a message.
     */
    public interface OnQueryAuthResultListener {
        void onQuerySuccess(UserAuthResult result);

        void onQueryFail(int code, String message);
    }

    public interface OnQrCodeValidateListener {
        void onFail(int code, String message);

        void onValidateSuccess(UserAuthInfo info);
    }

    public interface OnValidAccountListener {
        void onValidAccount(Account account);
    }

    public interface OnBigRQueryStateListener {
        void onQueryComplete(int state, String message);
    }

    public interface OnAuthListener {
        void onAuthSuccess(AuthType type);

        void onAuthFail(AuthType type, int code, String message);

        void onAuthCancel(AuthType type);
    }

    /**
     * Same method shape as OnIdentificationStateListener, so a bare lambda passed to the
     * identification overloads is ambiguous and will not compile; a typed variable or a cast
     * chooses the overload.
     */
    public interface OnIdentificationListener {
        /** A ResponseCode.PLATFORM_IDENTIFICATION_* code. */
        void onIdentificationResult(int code);
    }

    public interface OnIdentificationStateListener {
        /** A ResponseCode.PLATFORM_IDENTIFICATION_* code. */
        void onIdentificationResult(int code);
    }

    public interface OnAccountInfoUpdateListener {
        /** A ResponseCode.PLATFORM_ACCOUNT_UPDATE_* code. */
        void onAccountInfoUpdate(int code);
    }

    /**
     * Created eagerly with the class, so getInstance needs no locking and always returns this one
     * object.
     */
    private static final EvdavanPlatform INSTANCE = new EvdavanPlatform();
    /**
     * Every delegated call below goes to this one object, seen only through the GameApi interface.
     */
    private final GameApi impl = new GameCommonImpl();
    /**
     * Non-null only while setOpenWifiPowerLock holds a lock, so a later close can release that
     * same lock.
     */
    private WifiManager.WifiLock wifiLock;

    private EvdavanPlatform() {
    }

    public static EvdavanPlatform getInstance() {
        return INSTANCE;
    }

    /** Registers receiver for the SDK's local broadcasts (bind phone, PC login). */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String[] actions) {
        // An empty actions array gives a filter that matches nothing, so the receiver is
        // registered but never called; a null array fails in the loop.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // LocalBroadcastManager delivers only broadcasts sent through it inside this process, not
        // system or other-app broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        // Pass the same receiver object that was registered; it is removed from every action it
        // was registered for.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    // ---- init and settings

    /**
     * Stores the game's app id and key (the service info every request is signed with) and
     * initialises the core; the listener hears 0, or -1 for a missing id or key.
     */
    public void initAppInfo(Activity activity, int appId, String appKey, OnInitListener listener) {
        // Fails fast without touching the core: for example appId 0, or an empty appKey, gives a
        // logged error and initFinished(-1).
        if (activity == null || appId <= 0 || appKey == null || appKey.isEmpty()) {
            Logger2.error("EvdavanPlatform", "initAppInfo: no activity, app id or app key");
            if (listener != null) {
                listener.initFinished(-1);
            }
            return;
        }
        CorePlatform core = CorePlatform.getInstance();
        core.init(activity);
        // The channel argument is read from AppPreferences before setServiceInfo runs, so it is
        // the channel saved earlier, or 0 when nothing is saved yet.
        core.setServiceInfo(activity, appId, appKey, getChannelId(activity));
        // Marked initialised and activated only after the id and key are stored; the results of
        // these core calls are not examined.
        core.setInitialized(true);
        core.activate(activity);
        // 0 follows straight after activate returns; no later server answer is awaited here.
        if (listener != null) {
            listener.initFinished(0);
        }
    }

    /** The distribution channel the service info was saved with (0 when none). */
    public int getChannelId(Context context) {
        com.evdavan.sdk.bean.AppInfo info = AppPreferences.getInstance().getAppInfo(context);
        // A missing AppInfo yields 0, the same value as a saved channel of 0.
        return info == null ? 0 : info.getChannelId();
    }

    public void setDebugMode(Context context, boolean debug) {
        // context is not used; the flag switches Logger2 for the whole process.
        Logger2.setEnabled(debug);
    }

    /** Holds a Wi-Fi lock while the game runs, so the stream keeps its speed with the screen off. */
    public void setOpenWifiPowerLock(Context context, boolean open) {
        // Taken from the application context so the service is not tied to the calling Activity;
        // without a WifiManager the call does nothing.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return;
        }
        // Repeated opens keep the first lock and acquire nothing more, and a close with no lock
        // does nothing; for example open, open, close gives one acquire and one release.
        if (open && wifiLock == null) {
            wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "evdavan");
            wifiLock.acquire();
        } else if (!open && wifiLock != null) {
            // release on a reference-counted lock that is not held throws, so it is only called
            // while the lock is held.
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            // Cleared so the next open creates and acquires a fresh lock.
            wifiLock = null;
        }
    }

    // ---- float window

    public void setDirection(AbstractFloatView.Direction direction) {
        EdgeManager.getInstance().setDirection(direction);
    }

    public void setDirectionY(float ratio) {
        EdgeManager.getInstance().setVerticalRatio(ratio);
    }

    public void setCanAdsorbMove(boolean canAdsorbMove) {
        EdgeManager.getInstance().setCanAdsorbMove(canAdsorbMove);
    }

    public void setFullScreen(Activity activity, boolean fullScreen) {
        // activity is unused: full screen is one global ScreenHelper flag, the same one
        // PayManager.isFullScreen reads.
        ScreenHelper.getInstance().setFullScreen(fullScreen);
    }

    public void setUseSmallFloatView(boolean small) {
        EdgeManager.getInstance().setUseSmallFloatView(small);
    }

    public void setFloatViewMenuHorizontal(Activity activity, boolean horizontal) {
        // activity is unused; the menu direction is a single EdgeManager setting.
        EdgeManager.getInstance().setMenuHorizontal(horizontal);
    }

    /** Hides (or shows again) the float window over the Activity that mark names. */
    public void setHideFloatView(Activity activity, String mark, boolean hide) {
        EdgeManager.getInstance().setHidden(activity, mark, hide);
    }

    public void onCreate(String mark) {
        // Pass the same mark in every lifecycle call for one Activity, since mark is what tells
        // EdgeManager which Activity is meant.
        EdgeManager.getInstance().onCreate(mark);
    }

    public void onResume(Activity activity, String mark) {
        // Only a real resume tells CorePlatform; onRestart and onAttachedToWindow reuse
        // EdgeManager.onResume without it, so CorePlatform sees one resume per onResume call.
        CorePlatform.getInstance().onActivityResume();
        EdgeManager.getInstance().onResume(activity, mark);
    }

    public void onRestart(Activity activity, String mark) {
        // Shows the float window as a resume would, without notifying CorePlatform.
        EdgeManager.getInstance().onResume(activity, mark);
    }

    public void onAttachedToWindow(Activity activity, String mark) {
        EdgeManager.getInstance().onResume(activity, mark);
    }

    public void onPause(Activity activity, String mark) {
        // Counterpart of onResume: both CorePlatform and EdgeManager are told.
        CorePlatform.getInstance().onActivityPause();
        EdgeManager.getInstance().onPause(activity, mark);
    }

    public void onDestroy(String mark) {
        EdgeManager.getInstance().onDestroy(mark);
    }

    // ---- handed to GameCommonImpl

    public void loginForGame(Context context) { impl.loginForGame(context); }
    /**
     * Each method from the first loginForGame to the end of the class passes its arguments
     * unchanged to impl and returns its result; their behaviour and callbacks are those of
     * GameCommonImpl.
     */
    public void loginForGame(Context context, boolean autoLogin) { impl.loginForGame(context, autoLogin); }
    public void loginForGame(Context context, OnLoginListener listener) { impl.loginForGame(context, listener); }
    public void loginForGame(Context context, OnLoginListener listener, boolean autoLogin) { impl.loginForGame(context, listener, autoLogin); }
    public void doEvdavanLogin(Context context) { impl.doEvdavanLogin(context); }
    public void doEvdavanLogin(Context context, OnLoginListener listener) { impl.doEvdavanLogin(context, listener); }
    public void doEvdavanLogin(Context context, boolean autoLogin) { impl.doEvdavanLogin(context, autoLogin); }
    public void doTortatixLogin(Context context) { impl.doTortatixLogin(context); }
    public void doTortatixLogin(Context context, OnLoginListener listener) { impl.doTortatixLogin(context, listener); }
    public void doTortatixLogin(Context context, boolean autoLogin) { impl.doTortatixLogin(context, autoLogin); }
    public Account getCurrentAccount(Context context) { return impl.getCurrentAccount(context); }
    public void gameBindWmPassport(Context context, OnBindWmPassportListener listener) { impl.gameBindWmPassport(context, listener); }
    public String showWmPassport(Context context) { return impl.showWmPassport(context); }
    public void setSimulatorLogin(Context context, boolean enabled) { impl.setSimulatorLogin(context, enabled); }
    public boolean isSimulatorLogin(Context context) { return impl.isSimulatorLogin(context); }
    public void setZennoRioMode(boolean enabled) { impl.setZennoRioMode(enabled); }
    public void setOnRegisterSuccessListener(OnRegisterSuccessListener listener) { impl.setOnRegisterSuccessListener(listener); }
    public void setLoginListener(OnLoginListener listener) { impl.setLoginListener(listener); }
    public void startAccountHome(Context context) { impl.startAccountHome(context); }
    public void startAccountManage(Context context) { impl.startAccountManage(context); }
    public void startAccountForum(Context context) { impl.startAccountForum(context); }
    public void startCustomerForum(Context context) { impl.startCustomerForum(context); }
    public void startCustomer(Context context) { impl.startCustomer(context); }
    /**
     * The caller fills EvdavanOrder before this call; its fields are the ones PayHelper.pay turns
     * into the order-create request.
     */
    public void payment(Context context, EvdavanOrder order, OnPayProcessListener listener) { impl.payment(context, order, listener); }
    public void queryAuthResult(Context context, String token, OnQueryAuthResultListener listener) { impl.queryAuthResult(context, token, listener); }
    public void startBindPhone(Context context) { impl.startBindPhone(context); }
    public void startBindOrChangeBindPhone(Context context) { impl.startBindOrChangeBindPhone(context); }
    public void verifyPhoneState(Context context) { impl.verifyPhoneState(context); }
    public void startChangePassword(Context context) { impl.startChangePassword(context); }
    public boolean isHasBindCellphone(Context context) { return impl.isHasBindCellphone(context); }
    public boolean isHasBindEmail(Context context) { return impl.isHasBindEmail(context); }
    public boolean isHasIdentification(Context context) { return impl.isHasIdentification(context); }
    public String getExternalInviteUrl(Context context) { return impl.getExternalInviteUrl(context); }
    public void startScanCode(Context context) { impl.startScanCode(context); }
    public void identification(Context context, OnIdentificationListener listener) { impl.identification(context, listener); }
    public void identification(Context context, OnIdentificationStateListener listener) { impl.identification(context, listener); }
    public void identification(Context context, boolean terminalControl, OnIdentificationListener listener) { impl.identification(context, terminalControl, listener); }
    public void identification(Context context, boolean terminalControl, OnIdentificationStateListener listener) { impl.identification(context, terminalControl, listener); }
    public void realNameAuthentication(Context context, OnIdentificationStateListener listener) { impl.realNameAuthentication(context, listener); }
    public void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName) { impl.setRoleAndServer(context, roleId, roleName, serverId, serverName); }
    public void setQRCodePayMode(Context context, boolean enabled) { impl.setQRCodePayMode(context, enabled); }
    public void validateQrCode(Context context, String qrCodeValue) { impl.validateQrCode(context, qrCodeValue); }
    public void validateQrCode(Context context, String qrCodeValue, OnQrCodeValidateListener listener) { impl.validateQrCode(context, qrCodeValue, listener); }
    public int getQRCodeAccountPlatform(Context context) { return impl.getQRCodeAccountPlatform(context); }
    public void getValidAccount(Context context, OnValidAccountListener listener) { impl.getValidAccount(context, listener); }
    public boolean isCurrentAccountTemporary(Context context) { return impl.isCurrentAccountTemporary(context); }
    public void loadBigRState(Context context, OnBigRQueryStateListener listener) { impl.loadBigRState(context, listener); }
    public void showBigRService(Context context) { impl.showBigRService(context); }
    public int getLoginStatus(Context context) { return impl.getLoginStatus(context); }
    public void openPolicyOnWebView(Context context, String url) { impl.openPolicyOnWebView(context, url); }
    public void authAccount(Context context, AuthType type, OnAuthListener listener) { impl.authAccount(context, type, listener); }
    public void authAccount(Context context, AuthType type, String token, OnAuthListener listener) { impl.authAccount(context, type, token, listener); }
    public void logoutAccount(Context context) { impl.logoutAccount(context); }
}
