/*
 * Receives the audio-permission result for a mic-enable request. It passes the granted list, the
 * task's activity and the task's callback to
 * AudioOperationManager.askBlueConnectPermissionWhenSetMic, and does not use the denied lists
 * here.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.utils.Logger;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

class MicPermissionCallback implements PermissionUtil.PermissionCallback {
    final MicEnableGmeInitCallback initCallback;

    MicPermissionCallback(MicEnableGmeInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override public void onPermissionResult(List<String> successList, List<String> failList, List<String> alwaysFailList) {
        Logger.d("wp_log_console_wellevia", "onPermissionResult setupEnableMic");
        initCallback.task.manager.askBlueConnectPermissionWhenSetMic(
                initCallback.task.activity, successList, initCallback.task.callback);
    }
}
