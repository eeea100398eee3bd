package app.plugin.core.common;

public final class CacheDirNames {
    /** Folder, under the app cache, that a remote plugin is downloaded to. */
    public static final String REMOTE_PLUGIN_CACHE_DIR = "wl_remote_plugin";

    private CacheDirNames() {
    }
}
