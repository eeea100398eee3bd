/*
 * Singleton that holds the SDK's login and session state: the current account, session id, user
 * info, cached AppInfo, the APK channel, and the registered listeners. Account state is read
 * lazily from AccountDatabase and dropped by clearAccount or deleteAccount. Every login-state
 * change goes through changeLoginState, which runs the side effects for that state, notifies the
 * login listeners through notifyLoginState and, on login success, calls
 * LoginManager.onLoginFinished. Server calls run as ApiTask subclasses or NetworkExecutor tasks.
 * init must run before cancelLogin, which uses the application Context that init stores. Only
 * getCurrentAccount and setCurrentAccount are synchronized.
 */
package com.evdavan.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.evdavan.pay.PayHelper;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.agent.PayAgent;
import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AppInfo;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.RoleInfo;
import com.evdavan.sdk.bean.UserInfo;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.common.StatParams;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.floatwindow.EdgeManager;
import com.evdavan.sdk.lite.OnLiteLoginStateListener;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.CacheManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.UiManager;
import com.evdavan.sdk.util.AppVersionUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.PermissionUtils;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CorePlatform {
    /**
     * Receives the onActivityPause and onActivityResume calls; while it is null those calls do
     * nothing.
     */
    private ActivityStateListener mActivityStateListener;

    public interface LoginResultCallback {
        public void onResult(NetworkResponse2<?> response);
    }

    private static final CorePlatform sInstance = new CorePlatform();
    private UserInfo mUserInfo;
    /**
     * Starts at 0 and is only written by setLoginType and read by getLoginType in this class.
     */
    private short mLoginType = 0;

    /**
     * Held weakly so the singleton does not keep the Context alive; getContext returns null before
     * setContext or once the Context is collected.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Application Context set by init; cancelLogin depends on it.
     */
    private Context mAppContext;
    private EvdavanPlatform.OnLoginListener mLoginListener;
    private OnLiteLoginStateListener mLoginStateListener;
    private EvdavanPlatform.OnRegisterSuccessListener mRegisterSuccessListener;
    private EvdavanPlatform.OnBindWmPassportListener mBindWmPassportListener;
    private String mSessionId;
    private String mChannel;
    private Account mCurrentAccount;
    private boolean mInitialized = false;
    /**
     * Set true by the first PLATFORM_LOGIN_SUCCESS that passes through changeLoginState and never
     * reset in this class.
     */
    private boolean mLoginFinished = false;
    /**
     * When true, changeLoginState skips LoginManager.onLoginFinished on login success.
     */
    private boolean mCheckedFlag = false;
    /**
     * -1 means the version code has not been read yet; see getAppVersion.
     */
    private int mAppVersion = -1;
    /**
     * Loaded lazily from AppPreferences by ensureServiceInfo, or created by setServiceInfo.
     */
    private AppInfo mServiceInfo;

    /**
     * One-entry cache for queryBigR: first is the key userId_serverId_roleId, second is the
     * RoleInfo, or null when the last query for that key gave no usable result.
     */
    private Pair<String, RoleInfo> mLastQueryResult;

    private CorePlatform() {
    }

    /**
     * Reads the channel from the APK signing info and caches it in mChannel. Only a non-empty
     * value short-circuits later calls, so when the info is null or the key is absent (optString
     * gives an empty string), the signing info is read again on every call. The debug log records
     * how long that read took.
     */
    private String getApkSignChannel(Context context) {

        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        long time = System.currentTimeMillis();
        JSONObject json = AppVersionUtil.getApkSignInfo(context);

        Logger2.debug("CorePlatform", "getApkSignChannel: time = " + (System.currentTimeMillis() - time));

        if (json != null) {
            mChannel = json.optString("meta_umeng_channel");
            Logger2.info("CorePlatform", "getApkSignChannel: " + json.toString());
        } else {
            mChannel = null;
        }

        return mChannel;
    }

    /**
     * Logs an error on every call made before setInitialized(true).
     */
    public boolean isInitSuccess() {
        if (!mInitialized) {
            Log.e("CorePlatform", "EvdavanPlatform is not init success");
        }

        return mInitialized;
    }

    public void setContext(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    public void onActivityPause() {
        if (mActivityStateListener != null) {
            mActivityStateListener.onPause();
        }
    }

    public void onActivityResume() {
        if (mActivityStateListener != null) {
            mActivityStateListener.onResume();
        }
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Falls back to ROLE_SERVICE_LEVEL_NORMAL (0) when the context is null or no AppInfo is
     * stored.
     */
    public int getServiceLevel(Context context) {
        if (!ensureServiceInfo(context)) {
            return ResponseCode.ROLE_SERVICE_LEVEL_NORMAL;
        }
        return mServiceInfo.getServiceLevel();
    }

    /**
     * Reads AppPreferences only while the field is null, so a value loaded once stays in memory.
     * Returns false for a null context or when nothing is stored, and callers then use their own
     * defaults.
     */
    public boolean ensureServiceInfo(Context context) {
        if (context == null) {
            Logger2.error("CorePlatform", "context is null");
            return false;
        }
        if (mServiceInfo == null) {
            mServiceInfo = AppPreferences.getInstance().getAppInfo(context);
        }
        return mServiceInfo != null;
    }

    /**
     * Synchronized with setCurrentAccount. The database is queried only while the field is null,
     * so after clearAccount or deleteAccount sets it to null, the next call reads it again. The
     * result is passed through Account.newAccount.
     */
    public synchronized Account getCurrentAccount(Context context) {
        if (mCurrentAccount == null) {
            mCurrentAccount = AccountDatabase.getInstance(context).loadCurrentAccount();
        }
        return Account.newAccount(mCurrentAccount);
    }

    /**
     * Reads the last account from the database on every call and leaves mCurrentAccount untouched.
     */
    public Account getStoredAccount(Context context) {
        return Account.newAccount(AccountDatabase.getInstance(context).loadLastAccount());
    }

    public int getAccountType(Context context) {
        Account account = getCurrentAccount(context);
        if (account == null) {
            return 0;
        }

        short platform = account.getPlatform();

        // 0: no usable account, 1: platforms 0-3 and 13, 2: platform -1
        switch (platform) {
            case -1:
                return 2;
            case 0:
            case 1:
            case 2:
            case 3:
            case 13:
                return 1;

            default:
                return 0;
        }
    }

    public boolean isAccountLogin(Context context) {
        return getAccountType(context) != 0;
    }

    public void hideLoginUi(Context context) {
        setLoginState(context, ResponseCode.PLATFORM_HIDDEN);
    }

    /**
     * Returns with no state change when there is no account or its user id is not positive.
     * Otherwise it clears the account, tells LoginManager and reports PLATFORM_LOGOUT (5) to the
     * listeners.
     */
    public void logoutAccount(Context context) {
        Account account = getCurrentAccount(context);
        if (account == null || account.getUserId() <= 0) {
            return;
        }

        clearAccount(context, account);
        LoginManager.getInstance().notifyLogout(context);
        setLoginState(context, ResponseCode.PLATFORM_LOGOUT);
    }

    public void clearLoginCache(Context context) {
        CacheManager.getInstance().clear(context);
    }

    /**
     * Caches the version code; if the lookup itself returns -1, it is repeated on every call.
     */
    public int getAppVersion(Context context) {
        if (mAppVersion == -1) {
            mAppVersion = AppVersionUtil.getVersionCode(context);
        }
        return mAppVersion;
    }

    /**
     * True when either the local or the system new-message flag in the message store is set; the
     * local check runs first and short-circuits.
     */
    public boolean hasAvailableChannel(Context context) {
        return isLocalAvailable(context) || AppPreferences.getInstance().getMessageStore().hasSystemNewMessage(context);
    }

    public boolean isLocalAvailable(Context context) {
        return AppPreferences.getInstance().getMessageStore().hasNewMessage(context);
    }

    public PayHelper getPayHelper(Context context) {
        return PayManager.create(context);
    }

    /**
     * Starts AccountCheckTask only when an account is present; the task reads the current account
     * again when it runs.
     */
    public void runAccountCheck(Context context) {
        if (getCurrentAccount(context) == null) {
            return;
        }

        new AccountCheckTask(context).executeTask();
    }

    /**
     * Works like logoutAccount but skips the user-id check and does not notify LoginManager.
     */
    public void logoutSilently(Context context) {
        Account account = getCurrentAccount(context);
        if (account == null) {
            return;
        }

        clearAccount(context, account);
        setLoginState(context, ResponseCode.PLATFORM_LOGOUT);
    }

    /**
     * Removes the account row by user id instead of calling logout on it, then clears the
     * in-memory account and session id and reports PLATFORM_LOGOUT. LoginManager is not notified.
     */
    public void deleteAccount(Context context) {
        Account account = getCurrentAccount(context);
        if (account == null) {
            return;
        }

        clearLoginCache(context);
        AccountDatabase.getInstance(context).deleteAccount(account.getUserId());
        setCurrentAccount(null);
        setSessionId(null);
        setLoginState(context, ResponseCode.PLATFORM_LOGOUT);
    }

    /**
     * Returns 0 without an account; otherwise returns the value stored by
     * AppPreferences.getQrAccountPlatform.
     */
    public int getAvailableCount(Context context) {
        if (getCurrentAccount(context) == null)
            return 0;

        return AppPreferences.getInstance().getQrAccountPlatform(context);
    }

    public static CorePlatform getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContextRef != null ? mContextRef.get() : null;
    }

    /**
     * Returns an empty string when no AppInfo is available.
     */
    public String getDeviceIdentifier(Context context) {
        return ensureServiceInfo(context) ? mServiceInfo.getDeviceId() : "";
    }

    public boolean isLoginFinished() {
        return mLoginFinished;
    }

    /**
     * Returns null both when no query has run and when the last query stored no RoleInfo.
     */
    public RoleInfo getLastQueryInfo() {
        if (mLastQueryResult == null) {
            return null;
        }
        return mLastQueryResult.second;
    }

    public EvdavanPlatform.OnBindWmPassportListener getBindWmPassportListener() {
        return mBindWmPassportListener;
    }

    public void setInitialized(boolean initialized) {
        this.mInitialized = initialized;
    }

    /**
     * May return null; ensureServiceInfo is called only to load the field.
     */
    public AppInfo getServiceInfo(Context context) {
        ensureServiceInfo(context);
        return mServiceInfo;
    }

    public int getServiceType(Context context) {
        return ensureServiceInfo(context) ? mServiceInfo.getServiceType() : 0;
    }

    public short getLoginType() {
        return mLoginType;
    }

    public boolean isLoginSupported() {
        return ConfigManager.getInstance().isEnabled();
    }

    /**
     * Stores the application Context used by cancelLogin and initialises UiManager. PayAgent is
     * initialised only when PermissionUtils allows it, and checkAccountAsync later checks
     * PayAgent.isReady before syncing.
     */
    public void init(Context context) {
        mAppContext = context.getApplicationContext();
        UiManager.getInstance().init(context);
        if (PermissionUtils.isAllowed(context)) {
            PayAgent.init();
        }
    }

    /**
     * The channel is read before anything else, and a saved activated flag stops the method there.
     * The flag is saved only after the distributor event is sent, so with an empty channel nothing
     * is reported and later calls try again.
     */
    public void activate(Context context) {
        String channel = getApkSignChannel(context);

        if (AppPreferences.getInstance().isActivated(context)) {
            Logger2.info("CorePlatform", "activate: activated");
            return;
        }

        if (!TextUtils.isEmpty(channel)) {
            HashMap<String, String> data = ResourceUtil.getParams();
            data.put("distributorId", channel);
            data.put("source", StatParams.SOURCE);
            EventReporter.getInstance().onEvent(context, "mediaDistributorActivate", data);
            AppPreferences.getInstance().saveActivated(context, true);
        }
    }

    /**
     * Clears the login cache, logs the account out in the database, then drops the in-memory
     * account and session id; getCurrentAccount reloads from the database on its next call.
     */
    public void clearAccount(Context context, Account account) {
        this.clearLoginCache(context);
        AccountDatabase.getInstance(context).logout(account);
        this.setCurrentAccount(null);
        this.setSessionId(null);
    }

    public boolean isCheckedFlag() {
        return mCheckedFlag;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setActivityStateListener(ActivityStateListener listener){
        this.mActivityStateListener = listener;
    }


    public void setConfigEnabled(boolean bool) {
        ConfigManager.getInstance().setEnabled(bool);
    }

    /**
     * Creates the AppInfo on first use, overwrites all three fields and persists them, so later
     * ensureServiceInfo calls return these values without reading preferences.
     */
    public void setServiceInfo(Context context, int serviceType, String deviceId, int serviceLevel) {
        if (mServiceInfo == null) {
            mServiceInfo = new AppInfo();
        }
        mServiceInfo.setServiceType(serviceType);
        mServiceInfo.setDeviceId(deviceId);
        mServiceInfo.setServiceLevel(serviceLevel);
        AppPreferences.getInstance().saveAppInfo(context, mServiceInfo);
    }

    public void setCheckedFlag(boolean checkedFlag) {
        this.mCheckedFlag = checkedFlag;
    }

    /**
     * Reports the login event and signals PLATFORM_CHANGE_ACCOUNT (6). In changeLoginState that
     * state calls UiManager.onAccountChanged and does not count as a login success.
     */
    public void onLoginSuccess(Context context, Account account) {
        EventReporter.getInstance().onEventValue(context, 1, "loginSDK", ResourceUtil.getAccountParams(account));
        this.setLoginState(context, ResponseCode.PLATFORM_CHANGE_ACCOUNT);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public synchronized void setCurrentAccount(Account account) {
        this.mCurrentAccount = account;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public void setLoginListener(EvdavanPlatform.OnLoginListener listener) {
        this.mLoginListener = listener;
    }

    public void setRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener listener) {
        this.mRegisterSuccessListener = listener;
    }

    /**
     * Sends New_Login first, then a distributor login event only when the APK has a channel, and
     * finally calls the register listener if one is set.
     */
    public void onRegisterSucceeded(Context context, short type, boolean isBind, Account account) {
        Logger2.debug("CorePlatform", "onRegisterSucceeded： " + type);
        EventReporter.getInstance().onEvent(context, "New_Login", ResourceUtil.getAccountParams(account));
        String channel = getApkSignChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            HashMap<String, String> data = ResourceUtil.getAccountParams(account);
            data.put("distributorId", channel);
            data.put("source", StatParams.SOURCE);
            EventReporter.getInstance().onEvent(context, "newMediaDistributorLogin", data);
        }

        if (mRegisterSuccessListener != null) {
            mRegisterSuccessListener.onRegisterSucceeded(type, isBind);
        } else {
            Logger2.debug("LoginManager", "onRegisterSucceeded is null!");
        }
    }

    public void setLoginStateListener(OnLiteLoginStateListener listener) {
        this.mLoginStateListener = listener;
    }

    public void setLoginType(short type) {
        this.mLoginType = type;
    }

    /**
     * Unlike onLoginSuccess, this reports PLATFORM_LOGIN_SUCCESS (1), which also triggers
     * LoginManager.onLoginFinished unless the checked flag is set.
     */
    public void onLoginSucceeded(Context context, Account account) {

        // 登录统计
        EventReporter.getInstance().onEventValue(context, 1, "loginSDK", ResourceUtil.getAccountParams(account));

        UiManager.getInstance().onLoginSucceeded();

        setLoginState(context, ResponseCode.PLATFORM_LOGIN_SUCCESS);
    }

    /**
     * Goes through PLATFORM_LOGIN_SUCCESS_AND_TIP, so the message is shown as a toast before the
     * listeners receive 1.
     */
    public void onLoginWithMessage(Context context, Account account, String message) {
        EventReporter.getInstance().onEventValue(context, 1, "loginSDK", ResourceUtil.getAccountParams(account));
        UiManager.getInstance().onLoginSucceeded();
        changeLoginState(context, ResponseCode.PLATFORM_LOGIN_SUCCESS_AND_TIP, message);
    }


    public void setLoginState(Context context, int stateCode) {
        changeLoginState(context, stateCode, null);
    }

    /**
     * Runs the side effects for the state, then notifies the listeners with stateCode. Example: 7
     * shows the message, sets isWithMessage and is rewritten to 1, so listeners get 1 and
     * LoginManager.onLoginFinished(context, true) runs unless mCheckedFlag is set.
     * PLATFORM_LOGIN_CANCEL (3) and any other unlisted code are only logged and passed on
     * unchanged.
     */
    public void changeLoginState(Context context, int stateCode, String message) {
        boolean isWithMessage = false;
        switch (stateCode) {
            case ResponseCode.PLATFORM_CHANGE_ACCOUNT:
                Logger2.debug("CorePlatform", "ResponseCode.PLATFORM_CHANGE_ACCOUNT");
                LoginChecker.getInstance(context).onLogin();
                clearLoginCache(context);
                UiManager.getInstance().onAccountChanged();
                break;
            case ResponseCode.PLATFORM_LOGIN_SUCCESS_AND_TIP:
                Logger2.debug("CorePlatform", "ResponseCode.PLATFORM_LOGIN_SUCCESS_AND_TIP");
                LoginChecker.getInstance(context).onLogin();
                clearLoginCache(context);
                ToastUtils.show(context, message);
                isWithMessage = true;
                stateCode = ResponseCode.PLATFORM_LOGIN_SUCCESS;
                break;
            case ResponseCode.PLATFORM_LOGIN_SUCCESS:
                Logger2.debug("CorePlatform", "ResponseCode.PLATFORM_LOGIN_SUCCES");
                LoginChecker.getInstance(context).onLogin();
                clearLoginCache(context);
                break;
            case ResponseCode.PLATFORM_LOGOUT:
                Logger2.debug("CorePlatform", "ResponseCode.PLATFORM_LOGOUT");
                LoginChecker.getInstance(context).onLogout();
                // On logout, the edge view is hidden only when no activity is present.
                if (!ActivityUtil.getInstance().hasActivity()){
                    EdgeManager.getInstance().setVisible(false);
                }
                break;
            case ResponseCode.PLATFORM_HIDDEN:
                Logger2.debug("CorePlatform", "ResponseCode.PLATFORM_HIDDEN");
                break;
            default:
                Logger2.debug("CorePlatform", "Default");
                break;
        }
        notifyLoginState(stateCode);
        // Both plain success and the tip variant arrive here as 1.
        if (stateCode == ResponseCode.PLATFORM_LOGIN_SUCCESS) {
            if (!isCheckedFlag()) {
                LoginManager.getInstance().onLoginFinished(context, isWithMessage);
            }
            if (!mLoginFinished) {
                mLoginFinished = true;
            }
        }
    }

    /**
     * The OnLoginListener receives every state and its absence is logged as an error; a missing
     * lite listener is skipped silently.
     */
    private void notifyLoginState(int stateCode) {
        if (mLoginListener != null) {
            mLoginListener.finishLoginProgress(stateCode);
        } else {
            Logger2.error("CorePlatform", "OnLoginListener is null");
        }
        if (mLoginStateListener != null) {
            mLoginStateListener.onLoginStateChanged(stateCode);
        }
    }

    /**
     * Uses mAppContext from init, so init must have run first. Listeners receive
     * PLATFORM_LOGIN_CANCEL (3) before LoginManager is told.
     */
    public void cancelLogin(String type, String token) {
        setLoginState(mAppContext, ResponseCode.PLATFORM_LOGIN_CANCEL);
        LoginManager.getInstance().onLoginCancelled(mAppContext, type, token, "login cancelled");
    }

    /**
     * Writes the banned value as the message store's new-message flag, then refreshes
     * notifications.
     */
    public void clearAccountData(Context context, boolean banned) {
        AppPreferences.getInstance().getMessageStore().setNewMessage(context, banned);
        NotificationManager.getInstance().refresh();
    }

    /**
     * Starts AccountSyncTask only when an account exists, LoginChecker reports it valid,
     * permissions are allowed and PayAgent is ready; in any other case the callback is never
     * called.
     */
    public void checkAccountAsync(Context context, LoginResultCallback callback) {
        Account account = getCurrentAccount(context);
        if (account != null && LoginChecker.getInstance(context).isValid(false)) {
            if (!PermissionUtils.isAllowed(context)) {
                return;
            }
            if (!PayAgent.isReady()) {
                return;
            }
            new AccountSyncTask(context, account, callback).executeTask();
        }

    }

    public void onEmptyEvent(String type) {

    }

    /**
     * Fetches system sessions newer than the last stored message ids and saves them for the
     * account captured at construction.
     */
    private class AccountSyncTask extends ApiTask{

        private Context mContext;
        private Account mAccount;
        private LoginResultCallback mCallback;

        private AccountSyncTask(Context context, Account account, LoginResultCallback callback) {
            // Only the application Context is kept, so the task does not hold an Activity.
            super(context.getApplicationContext(), "", false);
            this.mContext = context.getApplicationContext();
            this.mAccount = account;
            this.mCallback = callback;
        }

        protected NetworkResponse2<?> requestAccountSync(Object... params) {
            ApiClient client = new ApiClient(mContext);
            // The last stored system message ids for types 2, 1 and 3 are passed to
            // getSystemSessions in that order.
            long lastMessageId01 = ChatDatabase.getInstance(mContext).getLastSystemMessageId(this.mAccount, 2);
            long lastMessageId0 = ChatDatabase.getInstance(mContext).getLastSystemMessageId(this.mAccount, 1);
            long lastMessageId1 = ChatDatabase.getInstance(mContext).getLastSystemMessageId(this.mAccount, 3);
            return client.getSystemSessions(this.mAccount, lastMessageId01, lastMessageId0, lastMessageId1);
        }

        @Override
        protected Object doInBackground(Object... objects) {
            return requestAccountSync(objects);
        }


        @Override
        protected void onSuccess2(NetworkResponse2<?> response) {// on success
            // A null payload skips both the save and the callback, so the caller gets no result in
            // that case.
            if (response.getData() != null) {
                List notificationListArrayList = (List) response.getData();
                ChatDatabase.getInstance(mContext).saveSystemSessions(this.mAccount, notificationListArrayList);
                if (mCallback!=null){
                    mCallback.onResult(response);
                }
            }

        }
    }

    /**
     * Asks the server about the current account and turns the Boolean payload into the
     * message-store flag through clearAccountData.
     */
    private class AccountCheckTask extends ApiTask{

        private Context mContext;

        private AccountCheckTask(Context context) {
            super(context.getApplicationContext(), "", false);
            this.mContext = context.getApplicationContext();
        }

        protected NetworkResponse2<?> requestAccountCheck(Object... params) {
            ApiClient client = new ApiClient(mContext);
            // The account is read when the request runs, not when the task was created.
            return client.isAccountVerified(getCurrentAccount(mContext));
        }

        @Override
        protected Object doInBackground(Object... objects) {
            return requestAccountCheck(objects);
        }

        @Override
        protected void onSuccess2(NetworkResponse2<?> response) {// on success
            // The payload is cast to Boolean and passed as the banned flag to clearAccountData; a
            // missing payload is ignored.
            Boolean aBoolean = (Boolean) response.getData();
            if (aBoolean == null) {
                return;
            }
            clearAccountData(mContext, aBoolean);
        }
    }

    /**
     * Answers from the one-entry cache when the key matches, otherwise queries the server.
     * Example: user 42, server 3, role "r9" gives the key "42_3_r9". A repeat call with the same
     * values reports 1 if a RoleInfo was cached and 0 otherwise, with an empty message and no
     * request. Nothing is reported when there is no account.
     */
    public void queryBigR(final Context context, final int serverId, final String roleId, final EvdavanPlatform.OnBigRQueryStateListener listener) {
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            return;
        }
        final String key = account.getUserId() + "_" + serverId + "_" + roleId;

        if (mLastQueryResult != null && key.equals(mLastQueryResult.first)) {// 进行局部缓存

            if (listener != null) {
                listener.onQueryComplete(mLastQueryResult.second != null ? 1 : 0, "");
            }
        } else {
            NetworkTask networkTask = new NetworkTask.Builder()
                    .setCallable(new NetworkExecutor.NetworkCallable<RoleInfo>() {

                        @Override
                        public NetworkResponse2<RoleInfo> onExecuteEvdavanNetworkInterface() {
                            ApiClient client = new ApiClient(context);
                            NetworkResponse2<RoleInfo> response = client.getServerRoleInfo(serverId, roleId);
                            return response;
                        }

                    })
                    .setCallback(new NetworkExecutor.NetworkCallback<RoleInfo>() {
                        @Override
                        public void onSuccess(NetworkResponse2<RoleInfo> response) {
                            RoleInfo roleInfo = response.getData();
                            // Only a RoleInfo with service level 1 (ROLE_SERVICE_LEVEL_BIG) is
                            // cached and reported as 1. Any other result caches null and reports
                            // 0, so later identical queries also answer 0 without a request.
                            if (roleInfo != null && roleInfo.getServiceLevel() == 1) {
                                setQueryResult(key, roleInfo);
                                if (listener != null) {
                                    listener.onQueryComplete(1, response.getMessage());
                                }
                                return;
                            }

                            setQueryResult(key, null);
                            if (listener != null) {
                                listener.onQueryComplete(0, response.getMessage());
                            }
                        }

                        @Override
                        public boolean isShowError(NetworkResponse2<RoleInfo> response) {
                            //在此处停止提示 大R错误
                            return false;
                        }

                        @Override
                        public void onFail(NetworkResponse2<RoleInfo> response) {
                            // A failure is also cached as null, so the same key is not requested
                            // again until a different key replaces the entry.
                            setQueryResult(key, null);
                            if (listener != null) {
                                listener.onQueryComplete(0, response.getMessage());
                            }
                        }
                    })
                    .build();

            NetworkExecutor.getInstance().execute(context, networkTask);
        }
    }

    /**
     * Replaces the whole entry, so the previous key is forgotten.
     */
    private void setQueryResult(String key, RoleInfo roleInfo) {
        mLastQueryResult = android.util.Pair.create(key, roleInfo);
    }

    public void setBindWmPassportListener(EvdavanPlatform.OnBindWmPassportListener listener) {
        this.mBindWmPassportListener = listener;
    }

    public interface ActivityStateListener {
        public void onPause();

        public void onResume();
    }
}
