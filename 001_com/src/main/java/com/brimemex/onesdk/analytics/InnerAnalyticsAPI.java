/*
 * Five thin methods, each logging one fixed event name through AnalyticsSender with the given user
 * id under the field cancelUserId.
 */
package com.brimemex.onesdk.analytics;

import java.util.Collections;

/**
 * OneSDK's own events of the account-cancellation dialog.
 */
public class InnerAnalyticsAPI {
    private static final InnerAnalyticsAPI INSTANCE = new InnerAnalyticsAPI();

    public static InnerAnalyticsAPI getInstance() {
        return INSTANCE;
    }

    public void logOpenCancellationDialog(String userId) {
        log("openCancellationDialog", userId);
    }

    public void logCancellationDialogClickRemain(String userId) {
        log("cancellationDialogClickRemain", userId);
    }

    public void logCancellationDialogClickWithdraw(String userId) {
        log("cancellationDialogClickWithdraw", userId);
    }

    public void logWithdrawCancellationSuccess(String userId) {
        log("withdrawCancellationSuccess", userId);
    }

    public void logWithdrawCancellationFail(String userId) {
        log("withdrawCancellationFail", userId);
    }

    private void log(String event, String userId) {
        // String.valueOf turns a null id into the text "null", so this field is never removed by
        // the sender's null filter.
        AnalyticsSender.send(event, Collections.singletonMap("cancelUserId", String.valueOf(userId)));
    }
}
