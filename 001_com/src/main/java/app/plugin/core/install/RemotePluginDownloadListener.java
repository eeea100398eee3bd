package app.plugin.core.install;

import com.eldanex.gamesdk.entity.RemotePluginInfo;

/** Told the progress and outcome of a remote plugin download. */
public interface RemotePluginDownloadListener {
    void onDownloadError(int code, String message, int retryCount);

    void onDownloadProgress(float progress);

    void onTryAgain(int retryCount);

    void onPluginInfoReceived(RemotePluginInfo info);
}
