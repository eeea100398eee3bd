package app.plugin.core.install;

import app.plugin.core.listener.DownloadRemotePluginListener;

public interface RemotePluginDownloadListener extends DownloadRemotePluginListener {
}
