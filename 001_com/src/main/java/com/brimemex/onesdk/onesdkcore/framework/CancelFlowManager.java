/*
 * Runs the account-cancellation check. A status request goes out, and the reply either ends the
 * flow with a toast or hands off to CancellationDialogTask on the UI thread, whose listeners later
 * end it. A static AtomicBoolean marks a check in progress. Every path that ends the flow goes
 * through finishAndNotify, which clears that flag, shows a message and calls the caller's
 * CompletionCallback. While the dialog is showing, the flag stays set until a button handler or
 * the withdraw response calls finishAndNotify.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.request.CancelStatusRequest;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controls the "withdraw account cancellation" flow: checking the cancellation status,
 * showing the cancellation dialog and reporting the results.
 * <p>
 * This is a singleton class; only one status check runs at a time.
 */
public class CancelFlowManager {

    /**
     * Static and shared by the whole process. It is set only in checkCancellationStatus and
     * cleared only in finishAndNotify.
     */
    private static final AtomicBoolean cancelInProgress = new AtomicBoolean(false);

    /**
     * The holder class creates the instance lazily on first getInstance call, and the JVM's class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final CancelFlowManager INSTANCE = new CancelFlowManager();
    }

    private CancelFlowManager() {
    }

    public static CancelFlowManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Does nothing for a null activity or an empty message. This lets finishAndNotify(null, null,
     * ...) skip the toast.
     */
    final void showToast(Activity activity, String message) {
        if (activity == null || TextUtils.isEmpty(message) || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the activity may start finishing after
                // the runnable was posted.
                if (!activity.isFinishing()) {
                    ToastUtil.makeToast(activity, message, false);
                }
            }
        });
    }

    /**
     * 此处处理的是 非请求数据的收尾： 设置锁状态， 展示本地提示； 与showToast方法的区别就在于前者没有设置锁状态
     */
    final void finishAndNotify(Activity activity, String defaultMessage, CompletionCallback callback) {
        // Clears the flag before the callback, so a new check started from onDone is not rejected
        // as busy. The callback must be non-null.
        cancelInProgress.set(false);
        showToast(activity, defaultMessage);
        callback.onDone();
    }

    /**
     * Checks the account cancellation status - 注: 该方法中将会进行回调， 请在callback中继续流程
     */
    public synchronized void checkCancellationStatus(final Activity activity, String clientFrom, final String username,
                                                     final String defaultMessage, CompletionCallback callback) {
        // Every early exit still shows defaultMessage and invokes the callback, so the caller's
        // flow continues.
        if (activity.isFinishing()) {
            showToast(activity, defaultMessage);
            callback.onDone();
            return;
        }

        // These early exits return before the flag is set, so they never leave it locked. The
        // activity must be non-null because isFinishing is called on it directly.
        if (TextUtils.isEmpty(username)) {
            showToast(activity, defaultMessage);
            callback.onDone();
            return;
        }

        // A second check while one is pending is not queued. It just shows defaultMessage and
        // calls back at once.
        if (cancelInProgress.get()) {
            showToast(activity, defaultMessage);
            callback.onDone();
            return;
        }
        // Set inside the synchronized method, so two concurrent calls cannot both pass the busy
        // check.
        cancelInProgress.set(true);

        new CancelStatusRequest(activity, clientFrom, username,
                new CancelStatusRequest.CancelStatusListener() {

                    @Override
                    public void onError(VolleyError error) {
                        finishAndNotify(activity, defaultMessage, callback);
                    }

                    @Override
                    public void onResponse(NewApiResponseCommon response) {
                        if (activity.isFinishing()) {
                            finishAndNotify(activity, defaultMessage, callback);
                            return;
                        }

                        if (response.getCode() == 0) {
                            Map<String, String> result = response.getResult();
                            // 注： 接口返回提示， 优先返回服务端的返回msg
                            if (result == null || result.isEmpty()) {
                                finishAndNotify(activity, defaultMessage, callback);
                                return;
                            }
                            String cancellationId = result.get("cancellationId");
                            String message = result.get("msg");
                            String userId = result.get("userId");
                            String cancelable = result.get("cancelable");
                            // A missing or "0" cancellationId, or a missing userId, means there is
                            // nothing to withdraw. For example,
                            // {"cancellationId":"0","userId":"42"} ends with defaultMessage.
                            if (TextUtils.isEmpty(cancellationId) || "0".equals(cancellationId) || TextUtils.isEmpty(userId)) {
                                finishAndNotify(activity, defaultMessage, callback);
                                return;
                            }

                            // Only the exact string "1" opens the dialog. Any other value, or
                            // none, shows the server's msg, and if msg is absent showToast shows
                            // nothing.
                            if ("1".equals(cancelable)) {
                                showCancellationDialog(activity, username, defaultMessage, message, userId, cancellationId, callback);
                            } else {
                                finishAndNotify(activity, message, callback);
                            }
                        } else {
                            finishAndNotify(activity, defaultMessage, callback);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        finishAndNotify(activity, defaultMessage, callback);
                    }
                }).send();
    }

    /**
     * requestUserId is the username that was checked, and responseUserId is the userId from the
     * server. The task runs on the UI thread and keeps the flag set.
     */
    private void showCancellationDialog(final Activity activity, String requestUserId, final String defaultText, String message,
                                        String responseUserId, String cancellationId, final CompletionCallback callback) {
        activity.runOnUiThread(new CancellationDialogTask(this,activity,defaultText,callback,message,responseUserId,requestUserId,cancellationId));
    }


    public interface CompletionCallback {
        void onDone();
    }
}
