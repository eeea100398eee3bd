/*
 * Handles the answer to a remote plugin info request. It pushes the remote version and md5 into
 * the plugin's private fields by reflection, decides from the local APK file and the version
 * numbers whether the plugin can be installed as it is, and otherwise starts a download whose
 * events go to a RemotePluginDownloadCallback. The listener must be a GamePluginCheckListener,
 * since it is cast: install failures go to onInstallFail and a ready plugin to install2.
 */
package app.plugin.control;

import android.app.Application;

import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.RemotePluginInfo;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

import aplugin.core.install.PluginInfo;
import app.aplugin.core.util.PluginInstallHelper;
import app.plugin.impl.PluginDownloader;
import app.plugin.api.LifecycleHook;
import app.plugin.install.MarkerD;
import app.plugin.core.install.RemotePluginInfoCallback;
import app.util.text.TextLogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RemotePluginLoader implements RemotePluginInfoCallback {
    public final GamePluginManager plugin;
    public final MarkerD listener;

    public RemotePluginLoader(GamePluginManager plugin, MarkerD listener) {
        this.plugin = plugin;
        this.listener = listener;
    }

    @Override
    public void onRequestError(int code, String message, int retryCount) {
        // A failed info request fails the install directly, with the request code and retry count
        // in the result message; no download is tried.
        WLLog.e(GamePluginManager.TAG_CHECK_REMOTE, "load remotePlugin fail,code=" + code + ",message=" + message + ",retryCount=" + retryCount);
        WLPluginInstallResult result = PluginInstallHelper.buildInstallResult(GamePluginManager.getPlugin(this.plugin),
                GamePluginManager.getChannelId(this.plugin), code,
                "reuqestRemotePluginInfo fail,code=" + code + ",message=" + message + ",retried[" + retryCount + "]");
        ((GamePluginCheckListener) this.listener).onInstallFail(result);
    }

    @Override
    public void loadPlugin(RemotePluginInfo info, boolean match) {
        boolean installed=false;
        try {
            // Md5 and version go into mPluginInfo, the version also into mBaseVersion, and then
            // the private initPluginVersion is invoked; the path is left as it is here and is set
            // by the download callback. Any exception stops the remaining reflective steps and is
            // only logged, so loading continues with partly updated plugin state.
            Field pluginInfoField = GamePluginManager.getPlugin(this.plugin).getClass().getDeclaredField("mPluginInfo");
            pluginInfoField.setAccessible(true);
            //获取当前对象实例的属性值
            PluginInfo pluginInfo = (PluginInfo) pluginInfoField.get(GamePluginManager.getPlugin(this.plugin));
            pluginInfo.md5 = info.getPackageMd5();
            pluginInfo.version = info.getPluginVersion();
            pluginInfoField.set(GamePluginManager.getPlugin(this.plugin), pluginInfo);

            WLLog.d(GamePluginManager.TAG_INFO, "reflect plugin mPluginInfo success");


            Field baseVersionField = GamePluginManager.getPlugin(this.plugin).getClass().getDeclaredField("mBaseVersion");
            baseVersionField.setAccessible(true);
            String mBaseVersion = info.getPluginVersion();
            //设置mBaseVersion的值
            baseVersionField.set(GamePluginManager.getPlugin(this.plugin), mBaseVersion);
            WLLog.d(GamePluginManager.TAG_INFO, "reflect plugin mBaseVersion success");


            // 反射调用 initPluginVersion 方法
            Method method = GamePluginManager.getPlugin(this.plugin).getClass().getDeclaredMethod("initPluginVersion");
            method.setAccessible(true);
            method.invoke(GamePluginManager.getPlugin(this.plugin));
            WLLog.d(GamePluginManager.TAG_INFO, "reflect plugin method initPluginVersion success");

        } catch (Exception e) {
            TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("reflect fail:"), GamePluginManager.TAG_INFO);
        }
        PluginInfo pluginInfo = GamePluginManager.getPlugin(this.plugin).getPluginInfo();
        WLLog.d(GamePluginManager.TAG_INFO, TextLogUtils.builderOf("").append(pluginInfo.toJson()).toString());


        // An existing APK file at the plugin's path counts as installed before any version check.
        File file = new File(GamePluginManager.getPlugin(this.plugin).getApkFilePath());
        WLLog.d(GamePluginManager.TAG_GAME_PLUGIN, TextLogUtils.builderOf("getApkFilePath:exits:").append(file.exists()).append("\n").append(file.getAbsolutePath()).append("\n").append(file.length()).toString());
        installed=file.exists();

        // Both versions must be decimal integers: Long.parseLong throws NumberFormatException
        // otherwise, and these lines are outside the try, so such an exception leaves loadPlugin
        // without reaching the listener.
        long remotePluginVersionCode = Long.parseLong(info.getPluginVersion());
        long loadedPluginVersionCode = Long.parseLong(PluginInstallHelper.getLoadedVersion(GamePluginManager.getApplication2(this.plugin), GamePluginManager.getPlugin(this.plugin).getPluginName()));

        // With a file present and match true, a loaded version above the remote one keeps the
        // local plugin (loaded 5, remote 3 calls install2) while an equal or lower one forces a
        // download (loaded 3, remote 3 downloads); with match false the file alone decides, and no
        // file always means a download.
        WLLog.d(GamePluginManager.TAG_GAME_PLUGIN,"remotePluginVersion="+remotePluginVersionCode+" loadedPluginVersion="+loadedPluginVersionCode);

        //判断版本
        if(installed&&match){//本地已经加载了插件
            WLLog.d(GamePluginManager.TAG_GAME_PLUGIN,"本地已经加载了远端插件，远端插件版本更新了");
                if(loadedPluginVersionCode>remotePluginVersionCode){//远端版本低于已经加载的，不加载
                    WLLog.d(GamePluginManager.TAG_GAME_PLUGIN,"已经加载的插件版本大于远端插件版本，不执行加载");
                    installed=true;
                }else{
                    WLLog.d(GamePluginManager.TAG_GAME_PLUGIN,"已经加载的插件版本不大于远端插件版本，执行加载");
                    installed=false;
                }
        }

        if (installed) {
            WLLog.d(GamePluginManager.TAG_CHECK_REMOTE, "already load plugin!!!");
            ((GamePluginCheckListener) this.listener).install2();
        } else {
            WLLog.d(GamePluginManager.TAG_CHECK_REMOTE, "not load plugin,wille download remote plugin!!!");
            // The downloader is looked up as a LifecycleHook service and must be a
            // PluginDownloader, since it is cast before start; a null service fails the install
            // with code -1.
            LifecycleHook pluginDownloader = WLCGProtocolService.getService(LifecycleHook.class);
            if (pluginDownloader == null) {
                WLLog.e(GamePluginManager.TAG_CHECK_REMOTE, "DownloadRemotePluginProtocol is null!");
                WLPluginInstallResult result = PluginInstallHelper.buildInstallResult(GamePluginManager.getPlugin(this.plugin),
                        GamePluginManager.getChannelId(this.plugin), -1,
                        "DownloadRemotePluginProtocol is null!");
                ((GamePluginCheckListener) this.listener).onInstallFail(result);
                return;
            }

            Application application = GamePluginManager.getApplication2(this.plugin);
            // The callback keeps this loader, giving each download event the same plugin manager
            // and listener.
            RemotePluginDownloadCallback callback = new RemotePluginDownloadCallback(this);
            ((PluginDownloader) pluginDownloader).start(application, info, callback);
        }
    }
}
