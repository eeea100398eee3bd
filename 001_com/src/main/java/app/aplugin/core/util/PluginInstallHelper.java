package app.aplugin.core.util;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

public final class PluginInstallHelper {
    private PluginInstallHelper() {
    }

    /** A failed install (120) of plugin with the error code and message. */
    public static WLPluginInstallResult buildInstallResult(AgilePlugin plugin, String channel, int code, String msg) {
        WLPluginInstallResult result = new WLPluginInstallResult(plugin.getPluginName());
        result.installResultCode = 120;
        result.currentVersion = plugin.getVersionCode();
        result.errorCode = code;
        result.channel = channel;
        result.extraMsg = msg;
        return result;
    }

    /** The version code (decimal) of the plugin the host loads. */
    public static String getLoadedVersion(Application application, String pluginName) {
        return AgilePluginManager.instance().getPlugin(pluginName).getVersionCode();
    }
}
