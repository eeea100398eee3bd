/*
 * Runnable scheduled when the requested URL already has a cached file. It reads that file's
 * duration from OneVoiceSDK for the manager's platform, reports success with the task's suffix,
 * the cache path and the duration, then sends a download report to DfgaManager with the role id
 * and engine version.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.voicesdk.OneVoiceSDK;

class DownloadCachedFileTask implements Runnable {
    final DownloadGmeInitCallback initCallback;
    final String cachePath;

    DownloadCachedFileTask(DownloadGmeInitCallback initCallback, String cachePath) {
        this.initCallback = initCallback;
        this.cachePath = cachePath;
    }

    @Override public void run() {
        int duration = OneVoiceSDK.getInstance().getVoiceFileDuration(initCallback.task.manager.mPlatformType, cachePath);
        // The callback is not null-checked here, because DownloadGmeInitCallback only schedules
        // this task when the callback is non-null.
        initCallback.task.callback.onSuccess(initCallback.task.suffix, cachePath, duration);
        DfgaManager.getInstance().reportDownloadAudio(initCallback.task.manager.mRoleId,
                initCallback.task.suffix, initCallback.task.downloadUrl, duration, 0,
                initCallback.task.manager.getGMEVersion());
    }
}
