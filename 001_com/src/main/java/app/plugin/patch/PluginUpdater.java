/*
 * Dispatches a plugin update request to a strategy and reports outcomes as WLPluginUpdateResult
 * objects. updatePlugin looks up the installed plugin by name, then branches on update type: 2
 * resets to the base version, 3 rolls back from a whole file or a patch, and any other type runs a
 * forward update. For rollbacks and forward updates it asks PatchFactory for an updater chosen by
 * whether the file path is a network URL, and it registers forward updaters as
 * GameLifecycleListener services before performUpdate. validatePatchUpdate and validateWholeUpdate
 * run ordered checks and stop at the first failure, reporting it through onUpdateFailure and
 * returning false. onUpdateSuccess, onUpdateFailure and onUpdateSkipped deliver results with
 * status codes 210, 220 and 225.
 */
package app.plugin.patch;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;

import aplugin.core.install.PluginInfo;
import app.plugin.update.common.CacheDirNames;
import app.plugin.install.PluginUpdateListener;
import plugin.rollback.RollbackFactory;
import plugin.rollback.RollbackPatchInfo;
import plugin.rollback.RollbackWholeInfo;
import app.plugin.PackageArchiveUtils;
import app.plugin.PluginUtils;
import app.util.text.TextLogUtils;

/**
 * 插件更新器
 * <p>
 * 1、支持整包更新
 * 2、支持超级差量更新
 * <p>
 * update class for plugin,support whole update&&super patch
 *
 * @see WLPatchPluginUpdate
 * @see WLPluginUpdate
 */
public class PluginUpdater {

    /**
     * Single log tag shared by all the static methods below.
     */
    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PUM");

    /**
     * 更新插件
     *
     * @param application 系统 application
     * @param update      插件更新bean
     * @param listener    监听器
     */
    public static void updatePlugin(final Application application, WLUpdateBase update, final PluginUpdateListener listener) {
        WLLog.v(logTag, "start update plugin，update info:");
        WLLog.printJson(logTag, WLCGCommonUtils.toJSONString(update));
        String pluginName = update.getPluginName();
        // The plugin must already be installed; if it is not, failure -3001 is reported with a
        // null plugin, so the "from" version fields stay unset.
        AgilePlugin plugin = AgilePluginManager.instance().getPlugin(pluginName);
        if (null == plugin) {
            String err = TextLogUtils.concat("do not has this plugin:", pluginName);
            WLLog.e(logTag, err);
            onUpdateFailure(update, null, -3001, err, listener);
            return;
        }
        // Type 2 is handled before the subclass checks, so it resets both whole and patch requests
        // to the base version; the result code is 233 on success and 234 on failure.
        if (update.getUpdateType() == 2) {
            WLLog.i(logTag, "update GamePlugin---->rollback to base version");
            boolean rollbackResult = plugin.resetVersion();
            int resultCode;
            String rs;
            if (rollbackResult) {
                rs = "success";
                resultCode = 233;
            } else {
                rs = "fail";
                resultCode = 234;
            }
            PluginInfo baseInfo = plugin.getPluginInfo();
            WLPluginUpdateResult result = new WLPluginUpdateResult(update.getPluginName(), resultCode);
            // These are read after resetVersion() has returned, so they report what the plugin
            // object holds at that point.
            result.fromVersionCode = plugin.getVersionCode();
            result.fromVersionName = plugin.getVersionName();
            // With no base PluginInfo, "1" is reported as the target version.
            result.toVersionCode = null == baseInfo ? "1" : baseInfo.version;
            result.extraMsg = TextLogUtils.concat("reset to base version ", rs);
            if (null != listener) {
                listener.onUpdateResult(result);
            }
            return;
        }
        // Starts true and is cleared by any failed cache check below; only one of the two rollback
        // branches runs, so the value is never carried across branches.
        boolean localCacheValid = true;
        if (update instanceof WLPluginUpdate) {
            WLPluginUpdate wlPluginUpdate = (WLPluginUpdate) update;
            // Type 3 means rollback using a whole plugin file.
            if (wlPluginUpdate.getUpdateType() == 3) {
                WLLog.v(logTag, "will rollback plugin by PreRollbackWithWhole");
                RollbackWholeInfo info1 = RollbackFactory.instance().createRollbackWhole();
                // The application and tenant key come from ZennoRioService, not from the
                // application parameter.
                info1.application = ZennoRioService.getInstance().getHostApplication();
                info1.plugin = plugin;
                info1.pluginUpdateBean = wlPluginUpdate;
                info1.tenantKey = ZennoRioService.getInstance().getTenantKey();
                WLLog.i(info1.logTag, "start!!!");
                // A null listener only logs a warning and no result is delivered at all.
                if (info1.plugin == null) {
                    WLLog.w(info1.logTag, "mUpdatePlugin is null!!!");
                } else if (listener == null) {
                    WLLog.w(info1.logTag, "listener is null!!!");
                } else {
                    // The rollback request copies the name, target version code and tenant key;
                    // its path and MD5 are set below, depending on whether the local cache can be
                    // used.
                    WLPluginUpdate rollbackUpdate = new WLPluginUpdate();
                    rollbackUpdate.setPluginName(info1.plugin.getPluginName());
                    rollbackUpdate.setVersionCode(info1.pluginUpdateBean.getVersionCode());
                    rollbackUpdate.setTenantKey(info1.tenantKey);
                    //本地缓存的整包及其md5都校验通过时，才使用本地缓存回滚
                    File cacheDir = new File(info1.application.getCacheDir().getParentFile(),
                            CacheDirNames.wholeCacheDir + File.separator + info1.pluginUpdateBean.getVersionCode());
                    // The cache lives under the parent of the app cache dir, in
                    // wholeCacheDir/<versionCode>; for example, version 12 looks in
                    // <wholeCacheDir>/12/whole_cache.dat with md5.dat beside it.
                    if (!cacheDir.exists()) {
                        WLLog.w(info1.logTag, "checkLocalWholeCahceFile:patchCacheDir is not exists!!!");
                        localCacheValid = false;
                    } else if (!(info1.cacheFile = new File(cacheDir, "whole_cache.dat")).exists()) {
                        WLLog.w(info1.logTag, "checkLocalWholeCahceFile:patchCacheFile is not exists!!!");
                        localCacheValid = false;
                    } else {
                        File md5File = new File(cacheDir, "md5.dat");
                        if (!md5File.exists()) {
                            WLLog.w(info1.logTag, "checkLocalWholeCahceFile:md5File is not exists!!!");
                            localCacheValid = false;
                        } else {
                            WLLog.i(info1.logTag, "checkLocalWholeCahceFile:start check md5");
                            // The first line of md5.dat is taken as the cached file's digest and
                            // kept in cacheMd5 for reuse below.
                            String md5 = info1.cacheMd5 = WLCGFileUtils.readFileFirstLineContent(md5File);
                            // Two checks must both pass: the cached file must match md5.dat, and
                            // md5.dat must equal the MD5 the request expects. Without the second,
                            // an intact cache from a different build with the same version code
                            // would be used.
                            if (WLCGFileUtils.checkMd5(info1.cacheFile, md5)) {
                                WLLog.i(info1.logTag, "checkLocalWholeCahceFile: file&md5 match success");
                                if (TextUtils.equals(info1.cacheMd5, info1.pluginUpdateBean.getPluginMD5())) {
                                    WLLog.i(info1.logTag, "checkLocalWholeCahceFile: pluginUpdate&md5 match success");
                                } else {
                                    WLLog.w(info1.logTag, "checkLocalWholeCahceFile: pluginUpdate&md5 match fail");
                                    localCacheValid = false;
                                }
                            } else {
                                WLLog.w(info1.logTag, "checkLocalWholeCahceFile: file&md5 match fail!!");
                                localCacheValid = false;
                            }
                        }
                    }
                    WholeUpdateBase rollbackUpdater;
                    // A valid cache is always rolled back through the LOCAL updater. Otherwise the
                    // request's own path and MD5 are used, with REMOTE chosen only when the path
                    // is a network URL.
                    if (localCacheValid) {
                        rollbackUpdate.setPluginPath(info1.cacheFile.getAbsolutePath());
                        rollbackUpdate.setPluginMD5(info1.cacheMd5);
                        rollbackUpdater = PatchFactory.Holder.INSTANCE.getPluginUpdater(PluginSource.LOCAL);
                    } else {
                        rollbackUpdate.setPluginMD5(info1.pluginUpdateBean.getPluginMD5());
                        String pluginPath = info1.pluginUpdateBean.getPluginPath();
                        rollbackUpdate.setPluginPath(pluginPath);
                        rollbackUpdater = WLCGCommonUtils.isNetUrl(pluginPath) ? PatchFactory.Holder.INSTANCE.getPluginUpdater(PluginSource.REMOTE)
                                : PatchFactory.Holder.INSTANCE.getPluginUpdater(PluginSource.LOCAL);
                    }
                    WLLog.i(info1.logTag, "will start rollbackPluginWithWholeFile");
                    // The outcome is reported by the updater through listener; rollback updaters
                    // are not registered as lifecycle services, unlike forward ones.
                    rollbackUpdater.performRollback(info1.application, info1.plugin, rollbackUpdate, listener);
                }
            } else {
                //升级整包
                //update plugin with whole plugin file
                WLLog.v(logTag, "will update plugin by UpdateWithWhole");
                // The source is chosen the same way as in the rollback fallback: a URL selects
                // REMOTE, anything else LOCAL.
                PluginSource patchSource = WLCGCommonUtils.isNetUrl(wlPluginUpdate.getPluginPath()) ? PluginSource.REMOTE : PluginSource.LOCAL;
                WholeUpdateBase wholeUpdater = PatchFactory.Holder.INSTANCE.getPluginUpdater(patchSource);
                // Registering before performUpdate makes the updater the GameLifecycleListener
                // service while the update is running.
                WLCGProtocolService.registerService(GameLifecycleListener.class, wholeUpdater);
                wholeUpdater.performUpdate(application, plugin, wlPluginUpdate, listener);
            }
        } else if (update instanceof WLPatchPluginUpdate) {
            WLPatchPluginUpdate wlPatchPlugin = (WLPatchPluginUpdate) update;
            // This mirrors the whole-file rollback but uses patchCacheDir, patch_cache.dat and the
            // patch MD5, and it also stops with only a log line when the update bean is null.
            if (wlPatchPlugin.getUpdateType() == 3) {
                WLLog.v(logTag, "will rollback plugin by PreRollbackWithPatch");
                RollbackPatchInfo info = RollbackFactory.instance().createRollbackPatch();
                info.application = ZennoRioService.getInstance().getHostApplication();
                info.plugin = plugin;
                info.pluginUpdateBean = wlPatchPlugin;
                info.tenantKey = ZennoRioService.getInstance().getTenantKey();
                WLLog.i(info.logTag, "start!!!");
                if (info.pluginUpdateBean == null) {
                    WLLog.w(info.logTag, "PluginUpdateBean is null!!!");
                } else if (info.plugin == null) {
                    WLLog.w(info.logTag, "AgilePlugin is null!!!");
                } else if (listener == null) {
                    WLLog.w(info.logTag, "listener is null!!!");
                } else {
                    WLPatchPluginUpdate rollbackUpdate = new WLPatchPluginUpdate();
                    rollbackUpdate.setPluginName(info.plugin.getPluginName());
                    rollbackUpdate.setVersionCode(info.pluginUpdateBean.getVersionCode());
                    rollbackUpdate.setTenantKey(info.tenantKey);
                    //本地缓存的差分包及其md5都校验通过时，才使用本地缓存回滚
                    File cacheDir = new File(info.application.getCacheDir().getParentFile(),
                            CacheDirNames.patchCacheDir + File.separator + info.pluginUpdateBean.getVersionCode());
                    // For example, version 12 looks in <patchCacheDir>/12 for patch_cache.dat and
                    // md5.dat.
                    if (!cacheDir.exists()) {
                        WLLog.w(info.logTag, "checkLocalPatchCahceFile:patchCacheDir is not exists!!!");
                        localCacheValid = false;
                    } else if (!(info.cacheFile = new File(cacheDir, "patch_cache.dat")).exists()) {
                        WLLog.w(info.logTag, "checkLocalPatchCahceFile:patchCacheFile is not exists!!!");
                        localCacheValid = false;
                    } else {
                        File md5File = new File(cacheDir, "md5.dat");
                        if (!md5File.exists()) {
                            WLLog.w(info.logTag, "checkLocalPatchCahceFile:md5File is not exists!!!");
                            localCacheValid = false;
                        } else {
                            WLLog.i(info.logTag, "checkLocalPatchCahceFile:start check md5");
                            String md5 = info.cacheMd5 = WLCGFileUtils.readFileFirstLineContent(md5File);
                            if (WLCGFileUtils.checkMd5(info.cacheFile, md5)) {
                                WLLog.i(info.logTag, "checkLocalPatchCahceFile: file&md5 match success");
                                // This compares against the request's patch MD5, not a plugin MD5,
                                // so the cached patch must be the exact one the request describes.
                                if (TextUtils.equals(info.cacheMd5, info.pluginUpdateBean.getPatchMD5())) {
                                    WLLog.i(info.logTag, "checkLocalPatchCahceFile: patchUpdate&md5 match success");
                                } else {
                                    WLLog.w(info.logTag, "checkLocalPatchCahceFile: patchUpdate&md5 match fail");
                                    localCacheValid = false;
                                }
                            } else {
                                WLLog.w(info.logTag, "checkLocalPatchCahceFile: file&md5 match fail!!");
                                localCacheValid = false;
                            }
                        }
                    }
                    PatchUpdateBase rollbackUpdater;
                    if (localCacheValid) {
                        rollbackUpdate.setPatchPath(info.cacheFile.getAbsolutePath());
                        rollbackUpdate.setPatchMD5(info.cacheMd5);
                        // Patch updaters come from getPatchSource, while whole-file ones come from
                        // getPluginUpdater.
                        rollbackUpdater = PatchFactory.Holder.INSTANCE.getPatchSource(PluginSource.LOCAL);
                    } else {
                        rollbackUpdate.setPatchMD5(info.pluginUpdateBean.getPatchMD5());
                        String patchPath = info.pluginUpdateBean.getPatchPath();
                        rollbackUpdate.setPatchPath(patchPath);
                        rollbackUpdater = WLCGCommonUtils.isNetUrl(patchPath) ? PatchFactory.Holder.INSTANCE.getPatchSource(PluginSource.REMOTE)
                                : PatchFactory.Holder.INSTANCE.getPatchSource(PluginSource.LOCAL);
                    }
                    WLLog.i(info.logTag, "will start rollbackPluginWithPatchFile");
                    rollbackUpdater.performRollback(info.application, info.plugin, rollbackUpdate, listener);
                }
            } else {
                //升级差分
                WLLog.v(logTag, "will update plugin by UpdateWithPatch");
                // Forward patch update: the source is picked from the patch path, and the updater
                // is registered for lifecycle events before it starts.
                PluginSource plugin_source = WLCGCommonUtils.isNetUrl(wlPatchPlugin.getPatchPath()) ? PluginSource.REMOTE : PluginSource.LOCAL;
                PatchUpdateBase patchUpdater = PatchFactory.Holder.INSTANCE.getPatchSource(plugin_source);
                WLCGProtocolService.registerService(GameLifecycleListener.class, patchUpdater);
                patchUpdater.performUpdate(application, plugin, wlPatchPlugin, listener);
            }
        } else {
            // A request that is neither a whole nor a patch update is skipped with code 225, not
            // failed.
            onUpdateSkipped(update, plugin, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_update_type_not_conformance), listener);
        }
    }

    /**
     * Copies only the metadata, including the update type, into a whole-file request; the path and
     * MD5 are not copied and stay unset.
     */
    public static WLPluginUpdate compactPluginUpdate(WLPatchPluginUpdate patchUpdate) {
        WLPluginUpdate pluginUpdate = new WLPluginUpdate();
        pluginUpdate.setPluginName(patchUpdate.getPluginName());
        pluginUpdate.setUpdateType(patchUpdate.getUpdateType());
        pluginUpdate.setVersionCode(patchUpdate.getVersionCode());
        pluginUpdate.setTenantKey(patchUpdate.getTenantKey());
        pluginUpdate.setUpdateNote(patchUpdate.getUpdateNote());
        pluginUpdate.setForceUpdate(patchUpdate.isForceUpdate());
        pluginUpdate.setVersionName(patchUpdate.getVersionName());
        return pluginUpdate;
    }

    public static boolean validatePatchUpdate(WLPatchPluginUpdate update, AgilePlugin plugin, boolean isCheckVersion, WLPluginUpdateListener listener) {
        //待检测东西：
        //1、版本是否匹配
        //2、旧文件是否可以正常访问
        //3、新文件是否正常访问
        //4、新文件MD5是否匹配
        WLLog.i(logTag, "will check version=" + isCheckVersion);
        // The update's version code must be strictly greater than the installed one: 13 over 12
        // passes, while 12 over 12 fails with code 101. If the installed code is not numeric, the
        // exception is logged and the remaining checks still run.
        if (isCheckVersion) {
            try {
                long bigVersionCode = update.getVersionCode();
                long smallVersionCode = Long.parseLong(plugin.getVersionCode());
                if (!(bigVersionCode > smallVersionCode)) {
                    //版本不匹配
                    onUpdateFailure(update, plugin, 101, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_version_not_match2), listener);
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("version code check fail:"), logTag);
            }
        }
        File pluginFile = new File(plugin.getApkFilePath());
        // File permissions are opened before each accessibility check, and the same happens for
        // the patch file below.
        WLCGFileUtils.openFilePermission(pluginFile);
        if (!WLCGFileUtils.isAccessableFile(pluginFile)) {
            //旧插件文件不可读
            onUpdateFailure(update, plugin, -3101, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_access_oldpluginfile_fail), listener);
            return false;
        }
        File updatePatchFile = new File(update.getPatchPath());
        WLCGFileUtils.openFilePermission(updatePatchFile);
        if (!WLCGFileUtils.isAccessableFile(updatePatchFile)) {
            //更新插件文件不可读
            onUpdateFailure(update, plugin, -3102, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_access_patchfile_fail), listener);
            return false;
        }
        // The patch file's MD5 must equal the one declared in the request, otherwise failure -3103
        // is reported.
        if (!WLCGFileUtils.checkMd5(updatePatchFile, update.getPatchMD5())) {
            //插件文件md5不匹配
            onUpdateFailure(update, plugin, -3103, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_patchfile_md5_nor_match), listener);
            return false;
        }
        long pluginFileLength = pluginFile.length();
        long patchFileLength = updatePatchFile.length();
        // Required space is four times old plugin plus patch size; for example, 30 MB plus 5 MB
        // needs 140 MB free.
        long needSpace = (pluginFileLength + patchFileLength) << 2;
        // Free space is measured at the patch file's location.
        long avaSpace = WLCGFileUtils.getAvailableSpace(updatePatchFile.getAbsolutePath());
        if (needSpace > avaSpace) {
            onUpdateFailure(update, plugin, -3006, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_available_space_not_enough, String.valueOf(needSpace), String.valueOf(avaSpace)), listener);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks run in this order: update file readable, plugin name in the file, optional version
     * ordering, declared version against the file, then free space.
     */
    public static final boolean validateWholeUpdate(Application application, WLPluginUpdate update, AgilePlugin plugin, boolean isCheckVersion, WLPluginUpdateListener listener) {
        long bigVersionCode = update.getVersionCode();
        String pluginName = update.getPluginName();
        File updatePluginFile = new File(update.getPluginPath());
        WLCGFileUtils.openFilePermission(updatePluginFile);
        if (!WLCGFileUtils.isAccessableFile(updatePluginFile)) {
            //更新包不可读
            onUpdateFailure(update, plugin, -3002, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_pluginfile_not_accessable), listener);
            return false;
        }
        //校验包名
        String packageName_update = null;
        try {
            // The name read from the file must equal the request's plugin name (else -3004). If
            // reading it throws, the file is reported with -3005 instead.
            packageName_update = PluginUtils.getPluginName2(application, updatePluginFile);
            WLLog.i(logTag, "update GamePlugin---->get updatePluginFile pluginName success：" + packageName_update);
            if (!TextUtils.equals(pluginName, packageName_update)) {
                onUpdateFailure(update, plugin, -3004, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_name_not_match), listener);
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            TextLogUtils.logStackTrace(exception, TextLogUtils.builderOf("getPluginFile pluginName fail："), logTag);
            onUpdateFailure(update, plugin, -3005, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_is_not_wlcg_plugin), listener);
            return false;
        }

        WLLog.i(logTag, "will check version=" + isCheckVersion);
        if (isCheckVersion) {
            try {
                long smallVersionCode = Long.parseLong(plugin.getVersionCode());
                if (!(bigVersionCode > smallVersionCode)) {
                    //版本不匹配
                    onUpdateFailure(update, plugin, 101, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_version_not_match2), listener);
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("version code check fail:"), logTag);
            }
        }
        //校验版本号。
        String bigversion_str = String.valueOf(bigVersionCode);
        String packageVersionCode_update = String.valueOf(PackageArchiveUtils.getFileVersionCode(application, updatePluginFile));
        if (!TextUtils.equals(bigversion_str, packageVersionCode_update)) {
            onUpdateFailure(update, plugin, -203, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_plugin_version_not_match), listener);
            return false;
        }

        long pluginFileLength = updatePluginFile.length();
        // Requires four times the update file's size; for example, a 20 MB file needs 80 MB free.
        long needSpace = pluginFileLength << 2;
        long avaSpace = WLCGFileUtils.getAvailableSpace(updatePluginFile.getAbsolutePath());
        if (needSpace > avaSpace) {
            onUpdateFailure(update, plugin, -3006, WLCGResUtils.INSTANCE.getString(R.string.wlplugin_available_space_not_enough, String.valueOf(needSpace), String.valueOf(avaSpace)), listener);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 升级成功回调
     *
     * @param update    WLPLuginUpdate
     * @param oldPlugin 老版本 plugin
     * @param newPlugin 新版本 plugin
     * @param listener  监听器
     */
    public static void onUpdateSuccess(WLUpdateBase update, AgilePlugin oldPlugin, AgilePlugin newPlugin, final WLPluginUpdateListener listener) {
        // Both update and oldPlugin are dereferenced here, so neither may be null.
        int resultCode = 210;
        Log.i(logTag, "update GamePlugin---->success：");
        WLPluginUpdateResult result = new WLPluginUpdateResult(oldPlugin.getPluginName(), resultCode);
        result.fromVersionCode = oldPlugin.getVersionCode();
        result.fromVersionName = oldPlugin.getVersionName();
        //成功回调需要防护空。
        if (null != newPlugin) {
            result.toVersionCode = newPlugin.getVersionCode();
            result.toVersionName = newPlugin.getVersionName();
        }
        result.updateNote = update.getUpdateNote();
        result.extraMsg = "update success!";
        if (null != listener) {
            listener.onUpdateResult(result);
        }
    }

    /**
     * 升级失败回调
     *
     * @param update       WLPluginUpdate
     * @param plugin       升级插件
     * @param error_code   错误code
     * @param error_msg    错误message
     * @param pluginUpdateListener 监听器
     */
    public static void onUpdateFailure(WLUpdateBase update, AgilePlugin plugin, int error_code, String error_msg, final WLPluginUpdateListener pluginUpdateListener) {
        WLLog.e(logTag, "update GamePlugin---->fail:" + error_msg);
        // Status 220; the "to" versions come from the request, and the "from" versions are filled
        // only when a plugin is known.
        WLPluginUpdateResult result = new WLPluginUpdateResult(update.getPluginName(), 220);
        if (null != plugin) {
            result.fromVersionName = plugin.getVersionName();
            result.fromVersionCode = plugin.getVersionCode();
        }
        result.toVersionName = update.getVersionName();
        result.toVersionCode = String.valueOf(update.getVersionCode());
        result.errorCode = error_code;
        result.extraMsg = error_msg;
        if (null != pluginUpdateListener) {
            pluginUpdateListener.onUpdateResult(result);
        }
    }

    /**
     * 跳过升级的回调。
     *
     * @param update       WLPluginUpdate
     * @param plugin       升级插件
     * @param reason       跳过插件升级原因
     * @param pluginUpdateListener 监听器
     */
    public static void onUpdateSkipped(WLUpdateBase update, AgilePlugin plugin, String reason, final WLPluginUpdateListener pluginUpdateListener) {
        Log.i(logTag, "update GamePlugin---->skip this update:" + reason);
        // Status 225 with the reason in extraMsg; no errorCode is set, unlike the failure path.
        WLPluginUpdateResult result = new WLPluginUpdateResult(update.getPluginName(), 225);
        if (null != plugin) {
            result.fromVersionName = plugin.getVersionName();
            result.fromVersionCode = plugin.getVersionCode();
        }
        result.toVersionName = update.getVersionName();
        result.toVersionCode = String.valueOf(update.getVersionCode());
        result.extraMsg = reason;
        if (null != pluginUpdateListener) {
            pluginUpdateListener.onUpdateResult(result);
        }
    }

}
