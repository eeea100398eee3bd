/*
 * Sends the version-list request again through the PluginVersionListRequest that the given
 * VersionListCallback belongs to.
 */
package app.plugin.impl;

public class RetryRequestTask implements Runnable {

    public final VersionListCallback request;

    public RetryRequestTask(VersionListCallback request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.task.requestPluginVersionList();
    }
}
