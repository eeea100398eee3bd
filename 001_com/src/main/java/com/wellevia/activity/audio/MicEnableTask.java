/*
 * Runnable that carries a mic enable or disable request. It logs the request and calls
 * checkGMEConfig with a MicEnableGmeInitCallback, which later reads this task's manager, flag,
 * activity and callback.
 */
package com.wellevia.activity.audio;

import android.app.Activity;

import com.wellevia.activity.utils.Logger;

class MicEnableTask implements Runnable {
    final AudioOperationManager manager;
    final boolean enable;
    /**
     * Kept for the permission request that follows when enabling the mic.
     */
    final Activity activity;
    final IAudioMicCallback callback;

    MicEnableTask(AudioOperationManager manager, boolean enable, Activity activity, IAudioMicCallback callback) {
        this.manager = manager;
        this.enable = enable;
        this.activity = activity;
        this.callback = callback;
    }

    @Override public void run() {
        Logger.d("wp_log_console_wellevia", "setMicEnable enable = " + enable);
        manager.checkGMEConfig(false, new MicEnableGmeInitCallback(MicEnableTask.this));
    }
}
