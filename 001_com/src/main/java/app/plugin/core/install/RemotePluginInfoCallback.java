package app.plugin.core.install;

import com.eldanex.gamesdk.entity.RemotePluginInfo;

/** Told the outcome of the remote plugin info request. */
public interface RemotePluginInfoCallback {
    void onRequestError(int code, String message, int retryCount);

    void loadPlugin(RemotePluginInfo info, boolean isRemote);
}
