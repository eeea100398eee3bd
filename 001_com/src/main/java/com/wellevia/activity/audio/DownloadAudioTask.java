/*
 * Runnable that begins an audio download. It logs its parameters and asks
 * AudioOperationManager.checkGMEConfig to prepare the voice engine, passing itself inside a
 * DownloadGmeInitCallback that performs the cache lookup and the download.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.utils.Logger;

class DownloadAudioTask implements Runnable {
    /**
     * Package-visible finals so that DownloadGmeInitCallback and DownloadCachedFileTask can read
     * the request directly.
     */
    final AudioOperationManager manager;
    final String suffix;
    final String downloadUrl;
    final String savePath;
    final IAudioDownloadCallback callback;

    DownloadAudioTask(AudioOperationManager manager, String suffix, String downloadUrl, String savePath, IAudioDownloadCallback callback) {
        this.manager = manager;
        this.suffix = suffix;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.d("wp_log_console_wellevia", "downloadAudioFile suffix = " + suffix + ", downloadUrl = " + downloadUrl + ", savePath = " + savePath);
        manager.checkGMEConfig(false, new DownloadGmeInitCallback(DownloadAudioTask.this));
    }
}
