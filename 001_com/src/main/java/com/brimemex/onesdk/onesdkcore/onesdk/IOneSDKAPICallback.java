/*
 * Groups the callback interfaces a game implements to hear the outcome of lifecycle, exit, init,
 * login, logout and pay calls. Each nested interface splits that outcome into one method per
 * result, such as success, failure, cancel or unknown.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

/**
 * The game's callbacks of the OneSDK API.
 */
public interface IOneSDKAPICallback {

    interface ICompleteCallback {
        void onComplete();
    }

    interface IExitCallback {
        void onGameHasExitView();
    }

    interface IInitCallback {
        void onInitSucceed();

        void onInitFailed(String msg);
    }

    interface ILoginCallback {
        void onLoginSucceed(String userId, String token);

        void onLoginFailed(int code, String msg);

        void onLoginCancelled();
    }

    interface ILogoutCallback {
        void onLogoutSucceed();

        void onLogoutFailed(String msg);
    }

    interface IPayCallback {
        void onPaySucceed(String commonOrderId);

        void onPayFailed(String commonOrderId, int code, String msg);

        void onPayUnknown(String commonOrderId, String msg);
    }
}
