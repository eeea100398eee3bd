/*
 * Network callback that, after the base onSuccess runs, passes the response payload as a
 * NotificationList to FloatMessageManager.update, using the Context captured when the callback was
 * built.
 */
package com.evdavan.sdk;

import android.content.Context;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.NotificationList;
import com.evdavan.sdk.floatwindow.message.FloatMessageManager;
import com.evdavan.sdk.net.NetworkExecutor;

class CorePlatform$1 extends NetworkExecutor.NetworkCallback {

    Context val$context;

    CorePlatform$1(Context val$context) {
        super();
        this.val$context = val$context;
    }


    @Override
    public void onSuccess(NetworkResponse2 response) {
        super.onSuccess(response);
        // The cast expects the payload to be a NotificationList; a null payload skips the update.
        NotificationList notificationList = (NotificationList) response.getData();
        if (notificationList != null) {
            FloatMessageManager.getInstance().update(this.val$context, notificationList);
        }
    }
}
