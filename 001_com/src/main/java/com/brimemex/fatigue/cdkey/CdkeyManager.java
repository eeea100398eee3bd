/*
 * Runs activation-code certification. openCdkeyCertify shows a one-field InputDialog, posts the
 * entered code with the app, server, user and token to the certify endpoint, and reports the
 * answer to the caller's callback. Code 0 closes the dialog before cdkeyPass; a refused code or a
 * network error reports cdkeyFail and leaves the dialog open for another try.
 */
package com.brimemex.fatigue.cdkey;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.certify.util.ToastUtil2;
import com.brimemex.fatigue.certify.view.InputDialog;
import com.brimemex.fatigue.network.FunctionHost;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;

/**
 * Activation code (cdkey) certify: the player types the code, the OneFunction server activates the
 * account for the game server; pass closes the view, a refused code keeps it open.
 */
public enum CdkeyManager {
    INSTANCE;

    /**
     * Enum singleton state: the choice holds for every later certification in the process.
     */
    private boolean mShowActivationResultToast = true;

    public void setShowActivationResultToast(boolean show) {
        mShowActivationResultToast = show;
    }

    public void openCdkeyCertify(final Activity activity, final int appId, final int serverId, final String appKey,
                                 final IOpenCdkeyCetifyCallback callback) {
        new InputDialog(activity, "激活码验证", new String[]{"请输入激活码"}, new InputDialog.OnSubmit() {
            @Override
            public void onSubmit(final InputDialog dialog, String[] values) {
                // Values arrive trimmed, so a blank entry also counts as empty and nothing is
                // sent.
                if (values[0].isEmpty()) {
                    ToastUtil2.show(activity, "请输入激活码");
                    return;
                }
                // A null user id or token from OneUtil is dropped from the body by
                // RequestCommon.put.
                RequestCommon body = new RequestCommon().put("appId", appId).put("serverId", serverId)
                        .put("userId", OneUtil.getUserId()).put("token", OneUtil.getToken()).put("cdkey", values[0]);
                FunctionHost.post(activity, "/sdkapi/cdkey/certify", body, appKey, NewApiResponseCommon.class,
                        new Response.Listener<NewApiResponseCommon>() {
                            @Override
                            public void onResponse(NewApiResponseCommon response) {
                                // When enabled, the server's message is shown for pass and fail
                                // alike.
                                if (mShowActivationResultToast && response.getMessage() != null) {
                                    ToastUtil2.show(activity, response.getMessage());
                                }
                                if (response.getCode() == 0) {
                                    // Dismissed before cdkeyPass, so the callback sees a closed
                                    // view.
                                    dialog.dismiss();
                                    callback.cdkeyPass(response.getCode(), response.getMessage());
                                } else {
                                    callback.cdkeyFail(response.getCode(), response.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // No server answer: the code is -1 and the message comes from
                                // FunctionHost.message.
                                callback.cdkeyFail(-1, FunctionHost.message(error));
                            }
                        });
            }
        }).show();
    }
}
