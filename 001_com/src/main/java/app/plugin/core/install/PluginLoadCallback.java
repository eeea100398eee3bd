package app.plugin.core.install;

import com.eldanex.gamesdk.entity.WLPluginInstallResult;

/** Goes on with the install once the remote plugin is loaded, or ends it with the failure. */
public interface PluginLoadCallback {
    void install2();

    void onInstallFail(WLPluginInstallResult result);
}
