/*
 * Base for network tasks that can show a dialog with a retry button and then route a
 * NetworkResponse2 to subclass hooks according to its code. It overrides BaseTask's
 * showRetryDialog and onResult hooks. onResult casts the result and passes it to handleResponse,
 * which dismisses the dialog and then picks a toast and a hook for the code. The context is held
 * weakly, so each step rereads it and stops once it is gone. The dialog is created once and reused
 * on later calls.
 */
package com.evdavan.sdk.ui;

import com.evdavan.sdk.common.ResourceUtil;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class ApiTask extends BaseTask {
    public static final String TAG = "f";

    /**
     * Weak so a running task does not keep its Activity alive; read it through get() and expect
     * null.
     */
    protected WeakReference<Context> mContextRef;
    private String mMessage;
    private Dialog mLoadingDialog;
    private boolean mShowDialog;
    /**
     * Only consulted for response code 12004, to decide whether onReloginRequired fires.
     */
    private boolean mAllowRetry = false;

    public ApiTask(Context context, String message) {
        this(context, message, true);
    }

    public ApiTask(Context context, String message, boolean shouldShowDialog) {
        this(context, message, shouldShowDialog, false);
    }

    public ApiTask(Context context, String message, boolean shouldShowDialog, boolean allowRetry) {
        mContextRef = new WeakReference<Context>(context);
        mMessage = message;
        mShowDialog = shouldShowDialog;
        mAllowRetry = allowRetry;
    }


    /**
     * Cancels the task and returns true when LoginChecker reports no logged-in user, otherwise
     * returns false. showRetryDialog returns early on true, so the dialog is only offered to a
     * logged-in user.
     */
    protected boolean handleNetworkUnavailable() {
        if (!LoginChecker.getInstance(mContextRef.get()).isLoggedIn()) {
            cancel(true);
            return true;
        }
        return false;
    }

    @Override
    protected void showRetryDialog() {
        Context context = mContextRef.get();
        if (context == null) {
            cancel(true);
        }

        if (handleNetworkUnavailable()) {
            return;
        }

        if (!mShowDialog) {
            return;
        }

        // Dialogs need an Activity window; with any other Context, such as an application context,
        // nothing is shown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!ActivityUtil.isActivityValid(activity)) {
                return;
            }

            // Built on the first call only; later calls skip creation and just show the existing
            // dialog again.
            if (mLoadingDialog == null) {
                mLoadingDialog = DialogUtil.createDialog(context, mMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters: the dialog closes and this task is cancelled before
                        // onRetry runs, so a subclass can start a fresh task from onRetry.
                        mLoadingDialog.dismiss();
                        cancel(true);
                        onRetry();
                    }
                });
                // createDialog may return null. The owner activity set here is what dismissDialog
                // checks before dismissing.
                if (mLoadingDialog != null) {
                    mLoadingDialog.setOwnerActivity(activity);
                }
            }
            showDialog();
        }
    }

    /**
     * Called after the dialog created in {@link #showRetryDialog()} is clicked, once the dialog is dismissed and the task cancelled.
     */
    protected void onRetry() {
    }

    /**
     * Handles a finished request. It returns silently if the context is gone, otherwise it closes
     * the dialog, toasts an account error for a null result, and dispatches on the result code.
     */
    protected void handleResponse(NetworkResponse2<?> result) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        dismissDialog();
        if (result == null) {
            showAccountError();
            return;
        }

        switch (result.getCode()) {
            case 0:
                Logger2.info(TAG, "HttpResponseCode.SUCCEED");
                onSuccess2(result);
                break;
            case 1:
                Logger2.info(TAG, "HttpResponseCode.FAILED");
                showErrorMessage(result);
                onFailure(result);
                break;
            case -1:
                Logger2.info(TAG, "HttpResponseCode.NETWORK_ERROR");
                ToastUtils.show(context, ResourceUtil.getString(context, "lib_login_network_error"));
                onFailure(result);
                break;
            // The relogin toast appears only if an account is currently present, but logout and
            // onInvalidToken run in every case; onFailure is not called for this code.
            case 10004:
                Logger2.info(TAG, "HttpResponseCode.INVALID_TOKEN");
                if(CorePlatform.getInstance().getCurrentAccount(context)!=null){
                    ToastUtils.show(context, ResourceUtil.getString(context, "lib_login_error_and_relogin"));
                }
                CorePlatform.getInstance().logoutAccount(context);
                onInvalidToken(result);
                break;
            // No log or toast for this code; when mAllowRetry is false the response is dropped
            // with no hook called.
            case 12004:
                if (mAllowRetry) {
                    onReloginRequired();
                }
                break;
            // Reports failure without a toast, unlike codes 1 and the default branch.
            case 10017:
                Logger2.info(TAG, "HttpResponseCode.WEIBO_NOT_EXIT_OR_TOKEN_INVALID");
                onFailure(result);
                break;
            default:
                Logger2.info(TAG, "HttpResponseCode.default");
                showErrorMessage(result);
                onFailure(result);
        }
    }

    protected void showDialog() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissDialog() {
        // Dismisses only when the owning Activity is still valid; any exception from dismiss is
        // caught and printed so response handling continues.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && ActivityUtil.isActivityValid(mLoadingDialog.getOwnerActivity())) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void showAccountError() {
        Context context = mContextRef.get();
        if (context != null) {
            ToastUtils.show(context, ResourceUtil.getString(context,"lib_login_account_error"));
        }
    }

    /**
     * Toasts the server message only when it is non-empty; a null result or blank message shows
     * nothing.
     */
    protected void showErrorMessage(NetworkResponse2<?> result) {
        Context context = mContextRef.get();
        if (context != null) {
            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.show(context, "" + result.getMessage());
            }
        }
    }

    protected void onSuccess2(NetworkResponse2<?> result) {

    }

    protected void onFailure(NetworkResponse2<?> result) {

    }

    protected void onInvalidToken(NetworkResponse2<?> result) {

    }

    protected void onReloginRequired() {

    }

    /**
     * Set whether to show loading dialog when task is running
     */
    public ApiTask setShowDialog(boolean should) {
        this.mShowDialog = should;
        return this;
    }

    /**
     * On API level 11 and above the task runs on BaseTask's DEFAULT_EXECUTOR, and on older levels
     * it uses plain execute().
     */
    public void executeTask() {
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(DEFAULT_EXECUTOR);
        } else {
            execute();
        }
    }

    /**
     * Any result that is not a NetworkResponse2 throws ClassCastException here; a null result
     * reaches handleResponse and produces the account-error toast.
     */
    @Override
    protected void onResult(Object obj) {
        handleResponse((NetworkResponse2<?>) obj);
    }
}
