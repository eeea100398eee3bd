/*
 * Helpers for the plugin host: a per-plugin log tag, a stored next version and a close that drops
 * errors.
 */
package aplugin.core.plugin;

import android.content.Context;

import java.io.Closeable;

/** The plugin host's record ("agile_plugin" preferences) of the version each plugin takes next. */
public final class PluginInstallHelper {
    public static final String VERSIONS = "agile_plugin";

    private PluginInstallHelper() {
    }

    public static String logTagOf(String pluginName) {
        return "AgilePlugin-" + pluginName;
    }

    /**
     * Stores version under "<pluginName>.new". For example, plugin maps with "3" stores
     * maps.new=3. commit() writes at once and returns whether the write succeeded.
     */
    public static boolean setNewVersion(Context context, String pluginName, String version) {
        return context.getSharedPreferences(VERSIONS, Context.MODE_PRIVATE).edit().putString(pluginName + ".new", version).commit();
    }

    /**
     * A null closeable is skipped, and any exception from close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
