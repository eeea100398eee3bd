package app.plugin.update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Diff;

/** Test data: plugin packages built with aapt (as the build makes the app's), and bsdiff patches between them. */
public final class PluginPackages {
    private PluginPackages() {
    }

    /** A plugin APK whose string obrevo_plugin_name is pluginName, with the given version code. */
    public static byte[] apk(String pluginName, long versionCode) throws Exception {
        return apk(pluginName, versionCode, null);
    }

    /** The same, naming applicationClass (a class on the class path) as the plugin's Application. */
    public static byte[] apk(String pluginName, long versionCode, String applicationClass) throws Exception {
        File dir = Files.createTempDirectory("plugin").toFile();
        File values = new File(dir, "res/values");
        values.mkdirs();
        Files.writeString(new File(values, "strings.xml").toPath(),
                "<resources><string name=\"obrevo_plugin_name\">" + pluginName + "</string>"
                        + "<string name=\"build\">" + pluginName + versionCode + "</string></resources>");
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.eldanex.plugin." + pluginName + "\" android:versionCode=\"" + versionCode
                + "\" android:versionName=\"1.0." + versionCode + "\"><application"
                + (applicationClass == null ? "" : " android:name=\"" + applicationClass + "\"") + "/></manifest>");
        File apk = new File(dir, "plugin.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-S", new File(dir, "res").getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).redirectErrorStream(true).start();
        String out = new String(aapt.getInputStream().readAllBytes());
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt: " + out);
        }
        return Files.readAllBytes(apk.toPath());
    }

    public static byte[] patch(byte[] oldApk, byte[] newApk) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Diff.diff(oldApk, newApk, out);
        return out.toByteArray();
    }
}
