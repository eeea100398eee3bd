package com.evdavan.sdk.manager;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.Logger2;

/**
 * Face checks: the server asks for one at login (12104, 12102) and for identity auth. The face
 * capture comes from a face-verification SDK that is not part of this program, so every check
 * ends as declined: the user's side cancels, a face login fails.
 */
public class FacialAuthManager {
    public interface FacialAuthCallback {
        void onComplete(String token, byte[] bigFrame);

        void onCancel();

        void onRetry();
    }

    public interface LoginCallback {
        void onLoginSuccess(Account account);

        void onLoginError(NetworkResponse2<Account> response);
    }

    private static final FacialAuthManager INSTANCE = new FacialAuthManager();
    private LoginCallback loginCallback;

    public static FacialAuthManager getInstance() {
        return INSTANCE;
    }

    /** Identity auth against the terms page at url. */
    public void start(Context context, String url, String token, FacialAuthCallback callback) {
        Logger2.info("FacialAuthManager", "face check declined: no face SDK");
        callback.onCancel();
    }

    /** The face check the server asked for at login. */
    public void startFacialCheck(Context context, String message, String ticket, FacialAuthCallback callback) {
        start(context, null, ticket, callback);
    }

    public void retryFacialCheck(Context context, FacialAuthCallback callback) {
        start(context, null, null, callback);
    }

    /** Logs in by face. */
    public void startFacialLogin(Activity activity, boolean accountCheckNeeded, AccountTemp accountTemp,
                                 LoginCallback callback) {
        this.loginCallback = callback;
        NetworkResponse2<Account> response = new NetworkResponse2<>();
        response.setCode(1);
        response.setMessage(ResourceUtil.getString(activity, "lib_verify_failed"));
        callback.onLoginError(response);
    }

    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }

    public void dismissFacialAuth() {
    }

    public void reset() {
        loginCallback = null;
    }
}
