package app.plugin.control;

/**
 * Deferred install attempt: calls init2 on the given manager with a null argument.
 */
public class PluginInstallRunnable2 implements Runnable {
    private final GamePluginManager installer;

    public PluginInstallRunnable2(GamePluginManager installer) {
        this.installer = installer;
    }

    @Override
    public void run() {
        installer.init2(null);
    }

}
