/*
 * Wraps CrashCatchManager.installPlugin(listener) as a Runnable, so the install can be posted to a
 * thread or handler and run later.
 */
package app.plugin.control;

import com.eldanex.gamesdk.listener.WLPluginInstallListener;

public class PluginInstallRunnable implements Runnable {

    public final CrashCatchManager manager;

    public final WLPluginInstallListener listener;

    public PluginInstallRunnable(CrashCatchManager manager, WLPluginInstallListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.installPlugin(listener);
    }
}
