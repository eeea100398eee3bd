package com.calbetra.agileplugin;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import aplugin.core.InstallStateListener;
import aplugin.core.install.InstallState;
import aplugin.core.install.InstallTracker;
import aplugin.core.install.PluginInfo;

/**
 * Stand-in for the plugin host (AgilePlugin framework) that loads plugin APKs into the app. This one
 * knows the plugins whose stand-ins ship in stubs/standin/plugin ("wl_game", "wl_catchcrash") and
 * installs one by creating its Application class (PluginInfo.application) on a worker thread, telling
 * the InstallStateListener how it went; it starts the version staged for the plugin, if any. Plugin versions are
 * kept by AgilePlugin.
 */
public class AgilePluginManager {

    private static final AgilePluginManager INSTANCE = new AgilePluginManager();

    /** The plugins the host knows: name, application class and the base package the app ships in its assets. */
    private static final String[][] KNOWN_PLUGINS = {
            {"wl_game", "standin.plugin.game.GamePluginApplication", "asset://plugins/wl_game.apk"},
            {"wl_catchcrash", "standin.plugin.crash.CrashPluginApplication", null},
    };

    private final Map<String, AgilePlugin> plugins = new HashMap<>();
    Application hostApplication;
    private boolean autoUpdate = true;

    public static AgilePluginManager instance() {
        return INSTANCE;
    }

    public void disableAutoUpdatePlugins() {
        autoUpdate = false;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    /** Reads the known plugins' info; called once the host application exists. */
    public void initPluginInfo(Application application) {
        hostApplication = application;
        for (String[] known : KNOWN_PLUGINS) {
            getPlugin(known[0]);
        }
    }

    public synchronized AgilePlugin getPlugin(String name) {
        AgilePlugin plugin = plugins.get(name);
        if (plugin == null) {
            PluginInfo info = new PluginInfo();
            info.name = name;
            info.version = "1";
            for (String[] known : KNOWN_PLUGINS) {
                if (known[0].equals(name)) {
                    info.application = known[1];
                    info.path = known[2];
                }
            }
            plugin = new AgilePlugin(this, info);
            plugin.useStaged();
            plugins.put(name, plugin);
        }
        return plugin;
    }

    /** Installs the plugin on a worker thread; the listener hears success or failure there. */
    public void install(final String name, final InstallStateListener listener, Object options) {
        final AgilePlugin plugin = getPlugin(name);
        plugin.useStaged();
        new Thread(() -> {
            InstallTracker tracker = new InstallTracker(name);
            try {
                tracker.setState(InstallState.INSTALL_LOAD);
                java.io.File apk = new java.io.File(plugin.getApkFilePath());
                String shipped = plugin.getPluginInfo().path;
                if (!apk.exists() && shipped != null && shipped.startsWith("asset://") && hostApplication != null) {
                    // The base package is unpacked where the host keeps the plugin's versions.
                    apk.getParentFile().mkdirs();
                    try (java.io.InputStream in = hostApplication.getAssets().open(shipped.replace("asset://", ""))) {
                        java.nio.file.Files.copy(in, apk.toPath());
                    }
                }
                Class<?> cls = Class.forName(plugin.getPluginInfo().application);
                tracker.setState(InstallState.INSTALL_APPLICATION);
                plugin.load((Application) cls.getConstructor().newInstance());
                tracker.setState(InstallState.INSTALL_DONE);
            } catch (Exception e) {
                tracker.fail(-201, e);
                if (listener != null) {
                    listener.onInitFailure(tracker);
                }
                return;
            }
            if (listener != null) {
                listener.onInitSuccess(tracker);
            }
        }, "agileplugin-install-" + name).start();
    }
}
