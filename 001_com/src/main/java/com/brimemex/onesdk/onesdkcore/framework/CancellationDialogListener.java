/*
 * Handles the three buttons of the cancellation dialog. Each one logs an analytics event with the
 * server's user id. Back and cancel end the flow without a toast. Confirm sends a WithdrawRequest
 * whose reply goes to WithdrawResultListener, which ends the flow later.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Dialog;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.request.WithdrawRequest;
import com.brimemex.onesdk.onesdkcore.util.CancellationDialog;

class CancellationDialogListener implements CancellationDialog.OnButtonClickListener {
    final CancellationDialogTask dialogTask;

    CancellationDialogListener(CancellationDialogTask dialogTask){
        this.dialogTask = dialogTask;
    }

    @Override
    public void onBackClick() {
        // Both the back and cancel handlers log the same "remain" event. Back does not dismiss the
        // dialog here.
        InnerAnalyticsAPI.getInstance().logCancellationDialogClickRemain(dialogTask.responseUserId);
        // 返回注销， 传null表示不显示Toast
        dialogTask.cancelFlowManager.finishAndNotify(null, null, dialogTask.callback);
    }

    @Override
    public void onCancelClick(final Dialog dialog) {
        InnerAnalyticsAPI.getInstance().logCancellationDialogClickRemain(dialogTask.responseUserId);
        // 关闭弹窗
        dialog.dismiss();
        // 继续注销， 传null表示不显示Toast
        dialogTask.cancelFlowManager.finishAndNotify(null, null, dialogTask.callback);
    }

    @Override
    public void onConfirmClick(final Dialog dialog) {
        // The dialog is not dismissed yet. It goes to the result listener so the response can
        // close it, and the in-progress flag stays set until then.
        InnerAnalyticsAPI.getInstance().logCancellationDialogClickWithdraw(dialogTask.responseUserId);
        // 撤销注销
        new WithdrawRequest(dialogTask.activity, dialogTask.responseUserId, dialogTask.requestUserId,
                dialogTask.cancellationId,
                new WithdrawResultListener(this,dialog)
        ).send();
    }
}
