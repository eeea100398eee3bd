package app.zennorio.plugin.config;

public final class CacheDirNames {
    /** Folder, under the app cache, that plugin updates are downloaded to. */
    public static final String pluginUpdateDir = "wl_plugin_update";

    private CacheDirNames() {
    }
}
