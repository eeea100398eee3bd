/*
 * Makes the two face-verification calls to the server, each as a NetworkTask run by
 * NetworkExecutor, and reports through a ResultCallback. fetchUserInfo reads the user's info with
 * an id and a token. verifyFaceImage sends the facial ticket, the facial token, a type and an
 * image frame, and gets an Account back. Both map a failed reply to its own code and message, and
 * a network error to code -1 with the localized network-error text, so a caller handles one
 * failure path.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.UserInfo;
import com.evdavan.sdk.net.FaceApi;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.common.ResourceUtil;

public class FaceVerifier {

    /**
     * A new FaceApi is built inside the callable on each call.
     */
    public static void fetchUserInfo(
            final Context context, final long userId, final String token,
            final ResultCallback<UserInfo> callback) {
        NetworkTask.Builder builder = new NetworkTask.Builder()
                .setCallable(new NetworkExecutor.NetworkCallable() {
                    @Override
                    public NetworkResponse2<UserInfo> onExecuteEvdavanNetworkInterface() {
                        FaceApi faceApi = new FaceApi(context);
                        return faceApi.getUserInfo(userId, token);
                    }
                })
                .setCallback(new NetworkExecutor.NetworkCallback<UserInfo>() {

                    @Override
                    public void onFail(NetworkResponse2<UserInfo> result) {
                        super.onFail(result);
                        if (callback != null) {
                            callback.onFailure(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            // checkFacialInfo receives this -1 as well; since it is not 12102,
                            // that path sends the user back to login.
                            callback.onFailure(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }

                    @Override
                    public void onSuccess(NetworkResponse2<UserInfo> result) {
                        super.onSuccess(result);
                        if (callback != null) {
                            // The reply's data is passed on as is and may be null.
                            UserInfo userInfo = result.getData();
                            callback.onSuccess(userInfo);
                        }
                    }

                });
        NetworkExecutor.getInstance().execute(context, builder.build());
    }

    /**
     * The callback is optional in every branch; with null, only the base NetworkCallback handling
     * runs.
     */
    public static void verifyFaceImage(
            final Context context, final long userId, final String token,
            final String facialTicket, final String facialToken, final String facialType, final byte[] bigFrame,
            final ResultCallback<Account> callback) {
        NetworkTask.Builder builder = new NetworkTask.Builder()
                .setCallable(new NetworkExecutor.NetworkCallable() {
                    @Override
                    public NetworkResponse2<Account> onExecuteEvdavanNetworkInterface() {
                        FaceApi faceApi = new FaceApi(context);
                        // bigFrame is passed through unchanged; checkFacialInfo supplies the frame
                        // from FacialAuthManager's onComplete and "avatar" as the facial type.
                        return faceApi.verifyFace(userId, token, facialTicket, facialToken, facialType, bigFrame);
                    }
                })
                .setCallback(new NetworkExecutor.NetworkCallback<Account>() {

                    @Override
                    public void onFail(NetworkResponse2<Account> result) {
                        super.onFail(result);
                        if (callback != null) {
                            callback.onFailure(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            callback.onFailure(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }

                    @Override
                    public void onSuccess(NetworkResponse2<Account> result) {
                        super.onSuccess(result);
                        if (callback != null) {
                            // A null Account still reaches the callback; checkFacialInfo then
                            // skips the save and login.
                            Account newAccount = result.getData();
                            callback.onSuccess(newAccount);
                        }
                    }

                });
        NetworkExecutor.getInstance().execute(context, builder.build());
    }

}
