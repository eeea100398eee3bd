/*
 * Stand-in for the plugin servers of the cloud SDK: the hot-fix version list (hotfix-config.example), the remote
 * plugin info and its files (plugin-config.example), the plugin update files (plugin-update.example) and the plugin
 * framework's own update check (upgrade.example). What it serves is what was published to it (by the tests or the
 * start command); version lists and plugin info are AES-encrypted with the tenant key as the SDK reads them.
 */
package standin.server;

import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.utils.ENCUtils;
import com.obrevo.utils.MD5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginUpdateService implements StandInServer.Service {
    /** host + path -> file bytes; host + path -> JSON documents sent AES-encrypted with the tenant key in the path. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, String> docs = new ConcurrentHashMap<>();
    /** plugin code -> its latest release. */
    private static final Map<String, Release> releases = new ConcurrentHashMap<>();

    @Override
    public String[] hosts() {
        return new String[]{"hotfix-config.example", "plugin-config.example", "plugin-update.example", "upgrade.example"};
    }

    /** Serves data at http(s)://host/path. */
    public static void publishFile(String host, String path, byte[] data) {
        files.put(host + "/" + path, data);
    }

    /** The version list (JSON array) offered to a plugin of oldVersion in the given app package and environment. */
    public static void publishVersionList(String tenantKey, String appEnv, String appPackage, long oldVersion, String json) {
        docs.put("hotfix-config.example/sdkhot/" + tenantKey + "/" + MD5Utils.genMD5(tenantKey + appEnv + appPackage + oldVersion) + ".html", json);
    }

    /** The remote plugin list (JSON array) for a container version and game plugin base version. */
    public static void publishPluginInfo(String tenantKey, String containerVerName, int baseVerCode, String json) {
        docs.put("plugin-config.example/sdkhotfile/" + tenantKey + "/" + MD5Utils.genMD5(containerVerName + "_" + baseVerCode) + ".html", json);
    }

    /** The latest release of the plugin framework's plugin `code`; upgradeType 0 updates, 1 reverts, 2 resets to the base. */
    public static void publishRelease(String code, long version, int upgradeType, String downloadUrl, String md5, long size) {
        releases.put(code, new Release(version, upgradeType, downloadUrl, md5, size));
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        String key = request.host + request.path;
        String doc = docs.get(key);
        if (doc != null) {
            String tenantKey = request.path.split("/")[2];
            return StandInServer.Response.html(ENCUtils.encryptByAES(doc, tenantKey,
                    EncryptModeEnum.METHODKEY_AESKEY_MD5, Base64ModeEnum.DECRYPT_DATA_FROM_PAAS));
        }
        if ("upgrade.example".equals(request.host) && "/update/resource".equals(request.path)) {
            return StandInServer.Response.json(checkUpdate(request.params()));
        }
        byte[] data = files.get(request.host + request.path);
        return data == null ? StandInServer.Response.notFound() : StandInServer.Response.bytes(data);
    }

    /** Offers the latest release when it is newer than the caller's version, or when it reverts or resets. */
    private static String checkUpdate(Map<String, String> params) {
        Release r = releases.get(params.get("code"));
        if (r == null) {
            return "{\"success\":false,\"code\":404,\"error\":\"unknown plugin\"}";
        }
        if (r.upgradeType == 0 && r.version <= Long.parseLong(params.get("version"))) {
            return "{\"success\":true}";
        }
        return "{\"success\":true,\"upgrade\":{\"upgradeType\":" + r.upgradeType + ",\"version\":" + r.version
                + ",\"downloadMd5\":\"" + r.md5 + "\",\"downloadUrl\":\"" + r.downloadUrl + "\",\"size\":" + r.size
                + ",\"releaseNote\":\"release " + r.version + "\"}}";
    }

    private static final class Release {
        final long version;
        final int upgradeType;
        final String downloadUrl;
        final String md5;
        final long size;

        Release(long version, int upgradeType, String downloadUrl, String md5, long size) {
            this.version = version;
            this.upgradeType = upgradeType;
            this.downloadUrl = downloadUrl;
            this.md5 = md5;
            this.size = size;
        }
    }
}
