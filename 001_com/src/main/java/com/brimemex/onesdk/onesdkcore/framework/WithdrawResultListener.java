/*
 * Handles the reply to the withdraw request sent from the dialog's confirm button. A response
 * closes the dialog and ends the flow through finishAndNotify, then logs success or failure by
 * response code. Errors and failures only show the network-error text.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.request.WithdrawRequest;

class WithdrawResultListener implements WithdrawRequest.WithdrawListener {
    final CancellationDialogListener listener;
    final Dialog dialog;

    WithdrawResultListener(CancellationDialogListener listener, Dialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError error) {
        // Shows the network-error text without dismissing the dialog or calling finishAndNotify.
        listener.dialogTask.cancelFlowManager.showToast(listener.dialogTask.activity,
                OneSDKLocalConfig.getInstance().CORE_NETWORK_ERROR);
    }

    @Override
    public void onResponse(NewApiResponseCommon response) {
        CancellationDialogTask task = listener.dialogTask;
        // When the activity is finishing, the dialog is dismissed (unless the activity is already
        // destroyed, which took its window) and fallbackMessage is used.
        if (task.activity.isFinishing()) {
            // Dismissing a dialog whose activity is already destroyed would fail, so dismiss is
            // skipped in that case.
            if (!task.activity.isDestroyed()) {
                dialog.dismiss();
            }
            task.cancelFlowManager.finishAndNotify(task.activity, task.fallbackMessage, task.callback);
            return;
        }
        // Dismissed before finishAndNotify so the dialog is gone before the toast and the
        // callback.
        dialog.dismiss();
        String message = response.getMessage();
        // The server's message is shown whatever the code. If it is empty, showToast shows
        // nothing.
        task.cancelFlowManager.finishAndNotify(task.activity, message, task.callback);
        // Code 0 counts as a successful withdrawal and any other code as a failure. Both are
        // logged with the server's user id.
        if (response.getCode() == 0) {
            InnerAnalyticsAPI.getInstance().logWithdrawCancellationSuccess(task.responseUserId);
        } else {
            InnerAnalyticsAPI.getInstance().logWithdrawCancellationFail(task.responseUserId);
        }
    }

    @Override
    public void onFailure(String message) {
        // Same as onError: only the network-error text is shown.
        listener.dialogTask.cancelFlowManager.showToast(listener.dialogTask.activity,
                OneSDKLocalConfig.getInstance().CORE_NETWORK_ERROR);
    }
}
