/*
 * When run, restarts the listener's whole-plugin download, either at once or after a delayed post.
 */
package plugin.update.remote;

public class RetryWholeDownloadTask implements Runnable {

    public final WholeDownloadListener listener;

    public RetryWholeDownloadTask(WholeDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.updater.startDownload();
    }
}
