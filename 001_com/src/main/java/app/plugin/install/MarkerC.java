package app.plugin.install;

import com.eldanex.gamesdk.entity.PluginVersionBean;

import java.util.List;

/**
 * Handed the plugin version list fetched from the server.
 */
public interface MarkerC {
    void dispatchVersionList(List<PluginVersionBean> remoteVersionList);
}
