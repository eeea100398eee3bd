package app.plugin.impl;

/**
 * Runs PluginInfoRequester.startRequest for target on whichever thread executes it.
 */
public class ActionRunnable implements Runnable {
    public final PluginInfoRequester target;

    public ActionRunnable(PluginInfoRequester target) {
        this.target = target;
    }

    @Override
    public void run() {
        PluginInfoRequester.startRequest(target);
    }
}
