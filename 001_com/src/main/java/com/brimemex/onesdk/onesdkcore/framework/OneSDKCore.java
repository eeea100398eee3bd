/*
 * Singleton that drives one channel through init, login, pay and logout and passes results to the
 * game's callbacks. init creates the channel class by reflection, reads its init, login and pay
 * config sections and starts channel init; mSdkState then gates the rest, since login needs an
 * initialised SDK and pay, user-info upload and scan login need a completed login. Server calls
 * share commonParams and post, which removes null fields and queues the request on one lazily
 * created Volley queue. The account and order id from the server are kept here and read by other
 * modules.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKOrderInfo;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.OneSDKRequest;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKLifecycleAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKLifecycleAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * OneSDK's state machine: loads the channel, reads its config, and runs init, login (channel
 * login, then the OneSDK server login of that account), pay (OneSDK order, then channel pay) and
 * logout through it, answering the game's callbacks.
 */
public class OneSDKCore {
    private static final String TAG = "OneSDKCore";
    /** The channel this build carries (002_onesdkchannel). */
    static final String CHANNEL_CLASS = "com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannel";
    /**
     * States rise in number; isHasInit compares with >=, so STATE_LOGIN_SUCCEED also counts as
     * initialised while STATE_INIT_FAILED does not.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_INIT_FAILED = 2;
    public static final int STATE_INIT_SUCCEED = 3;
    public static final int STATE_LOGIN_SUCCEED = 9;
    private static final int PLATFORM_OS_ANDROID = 1;

    private static final OneSDKCore INSTANCE = new OneSDKCore();

    private int mAppId;
    private String mAppKey;
    private boolean mDebug;
    /**
     * Moved by the init results, the server login success and logout; read by isHasInit,
     * isHasLogin and the checks in pay and uploadChannelUserInfo.
     */
    private int mSdkState = STATE_NONE;
    private OneSDKChannelBase mChannel;
    private OneSDKDevConfig mDevConfig;
    /**
     * The three config maps stay empty until init reads the config, so lookups such as
     * getSubchannelId give their defaults before then.
     */
    private HashMap<String, Param> mInitConfig = new HashMap<>();
    private HashMap<String, Param> mLoginConfig = new HashMap<>();
    private HashMap<String, Param> mPayConfig = new HashMap<>();
    private IOneSDKAPICallback.ILoginCallback mLoginCallback;
    private IOneSDKAPICallback.ILogoutCallback mLogoutCallback;
    /**
     * Set by the server login answer and cleared on logout; getUserId, getToken and getUserIP
     * return empty strings while it is null.
     */
    private OneSDKAccount mAccount;
    private OneSDKOrderInfo mOrderInfo;
    /**
     * Created by the first send and reused for every later request.
     */
    private RequestQueue mRequestQueue;

    private OneSDKCore() {
    }

    public static OneSDKCore getInstance() {
        return INSTANCE;
    }

    public static String serverUrl(String path) {
        // A system property can replace the base URL; the path is appended as given, and every
        // path passed here starts with a slash.
        return System.getProperty("url.onesdk-api.example", "https://onesdk-api.example") + path;
    }

    // init ------------------------------------------------------------------------------------------------------------

    public void init(int appId, String appKey, final IOneSDKAPICallback.IInitCallback initCallback,
                     IOneSDKAPICallback.ILoginCallback loginCallback, IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        // Callbacks are stored before anything can fail, so login and logout can still report
        // after a failed init.
        mAppId = appId;
        mAppKey = appKey;
        mLoginCallback = loginCallback;
        mLogoutCallback = logoutCallback;
        try {
            // Loads the channel named by CHANNEL_CLASS; a missing class, a constructor that cannot
            // be called or a class that is not an OneSDKChannelBase all land in the catch below.
            mChannel = (OneSDKChannelBase) Class.forName(CHANNEL_CLASS).getDeclaredConstructor().newInstance();
            mDevConfig = mChannel.initOneSDKDevEnv();
            mChannel.initOneSDKDevFacade();
            ConfigReader reader = mChannel.getConfigReader();
            // read must run before the sections are taken; when the asset cannot be read it throws
            // and init ends in failure with mChannel already set.
            reader.read();
            mInitConfig = reader.getSection("init");
            mLoginConfig = reader.getSection("login");
            mPayConfig = reader.getSection("pay");
        } catch (Exception e) {
            LogUtil.d(TAG, "init failed: " + e);
            mSdkState = STATE_INIT_FAILED;
            // String.valueOf passes a null exception message on as the text "null" rather than as
            // null.
            initCallback.onInitFailed(String.valueOf(e.getMessage()));
            return;
        }
        // The state changes only when the channel answers; until then isHasInit stays false and
        // login fails at once.
        mChannel.onInitImpl(new IChannelInit() {
            @Override
            public void onChannelInitSucceed() {
                mSdkState = STATE_INIT_SUCCEED;
                initCallback.onInitSucceed();
            }

            @Override
            public void onChannelInitFail(String msg) {
                mSdkState = STATE_INIT_FAILED;
                initCallback.onInitFailed(msg);
            }
        });
    }

    public boolean isHasInit() {
        // True for both init success and login success, because the login state has the higher
        // number.
        return mSdkState >= STATE_INIT_SUCCEED;
    }

    public boolean isHasLogin() {
        return mSdkState == STATE_LOGIN_SUCCEED;
    }

    public int getSdkState() {
        return mSdkState;
    }

    public OneSDKDevConfig getDevConfig() {
        return mDevConfig;
    }

    public HashMap<String, Param> getInitConfig() {
        return mInitConfig;
    }

    public HashMap<String, Param> getLoginConfig() {
        return mLoginConfig;
    }

    public HashMap<String, Param> getPayConfig() {
        return mPayConfig;
    }

    // login / logout --------------------------------------------------------------------------------------------------

    public void setCallback(IOneSDKAPICallback.ILoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public void setCallback(IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        mLogoutCallback = logoutCallback;
    }

    public void login() {
        if (!isHasInit()) {
            // Reported through the stored login callback without asking the channel.
            mLoginCallback.onLoginFailed(-1, "OneSDK not initialised");
            return;
        }
        // The channel runs its own login and then the server login; only the second success
        // completes the game's login.
        mChannel.onLoginImpl(new IChannelLogin() {
            @Override
            public void onCommonChannelLoginSucceed() {
                // Channel success alone is only logged; the game hears nothing until the server
                // login result.
                LogUtil.d(TAG, "channel login succeed");
            }

            @Override
            public void onCommonChannelLoginFail(int code, String msg) {
                mLoginCallback.onLoginFailed(code, msg);
            }

            @Override
            public void onCommonChannelLoginCancelled() {
                mLoginCallback.onLoginCancelled();
            }

            @Override
            public void onOneSDKLoginSucceed() {
                // Relies on login(Activity, ...) having stored mAccount first, since the user id
                // and token given to the game come from it.
                mSdkState = STATE_LOGIN_SUCCEED;
                mLoginCallback.onLoginSucceed(mAccount.getUserId(), mAccount.getToken());
            }

            @Override
            public void onOneSDKLoginFail(int code, String msg) {
                mLoginCallback.onLoginFailed(code, msg);
            }
        });
    }

    /** The OneSDK server login of the account the channel signed in. */
    public void login(Activity activity, BaseLoginParams loginParams, final IOneSDKChannelLogin callback) {
        // Common ids go in first and the channel's params after, so a channel param with the same
        // name replaces appId or channelId.
        Map<String, String> params = commonParams();
        params.putAll(loginParams.getParams());
        post(activity, "/sdkapi/login", params, new Response.Listener<NewApiResponseCommon>() {
            @Override
            public void onResponse(NewApiResponseCommon response) {
                // Success needs code 0 and a result map; a code 0 answer without a result is
                // reported as a failure with code 0.
                if (response.getCode() == 0 && response.getResult() != null) {
                    Map<String, String> result = response.getResult();
                    // Keys missing from the result map become null fields of the account.
                    mAccount = new OneSDKAccount(result.get("userId"), result.get("token"), result.get("userIp"));
                    callback.onOneSDKChannelLoginSucceed(response.getMessage());
                } else {
                    callback.onOneSDKChannelLoginFailed(response.getCode(), response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure reports -1 with the localised network error text and drops
                // the Volley detail.
                callback.onOneSDKChannelLoginFailed(-1, OneSDKLocalConfig.getInstance().CORE_NETWORK_ERROR);
            }
        });
    }

    public void logout() {
        // mChannel is null only when init never ran or the channel class could not be created.
        if (mChannel == null) {
            mLogoutCallback.onLogoutFailed("OneSDK not initialised");
            return;
        }
        mChannel.onLogoutImpl(new IChannelLogout() {
            @Override
            public void onChannelLogoutSucceed() {
                onChannelLogoutSuccess();
            }
        });
    }

    /**
     * Public, so it can be called from outside as well as from logout's callback.
     */
    public void onChannelLogoutSuccess() {
        mAccount = null;
        // Only a logged-in state drops back to initialised; a failed or untouched state is left as
        // it is.
        if (mSdkState == STATE_LOGIN_SUCCEED) {
            mSdkState = STATE_INIT_SUCCEED;
        }
        if (mLogoutCallback != null) {
            mLogoutCallback.onLogoutSucceed();
        }
    }

    public void onChannelLogoutFailed(String msg) {
        if (mLogoutCallback != null) {
            mLogoutCallback.onLogoutFailed(msg);
        }
    }

    public OneSDKAccount getAccount() {
        return mAccount;
    }

    public String getUserId() {
        return mAccount == null ? "" : mAccount.getUserId();
    }

    public String getToken() {
        return mAccount == null ? "" : mAccount.getToken();
    }

    public String getUserIP() {
        return mAccount == null ? "" : mAccount.getUserIp();
    }

    public void uploadChannelUserInfo(OneSDKChannelUserInfo info) {
        // Skipped without any report before login or for a null or empty info object.
        if (!isHasLogin() || info == null || info.isEmpty()) {
            return;
        }
        Map<String, String> params = commonParams();
        params.put("userId", getUserId());
        params.put("token", getToken());
        // Only fields marked @Expose are written into the info JSON.
        params.put("info", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(info));
        // Null listeners make post fall back to its logging listeners.
        post(OneSDKContext.getGameActivity(), "/sdkapi/channelUserInfo", params, null, null);
    }

    // pay -------------------------------------------------------------------------------------------------------------

    public void pay(final OneSDKOrderParams orderParams, final IOneSDKAPICallback.IPayCallback callback) {
        // Pay requires a completed login; this failure carries no order id.
        if (!isHasLogin()) {
            callback.onPayFailed(null, -1, "not logged in");
            return;
        }
        // The channel turns the game's order params into its own fields before any request is
        // made.
        BaseOrderParams channelParams = mChannel.onPayInit(orderParams);
        Map<String, String> params = commonParams();
        params.put("userId", getUserId());
        params.put("token", getToken());
        // The channel fields are added last and can replace the ids and token put above.
        params.putAll(channelParams.getParams());
        post(OneSDKContext.getGameActivity(), "/sdkapi/order", params, new Response.Listener<NewApiResponseCommon>() {
            @Override
            public void onResponse(NewApiResponseCommon response) {
                // As with login, code 0 without a result still fails, here reported with code 0
                // and no order id.
                if (response.getCode() != 0 || response.getResult() == null) {
                    callback.onPayFailed(null, response.getCode(), response.getMessage());
                    return;
                }
                final String orderId = response.getResult().get("orderId");
                // Kept for getCommonOrderInfo until release clears it or a later pay replaces it;
                // the id is null when the result lacks orderId.
                mOrderInfo = new OneSDKOrderInfo(orderId);
                // The channel pay starts only after the server has created the order; extraOne is
                // null when the answer lacks it.
                mChannel.onPayImpl(orderParams, response.getResult().get("extraOne"), new IChannelPay() {
                    @Override
                    public void onCommonChannelPaySucceed() {
                        callback.onPaySucceed(orderId);
                    }

                    @Override
                    public void onCommonChannelPayFail(int code, String msg) {
                        callback.onPayFailed(orderId, code, msg);
                    }

                    @Override
                    public void onCommonChannelPayUnknow(String msg) {
                        callback.onPayUnknown(orderId, msg);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPayFailed(null, -1, OneSDKLocalConfig.getInstance().CORE_NETWORK_ERROR);
            }
        });
    }

    public void purchase(OneSDKPurchaseInfo purchaseInfo, IOneSDKAPICallback.IPayCallback callback) {
        // The purchase info is passed as order params, so it follows the same pay path and checks.
        pay(purchaseInfo, callback);
    }

    public OneSDKOrderInfo getCommonOrderInfo() {
        return mOrderInfo;
    }

    // roles, lifecycle, functions -------------------------------------------------------------------------------------

    public void submitCreateRoleUserInfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback callback) {
        // Role events go straight to the channel with no state check, so init must have created
        // the channel first.
        mChannel.submitCreateRoleUserinfo(userInfo, callback);
    }

    public void submitEnterServerUserInfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback callback) {
        mChannel.submitEnterServerUserinfo(userInfo, callback);
    }

    public void submitLevelUpUserInfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback callback) {
        mChannel.submitLevelUpUserinfo(userInfo, callback);
    }

    public void submitExitServerUserInfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback callback) {
        mChannel.submitExitServerUserinfo(userInfo, callback);
    }

    /** The channel when one is loaded, else the plain lifecycle that only completes. */
    public IOneSDKLifecycleAPI getLifecycleApi() {
        // When no channel is loaded a new anonymous OneSDKLifecycleAPI is returned on each call.
        return mChannel != null ? mChannel : new OneSDKLifecycleAPI() {
        };
    }

    public void checkAfterRestart() {
        LogUtil.d(TAG, "checkAfterRestart state=" + mSdkState);
    }

    /** The game activity is gone: the pay in progress ends with it. */
    public void release() {
        // Only the remembered order is dropped; the account and state stay as they are.
        mOrderInfo = null;
    }

    public boolean isSupportFunction(String functionName) {
        // False whenever no channel is loaded, so callers such as ScanLoginManager can check
        // before calling.
        return mChannel != null && mChannel.commonIsSupportFunction(functionName);
    }

    public void callFunction(String functionName, OneSDKParam param, IOneSDKListener... listeners) {
        // Without a channel the call is ignored and the listeners never fire.
        if (mChannel != null) {
            mChannel.commonCallFunction(functionName, param, listeners);
        }
    }

    public OneSDKIdentification getIdentification() {
        // A new default identification is returned when no channel is loaded.
        return mChannel == null ? new OneSDKIdentification() : mChannel.getChannelIdentification();
    }

    // ids -------------------------------------------------------------------------------------------------------------

    public int getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
        // Also switches LogUtil's debug flag, so both stay in step.
        LogUtil.setDebug(debug);
    }

    public int getChannelId() {
        // 0 until init has created a channel.
        return mChannel == null ? 0 : mChannel.getChannelId();
    }

    public int getMainChannelId() {
        return mChannel == null ? 0 : mChannel.getMainChannelId();
    }

    public int getSubchannelId() {
        // Read from the init config section; a missing key gives 0.
        Param param = mInitConfig.get("subChannelId");
        return param == null ? 0 : param.getIntValue();
    }

    public String getChannelName() {
        return mChannel == null ? "" : mChannel.getChannelName();
    }

    public String getChannelMediaId() {
        Param param = mInitConfig.get("channelMediaId");
        // Read from the init config section; a missing key gives an empty string.
        return param == null ? "" : param.getStringValue();
    }

    public String getChannelPlatform() {
        // Read from the init config section; a missing key gives an empty string.
        Param param = mInitConfig.get("channelPlatform");
        return param == null ? "" : param.getStringValue();
    }

    public int getPlatformOS() {
        return PLATFORM_OS_ANDROID;
    }

    public OneSDKChannel getBIName() {
        // A new object on every call, built from the current channel id and name.
        return new OneSDKChannel(getChannelId(), getChannelName());
    }

    public OneSDKChannel getBiConfig() {
        return getBIName();
    }

    /** A per-install id, kept in the app's preferences. */
    public String getAppUUID() {
        Activity activity = OneSDKContext.getGameActivity();
        // Without a game activity there is no context for the preferences, so an empty string is
        // returned and nothing is stored.
        if (activity == null) {
            return "";
        }
        SharedPreferences preferences = activity.getApplicationContext()
                .getSharedPreferences("onesdk_core", Context.MODE_PRIVATE);
        String uuid = preferences.getString("app_uuid", null);
        if (uuid == null) {
            // Unlike DeviceInfo.getNdid, the dashes are kept and the key lives in the onesdk_core
            // file, so the two per-install ids differ.
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("app_uuid", uuid).apply();
        }
        return uuid;
    }

    // network ---------------------------------------------------------------------------------------------------------

    private Map<String, String> commonParams() {
        // Each server call starts from appId and channelId as strings; channelId is "0" when no
        // channel is loaded.
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(mAppId));
        params.put("channelId", String.valueOf(getChannelId()));
        return params;
    }

    private void post(Context context, String path, Map<String, String> params,
                      Response.Listener<NewApiResponseCommon> listener, Response.ErrorListener errorListener) {
        // Null listeners are replaced by ones that only log, so callers may pass null for posts
        // whose result they ignore.
        Response.Listener<NewApiResponseCommon> onResponse = listener != null ? listener
                : new Response.Listener<NewApiResponseCommon>() {
            @Override
            public void onResponse(NewApiResponseCommon response) {
                LogUtil.d(TAG, path + " code=" + response.getCode());
            }
        };
        Response.ErrorListener onError = errorListener != null ? errorListener : new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.d(TAG, path + " error=" + error);
            }
        };
        // a form carries no empty (null) field
        params.values().removeIf(value -> value == null);
        // The null filter above edits the given map in place, which is harmless here because each
        // caller builds a new map from commonParams.
        send(context, new OneSDKRequest.RequestBuilder<NewApiResponseCommon>()
                .setMethod(Request.Method.POST)
                .setUrl(serverUrl(path))
                .setHeaders(params)
                .setResponseClass(NewApiResponseCommon.class)
                .setSuccessListener(onResponse)
                .setErrorListener(onError)
                .build());
    }

    /** Queues a request of OneSDK on its one request queue. */
    public synchronized void send(Context context, Request<?> request) {
        // synchronized keeps two first sends that race from creating two queues; the application
        // context keeps the queue from holding an activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Volley runs the request on its own threads and calls the listeners on the main thread.
        mRequestQueue.add(request);
    }
}
