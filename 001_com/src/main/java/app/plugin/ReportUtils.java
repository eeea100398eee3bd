/*
 * Reports plugin install results, update results and update actions through two channels: an
 * in-process event sent by the registered EventSender service, and an HTTP JSON post to a
 * collection URL. The public methods null-check the application and the payload, serialize the
 * payload to JSON, and pass it to either or both channels. The dispatch variants let callers
 * switch each channel off. Services are looked up from WLCGProtocolService on every call and cast
 * to concrete classes; a missing service is logged and that channel is skipped. The device id
 * placed in server messages is cached in PluginUtils.cachedValue and persisted, so it stays the
 * same across reports.
 */
package app.plugin;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.http.HttpRequestProtocol;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.storage.entity.HostAppInfo;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGDeviceUtil;
import com.obrevo.utils.WLCGProcessUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkFactory;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.constants.WLConstants;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.plugin.api.EventSender;
import app.plugin.api.ReportSink;
import app.plugin.api.ProtocolService;
import app.plugin.api.PluginListener;
import app.plugin.api.ServiceMarker;
import app.plugin.impl.EventBroadcaster;
import app.plugin.impl.ActionReportCallback;
import app.plugin.impl.HttpTagHolder;
import app.plugin.impl.ReportUpdateActionCallback;
import app.plugin.impl.ReportUpdateAction;
import app.plugin.impl.ObreVoUrlConfig;
import app.plugin.impl.StorageHelper;
import app.util.text.TextLogUtils;

public class ReportUtils {

    /**
     * Tag for this class's own log lines; the URL config and action protocol objects supply their
     * own tags for some messages.
     */
    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("ReportUtils");


    /**
     * Sends the install result to both channels; same as dispatchInstallResult with both flags
     * true.
     */
    public static void reportInstallResult(Application hostApplication, int eventCode, WLPluginInstallResult result) {
        dispatchInstallResult(hostApplication,eventCode,result,true,true);
    }
    /**
     * Returns quietly if either argument is null; any exception from serializing or from either
     * channel is caught and printed, so callers never see a failure.
     */
    public static void dispatchInstallResult(Application hostApplication, int eventCode, WLPluginInstallResult result, boolean reportEvent, boolean send2Server) {
        try {
            if (WLCGCommonUtils.checkObjectIsNull(hostApplication, "hostApplication")) {
                return;
            }

            if (WLCGCommonUtils.checkObjectIsNull(result, "WLPluginInstallResult")) {
                return;
            }

            // Serialized once and reused for both channels.
            final String json = WLCGCommonUtils.toJSONString(result);

            // Install events use type InstallAndUpgrade (100), with the caller's code as the event
            // code.
            if (reportEvent) {
                reportInstallUpdateEvent(hostApplication, InstallAndUpgrade, eventCode, json);
            }

            if (send2Server) {
                sendInstallUpdateResultToServer(hostApplication, eventCode, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike install results, update results always go to both channels, with no switches.
     */
    public static void reportUpdateResult(Application hostApplication, int eventCode, WLPluginUpdateResult result) {
        try {
            if (WLCGCommonUtils.checkObjectIsNull(hostApplication, "hostApplication")) {
                return;
            }

            if (WLCGCommonUtils.checkObjectIsNull(result, "WLPluginUpdateResult")) {
                return;
            }
            final String json = WLCGCommonUtils.toJSONString(result);

            // Update events use type 200 (InstallAndUpgrade * 2), the same type as update-action
            // events, so only the code tells them apart.
            reportInstallUpdateEvent(hostApplication,  InstallAndUpgrade * 2, eventCode, json);
            sendInstallUpdateResultToServer(hostApplication, eventCode, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 安装升级埋点 ---->start

    public static final int InstallAndUpgrade = 100;

    /**
     * 安装、升级结果埋点
     */
    public static void reportInstallUpdateEvent(Application hostApplication ,int type, int code, String json) {
        // The registered EventSender must be an EventBroadcaster or the cast throws
        // ClassCastException; when no sender is registered, only an error is logged.
        EventSender service = WLCGProtocolService.getService(EventSender.class);
        if (service != null) {
            ((EventBroadcaster)service).sendEvent(hostApplication, type, code, json);
        } else {
            WLLog.e(logTag, "reportPluginInstallUpdateResultEvent WLCGGameEventProtocol is null");
        }
    }

    /**
     * Builds one flat map of string fields describing the device, host app, SDK and event, wraps
     * it in a one-element list and posts it as JSON.
     */
    public static void sendInstallUpdateResultToServer(Application hostApplication, int eventCode, String json) {
        WLLog.i(logTag,"sendPluginAction2Server will report this message,code:"+eventCode);
        // Code 110 counts as install success and is not posted; for example,
        // reportInstallResult(app, 110, r) still raises the local event but sends nothing.
        if(eventCode == 110){
            WLLog.d(logTag,"install plugin success,do not report");
            return;
        }
        // Without a ReportSink nothing is sent; the sink, cast to HttpTagHolder, also feeds the
        // callback and the error log tag.
        ReportSink service = WLCGProtocolService.getService(ReportSink.class);
        if (service != null) {
            HttpTagHolder reportSink = (HttpTagHolder)service;
            String tenantKey = ZennoRioService.getInstance().getTenantKey();

            ProtocolService storage = WLCGProtocolService.getService(ProtocolService.class);
            // Defaults to empty strings, so the u and did fields are present even when no storage
            // service is registered.
            String userId = "";
            String appDeviceId = "";
            if (storage!=null) {
                StorageHelper storageHelper = (StorageHelper) storage;
                userId = storageHelper.getStorage(hostApplication).getString("userId", "");
                appDeviceId = storageHelper.getStorage(hostApplication).getString("app_device_id", "");
            }
            HostAppInfo storageHostAppInfo = WLStorageFactory.getInstance().getStorageHostAppInfo(hostApplication);

            Map<String, String> message = new HashMap<>();
            message.put("ts", String.valueOf(System.currentTimeMillis()));

            // PluginUtils.cachedValue holds the device id for "d". It is loaded from stored
            // "device_id" once. If that is empty, it is built and saved so later reports reuse the
            // same value.
            if (TextUtils.isEmpty(PluginUtils.cachedValue)) {
                ProtocolService deviceService = WLCGProtocolService.getService(ProtocolService.class);
                if (deviceService != null) {
                    StorageHelper storageHelper = (StorageHelper) deviceService;
                    PluginUtils.cachedValue = storageHelper.getStorage(hostApplication).getString("device_id", "");
                }
                if (TextUtils.isEmpty(PluginUtils.cachedValue)) {
                    String mode = "";
                    try {
                        // If the generated device info is not a valid UUID string, UUID.fromString
                        // throws and a random UUID is used instead; toString gives the canonical
                        // form either way.
                        String deviceInfo = WLCGDeviceUtil.INSTANCE.generateDeviceInfo();
                        UUID uuid = UUID.fromString(deviceInfo);
                        mode = uuid.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        UUID uuid = UUID.randomUUID();
                        mode = uuid.toString();
                    }
                    PluginUtils.cachedValue = mode;
                    if (deviceService != null) {
                        StorageHelper storageHelper = (StorageHelper) deviceService;
                        storageHelper.getStorage(hostApplication).save("device_id", mode);
                    }
                }
            }
            message.put("d", PluginUtils.cachedValue); //设备
            message.put("o", storageHostAppInfo.getProviderName()); //厂商
            message.put("nc", String.valueOf(NetworkFactory.getInstance().getActivityNetworkType().reportValue)); //当前网络
            message.put("c", String.valueOf(storageHostAppInfo.getVersionCode())); //apk版本号
            message.put("apkv", storageHostAppInfo.getVersionName()); //versionName
            message.put("apkn", hostApplication.getPackageName()); //包名
            message.put("b", android.os.Build.BRAND); //品牌
            message.put("m", android.os.Build.MODEL); //型号
            message.put("av", android.os.Build.VERSION.RELEASE); //系统版本
            message.put("hw", android.os.Build.HARDWARE); //CPU型号
            message.put("os", "ANDROID"); //ANDROID IOS
            String Container_SDK_Version = ZennoRioService.getInstance().getContainerSDKVersion();
            String GamePlugin_SDK_Version = "";
            try {
                GamePlugin_SDK_Version = ZennoRioService.getInstance().getGamePluginSDKVersion2();
            } catch (IllegalStateException r) {
                GamePlugin_SDK_Version = TextLogUtils.builderOf("null-").append(r.getLocalizedMessage()).toString();
            }
            String processName = WLCGProcessUtils.getCurrentProcessName(hostApplication);
            // Packs both SDK versions and the process name into one field, e.g.
            // version=A-GamePluginVersion=B-pn=C; if the plugin version lookup throws
            // IllegalStateException, B becomes null- followed by the exception message.
            message.put("v", "version=" + Container_SDK_Version + "-" + "GamePluginVersion=" + GamePlugin_SDK_Version + "-" + "pn=" + processName); //SDK版本号
            message.put("t", tenantKey); //租户ID
            message.put("u", userId); //租户用户ID
            message.put("did", appDeviceId); //租户设备ID
            message.put("e", eventCode + "");//具体值 具体类型由mt决定
            // Severity is chosen by list membership, with the error list checked first: a code in
            // both lists is sent as ERROR, and a code in neither as INFO.
            if (Arrays.asList(WLConstants.ErrorCodes_Send_Error).contains(eventCode)) {
                message.put("mt", "ERROR");
            } else if (Arrays.asList(WLConstants.ErrorCodes_Send_Warn).contains(eventCode)) {
                message.put("mt", "WARN");
            } else {
                message.put("mt", "INFO");
            }
            message.put("ms", json); //日志内容


            // The server payload is a JSON array even for a single message, and the list is sized
            // 1 to match.
            List<Map<String, String>> data = new ArrayList<Map<String, String>>(1);
            data.add(message);

            ServiceMarker serviceMarker = WLCGProtocolService.getService(ServiceMarker.class);
            if (serviceMarker != null) {
                // The outcome of the post is handled by an ActionReportCallback built on the
                // report sink; this method returns nothing either way.
                HttpRequestProtocol httpRequest = HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest();
                // The ServiceMarker must be an ObreVoUrlConfig; its producerReportUrl is the post
                // target.
                ObreVoUrlConfig urlConfig = (ObreVoUrlConfig) serviceMarker;

                if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                    WLLog.i(urlConfig.logTag, TextLogUtils.builderOf("mCollectMessageUrl=").append(urlConfig.producerReportUrl).toString());
                }
                String rawString = WLCGCommonUtils.toJSONString(data);
                // Request headers are built from the same tenant key that is sent in field t.
                httpRequest.postJsonWithHeaders(urlConfig.producerReportUrl, rawString, WLCGSignUtils.getRequestHeader(tenantKey), new ActionReportCallback(reportSink));
            } else {
                WLLog.e(reportSink.logTag, "WLCGUrlProtocol is null");
            }
        } else {
            WLLog.e(logTag, "sendPluginInstallUpdateResult2Server SendPluginActionProtocol is null");
        }
    }

    // 安装升级埋点 ---->end

    public static final void reportPluginUpdateAction(Application hostApplication, PluginUpdateAction pluginUpdateAction) {
        // Sends the action to both channels; same as dispatchPluginUpdateAction with both flags
        // true.
        dispatchPluginUpdateAction(hostApplication, pluginUpdateAction, true,true);
    }

    /**
     * Unlike the install path, this method has no try/catch, so exceptions from serialization,
     * casts or the request reach the caller.
     */
    public static void dispatchPluginUpdateAction(Application hostApplication, PluginUpdateAction pluginUpdateAction,  boolean reportEvent, boolean send2Server) {
        if (WLCGCommonUtils.checkObjectIsNull(hostApplication, "hostApplication")) {
            return;
        }

        if (WLCGCommonUtils.checkObjectIsNull(pluginUpdateAction, "pluginUpdateAction")) {
            return;
        }

        // Stamps the current time before serializing, so the local event and the server post carry
        // the same nowTime.
        pluginUpdateAction.setNowTime(System.currentTimeMillis());

        WLCGCommonUtils.toJSONString(pluginUpdateAction);


        if (reportEvent) {
            reportPluginUpdateActionEvent(hostApplication, WLCGCommonUtils.toJSONString(pluginUpdateAction));
        }

        if (send2Server) {
            // The PluginListener service must be a ReportUpdateAction; its actionId field is
            // overwritten with the target URL before each post, so it holds the last URL used.
            PluginListener eventListener = WLCGProtocolService.getService(PluginListener.class);
            if (eventListener != null) {
                ReportUpdateAction reportPluginUpdateActionProtocol = (ReportUpdateAction)eventListener;

                ServiceMarker serviceMarker = WLCGProtocolService.getService(ServiceMarker.class);
                if (serviceMarker != null) {
                    ObreVoUrlConfig urlConfig = (ObreVoUrlConfig) serviceMarker;
                    // In URL test mode the target is the system property url.report.example, or
                    // its built-in default, plus a fixed collect path; otherwise the configured
                    // reportUrl is used.
                    if (WLCGSdkSingleTest.getInstance().isUrlProtocolTest()) {
                        reportPluginUpdateActionProtocol.actionId = System.getProperty("url.report.example", "http://report.example") + "/collect/mb/sdk";
                        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                            WLLog.i(urlConfig.logTag, TextLogUtils.builderOf("目前测试时url=http://report.example/collect/mb/sdk\n正式发布时需要替换为：").append(urlConfig.reportUrl).toString());
                        }
                    } else {
                        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                            WLLog.i(urlConfig.logTag, TextLogUtils.builderOf("reporturl=").append(urlConfig.reportUrl).toString());
                        }
                        reportPluginUpdateActionProtocol.actionId = urlConfig.reportUrl;
                    }
                    String rawString = WLCGCommonUtils.toJSONString(pluginUpdateAction);

                    WLLog.i(reportPluginUpdateActionProtocol.logTag, "PluginUpdateAction result:\n");
                    WLLog.printJson(reportPluginUpdateActionProtocol.logTag, rawString);

                    HttpRequestProtocol httpRequest = HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest();
                    // Headers are built from the action's own tenant id, not the service tenant
                    // key used by install reports.
                    httpRequest.postJsonWithHeaders(reportPluginUpdateActionProtocol.actionId, rawString, WLCGSignUtils.getRequestHeader(pluginUpdateAction.getTenantId()), new ReportUpdateActionCallback(reportPluginUpdateActionProtocol));
                } else {
                    WLLog.e(reportPluginUpdateActionProtocol.logTag, "WLCGUrlProtocol is null");
                }
            } else {
                WLLog.e(logTag, "reportPluginUpdateAction ReportPluginUpdateActionProtocol is null");
            }
        } else {
            // With send2Server false the method only logs at verbose level; the local event may
            // still have been raised above.
            WLLog.v(logTag, "reportPluginUpdateAction will not send2Server!");
        }
    }

    /**
     * Raises the local event with type 200 and code ReportPluginUpdateActionEvent (300), carrying
     * the serialized action.
     */
    public static void reportPluginUpdateActionEvent(Application hostApplication, String json) {
        EventSender service = WLCGProtocolService.getService(EventSender.class);
        if (service != null) {
            ((EventBroadcaster)service).sendEvent(hostApplication, InstallAndUpgrade * 2, ReportPluginUpdateActionEvent, json);
        } else {
            WLLog.e(logTag, "reportPluginUpdateActionEvent WLCGGameEventProtocol is null");
        }
    }

    /**
     * Event code sent with type 200 for each update-action event.
     */
    public static final int ReportPluginUpdateActionEvent = 300;

}
