/*
 * Builds the form for the cancellation status call; send() then posts it through OneSDKPost to
 * "/sdkapi/cancellation/status", and the answer reaches the given listener.
 */
package com.brimemex.onesdk.onesdkcore.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the OneSDK server whether the account is being cancelled (deleted) and can be withdrawn.
 */
public class CancelStatusRequest {
    private final Activity mActivity;
    private final Map<String, String> mParams = new HashMap<>();
    private final CancelStatusListener mListener;

    public CancelStatusRequest(Activity activity, String clientFrom, String username, CancelStatusListener listener) {
        mActivity = activity;
        // A null clientFrom is sent as an empty field, while a null username stays null and is
        // dropped by OneSDKPost before the post.
        mParams.put("clientFrom", clientFrom == null ? "" : clientFrom);
        mParams.put("username", username);
        mListener = listener;
    }

    public void send() {
        OneSDKPost.send(mActivity, "/sdkapi/cancellation/status", mParams, mListener);
    }

    public interface CancelStatusListener extends OneSDKPost.Listener {
    }
}
