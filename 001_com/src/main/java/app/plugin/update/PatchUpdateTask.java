/*
 * Carries out one patch update or rollback for a LocalPatchPluginUpdater. After validating the
 * update, run takes the updater's lock and copies the old plugin into a temporary file; the source
 * is the base plugin from the host's assets or the plugin's current APK file. It merges the patch
 * into a second temporary file, using the patcher chosen from the patch file's name, and reports
 * MD5s, sizes and timing to the callback. A non-empty result is handed as a whole-file update to
 * the LOCAL plugin updater; failures go to PluginUpdater.onUpdateFailure with an error code. The
 * finally block closes streams, caches the patch and unlocks.
 */
package app.plugin.update;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGTempFile;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.io.util.StreamUtils;
import app.plugin.control.PatchApplyCallback;
import app.plugin.install.PluginUpdateListener;
import app.plugin.patch.GameLifecycleListener;
import app.plugin.patch.PatchFactory;
import app.plugin.patch.PatchType;
import app.plugin.patch.PluginSource;
import app.plugin.patch.PluginUpdater;
import app.plugin.patch.WholeUpdateBase;
import app.util.text.TextLogUtils;
import aplugin.core.install.PluginInfo;
import archive.patch.core.diff.apply.PatchException;

public class PatchUpdateTask implements Runnable{
    public final LocalPatchPluginUpdater updater;
    public final Application application;
    public final WLPatchPluginUpdate update;
    public final AgilePlugin plugin;
    /**
     * Chooses performRollback over performUpdate on the whole-file updater and is passed negated
     * to validatePatchUpdate. Through rollingBack, it also stops the patch from being cached.
     */
    public final boolean rollback;
    public final PluginUpdateListener callback;

    public PatchUpdateTask(LocalPatchPluginUpdater updater, Application application, WLPatchPluginUpdate update, AgilePlugin plugin, boolean rollback, PluginUpdateListener callback) {
        this.updater = updater;
        this.application = application;
        this.update = update;
        this.plugin = plugin;
        this.rollback = rollback;
        this.callback = callback;
    }

    @Override
    public void run() {
        WLLog.v(updater.logTag,TextLogUtils.builderOf("update plugin by [LocalPatchPluginUpdater],withBasePlugin:").append(updater.useBasePlugin).toString());
        // A failed validation returns before the try, so the lock is never taken and the finally
        // block, including patch caching, does not run.
        if (!PluginUpdater.validatePatchUpdate(update, plugin, !rollback, callback)) {
            return;
        }
        WLCGTempFile oldPluginTempFile = null;
        WLCGTempFile newPluginTempFile = null;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        try {
            updater.lock.lock();
            // Set under the lock, so that an update or rollback started meanwhile cannot change
            // what this run reads in cachePatchFile.
            updater.pendingUpdate = update;
            updater.patchApplied = false;
            updater.rollingBack = rollback;
            WLApplyPatchInfo patchInfo = new WLApplyPatchInfo();
            // Taken before the old plugin is copied, so applyTime covers copying, hashing and
            // merging: starting at 1000 ms and reporting at 1450 ms gives 450.
            final long copyOldPluginStartTimeStamp = System.currentTimeMillis();
            if (updater.useBasePlugin) {
//              优先使用基础插件作为旧插件
                PluginInfo pi = plugin.getPluginInfo();
                if (pi == null) {
                    WLLog.e(updater.logTag,"Plugin PluginInfo is null!!!");
                }
                String assetsPath = pi.path.replace("asset://", "");

                inputStream = application.getAssets().open(assetsPath);
                WLLog.v(updater.logTag,"create inputStream by base plugin file!!!");
            } else {
//              否则使用该插件以前的版本作为旧插件
                inputStream = new FileInputStream(new File(plugin.getApkFilePath()));
                WLLog.v(updater.logTag,"create inputStream by record plugin file!!!");
            }
            oldPluginTempFile = new WLCGTempFile("patchUpdate", "oldPlugin.apk");
            newPluginTempFile = null;
            WLLog.v(updater.logTag,"create oldPluginTempFile:"+oldPluginTempFile.file.getAbsolutePath());
            fos = new FileOutputStream(oldPluginTempFile.file);

            StreamUtils.copyStream(inputStream, fos);
            WLLog.v(updater.logTag,"copy oldPluginTempFile success");
            updater.patchFile = new File(update.getPatchPath());

            // A non-null callback must be a PatchApplyCallback; any other listener type throws
            // ClassCastException, which the catch reports as ERROR_UPDATE_PATCH_UNKNOWN.
            if (callback != null) {
                patchInfo.setPatchPath(update.getPatchPath());
                patchInfo.setOldPluginMD5(WLCGFileUtils.getFileMD5ToString(oldPluginTempFile.file));
                patchInfo.setPatchMD5(WLCGFileUtils.getFileMD5ToString(updater.patchFile));
                ((PatchApplyCallback) callback).copyPatchInfo(patchInfo);
            }
            newPluginTempFile = new WLCGTempFile("patchUpdate", "newPlugin.apk");

            WLLog.v(updater.logTag,"create newPluginTempFile:"+newPluginTempFile.file.getAbsolutePath());
            // The factory's patcher is picked by the patch file name, so the name of the file at
            // the update's patch path decides which patcher merges it.
            PatchType patchType = PatchType.create(updater.patchFile.getName());
            WLLog.d(updater.logTag,"PluginCreator.Type is[" + patchType.getName() + "] created by [" + updater.patchFile.getName() + "]");
            PatchFactory pluginCreatorFactory = PatchFactory.Holder.INSTANCE;
            // A PatchException thrown here is reported with ERROR_UPDATE_GENERATE_FILE rather than
            // the generic patch error.
            pluginCreatorFactory.getPatcher(patchType).applyPatch(oldPluginTempFile.file, updater.patchFile, newPluginTempFile.file);
            // Output length is the only success check. patchApplied also decides whether the patch
            // is cached; an empty output ends the run as a merge failure.
            if (newPluginTempFile.file.length() > 0) {
                WLLog.v(updater.logTag,"apply newPluginTempFile success");
                updater.patchApplied = true;
            }else{
                WLLog.e(updater.logTag,"apply newPluginTempFile fail,length<=0!!!");
                updater.patchApplied = false;
            }
            // Merge results reach the callback before the failure check, so a failed merge is also
            // reported, with its sizes and the MD5 of the empty output.
            if (callback != null) {
                String msg =
                        (updater.useBasePlugin ? "use the base plugin!" : "use the record plugin!") +
                                (",oldPlguinSize=" + oldPluginTempFile.file.length()) +
                                (",patchSize=" + updater.patchFile.length()) +
                                (",newPlguinSize=" + newPluginTempFile.file.length());
                patchInfo.setApplyTime(System.currentTimeMillis() - copyOldPluginStartTimeStamp);
                patchInfo.setNewPluginMD5(WLCGFileUtils.getFileMD5ToString(newPluginTempFile.file));
                patchInfo.setMessage(msg);
                ((PatchApplyCallback) callback).mergeApplyResult(patchInfo);
            }

            if (!updater.patchApplied) {
                PluginUpdater.onUpdateFailure(update, plugin, WLErrorCode.ERROR_UPDATE_GENERATE_FILE, "updateByPatch fail:apply newPluginTempFile fail,length<=0", callback);
                return;
            }
            // Path, size and MD5 are overwritten with the merged file's values, so the whole-file
            // updater receives the merged APK.
            WLPluginUpdate newPluginUpdate = PluginUpdater.compactPluginUpdate(update);
            newPluginUpdate.setPluginPath(newPluginTempFile.file.getAbsolutePath());
            newPluginUpdate.setPluginFileSize((int) newPluginTempFile.file.length());
            newPluginUpdate.setPluginMD5(WLCGFileUtils.getFileMD5ToString(newPluginTempFile.file));
            WholeUpdateBase pluginUpdater = pluginCreatorFactory.getPluginUpdater(PluginSource.LOCAL);
            // The updater is registered as the GameLifecycleListener service before it is asked to
            // update or roll back.
            WLCGProtocolService.registerService(GameLifecycleListener.class, pluginUpdater);
            if (rollback) {
                pluginUpdater.performRollback(application, plugin, newPluginUpdate, callback);
            } else {
                pluginUpdater.performUpdate(application, plugin, newPluginUpdate, callback);
            }

            // Returning from the try still runs finally, so caching and unlocking happen only
            // after the whole-file update call returns.
            return;
        } catch (Exception e) {
            final String msg = WLCGCommonUtils.getStackFromException(e);
            WLLog.e(updater.logTag,"fail:" + msg);
            // Example: a PatchException from the merge gives ERROR_UPDATE_GENERATE_FILE, while an
            // IOException from copying the old plugin gives ERROR_UPDATE_PATCH_UNKNOWN.
            int e_code = e instanceof PatchException ? WLErrorCode.ERROR_UPDATE_GENERATE_FILE : WLErrorCode.ERROR_UPDATE_PATCH_UNKNOWN;
            PluginUpdater.onUpdateFailure(update, plugin, e_code, "updateByPatch fail:" + msg, callback);
        } finally {
            WLCGFileUtils.closeIo(inputStream);
            WLCGFileUtils.closeIo(fos);
            // The temporary files are passed to closeIo only when isDelTempFile is on; otherwise
            // this block leaves them alone.
            if (WLCGSdkSingleTest.getInstance().isDelTempFile()) {
                WLLog.d(updater.logTag,"will del oldPluginTempFile_newPluginTempFile");
                WLCGFileUtils.closeIo(oldPluginTempFile);
                WLCGFileUtils.closeIo(newPluginTempFile);
            }
            // Called before unlocking so that it reads this run's fields. A run that merged
            // successfully and then threw, for instance in the whole-file update, still has
            // patchApplied set and gets its patch cached.
            LocalPatchPluginUpdater.cachePatchFile(updater);
            updater.lock.unlock();
        }
    }
}
