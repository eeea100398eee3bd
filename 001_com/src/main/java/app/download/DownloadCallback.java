/*
 * Handles the outcome of one download for a DownloadTask. It checks the finished file and records
 * an error on the task when the file is missing or fails its MD5 check. Either way it marks the
 * task finished and wakes the thread waiting on the shared lock.
 */
package app.download;

import android.text.TextUtils;

import plugin.sdk.core.downloader.Downloader;
import plugin.sdk.core.error.ErrorResult;

import java.io.File;

public class DownloadCallback implements Downloader.DownloadListener2 {
    final public DownloadTask task;
    /**
     * Must be the same object DownloadTask.call waits on, or notifyAll wakes nothing.
     */
    final public Object lock;

    public DownloadCallback(DownloadTask task, Object lock) {
        this.task = task;
        this.lock = lock;
    }

    @Override
    public void onDownloaded(File path) {
        // Fails when the file is missing or its MD5 differs from the expected one
        do {
            if (path == null || !path.exists()) {
                DownloadTask.setError(task, new ErrorResult(-106,
                        "download file: " + DownloadTask.getUrl(task) + " fail."));
                break;
            }

            if (!TextUtils.isEmpty(DownloadTask.getDownloader(task).md5) && !DownloadTask.getDownloader(task).md5.equals(HashUtils.fileMd5(path))) {
                DownloadTask.setError(task, new ErrorResult(-106,
                        "download file: " + DownloadTask.getUrl(task) + " fail."));
                break;
            }
        } while(false);

        // The error is stored before finished is set under the lock, so the woken waiter returns
        // it.
        synchronized (lock) {
            DownloadTask.setFinished(task, true);
            lock.notifyAll();
        }
    }

    @Override
    public void onError(Exception e) {
        DownloadTask.setError(task, new ErrorResult(-106, e));
        DownloadTask.setFinished(task, true);
        synchronized (lock) {
            DownloadTask.setFinished(task, true);
            lock.notifyAll();
        }
    }
}
