/*
 * Callback pair for an install outcome: either a ready file with its remote plugin info, or an
 * error code with a message.
 */
package app.plugin.install;

import com.eldanex.gamesdk.entity.RemotePluginInfo;

import java.io.File;

public interface PluginInstallCallback {

    void onFileReady(File file, RemotePluginInfo pluginInfo);

    void onInstallFailed(int errorCode, String info);

}
