package app.plugin.impl;

/**
 * Runs PluginInfoRequester.requestPluginInfo for target on whichever thread executes it.
 */
public class ActionRunnable implements Runnable {
    public final PluginInfoRequester target;

    public ActionRunnable(PluginInfoRequester target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.requestPluginInfo();
    }
}
