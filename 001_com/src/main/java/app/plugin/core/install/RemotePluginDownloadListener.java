package app.plugin.core.install;

import com.eldanex.gamesdk.entity.RemotePluginInfo;

/** Told how the download of a remote plugin goes. */
public interface RemotePluginDownloadListener {
    void onDownloadError(int code, String message, int retryCount);

    void onDownloadProgress(float downloadProgress);

    void onTryAgain(int tryCount);

    void onPluginInfoReceived(RemotePluginInfo info);
}
