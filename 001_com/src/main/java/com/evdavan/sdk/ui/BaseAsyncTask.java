package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.ToastUtils;

/**
 * A forum request: shows its message while it runs (showLoading), then hands the ApiResult to
 * onSuccess (code 0) or onFailure, or onError when there was no answer, and always to
 * onLoadFinished. Nothing is handed on when shouldAbort says the screen is gone or the user
 * closed the progress dialog.
 */
public abstract class BaseAsyncTask extends BaseTask {
    protected final Context context;
    private final String message;
    private ProgressDialog dialog;
    private boolean dialogCancelled;
    private volatile boolean finished;

    public BaseAsyncTask(Context context, String message) {
        this(context, message, true);
    }

    /** showLoading false: no progress dialog. */
    public BaseAsyncTask(Context context, String message, boolean showLoading) {
        this.context = context;
        this.message = showLoading ? message : null;
    }

    /** The answer was handed on (or dropped). */
    public boolean isFinished() {
        return finished;
    }

    /** Runs the request. */
    public void start() {
        execute();
    }

    @Override
    protected void onPreExecute() {
        showLoading();
    }

    protected void showLoading() {
        if (context instanceof Activity && ActivityUtil.isActivityValid((Activity) context) && !TextUtils.isEmpty(message)) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setOnCancelListener(d -> {
                dialogCancelled = true;
                cancel(true);
            });
            dialog.show();
        }
    }

    protected boolean shouldAbort() {
        return dialogCancelled || isCancelled()
                || (context instanceof Activity && !ActivityUtil.isActivityValid((Activity) context));
    }

    @Override
    protected void onPostExecute(Object result) {
        finished = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (shouldAbort()) {
            return;
        }
        ApiResult apiResult = (ApiResult) result;
        if (apiResult == null || apiResult.getCode() == -1) {
            onError();
        } else if (apiResult.getCode() == 0) {
            onSuccess(apiResult);
        } else {
            onFailure(apiResult);
        }
        if (apiResult != null) {
            onLoadFinished(apiResult);
        }
    }

    protected void onSuccess(ApiResult result) {
    }

    /** Shows the forum's message. */
    protected void onFailure(ApiResult result) {
        ToastUtils.show(context, result.getErrorMessage());
    }

    /** No answer: the network error. */
    protected void onError() {
        ToastUtils.show(context, ResourceUtil.getString(context, "lib_login_network_error"));
    }

    protected void onLoadFinished(ApiResult result) {
    }
}
