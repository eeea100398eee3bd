/*
 * Installs a whole plugin package from a local file. It copies the file to the storage path for
 * the plugin's name and version and checks the copy's MD5. It then clones the current AgilePlugin,
 * moves the clone to the new version, prepares it and records that version. Each early stop calls
 * PluginUpdater.onUpdateFailure with its own code, and an exception inside the try reports code
 * -1000 with the full stack text as message.
 */
package app.plugin.update;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.patch.PluginUpdater;
import app.util.text.TextLogUtils;
import aplugin.core.storage.PluginPaths;
import app.agile.plugin.storage.DiskSpaceUtils;
import aplugin.core.plugin.PluginInstallHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;

public class MockAliLogicRunnable implements Runnable{

    public final ReentrantLock lock = new ReentrantLock();
    public AgilePlugin plugin;
    public WLPluginUpdate update;
    public WLPluginUpdateListener listener;
    public Application application;
    public String tag = "MockAli";

    public MockAliLogicRunnable(AgilePlugin plugin, WLPluginUpdate update, WLPluginUpdateListener listener) {
        this.plugin = plugin;
        this.update = update;
        this.listener = listener;
        // The Application comes from the ZennoRioService singleton, not from the caller; it
        // supplies the message strings and the storage paths.
        this.application = ZennoRioService.getInstance().getHostApplication();
        tag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("MockAli");
        WLLog.v(tag, TextLogUtils.builderOf("use MockAliLogicRunnable to update plugin:")
                .append(update.getPluginName())
                .toString());
    }

    @Override
    public void run() {
        final String pluginName = update.getPluginName();
        final String pluginVersion = String.valueOf(update.getVersionCode());
        final File pluginFile = new File(update.getPluginPath());
        // The version code becomes the path key as text, so versionCode 7 stores the copy where
        // PluginPaths places (name, "7").
        final String saveTo = PluginPaths.get(application).pathFor(pluginName, pluginVersion);
        final File destFile = new File(saveTo);

        // Asks for three times the source size, e.g. 30 MB for a 10 MB package; this runs before
        // the try, so an exception here or above reaches the caller with no failure callback.
        DiskSpaceUtils.ensureSpace(pluginFile.length() * 3, saveTo);

        FileInputStream readFile = null;
        FileOutputStream saveFile = null;
        try {
            lock.lock();
            //拷贝plugin
            readFile = new FileInputStream(pluginFile);
            saveFile = new FileOutputStream(destFile);
            // Copies in 1024-byte chunks until read returns -1; FileOutputStream has already
            // truncated any existing file at the destination.
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = readFile.read(buffer)) > -1) {
                saveFile.write(buffer, 0, byteCount);
            }
            saveFile.flush();

            // Checks the copy rather than the source, so a bad copy is caught too; on mismatch
            // code 103 is reported and the copy deleted.
            if (!WLCGFileUtils.checkMd5(destFile, update.getPluginMD5())) {
                final String msg = application.getString(R.string.wlplugin_md5_not_match);
                PluginUpdater.onUpdateFailure(update, plugin, 103, msg, listener);
                boolean deleteTargetPlugin = WLCGFileUtils.deleteFile(destFile);
                Log.i(tag, "update GamePlugin---->delete targetFile：" + deleteTargetPlugin);
                return;
            }

            // clone原始插件
            AgilePlugin aliPlugin = plugin.cloneOne();

            // 设置新版本
            if (!aliPlugin.upgradeVersion(pluginVersion)) {
                // Failures report the original plugin; the moved clone is not passed on.
                final String msg = application.getString(R.string.wlplugin_version_is_null);
                PluginUpdater.onUpdateFailure(update, plugin, 104, msg, listener);
                return;
            }

            // 插件准备
            int aliCode = aliPlugin.prepare();
            String msg;
            // Only a prepare result of 2 continues; the result itself becomes the failure code,
            // and -203 picks the wlplugin_plugin_version_not_match message over the generic one.
            if (aliCode != 2) {
                if (aliCode == -203) {
                    msg = application.getString(R.string.wlplugin_plugin_version_not_match);
                } else {
                    msg = application.getString(R.string.wlplugin_prepare_plugin_fail);
                }
                PluginUpdater.onUpdateFailure(update, plugin, aliCode, msg, listener);
                return;
            }

            // 设置插件版本
            if (!PluginInstallHelper.setNewVersion(application, aliPlugin.getPluginName(), pluginVersion)) {
                msg = application.getString(R.string.wlplugin_set_plugin_version_fail);
                PluginUpdater.onUpdateFailure(update, plugin, 105, msg, listener);
                return;
            }

            // The only call that hands over the prepared clone along with the original.
            PluginUpdater.onUpdateSuccess(update, plugin, aliPlugin, listener);
        } catch (Exception exception) {
            String msg = WLCGCommonUtils.getStackFromException(exception);
            PluginUpdater.onUpdateFailure(update, plugin, -1000, msg, listener);
        } finally {
            // Runs on every exit, including the early returns: closes output, then input, then
            // releases the lock.
            PluginInstallHelper.closeQuietly(saveFile);
            PluginInstallHelper.closeQuietly((Closeable) readFile);
            lock.unlock();
        }
    }
}
