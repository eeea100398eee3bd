/*
 * Builds the form parameters once, in the constructor, and send posts them with OneSDKPost to the
 * server's withdraw path. The listener gets OneSDKPost's result, and send may be called again with
 * the same parameters.
 */
package com.brimemex.onesdk.onesdkcore.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdraws a pending account cancellation on the OneSDK server.
 */
public class WithdrawRequest {
    private final Activity mActivity;
    private final Map<String, String> mParams = new HashMap<>();
    private final WithdrawListener mListener;

    public WithdrawRequest(Activity activity, String userId, String requestUserId, String cancellationId,
                           WithdrawListener listener) {
        mActivity = activity;
        mParams.put("userId", userId);
        // requestUserId goes to the server under the key "username", not under its own name.
        mParams.put("username", requestUserId);
        mParams.put("cancellationId", cancellationId);
        mListener = listener;
    }

    public void send() {
        OneSDKPost.send(mActivity, "/sdkapi/cancellation/withdraw", mParams, mListener);
    }

    public interface WithdrawListener extends OneSDKPost.Listener {
    }
}
