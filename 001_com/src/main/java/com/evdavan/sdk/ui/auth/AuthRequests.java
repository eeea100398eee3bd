/*
 * Sends the extra-auth requests of the account server, such as config lookups, binding a phone,
 * facial verification and result queries. Each public method builds a parameter map, picks a URL
 * and the Gson response type, and hands them to run. run queues a NetworkTask on NetworkExecutor
 * whose callable posts through a new AuthApi and whose callback unwraps the response for the
 * caller's ResultCallback. Config and result queries send no account (null); bind and facial calls
 * send the given one.
 */
package com.evdavan.sdk.ui.auth;

import android.content.Context;
import android.util.Base64;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AuthConfig;
import com.evdavan.sdk.bean.IdentityConfig;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ApiUrls;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.net.ResultCallback;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** The extra-auth calls of the account server; answers reach the callback on the main thread. */
public final class AuthRequests {
    private AuthRequests() {
    }

    /**
     * Wraps ApiClient so each request goes through postStandardWithAccount with its flag fixed to
     * true.
     */
    private static final class AuthApi extends ApiClient {
        AuthApi(Context context) {
            super(context);
        }

        <T> NetworkResponse2<T> post(String url, Account account, Map<String, String> params, TypeToken<NetworkResponse2<T>> type) {
            return postStandardWithAccount(url, account, params, true, type);
        }
    }

    private static <T> void run(Context context, String url, Account account, Map<String, String> params,
                                TypeToken<NetworkResponse2<T>> type, final ResultCallback<T> callback) {
        // A fresh AuthApi is built for every request, inside the callable the executor runs.
        NetworkExecutor.getInstance().execute(context, new NetworkTask.Builder()
                .setCallable(() -> new AuthApi(context).post(url, account, params, type))
                .setCallback(new NetworkExecutor.NetworkCallback<T>() {
                    @Override
                    public void onSuccess(NetworkResponse2<T> response) {
                        // Only the data is passed on; code and message of a success are dropped,
                        // and for Void responses the data carries nothing useful.
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onFail(NetworkResponse2<T> response) {
                        // A server-side failure forwards the server's own code and message.
                        callback.onFailure(response.getCode(), response.getMessage());
                    }

                    @Override
                    public void onNetworkError() {
                        // A network error has no response, so it is reported as code -1 with a
                        // null message.
                        callback.onFailure(-1, null);
                    }
                }).build());
    }

    public static void fetchAuthConfig(Context context, ResultCallback<AuthConfig> callback) {
        // The anonymous TypeToken subclass keeps the full generic type so Gson can parse the data
        // as AuthConfig.
        run(context, ApiUrls.AUTH_CONFIG, null, new HashMap<>(), new TypeToken<NetworkResponse2<AuthConfig>>() { }, callback);
    }

    public static void fetchIdentityConfig(Context context, Account account, ResultCallback<IdentityConfig> callback) {
        run(context, ApiUrls.AUTH_IDENTITY_CONFIG, account, new HashMap<>(),
                new TypeToken<NetworkResponse2<IdentityConfig>>() { }, callback);
    }

    /**
     * config and mobile are sent as given, without checks here.
     */
    public static void bindMobile(Context context, Account account, String config, String mobile, ResultCallback<Void> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("config", config);
        params.put("mobile", mobile);
        run(context, ApiUrls.AUTH_BIND_MOBILE, account, params, new TypeToken<NetworkResponse2<Void>>() { }, callback);
    }

    public static void verifyFacial(Context context, Account account, String qrValue, String token, String code,
                                    byte[] data, ResultCallback<Void> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("qrValue", qrValue);
        params.put("faceToken", token);
        params.put("callbackCode", code);
        // NO_WRAP keeps the Base64 text on one line; bytes {1, 2, 3} become "AQID". With no data,
        // "data" is still put in the map with a null value, which HashMap allows.
        params.put("data", data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP));
        run(context, ApiUrls.AUTH_VERIFY_FACIAL, account, params, new TypeToken<NetworkResponse2<Void>>() { }, callback);
    }

    public static void queryAuthResult(Context context, String token, ResultCallback<UserAuthResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authToken", token);
        // The query is identified only by the auth token, with no account attached.
        run(context, ApiUrls.AUTH_RESULT, null, params, new TypeToken<NetworkResponse2<UserAuthResult>>() { }, callback);
    }
}
