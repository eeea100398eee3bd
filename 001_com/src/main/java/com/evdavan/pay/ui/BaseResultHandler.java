/*
 * Serves as the base for background tasks whose result is an HttpResponse. While the task runs it
 * shows an optional, cancellable loading dialog, and afterwards it routes the response by its code
 * to onSuccess, onFailure or the invalid-token branch. BaseTask drives it through showLoading and
 * dispatchResult; dispatchResult casts the result and passes it to onResponse, which dismisses the
 * dialog first. A missing network cancels the task before any dialog appears, and a null response
 * is reported as a network error.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.PayManager;
import com.evdavan.pay.bean.HttpResponse;
import com.evdavan.pay.strings.LocalizedStrings;
import com.evdavan.pay.task.BaseTask;
import com.evdavan.pay.util.DialogUtils;
import com.evdavan.pay.util.NetworkUtils;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ToastUtils;

public abstract class BaseResultHandler extends BaseTask {
    public final static String TAG = "c";
    private Context context;
    private Dialog loadingDialog;
    private String message;
    private boolean showProgress;

    /**
     * Shows the progress dialog by default; use the three-argument constructor to turn it off.
     */
    public BaseResultHandler(Context context, String message) {
        this(context, message, true);
    }

    @Override
    protected void showLoading() {
        if (context == null) {
            cancelTask(true);
        }
        // isNetworkUnavailable cancels the task itself when it returns true, so no dialog is shown
        // for an offline request.
        if (!isNetworkUnavailable() && showProgress) {
            // The dialog is created only once and is reused if showLoading runs again.
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createLoadingDialog(context, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the dialog's button stops the task and then lets subclasses
                        // start over in onRetry.
                        loadingDialog.dismiss();
                        cancelTask(true);
                        onRetry();
                    }
                });
                if (loadingDialog != null) {
                    // The cast requires the context to be an Activity. dismissDialog reads this
                    // owner back later.
                    loadingDialog.setOwnerActivity((Activity) context);
                }
            }
            showDialog();
        }
    }

    /**
     * 根据返回的响应结果弹出相应的提示
     *
     * @param response
     */
    protected void toastMessage(HttpResponse<?> response) {
        if (response != null) {
            String message = response.getMessage();
            // Null or empty server messages produce no toast.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(context, message);
            }
        }
    }

    protected void showDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Activity activity = loadingDialog.getOwnerActivity();
            // When there is no owner activity, or the owner is finishing, the dialog is left as it
            // is rather than dismissed.
            if (activity == null) {
                return;
            }
            if (!activity.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void dispatchResult(Object responseObject) {
        onResponse((HttpResponse<?>) responseObject);
    }

    protected boolean isNetworkUnavailable() {
        boolean result = !NetworkUtils.getInstance(context).isNetworkAvailable();
        if (result) {
            cancelTask(true);
        }
        return result;
    }

    protected void showNetworkError() {
        ToastUtils.show(context, LocalizedStrings.getString(context, "lib_pay_error_check_net_and_restart"));
    }

    public BaseResultHandler(Context context, String message, boolean showProgress) {
        this.context = context;
        this.message = message;
        this.showProgress = showProgress;
    }

    protected void onRetry() {
    }

    protected void onResponse(HttpResponse<?> response) {
        // A handler built with a null context ignores the result entirely, including dismissing
        // the dialog.
        if (this.context == null) {
            return;
        }
        dismissDialog();
        if (response == null) {
            showNetworkError();
            return;
        }
        int code = response.getCode();
        // Example: code 0 calls only onSuccess. Code 1, or any code not listed here such as 500,
        // toasts the server message and calls onFailure. Code -1 shows the localized network-error
        // toast instead of the server message.
        switch (code) {
            case -1: // network error
                Logger2.info(TAG, "HttpResponseCode.NETWORK_ERROR");
                ToastUtils.show(context, LocalizedStrings.getString(context, "BaseResultAsyncTask_netword_error"));
                onFailure(response);
                break;
            case 0: // succeed
                Logger2.info(TAG, "HttpResponseCode.SUCCEED");
                onSuccess(response);
                break;
            case 1: // failed
                Logger2.info(TAG, "HttpResponseCode.FAILED");
                toastMessage(response);
                onFailure(response);
                break;
            case 10004: // invalid token
                // The toast appears only while an account is stored. The account is then cleared
                // either way, so a second invalid-token response shows no toast.
                if (PayManager.getInstance(context).getAccount() != null) {
                    ToastUtils.show(context, LocalizedStrings.getString(context, "BaseResultAsyncTask_invalid_token"));
                }
                PayManager.getInstance(context).clearAccount();
                onInvalidToken(response);
                break;
            default:
                Logger2.info(TAG, "HttpResponseCode.default");
                toastMessage(response);
                onFailure(response);
                break;
        }
    }

    protected void onSuccess(HttpResponse<?> response) {
    }

    protected void onFailure(HttpResponse<?> response) {
    }

    private void onInvalidToken(HttpResponse<?> response) {

    }
}
