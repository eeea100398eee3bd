/*
 * Continues a mic on/off request after checkGMEConfig finishes. A failure goes to the task's
 * callback and is reported to DfgaManager with that error code. Enabling the mic first requests
 * audio permission through PermissionRequester and continues in MicPermissionCallback, and no
 * report is made on that branch here. Disabling calls OneVoiceSDK.setupEnableMic(false) directly
 * with no permission step. The speaker state and the speaker and mic volumes in each report are
 * read from the manager at the moment of reporting.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.utils.Logger;
import com.wellevia.voicesdk.OneVoiceSDK;

class MicEnableGmeInitCallback implements AudioOperationManager.IGMEInitCallback {
    final MicEnableTask task;

    MicEnableGmeInitCallback(MicEnableTask task) {
        this.task = task;
    }

    @Override public void onFail(int errorCode, String msg) {
        if (task.callback != null) {
            task.callback.onFail(errorCode, msg);
        }
        DfgaManager.getInstance().reportAudioSetting(task.manager.mRoomId, 1, 1, task.manager.getEnableSpeaker(),
                0, task.manager.getSpeakerVolume(),
                task.manager.getMicVolume(), errorCode, task.manager.getGMEVersion());
    }

    @Override public void onSuccess() {
        // Only turning the mic on needs the permission round trip. The rest of that path belongs
        // to MicPermissionCallback.
        if (task.enable) {
            PermissionRequester.getInstance().requestAudioPermission(task.activity, new MicPermissionCallback(MicEnableGmeInitCallback.this));
        } else {
            Logger.d("wp_log_console_wellevia", "setupEnableMic false.");
            int ret = OneVoiceSDK.getInstance().setupEnableMic(task.manager.mPlatformType, false);
            // The callback reports success only when ret is 0; the report always carries ret.
            if (ret == 0) {
                Logger.d("wp_log_console_wellevia", "setupEnableMic false. onSuccess");
                if (task.callback != null) {
                    task.callback.onSuccess();
                }
            } else if (task.callback != null) {
                task.callback.onFail(ret, "setupEnableMic false failed.");
            }
            DfgaManager.getInstance().reportAudioSetting(task.manager.mRoomId, 1, 1, task.manager.getEnableSpeaker(),
                    0, task.manager.getSpeakerVolume(),
                    task.manager.getMicVolume(), ret, task.manager.getGMEVersion());
        }
    }
}
