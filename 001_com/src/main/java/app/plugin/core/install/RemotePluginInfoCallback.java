package app.plugin.core.install;

import com.eldanex.gamesdk.entity.RemotePluginInfo;

/** Told the remote plugin info from the plugin config server, or why it could not be had. */
public interface RemotePluginInfoCallback {
    void onRequestError(int code, String message, int retryCount);

    void loadPlugin(RemotePluginInfo info, boolean match);
}
