/*
 * Drives installation of the "wl_game" plugin for a GamePluginManager and reports a failed
 * install, reaching all manager state through GamePluginManager's static accessors. install2
 * passes the manager's shared PluginInitCallback to its plugin manager. If that call throws,
 * install2 builds a failure result and hands it to handleInstallFailed. onInstallFail clears the
 * installing flag, stores cloneOne of the result as the manager's failed result, and then reports
 * and notifies with that stored object.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

import app.plugin.ReportUtils;
import app.plugin.install.MarkerD;

public class GamePluginCheckListener implements MarkerD {
    public final GamePluginManager installer;

    public GamePluginCheckListener(GamePluginManager pluginManager) {
        installer = pluginManager;
    }


    /**
     * Installs "wl_game". The PluginInitCallback is created only once and reused on later attempts.
     */
    public void install2() {
        if (GamePluginManager.getCallback(installer) == null) {

            GamePluginManager.setCallback(installer, installer.new PluginInitCallback());
        }
        WLLog.d(GamePluginManager.TAG_GAME_PLUGIN, "start install plugin");
        try {
            GamePluginManager.getPluginManager(installer).install("wl_game", GamePluginManager.getCallback(installer), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Same layout as the crash plugin's error: code 120, errorCode -1, and a message made
            // from the shared resource text with "GamePlugin" and the stack trace. Whether to
            // retry is left to handleInstallFailed.
            WLPluginInstallResult errorResult = new WLPluginInstallResult(GamePluginManager.getPlugin(installer).getPluginName());
            errorResult.repeatCount = 0;
            errorResult.installResultCode = 120;
            errorResult.currentVersion = GamePluginManager.getPlugin(installer).getVersionCode();
            errorResult.errorCode = -1;
            errorResult.channel = GamePluginManager.getChannelId(installer);
            errorResult.extraMsg = WLCGResUtils.INSTANCE
                    .getString(R.string.wl_plugin_first_install_has_error, "GamePlugin", WLCGCommonUtils.getStackFromException(throwable));
            GamePluginManager.handleInstallFailed(installer, errorResult);
        }
    }

    public void onInstallFail(WLPluginInstallResult result) {

        // The installing flag is cleared first, before the failure is recorded and reported.
        GamePluginManager.setInstalling(installer, false);
        WLLog.e(GamePluginManager.TAG_GAME_PLUGIN, "PluginCheckListener onFail!!!");
        GamePluginManager.setFailedResult(installer, result.cloneOne());
        // The stored failed result, not the argument, is what gets reported and passed to
        // notifyInstallResultStatic.
        ReportUtils.reportInstallResult(GamePluginManager.getApplication2(installer), GamePluginManager.getFailedResult(installer).installResultCode, GamePluginManager.getFailedResult(installer));
        GamePluginManager.notifyInstallResultStatic(installer, GamePluginManager.getFailedResult(installer));
    }
}
