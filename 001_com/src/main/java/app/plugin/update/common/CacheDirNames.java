package app.plugin.update.common;

/** Folders, under the app data folder, where the last applied patch and whole package are kept per version. */
public final class CacheDirNames {
    public static final String patchCacheDir = "wl_plugin_patch_cache";
    public static final String wholeCacheDir = "wl_plugin_whole_cache";

    private CacheDirNames() {
    }
}
