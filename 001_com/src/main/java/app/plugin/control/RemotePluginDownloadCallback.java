/*
 * Receives download events for a remote plugin started by a RemotePluginLoader and turns them into
 * install results on the loader's listener. Errors become an install failure, progress is pushed
 * as a notification, retries are only logged, and receipt of the downloaded plugin info patches
 * the plugin's private mPluginInfo by reflection before installing. The loader's listener must be
 * a GamePluginCheckListener, since every handler that uses it casts it.
 */
package app.plugin.control;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.entity.RemotePluginInfo;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

import aplugin.core.install.PluginInfo;
import app.aplugin.core.util.PluginInstallHelper;
import app.plugin.core.install.RemotePluginDownloadListener;
import app.util.text.TextLogUtils;

import java.lang.reflect.Field;

public class RemotePluginDownloadCallback implements RemotePluginDownloadListener {

    public final RemotePluginLoader loader;

    public RemotePluginDownloadCallback(RemotePluginLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onDownloadError(int code, String message, int retryCount) {
        WLLog.e(GamePluginManager.TAG_CHECK_REMOTE, "load remotePlugin fail:downloadError,code=" + code + ",message=" + message + ",retryCount=" + retryCount);
        // The failure text keeps code, message and retry count; code 404, message timeout and
        // retryCount 2 give "download remotePlugin fail,code=404,message=timeout,retried[2]".
        WLPluginInstallResult result = PluginInstallHelper.buildInstallResult(GamePluginManager.getPlugin(loader.plugin),
                GamePluginManager.getChannelId(loader.plugin), code,
                "download remotePlugin fail,code=" + code + ",message=" + message + ",retried[" + retryCount + "]");
        ((GamePluginCheckListener) loader.listener).onInstallFail(result);
    }

    @Override
    public void onDownloadProgress(float downloadProgress) {
        WLLog.d(GamePluginManager.TAG_CHECK_REMOTE, "load remotePlugin:downloadProgress,progress = " + downloadProgress);
        GamePluginCheckListener pluginDownloadCallback = (GamePluginCheckListener) loader.listener;
        // Plugin and channel come from the listener's installer here, not from loader.plugin as in
        // the other handlers.
        AgilePlugin plugin = GamePluginManager.getPlugin(pluginDownloadCallback.installer);
        String channel = GamePluginManager.getChannelId(pluginDownloadCallback.installer);
        WLPluginInstallResult result = new WLPluginInstallResult(plugin.getPluginName());
        // Code 122 with current version, channel and the progress value as given is sent as a
        // notification, not as a failure or an install.
        result.installResultCode = 122;
        result.currentVersion = plugin.getVersionCode();
        result.channel = channel;
        result.downloadProgress = downloadProgress;
        result.extraMsg = "download remotePlugin ing";
        GamePluginManager.notifyInstallResultStatic(pluginDownloadCallback.installer, result);
    }

    @Override
    public void onTryAgain(int tryCount) {
        WLLog.w(GamePluginManager.TAG_CHECK_REMOTE, "load remotePlugin:tryAgain,tryCount = " + tryCount);
    }

    @Override
    public void onPluginInfoReceived(RemotePluginInfo info) {
        try {
            // Path, md5 and version of the downloaded package go into the plugin's private
            // mPluginInfo; if reflection fails the error is only logged and install2 is still
            // called with whatever info the plugin already held.
            Field pluginInfoField = GamePluginManager.getPlugin(loader.plugin).getClass().getDeclaredField("mPluginInfo");
            pluginInfoField.setAccessible(true);
            //获取当前对象实例的属性值
            PluginInfo pluginInfo = (PluginInfo) pluginInfoField.get(GamePluginManager.getPlugin(loader.plugin));
            pluginInfo.path = info.getLocalPath();
            pluginInfo.md5 = info.getPackageMd5();
            pluginInfo.version = info.getPluginVersion();
            pluginInfoField.set(GamePluginManager.getPlugin(loader.plugin), pluginInfo);

            WLLog.d(GamePluginManager.TAG_INFO, "reflect plugin mPluginInfo success");
        } catch (Exception e) {
            TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("reflect fail:"), GamePluginManager.TAG_INFO);
        }
        // Reading the info back through the public getter and logging it as JSON shows whether the
        // reflective write took effect.
        PluginInfo pluginInfo = GamePluginManager.getPlugin(loader.plugin).getPluginInfo();
        WLLog.d(GamePluginManager.TAG_INFO, TextLogUtils.builderOf("").append(pluginInfo.toJson()).toString());
        ((GamePluginCheckListener) loader.listener).install2();
    }
}
