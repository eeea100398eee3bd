/*
 * Marker interface adding no members to GameLifecycleListener.
 */
package app.plugin.control;

import app.plugin.patch.GameLifecycleListener;

public interface PluginStateListener extends GameLifecycleListener {
}
