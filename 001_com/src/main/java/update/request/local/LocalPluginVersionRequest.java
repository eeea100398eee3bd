/*
 * Feeds the version chooser a fixed, in-memory version list instead of asking a server. initPlugin
 * reads the tenant key and app identity from the store service only to log them, parses listJson
 * into PluginVersionBean objects and dispatches the result to the listener, which must be a
 * PluginVersionChooser. A parse failure, or an exception thrown while the chooser handles the
 * list, ends with a null list being dispatched.
 */
package update.request.local;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.PluginVersionBean;

import java.util.List;

import app.plugin.api.PluginLoader;
import app.plugin.api.ProtocolService;
import app.plugin.impl.PluginVersionChooser;
import app.plugin.impl.StorageHelper;
import app.plugin.install.MarkerC;
import app.util.text.TextLogUtils;

//测试下从本地读取文件列表，实际没有写文件存储，直接使用的字符串
public class LocalPluginVersionRequest implements PluginLoader {

    public String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("VerListLocal");
    public Application application;

    /**
     * Tenant and app fields are filled by initPlugin from ZennoRioService and the store service.
     */
    public String tenantKey;
    public String appPackageName;
    public String appEnvironment;
    public String appDeviceId;

    /**
     * Two sample entries that differ only in serviceName ("aa.1" and "aa.2"), both version 101
     * with status 1, each listing two deviceId, equipment and model values.
     */
    public String listJson = "[{" +
            "\"id\": \"aaaaaa\"," +
            "\"tenantId\": \"123456789\"," +
            "\"systemType\": \"2\"," +
            "\"appPackName\": \"samplegame\"," +
            "\"env\": \"live\"," +
            "\"version\": \"101\"," +
            "\"type\": \"1\"," +
            "\"packageName\": \"aa\"," +
            "\"packageAddress\": \"aa\"," +
            "\"packageLen\": 10," +
            "\"packageMd5\": \"1235\"," +
            "\"serviceName\": \"aa.1\"," +
            "\"serviceAddress\": \"aa\"," +
            "\"serviceLen\": 10," +
            "\"serviceMd5\": \"1235\"," +
            "\"deviceId\": [{\"deviceId\":\"tester01\"},{\"deviceId\":\"456\"}]," +
            "\"equipment\": [{\"equipment\":\"samsung\"},{\"equipment\":\"456\"}]," +
            "\"model\": [{\"model\":\"SM-N9600\"},{\"model\":\"456\"}]," +
            "\"status\": 1}, {" +
            "\"id\": \"aaaaaa\"," +
            "\"tenantId\": \"123456789\"," +
            "\"systemType\": \"2\"," +
            "\"appPackName\": \"samplegame\"," +
            "\"env\": \"live\"," +
            "\"version\": \"101\"," +
            "\"type\": \"1\"," +
            "\"packageName\": \"aa\"," +
            "\"packageAddress\": \"aa\"," +
            "\"packageLen\": 10," +
            "\"packageMd5\": \"1235\"," +
            "\"serviceName\": \"aa.2\"," +
            "\"serviceAddress\": \"aa\"," +
            "\"serviceLen\": 10," +
            "\"serviceMd5\": \"1235\"," +
            "\"deviceId\": [{\"deviceId\":\"tester01\"},{\"deviceId\":\"456\"}]," +
            "\"equipment\": [{\"equipment\":\"samsung\"},{\"equipment\":\"456\"}]," +
            "\"model\": [{\"model\":\"SM-N9600\"},{\"model\":\"456\"}]," +
            "\"status\": 1}]";
    public LocalPluginVersionRequest() {
    }


    @Override
    public void initPlugin(Application application, AgilePlugin agilePlugin, int oldVersion, MarkerC listener) {
        WLLog.i(logTag, "start request");
        this.application = application;
        ProtocolService storeProtocol = WLCGProtocolService.getService(ProtocolService.class);
        // Without the store service these fields stay null; they only feed the log line below.
        if (storeProtocol != null ) {
            tenantKey = ZennoRioService.getInstance().getTenantKey();
            StorageHelper storageHelper = (StorageHelper) storeProtocol;
            appPackageName = storageHelper.getValue(this.application, "app_packagename");
            appEnvironment = storageHelper.getValue(this.application, "app_environment");
            appDeviceId = storageHelper.getValue(this.application, "app_device_id");
        } else {
            WLLog.e(logTag, "WLCGStoreProtocol is null");
        }
        WLLog.i(logTag, TextLogUtils.builderOf("tenantKey=").append(tenantKey).append(" appPackageName=").append(appPackageName).
                append(" appEnv=").append(appEnvironment).append(" appDeviceId=").append(appDeviceId).toString());

        List<PluginVersionBean> list = null;
        try {
            // Any exception here means there is no list, so the chooser receives null and the
            // method returns early.
            list = WLCGGsonUtils.parseArray(listJson, PluginVersionBean.class);
        } catch (Exception e1) {
            WLLog.e(logTag, WLCGCommonUtils.getStackFromException(e1));
            ((PluginVersionChooser) listener).dispatchVersionList(null);
            return;
        }

        // The cast sits outside the try, so a listener that is not a PluginVersionChooser throws
        // to the caller.
        PluginVersionChooser chooser = (PluginVersionChooser) listener;
        try {
            // On a normal dispatch the method returns; if the chooser throws, the stack is logged
            // and the chooser is called a second time with null, so it can see both the list and a
            // null for one request.
            chooser.dispatchVersionList(list);
            return;
        } catch (Exception e) {
            WLLog.e(logTag, WLCGCommonUtils.getStackFromException(e));
        }
        ((PluginVersionChooser) listener).dispatchVersionList(null);
    }

}
