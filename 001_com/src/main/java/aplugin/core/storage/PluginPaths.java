package aplugin.core.storage;

import android.content.Context;

import java.io.File;

/** Where the plugin host keeps each version of a plugin: files/agile_plugin/<name>/<version>/plugin.apk. */
public class PluginPaths {
    private final Context context;

    private PluginPaths(Context context) {
        this.context = context;
    }

    public static PluginPaths get(Context context) {
        return new PluginPaths(context);
    }

    public String pathFor(String name, String version) {
        return new File(context.getFilesDir(), "agile_plugin/" + name + "/" + version + "/plugin.apk").getAbsolutePath();
    }

    /** The folder a download of that version is saved to (as plugin.apk) and checked in before it is used. */
    public String tempPathFor(String name, String version) {
        return new File(pathFor(name, version)).getParent();
    }
}
