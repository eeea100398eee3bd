package app.plugin.core.install;

import app.plugin.core.listener.RequestRemotePluginInfoListener;

public interface RemotePluginInfoCallback extends RequestRemotePluginInfoListener {
}
