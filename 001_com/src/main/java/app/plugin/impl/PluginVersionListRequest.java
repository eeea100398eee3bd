/*
 * Fetches the hot-update version list for the running app from a fixed server address. initPlugin
 * gathers the update action, tenant key and app identity from registered protocol services,
 * derives the list URL from them and the old plugin version, then calls requestPluginVersionList,
 * which issues an HTTP GET answered by VersionListCallback. Fields filled in initPlugin live on
 * this instance, so requestPluginVersionList needs initPlugin to have set versionListUrl first. If
 * the URL service is absent, the chooser gets a null list instead of a request.
 */
package app.plugin.impl;

import android.app.Application;
import android.text.TextUtils;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.http.HttpRequestFactory;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTryAgainUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import app.plugin.api.PluginLoader;
import app.plugin.api.ProtocolService;
import app.plugin.api.ServiceMarker;
import app.plugin.api.UpdateActionSource;
import app.plugin.install.MarkerC;
import app.util.text.TextLogUtils;

//从服务端请求插件版本列表
public class PluginVersionListRequest implements PluginLoader {

    public String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("VerListRequest");
    public Application application;
    public MarkerC listener;
    public AgilePlugin agilePlugin;
    /**
     * Named retry helper; its current try count is written to the log on each request.
     */
    public WLCGTryAgainUtils tryAgainUtils = new WLCGTryAgainUtils("PluginVersionListRequest", 2);
    public String tenantKey;
    public String appPackageName;
    public String appEnvironment;
    public String appDeviceId;
    public PluginUpdateAction updateAction;
    //版本列表请求地址
    public String versionListUrl = null;

    @Override
    public void initPlugin(Application application, AgilePlugin agilePlugin, int oldVersion, MarkerC listener) {
        WLLog.i(logTag, "start request");
        this.application = application;
        this.agilePlugin = agilePlugin;
        this.listener = listener;

        //这里直接使用实现类来获取
        UpdateActionSource updateSource = WLCGProtocolService.getService(UpdateActionSource.class);
        if (updateSource != null) {
            // The registered UpdateActionSource must be a DefaultUpdateAction, or this cast throws
            // ClassCastException.
            updateAction = ((DefaultUpdateAction) updateSource).buildUpdateAction(this.application);
        } else {
            WLLog.e(logTag, "从GetPluginUpdateActionProtocol获取PluginUpdateAction失败，尝试new一个！");
            updateAction = new PluginUpdateAction();
        }
        // Applied after either branch, so a fallback action also carries the old version.
        updateAction.setOldVersion(String.valueOf(oldVersion));

        ProtocolService storeProtocol = WLCGProtocolService.getService(ProtocolService.class);
        if (storeProtocol != null) {
            tenantKey = ZennoRioService.getInstance().getTenantKey();
            // The store service must be a StorageHelper; when the service is absent these fields
            // stay null and end up as the text "null" inside the URL built below.
            StorageHelper storageHelper = (StorageHelper) storeProtocol;
            appPackageName = storageHelper.getValue(this.application, "app_packagename");
            appEnvironment = storageHelper.getValue(this.application, "app_environment");
            appDeviceId = storageHelper.getValue(this.application, "app_device_id");
        } else {
            WLLog.e(logTag, "WLCGStoreProtocol is null");
        }

        //仅用于开发调试
        String testTenantKey = WLCGSdkSingleTest.getInstance().getTestTenantKey();
        // A non-empty test key replaces the key from ZennoRioService, even when the store service
        // was missing.
        if (!TextUtils.isEmpty(testTenantKey)) {
            WLLog.w(logTag, "使用WLCGSdkSingleTest配置的testTenantKey:" + testTenantKey);
            tenantKey = testTenantKey;
        }

        WLLog.i(logTag, TextLogUtils.builderOf("tenantKey=").append(tenantKey).append(" appPackageName=").append(appPackageName).
                append(" appEnv=").append(appEnvironment).append(" appDeviceId=").append(appDeviceId).toString());

        ServiceMarker urlProtocol = WLCGProtocolService.getService(ServiceMarker.class);
        if (urlProtocol != null) {
            //不使用服务端配置的版本列表地址，使用sdk内部固定地址
            ObreVoUrlConfig urlConfig = (ObreVoUrlConfig) urlProtocol;
            //该文件根据升级包的tenantKey和环境、包名、版本号加密拼接而成
            versionListUrl = String.format(System.getProperty("url.hotfix-config.example", "https://hotfix-config.example") + "/sdkhot/" + tenantKey + "/%s.html",
                    WLCGSignUtils.md5FromContent(tenantKey + appEnvironment + appPackageName + oldVersion));
            WLLog.i(logTag, TextLogUtils.builderOf("url=").append(versionListUrl).toString());

            String downloadUrlCacheKey = "PluginVersion_" + versionListUrl;

            requestPluginVersionList();
        } else {
            WLLog.e(logTag, "WLCGUrlProtocol is null");
            // The listener is cast to PluginVersionChooser here; a null list signals that no
            // version data came back, and a null listener is told nothing.
            if (this.listener != null) {
                ((PluginVersionChooser) this.listener).dispatchVersionList(null);
            }
        }
    }

    /**
     * Public and repeatable: it reuses versionListUrl and hands this instance to
     * VersionListCallback so the callback can reach this request's state.
     */
    public final void requestPluginVersionList() {
        WLLog.i(logTag, TextLogUtils.builderOf("start requestPluginVersionListInfo,").append(tryAgainUtils.getCurrentTryCount()).toString());
        HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest().get(versionListUrl, new VersionListCallback(this));
    }

}
