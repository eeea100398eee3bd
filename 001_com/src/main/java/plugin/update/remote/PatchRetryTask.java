/*
 * When run, restarts the download on the listener's updater, either at once or after a delayed
 * post.
 */
package plugin.update.remote;

public class PatchRetryTask implements Runnable {

    public final PatchDownloadListener listener;

    public PatchRetryTask(PatchDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.updater.startDownload();
    }
}
