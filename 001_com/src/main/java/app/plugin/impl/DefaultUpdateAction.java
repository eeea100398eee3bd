/*
 * Fills a PluginUpdateAction with device details, task and version fields, banner data and stored
 * app identifiers. One object is created and then reused: each buildUpdateAction call resets and
 * refills it, so a caller holding an earlier result sees it change. Set the public taskId,
 * oldVersion, version and versionBean fields before the call. Otherwise the defaults are sent
 * (null, -1, -1), and a missing versionBean is logged as an error.
 */
package app.plugin.impl;

import android.app.Application;
import android.os.Build;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.PluginVersionBean;

import app.plugin.api.ProtocolService;
import app.plugin.api.UpdateActionSource;

public class DefaultUpdateAction implements UpdateActionSource  {
    public final String LOG_TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("UpdateAction");
    public PluginUpdateAction updateAction;
    public String taskId = null;
    public int oldVersion = -1;
    public int version = -1;
    /** Banner 数据条 **/
    public PluginVersionBean versionBean;

    public PluginUpdateAction buildUpdateAction(Application applicationContext) {
        if (updateAction == null) {
            this.updateAction = new PluginUpdateAction();
        }

        // Runs on every call, including the first, before any field is filled again.
        updateAction.resetAllState();

        updateAction.setEquipment(Build.BRAND);
        updateAction.setModel(Build.MODEL);
        updateAction.setAndroidVersion(Build.VERSION.RELEASE);
        updateAction.setHardware(Build.HARDWARE);

        updateAction.setTaskId(this.taskId);
        // Versions are sent as strings, so the default -1 becomes "-1".
        updateAction.setOldVersion(String.valueOf(this.oldVersion));
        updateAction.setVersion(String.valueOf(this.version));

        if (versionBean != null) {
            updateAction.setBannerStatus(this.versionBean.getBannerStatus());
            updateAction.setBannerDay(this.versionBean.getBannerDay());
            updateAction.setBannerNum(this.versionBean.getBannerNum());
            updateAction.setBannerMsg(this.versionBean.getBannerMsg());
        } else {
            WLLog.e(LOG_TAG, "------没有调用updatePluginVersionBean()！！！------");
        }

        // Stored identifiers are written only when a ProtocolService is registered. Otherwise this
        // call does not set them and logs a warning.
        ProtocolService service = WLCGProtocolService.getService(ProtocolService.class);
        if (service != null) {
            // This cast throws ClassCastException if the registered ProtocolService is not a
            // StorageHelper.
            StorageHelper store = (StorageHelper) service;
            // Each lookup passes an empty string as its default value.
            String packageName = store.getStorage(applicationContext).getString("app_packagename", "");
            String deviceId = store.getStorage(applicationContext).getString("app_device_id", "");
            String appEnv = store.getStorage(applicationContext).getString("app_environment", "");
            String userId = store.getStorage(applicationContext).getString("userId", "");
            // The tenant id comes from the ZennoRioService singleton, not from storage.
            String tenantId =  ZennoRioService.getInstance().getTenantKey();

            updateAction.setAppPackName(packageName);
            updateAction.setDeviceId(deviceId);
            updateAction.setAppEnv(appEnv);
            updateAction.setUserId(userId);
            updateAction.setTenantId(tenantId);
        } else {
            WLLog.w(LOG_TAG, "WLCGStoreProtocol is null!!!");
        }

        return updateAction;
    }
}
