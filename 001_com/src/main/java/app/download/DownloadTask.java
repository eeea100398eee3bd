/*
 * Runs one download synchronously. call passes the URL and the target path, split into parent
 * directory and file name, to the shared download backend with a DownloadCallback. It then waits
 * on a private lock until that callback sets finished. It returns the error the callback recorded,
 * or null when the download succeeded.
 */
package app.download;

import plugin.sdk.core.downloader.DownloadBackend;
import plugin.sdk.core.downloader.DownloadHub;
import aplugin.core.install.PluginInfo;

import java.io.File;
import java.util.concurrent.Callable;

public class DownloadTask implements Callable<Exception> {

    public final PluginInfo downloader;

    public String url;
    public String path;

    public boolean finished;
    public Exception error = null;

    public DownloadTask(PluginInfo downloader, String url, String path, DownloadConfig config) {
        this.downloader = downloader;
        this.url = url;
        this.path = path;
    }


    // Starts the download and blocks until the callback reports completion
    @Override
    public Exception call() throws InterruptedException {
        File f = new File(path);
        final Object lock = new Object();
        ((DownloadBackend) DownloadHub.downloader).download(url, f.getParent(), f.getName(), new DownloadCallback(this, lock));
        synchronized (lock) {
            // Looping guards against spurious wakeups. Because finished is checked under the same
            // lock the callback takes, completion that happens before wait is reached is not
            // missed.
            while (!finished) {
                lock.wait();
            }
        }
        return this.error;
    }

    public static String getUrl(DownloadTask task) {
        return task.url;
    }

    public static boolean setFinished(DownloadTask task, boolean finished) {
        task.finished = finished;
        return finished;
    }

    public static PluginInfo getDownloader(DownloadTask task) {
        return task.downloader;
    }

    public static Exception setError(DownloadTask task, Exception error) {
        task.error = error;
        return error;
    }

}
