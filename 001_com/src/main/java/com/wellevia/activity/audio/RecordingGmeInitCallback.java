/*
 * Continues a start-recording request once checkGMEConfig completes, forwarding any failure to the
 * task's callback. On success it refuses with -501 while the manager already holds a recording
 * callback. Otherwise it builds a save path from the current millisecond time plus ".ptt" through
 * FileCache and requests audio permission. The flow then continues in RecordingPermissionCallback
 * with that path.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.cache.FileCache;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.utils.Logger;

class RecordingGmeInitCallback implements AudioOperationManager.IGMEInitCallback {
    final RecordingStartTask task;

    RecordingGmeInitCallback(RecordingStartTask task) {
        this.task = task;
    }

    @Override public void onFail(int errorCode, String msg) {
        if (task.callback != null) {
            task.callback.onFail(errorCode, msg);
        }
    }

    @Override public void onSuccess() {
        // A non-null mRecordingCallback on the manager is treated as a recording in progress, so a
        // second start is rejected before any permission prompt.
        if (task.manager.mRecordingCallback != null) {
            if (task.callback != null) {
                task.callback.onFail(-501, "already recording.");
            }
            return;
        }
        String savePath = FileCache.getInstance().getSavePath(System.currentTimeMillis() + ".ptt");
        Logger.d("wp_log_console_wellevia", "requestPermission savePath = " + savePath);
        PermissionRequester.getInstance().requestAudioPermission(task.activity, new RecordingPermissionCallback(RecordingGmeInitCallback.this, savePath));
    }
}
