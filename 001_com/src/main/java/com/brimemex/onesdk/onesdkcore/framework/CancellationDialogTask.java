/*
 * A Runnable posted to the UI thread that shows the cancellation dialog. It carries the flow's
 * state (the manager, activity, callback, messages and both user ids) for
 * CancellationDialogListener and WithdrawResultListener to read.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.util.CancellationDialog;

class CancellationDialogTask implements Runnable {
    final CancelFlowManager cancelFlowManager;
    final Activity activity;
    /**
     * Comes from checkCancellationStatus's defaultMessage. It is shown when the activity finishes
     * before the dialog or the withdraw reply can be handled.
     */
    final String fallbackMessage;
    final CancelFlowManager.CompletionCallback callback;
    /**
     * The server's msg, which is shown as the dialog body.
     */
    final String message;
    final String responseUserId;
    final String requestUserId;
    final String cancellationId;

    CancellationDialogTask(CancelFlowManager cancelFlowManager,Activity activity, String defaultText,
            CancelFlowManager.CompletionCallback callback, String message, String responseUserId,
            String requestUserId , String cancellationId ) {
        this.cancelFlowManager = cancelFlowManager;
        this.activity = activity;
        this.fallbackMessage = defaultText;
        this.callback = callback;
        this.message = message;
        this.responseUserId = responseUserId;
        this.requestUserId = requestUserId;
        this.cancellationId = cancellationId;
    }

    @Override
    public void run() {
        // The activity can finish between posting and running. If it does, the flag must still be
        // cleared and the callback called, or later checks would be rejected as busy.
        if (activity.isFinishing()) {
            // 不显示弹窗的情况下，需要将锁状态重置、并回调继续流程
            cancelFlowManager.finishAndNotify(activity, fallbackMessage, callback);
            return;
        }
        CancellationDialog dialog = new CancellationDialog(activity);
        dialog.setMessage(message);
        // The two labels are the button texts for the confirm and cancel actions of the listener.
        dialog.setOnButtonClickListener(new String[]{
                        "\u64a4\u56de\u6ce8\u9500",
                        "\u4ecd\u7136\u6ce8\u9500"
                },
                new CancellationDialogListener(this)
        );
        dialog.show();
        // Logged only after show(), so the open event is recorded only for dialogs that actually
        // appeared.
        InnerAnalyticsAPI.getInstance().logOpenCancellationDialog(responseUserId);
    }
}
