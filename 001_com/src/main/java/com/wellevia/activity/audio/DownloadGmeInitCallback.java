/*
 * Continues a download request after checkGMEConfig finishes. A failure is forwarded to the task's
 * callback with the engine's code. On success it applies the manager's Base64-decoded authBuffer
 * as the translation key, then looks up FileCache for the URL. A cache hit hands off to
 * DownloadCachedFileTask on TaskExecutor. A miss runs three checks in order: it rejects a save
 * path already pending (-508), then an empty URL or save path (-501), then a download the engine
 * refuses (-501). Only after all three does it record the request.
 */
package com.wellevia.activity.audio;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.wellevia.activity.cache.FileCache;
import com.wellevia.activity.manager.TaskExecutor;
import com.wellevia.activity.utils.Logger;
import com.wellevia.voicesdk.OneVoiceSDK;
import com.wellevia.voicesdk.WMRTCErrorCode;

class DownloadGmeInitCallback implements AudioOperationManager.IGMEInitCallback {
    final DownloadAudioTask task;

    DownloadGmeInitCallback(DownloadAudioTask task) {
        this.task = task;
    }

    @Override public void onFail(int errorCode, String msg) {
        if (task.callback != null) {
            task.callback.onFail(errorCode, "onFail msg = " + msg);
        }
    }

    @Override public void onSuccess() {
        // Flag 0 decodes authBuffer as standard Base64.
        OneVoiceSDK.getInstance().applyTranslationKeyPlatform(task.manager.mPlatformType, Base64.decode(task.manager.authBuffer, 0));
        Logger.d("wp_log_console_wellevia", "downloadAudioFile applyTranslationKeyPlatform");
        //首先判断是否已有缓存文件
        String cachePath = FileCache.getInstance().getCachePath(task.downloadUrl);
        Logger.d("wp_log_console_wellevia", "downloadAudioFile cachePath = " + cachePath);
        //如果存在缓存，直接返回，并且需要调用下 OneVoiceSDK.getInstance().getVoiceFileDuration
        if (!TextUtils.isEmpty(cachePath)) {
            // With a null callback a cache hit does nothing at all, not even the duration lookup
            // or the report.
            if (task.callback != null) {
                TaskExecutor.getInstance().execute(new DownloadCachedFileTask(DownloadGmeInitCallback.this, cachePath));
            }
            // 不存在缓存
        } else {
            // 正在下载，直接返回
            if (task.manager.mDownloadCallback != null
                    && task.manager.mDownloadCallback.size() > 0
                    && task.manager.mDownloadCallback.get(task.savePath) != null) {
                if (task.callback != null) {
                    task.callback.onFail(-508, "downloadUrl is downloading.");
                }
                return;
            }
            //url或者savePath为空，返回错误
            if (TextUtils.isEmpty(task.downloadUrl) || TextUtils.isEmpty(task.savePath)) {
                if (task.callback != null) {
                    task.callback.onFail(-501, "params error.");
                }
                return;
            }
            if (OneVoiceSDK.getInstance().downloadRecordedFilePlatform(
                    task.manager.mPlatformType, task.downloadUrl, task.savePath, -1) != WMRTCErrorCode.Success) {
                if (task.callback != null) {
                    task.callback.onFail(-501, "params error.");
                }
                return;
            }
            // Registered only after the engine accepted the download, keyed by savePath, which is
            // the same key the -508 check reads. Two requests with different URLs but one savePath
            // therefore collide, and the second gets -508. One URL saved to two paths is allowed.
            task.manager.mDownloadCallback.put(task.savePath, new Pair<>(task.suffix, task.callback));
        }
    }
}
