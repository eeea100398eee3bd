package app.aplugin.core.util;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

/** Install results for a plugin that could not be installed, and the version the host has loaded. */
public final class PluginInstallHelper {

    private PluginInstallHelper() {
    }

    /** A failed install (120) of the plugin's current version, with the error code and message. */
    public static WLPluginInstallResult buildInstallResult(AgilePlugin plugin, String channel, int errorCode, String msg) {
        WLPluginInstallResult result = new WLPluginInstallResult(plugin.getPluginName());
        result.installResultCode = 120;
        result.currentVersion = plugin.getVersionCode();
        result.errorCode = errorCode;
        result.channel = channel;
        result.extraMsg = msg;
        return result;
    }

    public static String getLoadedVersion(Application application, String pluginName) {
        return AgilePluginManager.instance().getPlugin(pluginName).getVersionCode();
    }
}
