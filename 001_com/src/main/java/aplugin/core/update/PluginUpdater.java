/*
 * Drives plugin updates. checkUpdate asks the UpdateInfoProvider for an endpoint and sends the
 * request through DownloadHub with an UpdateResponseHandler. downloadPlugin fetches a package into
 * a temporary path and leaves verification and install to UpdateDownloadCallback. Results go to
 * the callback, which must also implement UpdateErrorListener because both paths cast it.
 */
package aplugin.core.update;

import android.content.Context;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import aplugin.common.text.StringBuilderHolder;
import aplugin.core.download.DownloadBackend;
import aplugin.core.download.DownloadHub;
import app.agile.plugin.storage.DiskSpaceUtils;
import aplugin.core.install.UpdateResult;
import aplugin.core.plugin.PluginInstallHelper;
import aplugin.core.storage.PluginPaths;
import app.download.UpdateErrorListener;

public class PluginUpdater
{
    public static String updateUrl;
    public static HashMap<String, String> updateParams;
    // 升级策略接口，隔离升级策略部分
    public static UpdateInfoProvider infoProvider = new UpdateProtocolImpl();

    public static void checkUpdate(final Context context, final AgilePlugin plugin,
            final UpdateCallback callback)
    {
        // plugin must be non-null, since its name is read first.
        final String logTag = PluginInstallHelper.logTagOf(plugin.getPluginName());
        final CheckUpdateInfo info = infoProvider.getUpdateInfo(context, plugin);
        // With no endpoint, report resultCode -1 and errorCode 100, then stop; with a null
        // callback, nothing is reported.
        if (info == null) {
            if (null != callback) {
                final UpdateResult ret = new UpdateResult(plugin.getPluginName(), -1, 100,
                    new RuntimeException("can not get check update url, the global params has not init?"));
                ((UpdateErrorListener)callback).onError(ret);
            }
            return;
        }

        // This string is only logged; the request below passes url and params separately. For
        // params {a=1,b=2} it reads "url?a=1&b=2" in map iteration order, and an empty map leaves
        // a trailing "?".
        StringBuilder builder = new StringBuilder(info.url);
        Map<String, String> params = info.params;
        if (params != null) {
            Set<Map.Entry<String, String>> es = params.entrySet();
            boolean first = true;
            builder.append("?");
            for (final Map.Entry<String, String> entry: es) {
                if (!first) {
                    builder.append("&");
                }
                first = false;
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
        }
        Log.e(logTag, StringBuilderHolder.acquire("check update url: ")
            .append(builder.toString())
            .toString());
        DownloadHub.instance.get(info.url, info.params,
            new UpdateResponseHandler(callback, plugin, logTag, context));
    }

    public static void downloadPlugin(final Context context, final UpdateInfo2.DownloadInfo downloadInfo,
            final AgilePlugin plugin, final UpdateCallback callback) {
        final String logTag = PluginInstallHelper.logTagOf(plugin.getPluginName());

        // 计算路径
        final String targetVersion = String.valueOf(downloadInfo.size);
        // targetVersion is the decimal form of downloadInfo.size, e.g. 20480 becomes "20480", and
        // is used to build both the final and temporary paths.
        final String targetPath = PluginPaths.get(context).pathFor(plugin.getPluginName(), targetVersion);

        DiskSpaceUtils.ensureSpace(downloadInfo.timeoutSeconds * 3L, targetPath);

        Log.e(logTag, "downloadPluginFile targetPath: " + targetPath);
        // The package is saved as plugin.apk under the temporary path, and UpdateDownloadCallback
        // later gets the same targetVersion.
        final String targetTempPath = PluginPaths.get(context).tempPathFor(plugin.getPluginName(), targetVersion);

        // 开始下载
        ((DownloadBackend) DownloadHub.getDownloader()).download(downloadInfo.url, targetTempPath, "plugin.apk",
            new UpdateDownloadCallback(logTag, callback, plugin, downloadInfo, targetVersion, context));
    }

    public static void initialize() {
    }

    public static void reset() {
    }
}
