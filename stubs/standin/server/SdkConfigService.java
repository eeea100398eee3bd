/*
 * Stand-in for the cloud SDK's config servers: the static config (config.zennorio.example/sdk/api/get_config)
 * and the device decoder white list (sdk-config.example and its backup, /sdkwhite/<md5(tenantKey + "Android")>.html).
 * A tenant gets what was published for it; a tenant with no static config of its own gets the server's default,
 * whose crash report domain is this server's report host.
 */
package standin.server;

import com.obrevo.utils.MD5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkConfigService implements StandInServer.Service {
    private static final Map<String, String> staticConfigs = new ConcurrentHashMap<>();
    /** md5(tenantKey + "Android") -> white list JSON. */
    private static final Map<String, String> whiteLists = new ConcurrentHashMap<>();

    @Override
    public String[] hosts() {
        return new String[]{"config.zennorio.example", "sdk-config.example", "sdk-config-backup.example"};
    }

    public static void publishStaticConfig(String tenantKey, String json) {
        staticConfigs.put(tenantKey, json);
    }

    public static void publishWhiteList(String tenantKey, String json) {
        whiteLists.put(MD5Utils.genMD5(tenantKey + "Android"), json);
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        if ("/sdk/api/get_config".equals(request.path)) {
            String tenantKey = request.params().get("tenantKey");
            if (tenantKey == null || request.header("sign") == null) {
                return new StandInServer.Response(400, "text/plain", "tenantKey and sign required".getBytes());
            }
            String config = staticConfigs.get(tenantKey);
            return StandInServer.Response.json(config != null ? config
                    : "{\"crash_config\":{\"crash_init_domain\":\"" + System.getProperty("url.collect.example")
                    + "\",\"crash_report_enable\":true},\"container_config\":{\"autoUpdate\":false}}");
        }
        if (request.path.startsWith("/sdkwhite/") && request.path.endsWith(".html")) {
            String list = whiteLists.get(request.path.substring("/sdkwhite/".length(), request.path.length() - 5));
            return list == null ? StandInServer.Response.notFound() : StandInServer.Response.html(list);
        }
        return StandInServer.Response.notFound();
    }
}
