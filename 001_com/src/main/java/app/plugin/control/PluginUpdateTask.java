/*
 * A queued task that defers a plugin update. It keeps the update description, the listener, the
 * condition check and the target GamePluginManager, and when run it forwards them to
 * GamePluginManager.updatePluginStatic. The name and priority go to the WLCGTaskRunnable base.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.install.ConditionCheck;

public class PluginUpdateTask extends WLCGTaskRunnable {

    private final WLUpdateBase updateBase;
    private final WLPluginUpdateListener listener;
    private final ConditionCheck pluginCallback;
    private final GamePluginManager installer;

    public PluginUpdateTask(GamePluginManager installer, String name,
                            int priority, WLUpdateBase updateBase, WLPluginUpdateListener listener, ConditionCheck pluginCallback) {
        super(name, priority);
        this.installer = installer;
        this.updateBase = updateBase;
        this.listener = listener;
        this.pluginCallback = pluginCallback;
    }

    @Override
    public void runImpl() {
        // The arguments are passed through unchanged, null values included.
        GamePluginManager.updatePluginStatic(installer, updateBase, listener, pluginCallback);
    }
}
