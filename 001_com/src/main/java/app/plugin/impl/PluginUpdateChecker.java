/*
 * Decides whether a game plugin may start an update check, and screens update tasks fetched from
 * the platform against the current install. requestPluginUpdate reads the tenant key and stored
 * package, environment and device id, checks the plugin's base and current version codes, and
 * prepares a download cache folder with enough free space. If all of that passes, it hands control
 * to PluginLoader.initPlugin with a PluginVersionChooser that holds this checker. The fields set
 * during that run (tenantKey, appPackageName, appEnv, pluginBaseVersionCode) are read later by
 * isPluginVersionApplicable, so that method only gives meaningful answers after a successful
 * requestPluginUpdate. Every path that stops the check tells the listener through
 * dispatchUpdate(0, null, null, updateMessage).
 */
package app.plugin.impl;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.file_downloader.FileTransferUtils;
import com.obrevo.file_downloader.download.FileDownload;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.PluginVersionBean;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity._enum.PluginVersionStateEnum;
import com.eldanex.gamesdk.entity._enum.SystemTypeEnum;
import com.eldanex.gamesdk.entity.update.DeviceId;
import com.eldanex.gamesdk.entity.update.Equipment;
import com.eldanex.gamesdk.entity.update.Model;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import java.io.File;
import java.util.List;

import app.plugin.api.PluginLoader;
import app.plugin.api.ProtocolService;
import app.plugin.api.ServiceMarker;
import app.plugin.api.UpdateActionSource;
import app.plugin.api.VersionProvider;
import app.zennorio.plugin.config.CacheDirNames;
import app.plugin.control.PluginUpdateDispatcher;
import app.plugin.core.install.UpdateDispatchHandler;
import app.plugin.ReportUtils;
import app.util.text.TextLogUtils;

/**
 * Holds the per-check state that requestPluginUpdate fills in and the task filter reads, so one
 * instance serves one update check at a time.
 */
public class PluginUpdateChecker implements VersionProvider {

    /**
     * Tag shared by every log line and by the extraMsg of reported update results.
     */
    public final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("UpdateCheck");
    /**
     * Stays null until the download environment check passes; while it is null,
     * reportCheckProgress only logs an error.
     */
    public Application hostApplication;
    /**
     * A format template with one %s slot. It is filled only when the ServiceMarker lookup
     * succeeds.
     */
    public String configUrlTemplate;

    public String tenantKey = null;
    public String appPackageName = null;
    public String appEnv = null;
    public String appDeviceId = null;
    public int pluginBaseVersionCode; // 插件的基础versionCode，主要用于过滤从平台获取的更新任务列表
    public int gamePluginVersionCode; // gamePlugin的versionCode
    /**
     * Passed to every dispatchUpdate call in this class but never assigned here, so it carries
     * whatever value it was given from outside (null by default).
     */
    public String updateMessage = null;
    /**
     * Replaced only when a non-empty device id was read, so otherwise it keeps its previous value,
     * which may be null.
     */
    public DeviceId deviceId;
    public Model model;
    public Equipment equipment;

    /**
     * 保存插件版本信息，并同步到插件更新实体类的横幅配置
     */
    public final void updatePluginVersion(PluginVersionBean pluginVersionBean) {
        // If no UpdateActionSource is registered, the method does nothing, not even log the call.
        UpdateActionSource updateActionSource = (UpdateActionSource) WLCGProtocolService.getService(UpdateActionSource.class);
        if (updateActionSource != null) {
            // The registered UpdateActionSource must be a DefaultUpdateAction, or this cast
            // throws.
            DefaultUpdateAction actionService = (DefaultUpdateAction) updateActionSource;
            // A null bean is only logged; the previously stored versionBean stays in place.
            if (pluginVersionBean == null) {
                WLLog.e(actionService.LOG_TAG, "updatePluginVersion: pluginVersionBean cannot be null");
            } else {
                WLLog.d(actionService.LOG_TAG, TextLogUtils.builderOf("updatePluginVersionBean: ").append(WLCGGsonUtils.toJSONString(pluginVersionBean)).toString());
                actionService.versionBean = pluginVersionBean;
                PluginUpdateAction pluginUpdateAction = actionService.updateAction;
                // Without an existing updateAction, only versionBean is stored and the banner
                // status, day, count and message are not copied.
                if (pluginUpdateAction != null) {
                    pluginUpdateAction.setBannerStatus(pluginVersionBean.getBannerStatus());
                    actionService.updateAction.setBannerDay(actionService.versionBean.getBannerDay());
                    actionService.updateAction.setBannerNum(actionService.versionBean.getBannerNum());
                    actionService.updateAction.setBannerMsg(actionService.versionBean.getBannerMsg());
                }
            }
        }
    }


    public final void reportUpdateResult(Application application, AgilePlugin agilePlugin, String msg, boolean isError, boolean isNeedReport) {

        // The isError flag selects the wording here and the result code below: 221 for an error
        // and 225 for a skip.
        String content = TextLogUtils.builderOf("update GamePlugin---->").append(isError ? "error" : "skip").
                append(" this update:").append(msg).toString();
        Log.i(logTag, content);
        // Before hostApplication is set, this forwards nothing, so the early failures in
        // requestPluginUpdate reach only the logs.
        reportCheckProgress(content);

        // When isNeedReport is false, the outcome is only logged and sent as progress, with no
        // result report.
        if (isNeedReport) {
            WLPluginUpdateResult wLPluginUpdateResult =
                    new WLPluginUpdateResult(agilePlugin.getPluginName(), isError ? 221 : 225);
            wLPluginUpdateResult.fromVersionName = agilePlugin.getVersionName();
            wLPluginUpdateResult.fromVersionCode = agilePlugin.getVersionCode();
            wLPluginUpdateResult.extraMsg = TextLogUtils.appendAndGet(new StringBuilder(), logTag, msg);
            ReportUtils.reportUpdateResult(application, wLPluginUpdateResult.updateResultCode, wLPluginUpdateResult);
        }
    }

    /**
     * 执行更新
     */
    public void requestPluginUpdate(Application application, AgilePlugin agilePlugin, final UpdateDispatchHandler updateListener) {
        // Starts true, and each failed precondition clears it, so every outcome funnels into the
        // single dispatch decision further down.
        boolean isStartRequest = true;

        if (updateListener == null) {
            WLLog.w(logTag, "PluginATUpdateListener is null!");
            isStartRequest = false;
        } else if (application == null || agilePlugin == null) {
            WLLog.w(logTag, "requestPluginUpdate hostApplication is null or agilePlugin is null!");
            isStartRequest = false;
        } else {
            WLLog.v(logTag, "requestPluginUpdate start...");
            // If the service is missing, the four fields keep their earlier values. On a first
            // call they are still null, so the empty checks below stop the request.
            ProtocolService service = WLCGProtocolService.getService(ProtocolService.class);
            if (service != null) {
                tenantKey = ZennoRioService.getInstance().getTenantKey();
                // The cast assumes the registered ProtocolService is also a StorageHelper;
                // otherwise a ClassCastException is thrown here.
                appPackageName = ((StorageHelper) service).getStorage(application).getString("app_packagename", "");
                appEnv = ((StorageHelper) service).getStorage(application).getString("app_environment", "");
                appDeviceId = ((StorageHelper) service).getStorage(application).getString("app_device_id", "");
            }
            if (TextUtils.isEmpty(tenantKey)) {
                WLLog.w(logTag, "tenantKey is null!");
                isStartRequest = false;
            } else if (TextUtils.isEmpty(appPackageName)) {
                WLLog.w(logTag, "appPackageName is null!");
                isStartRequest = false;
            } else if (TextUtils.isEmpty(appEnv)) {
                WLLog.w(logTag, "appEnv is null!");
                isStartRequest = false;
            } else {
                //使用WLCGSdkSingleTest配置的tenantKey进行插件更新
                String testTenantKey = WLCGSdkSingleTest.getInstance().getTestTenantKey();
                // The test tenant key replaces the real one only after the real one has passed the
                // empty check, so a real tenant key is still required.
                if (!TextUtils.isEmpty(testTenantKey)) {
                    WLLog.w(logTag, "使用WLCGSdkSingleTest配置的testTenantKey:" + testTenantKey);
                    tenantKey = testTenantKey;
                }
                WLLog.i(logTag, TextLogUtils.builderOf("tenantKey=").append(tenantKey).append(" appPackageName=").append(appPackageName).
                        append(" appEnv=").append(appEnv).append(" appDeviceId=").append(appDeviceId).toString());

                //判断插件的基础版本号(version)是否有效，根据这个基础版本号来判断更新任务列表是否适用于本插件
                pluginBaseVersionCode = ZennoRioService.getInstance().getGamePluginSDKBaseVersionCode();
                // A negative base version code cannot match any task version, so the check stops
                // here and reports an error result.
                if (pluginBaseVersionCode < 0) {
                    reportUpdateResult(application, agilePlugin, TextLogUtils.builderOf("skip update,pluginBaseVersionCode is less than zero:").append(pluginBaseVersionCode).toString(), true, true);
                    isStartRequest = false;
                } else {
                    gamePluginVersionCode = ZennoRioService.getInstance().getGamePluginSDKVersionCode();
                    if (gamePluginVersionCode < 0) {
                        reportUpdateResult(application, agilePlugin, TextLogUtils.builderOf("skip update,pluginVersionCode is less than zero:").append(gamePluginVersionCode).toString(), true, true);
                        isStartRequest = false;
                    } else {
                        // The marker service is only checked for null; its instance is not used
                        // further.
                        final ServiceMarker serviceMarker = (ServiceMarker) WLCGProtocolService.getService(ServiceMarker.class);
                        if (serviceMarker != null) {
                            isStartRequest=true;
                            // The base comes from a system property, with a built-in default, and
                            // "/%s" is appended for a later String.format.
                            configUrlTemplate = System.getProperty("url.plugin-update.example", "https://plugin-update.example") + "/%s";
                        } else {
                            // A missing marker service counts as a skip and is neither an error
                            // nor reported, since both flags are false.
                            reportUpdateResult(application, agilePlugin, "skip update,WLCGUrlProtocol is null", false, false);
                            isStartRequest = false;
                        }
                    }
                }
            }
        }
        // Failures before the environment check end here with a code of 0 and no payload.
        if (!isStartRequest) {
            if (updateListener != null) {
                ((PluginUpdateDispatcher) updateListener).dispatchUpdate(
                        0, null, null, updateMessage);
            }
        } else if (checkDownloadEnvironment(application, agilePlugin)) {
            // From here on, reportCheckProgress can forward messages, including the filter
            // messages from isPluginVersionApplicable.
            hostApplication = application;
            if (!TextUtils.isEmpty(appDeviceId))
                deviceId = new DeviceId(appDeviceId);
            model = new Model(Build.MODEL);
            equipment = new Equipment(android.os.Build.BRAND);
            //初始化agilePlugin，选择初始化完成后执行了initPlugin中的回调
            PluginLoader pluginLoader = (PluginLoader) WLCGProtocolService.getService(PluginLoader.class);
            if (pluginLoader != null) {

                // The chooser receives this checker, so the callback can read the fields filled
                // above; the base version code goes to initPlugin as well.
                pluginLoader.initPlugin(application, agilePlugin,pluginBaseVersionCode,new PluginVersionChooser(this, updateListener, application, agilePlugin));
            } else {
                WLLog.e(logTag, "WLCGPluginUpdateRequestProtocol is null!!!");
                ((PluginUpdateDispatcher) updateListener).dispatchUpdate(
                        0, null, null, updateMessage);
            }
        } else {
            ((PluginUpdateDispatcher) updateListener).dispatchUpdate(
                    0, null, null, updateMessage);
        }
    }

    public final boolean checkDownloadEnvironment(Application mHostApplication, AgilePlugin agilePlugin) {
        // The update folder lives under the app cache directory, and files already in it are kept.
        File fileOfNewDir = new File(mHostApplication.getCacheDir(), CacheDirNames.pluginUpdateDir);
        // 只创建更新目录，不清空旧的更新目录
        if (!WLCGFileUtils.createDir(fileOfNewDir)) {
            // A failure to create the folder is reported as a skip (isError false) with a result
            // report.
            reportUpdateResult(mHostApplication, agilePlugin, WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_update_create_cache_dir_failed), false, true);
            return false;
        }
        WLLog.d(logTag, TextLogUtils.builderOf("plugin update cache dir=").append(fileOfNewDir.getAbsolutePath()).toString());
        // The transfer utilities are initialised before the download folder is set on
        // FileDownload.
        FileTransferUtils.init(mHostApplication);
        // 指定下载文件存放的路径
        FileDownload.getInstance().setFolder(fileOfNewDir.getAbsolutePath());

        // 检查空间是否足够(200M)
        final long requireSpaceSize = 200 * 1024 * 1024;
        long availableSpace = WLCGFileUtils.getAvailableSpace(fileOfNewDir.getAbsolutePath());
        // For example, 150 MB free is less than 200 MB, so the check reports both sizes in
        // readable form and returns false.
        if (availableSpace < requireSpaceSize) {
            String content = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_available_space_not_enough,
                    Formatter.formatFileSize(mHostApplication, availableSpace),
                    Formatter.formatFileSize(mHostApplication, requireSpaceSize));
            reportUpdateResult(mHostApplication, agilePlugin, content, false, true);
            return false;
        }
        return true;
    }

    /**
     * The checks run in a fixed order, and the first mismatch reports its reason and rejects the
     * task; a task passes only when every field matches the state set by requestPluginUpdate.
     */
    public final boolean isPluginVersionApplicable(PluginVersionBean updateBean) {
        boolean flag = true;
        if (updateBean == null) {
            reportCheckProgress("PluginVersionBean为null，跳过此版本信息！");
            WLLog.i(logTag, "PluginVersionBean is null,skip this");
            flag = false;
        } else if (!TextUtils.equals(updateBean.getSystemType(), SystemTypeEnum.ANDROID.value)) {
            reportCheckProgress(updateBean.getId() + "不是Android任务，跳过此版本信息！");
            WLLog.i(logTag, updateBean.getId() + " not Android task,skip this");
            flag = false;
        } else if (updateBean.getStatus() != PluginVersionStateEnum.OPEN.value) {
            reportCheckProgress(updateBean.getId() + "不是open状态,open is [" + PluginVersionStateEnum.OPEN.value + "]，task is [" + updateBean.getStatus() + "]，跳过此版本信息！");
            WLLog.i(logTag, updateBean.getId() + " task not open,skip this");
            flag = false;
        } else if (!TextUtils.equals(String.valueOf(pluginBaseVersionCode), updateBean.getVersion())) {
            reportCheckProgress(updateBean.getId() + "version不匹配,插件的基础version是[" + pluginBaseVersionCode + "],task的version是[" + updateBean.getVersion() + "],跳过此版本信息！");
            WLLog.i(logTag, updateBean.getId() + " version not match,skip this");
            flag = false;
        } else if (!TextUtils.equals(tenantKey, updateBean.getTenantId())) {
            reportCheckProgress(updateBean.getId() + "租户不匹配，当前租户是[" + tenantKey + "],task租户是[" + updateBean.getTenantId() + "],跳过此版本信息！");
            WLLog.i(logTag, updateBean.getId() + " tenantId not match,skip this");
            flag = false;
        } else if (!TextUtils.equals(appPackageName, updateBean.getAppPackName())) {
            reportCheckProgress(updateBean.getId() + "包名不匹配,当前包名是[" + appPackageName + "],task包名是[" + updateBean.getAppPackName() + "],跳过此版本信息！");
            WLLog.i(logTag, updateBean.getId() + " packageName not match,skip this");
            flag = false;
        } else if (!TextUtils.equals(appEnv, updateBean.getEnv())) {
            reportCheckProgress(updateBean.getId() + "env不匹配,当前env是[" + appEnv + "],task env是[" + updateBean.getEnv() + "],跳过此版本信息！");
            WLLog.i(logTag, updateBean.getId() + " env not match,skip this");
            flag = false;
        } else {
            //检查当前Android版本是否在任务指定的版本列表中
            String androidVersion = updateBean.getAndroidVersion();
            String msg = "androidVersion list:" + androidVersion;
            WLLog.d(logTag, msg);
            if (!TextUtils.isEmpty(androidVersion)) {
                try {
                    // For example, ["29","30"] accepts a device on SDK 30 and rejects one on SDK
                    // 31. An empty array accepts every version, and a parse failure rejects the
                    // task.
                    List<String> androidVersionArr = WLCGGsonUtils.parseArray(androidVersion, String.class);
                    if (!androidVersionArr.isEmpty()) {
                        //需要安卓版本和当前的版本一致
                        flag = androidVersionArr.contains(String.valueOf(Build.VERSION.SDK_INT));
                    } else {
                        flag = true;//android版本为空，也需要添加
                        WLLog.e(logTag, "parse androidVersion is empty，没有指定andorid版本，需要添加这个更新任务");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WLLog.e(logTag, TextLogUtils.builderOf("skip this update bean for parse androidVersion fail:").append(e.toString()).toString());
                    flag = false;
                }
            } else {
                // A missing or empty version list means no restriction, so the task is accepted.
                flag = true;//android版本为空，也需要添加
                WLLog.e(logTag, "androidVersion is empty，没有指定andorid版本，需要添加这个更新任务");
            }
        }
        return flag;
    }

    /**
     * 上报更新检查进度
     */
    public final void reportCheckProgress(String updateCheckMsg) {
        // hostApplication is set only after checkDownloadEnvironment succeeds in
        // requestPluginUpdate, so earlier calls end here.
        if (hostApplication == null) {
            WLLog.e(logTag, "when reportCheckProgress,mHostApplication is null!!!");
            return;
        }
        // Progress events are sent only when the test configuration turns them on; otherwise the
        // message is dropped silently.
        boolean isOpenPluginEventErrorCode = WLCGSdkSingleTest.getInstance().isReportPluginUpdateCheckProgressEvent();
        if (isOpenPluginEventErrorCode) {
            ReportUtils.reportPluginUpdateActionEvent(hostApplication, updateCheckMsg);

        }
    }
}
