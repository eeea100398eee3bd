/*
 * Parsed update-check answer: the target version, whether the update is forced, and the package to
 * download.
 */
package aplugin.core.update;

public class UpdateInfo2
{
    // 是否强制升级
    public boolean forceUpdate = false;

    // 目标版本号
    public int versionCode = 0;

    // 目标版本名
    public String versionName = "";

    public DownloadInfo info;

    public static class DownloadInfo
    {
        // 升级包下载链接
        public String url;
        // 升级包描述
        public String application;
        // 升级包md5
        public String md5;
        public boolean resumable;
        public String type;
        /**
         * Also turned into the target version string in PluginUpdater.downloadPlugin.
         */
        public long size;
        public int priority;
        // 超时时间 seconds
        public int timeoutSeconds;
    }
}
