/*
 * Runnable that reports the downloader's current try count through onTryAgain and then calls
 * startDownload again; onDownloadError queues it for each retry.
 */
package app.plugin.impl;

import app.plugin.control.RemotePluginDownloadCallback;

public class DownloadRetryTask implements Runnable {

    public final PluginDownloader owner;

    public DownloadRetryTask(PluginDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((RemotePluginDownloadCallback) owner.listener)
                .onTryAgain(owner.retryHelper.getCurrentTryCount());
        owner.startDownload();
    }
}
