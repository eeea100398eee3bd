/*
 * Runnable for a start-recording request. It logs the translate flag and whether the room is
 * entered, then calls checkGMEConfig with a RecordingGmeInitCallback that reads this task's
 * manager, callback and activity.
 */
package com.wellevia.activity.audio;

import android.app.Activity;

import com.wellevia.activity.utils.Logger;

class RecordingStartTask implements Runnable {
    final AudioOperationManager manager;
    final boolean isTranslate;
    final IAudioRecordCallback callback;
    final Activity activity;

    RecordingStartTask(AudioOperationManager manager, boolean isTranslate, IAudioRecordCallback callback, Activity activity) {
        this.manager = manager;
        this.isTranslate = isTranslate;
        this.callback = callback;
        this.activity = activity;
    }

    @Override public void run() {
        Logger.d("wp_log_console_wellevia", "startRecording isTranslate = " + isTranslate + ", isRoomEntered() = " + manager.isRoomEntered());
        manager.checkGMEConfig(false, new RecordingGmeInitCallback(RecordingStartTask.this));
    }
}
