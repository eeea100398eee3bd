package app.plugin.control;

/**
 * Deferred install attempt: calls init on the given manager with a null listener, so the one given first is kept.
 */
public class PluginInstallRunnable2 implements Runnable {
    private final GamePluginManager installer;

    public PluginInstallRunnable2(GamePluginManager installer) {
        this.installer = installer;
    }

    @Override
    public void run() {
        installer.init(null);
    }

}
