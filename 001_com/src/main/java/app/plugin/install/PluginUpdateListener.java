/*
 * Local alias of the SDK plugin-update listener that declares no members of its own.
 */
package app.plugin.install;

import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

public interface PluginUpdateListener extends WLPluginUpdateListener {

}
