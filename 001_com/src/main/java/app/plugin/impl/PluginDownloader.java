/*
 * Downloads the remote plugin APK and checks it. start checks its inputs, prepares the cache
 * folder that FileDownload writes into, requires enough free space, builds the URL from a system
 * property plus the package address, and calls startDownload. A failed attempt reaches
 * onDownloadError, which retries through DownloadRetryTask while the retry helper allows. After
 * that it checks the saved file with checkDownloadedFile and a SaveFileCallback. start must run
 * first because it sets the application, info, listener and URL that the later steps read; the
 * static methods at the end let other classes reach these members.
 */
package app.plugin.impl;

import android.app.Application;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.obrevo.file_downloader.download.FileDownload;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTryAgainUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkFactory;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.RemotePluginInfo;

import java.io.File;

import app.plugin.api.LifecycleHook;
import app.plugin.api.PluginConfigSource;
import app.plugin.api.ServiceMarker;
import app.plugin.core.common.CacheDirNames;
import app.plugin.control.RemotePluginDownloadCallback;
import app.plugin.core.install.RemotePluginDownloadListener;
import app.plugin.install.PluginInstallCallback;
import app.plugin.PluginUtils;
import app.util.text.TextLogUtils;

/**
 * @Description: 云游戏插件下载器
 */
public class PluginDownloader implements LifecycleHook {

    public static final String LOG_TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("DownloadPlug");

    public RemotePluginInfo remotePluginInfo;

    /**
     * One retry helper per downloader, built with the label "DownloadRemotePlugin" and the
     * argument 3. onDownloadError consults and advances it, and DownloadRetryTask reads its
     * current count.
     */
    public WLCGTryAgainUtils retryHelper=
            new WLCGTryAgainUtils("DownloadRemotePlugin",3);
    public Application application;
    public String fileUrl;
    public String fileUrlBackup;

    /**
     * Declared as RemotePluginDownloadListener but cast to RemotePluginDownloadCallback wherever
     * it is notified, so callers must pass an object of that type.
     */
    public RemotePluginDownloadListener listener;

    /**
     * The fields are assigned before the null checks, so an early return still leaves them set. A
     * null listener is only logged, since there is nothing to report the error to.
     */
    public void start(Application application, RemotePluginInfo remotePluginInfo, RemotePluginDownloadListener downloadRemotePluginListener) {
        WLLog.d(LOG_TAG,"start requestRemotePlugin");
        this.listener = downloadRemotePluginListener;
        this.application = application;
        this.remotePluginInfo = remotePluginInfo;

        if (downloadRemotePluginListener == null){
            WLLog.e(LOG_TAG,"DownloadRemotePluginListener is null!!!!!!!!!");
            return;
        }

        if (remotePluginInfo == null){
            WLLog.e(LOG_TAG,"RemotePluginInfo is null!!!!!!!!!");
            return;
        }

        // Downloads go into a fixed folder under the app cache dir. onDownloadError rebuilds the
        // same path to find the saved file, so both places must use
        // CacheDirNames.REMOTE_PLUGIN_CACHE_DIR.
        File remotePluginCacheDir=
                new File(application.getCacheDir(), CacheDirNames.REMOTE_PLUGIN_CACHE_DIR);
        if (!WLCGFileUtils.createDir(remotePluginCacheDir)){
            WLLog.w(LOG_TAG,TextLogUtils.builderOf("create remotePluginCacheDir fail!!")
                    .append(remotePluginCacheDir.getAbsolutePath())
                    .toString());
            String errorMsg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_create_download_plugin_cache_dir,
                    remotePluginCacheDir.getAbsolutePath());
            ((RemotePluginDownloadCallback) downloadRemotePluginListener).onDownloadError(-1011,
                    errorMsg, 0);
            return;
        }else {
            WLLog.d(LOG_TAG,TextLogUtils.builderOf("create remotePluginCacheDir success,").append(remotePluginCacheDir.getAbsolutePath()).toString());
            // Pointing FileDownload at this folder here is what makes later requests save there;
            // startDownload sets only the file name.
            FileDownload.getInstance().setFolder(remotePluginCacheDir.getAbsolutePath());
        }

        //至少需要100MB可用空间
        long availableSpace = WLCGFileUtils.getAvailableSpace(remotePluginCacheDir.getAbsolutePath());
        // 104857600 bytes is 100 × 1024 × 1024. With, say, 60 MB free, both sizes are formatted
        // into the user message, the listener gets -1012 with a third argument of 0, and no
        // download starts.
        if (availableSpace < 104857600L){
            String leftSpaceSize = Formatter.formatFileSize(application, availableSpace);
            String minSpaceSize = Formatter.formatFileSize(application, 104857600L);
            String errorMsg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_available_space_not_enough,
                    leftSpaceSize,minSpaceSize);
            ((RemotePluginDownloadCallback) downloadRemotePluginListener).onDownloadError(-1012,
                    errorMsg,0);
            return;
        }

        // The ServiceMarker lookup only decides whether to download, and a missing service reports
        // -1. The URL comes from the "url.plugin-config.example" system property (or its default)
        // plus "/" and the package address, and fileUrl and fileUrlBackup get the same value.
        ServiceMarker urlProtocol = WLCGProtocolService.getService(ServiceMarker.class);
        if (urlProtocol != null){
            fileUrlBackup = String.format(System.getProperty("url.plugin-config.example", "https://plugin-config.example") + "/%s", this.remotePluginInfo.getPackageAddress());
            fileUrl = fileUrlBackup;
            startDownload();
        }else {
            ((RemotePluginDownloadCallback) downloadRemotePluginListener).onDownloadError(-1,
                    "WLCGUrlProtocol is null",0);
        }
    }

    /**
     * 开始下载文件
     */
    public final void startDownload(){
        // A new ProgressDownloadCallback is bound to each attempt and to the current fileUrl. The
        // URL is passed to request twice, and the fixed name remotePlugin.apk is the file
        // onDownloadError later looks for.
        ProgressDownloadCallback progressCallback = new ProgressDownloadCallback(this, fileUrl);
        WLLog.d(LOG_TAG,TextLogUtils.builderOf("start download remotePlugin,").append(retryHelper.getCurrentTryCount()).toString());
        FileDownload.getInstance()
                .request(fileUrl,fileUrl)
                .fileName("remotePlugin.apk")
                .register(progressCallback)
                .save()
                .start();
    }

    /**
     * 下载失败时回调
     */
    public final void onDownloadError(int errorCode, String errorMsg){
        WLLog.w(LOG_TAG,"downloadError,code="+errorCode+" message="+errorMsg);
        // doTryAgain runs before the task is built, so the count that is logged and passed to
        // onTryAgain is read after the update.
        if (retryHelper.canTryAgain()){
            retryHelper.doTryAgain();
            DownloadRetryTask downloadRetryTask=new DownloadRetryTask(this);
            // When the network is connected, the retry runs at once on the calling thread.
            // Otherwise it is posted to run 2000 ms later.
            if (NetworkFactory.getInstance().isNetworkConnected()){
                Log.i(LOG_TAG,TextLogUtils.builderOf("will retry download,current retry download count = ")
                        .append(retryHelper.getCurrentTryCount()).toString());
                //网络正常，立即重试
                downloadRetryTask.run();
            }else {
                Log.i(LOG_TAG,TextLogUtils.builderOf("network is not connected,will retry download after 2000ms,current retry download count = ")
                        .append(retryHelper.getCurrentTryCount()).toString());
                //网络异常，延迟重试
                WLCGConfigUtils.postDelay(downloadRetryTask,2000L);
            }
        }else {
            // With retries used up, the file saved under the fixed name may still pass
            // checkDownloadedFile. SaveFileCallback is built with the last error code and message
            // so that the outcome can carry them.
            WLLog.w(LOG_TAG,"download remotePlugin failed!!!");

            //判断当前已下载文件的可用性
            File remotePluginCacheDir=
                    new File(application.getCacheDir(), CacheDirNames.REMOTE_PLUGIN_CACHE_DIR);
            File file = new File(remotePluginCacheDir,"remotePlugin.apk");
            WLLog.d(LOG_TAG,"wille check local saved remotePlugin file");
            checkDownloadedFile(file, remotePluginInfo, new SaveFileCallback(this,errorCode,errorMsg));
        }
    }

    /**
     * 检查本地下载的【插件文件】是否可用(插件文件的MD5、插件名，以及基准版本是否与本地配置匹配)
     */
    public final void checkDownloadedFile(File file, RemotePluginInfo remotePluginInfo, PluginInstallCallback checkPluginFileListener){
        // Checks run in order and stop at the first failure. The file must be accessible (else
        // -1016), its MD5 must equal getPackageMd5, its plugin name must be "wl_game", and its
        // base version must equal the local config's; the last three fail with -1013. Only a file
        // passing all four reaches onFileReady.
        WLLog.d(LOG_TAG,TextLogUtils.builderOf("start checkRemotePluginFile,\nfile=").append(file.getAbsolutePath()).toString());
        if (WLCGFileUtils.isAccessableFile(file)){
            WLLog.d(LOG_TAG,TextLogUtils.builderOf("remotePluginFile is accessable:").append(WLCGFileUtils.isAccessableFile(file)).toString());
            if (WLCGFileUtils.checkMd5(file,remotePluginInfo.getPackageMd5())){
                String pluginName = null;
                // A failure to read the name is only logged; pluginName stays null, and the name
                // check below rejects the file.
                try {
                    pluginName = PluginUtils.getPluginName2(application,file);
                }catch (Exception e){
                    TextLogUtils.logStackTrace(e,TextLogUtils.builderOf("getPluginFile pluginName fail：")
                            ,LOG_TAG);
                }
                //校验【下载文件】的包名是否符合当前插件的名字
                if (TextUtils.equals(pluginName, "wl_game")){

                    /**
                     * 记录【基准版本】的变量
                     */
                    int basePluginGameVerCodeInPluginFile = -1;

                    /**
                     * 校验：插件【基准版本】是否匹配
                     * 1.插件【基准版本】是否与客户端内置的比较版本一致
                     */
                    try {
                        basePluginGameVerCodeInPluginFile =
                                PluginUtils.getPluginBaseVersionCode2(application, file);
                    }catch (Exception e){
                        TextLogUtils.logStackTrace(e,TextLogUtils.builderOf("getPluginFilePluginBaseVersion fail:")
                                ,LOG_TAG);
                    }

                    // Because the two defaults differ (-1 for the file, -2 for the config),
                    // failing to read both still yields a mismatch. For example, a missing config
                    // service leaves -2, so a file reporting 7 is rejected with -1013.
                    int localBaseVersionCode = -2;
                    PluginConfigSource configProtocol = WLCGProtocolService.getService(PluginConfigSource.class);
                    if (configProtocol!=null){
                        // The cast requires the registered PluginConfigSource to be a
                        // DefaultPluginConfig.
                        localBaseVersionCode=  ((DefaultPluginConfig) configProtocol).getConfig(application).getGamePluginBaseVerCode();
                    }else {
                        WLLog.e(LOG_TAG,"GetRemotePluginConfigProtocol is null!");
                    }

                    /**
                     * localBaseVersionCode与下载插件基准版本不一致，
                     * 则认为此下载插件不可用
                     */
                    if (localBaseVersionCode == basePluginGameVerCodeInPluginFile){
                        WLLog.d(LOG_TAG,"checkRemotePluginFile success!");
                        checkPluginFileListener.onFileReady(file,remotePluginInfo);
                    }else {
                        WLLog.w(LOG_TAG,"checkRemotePluginFile:插件基准版本不匹配");
                        String errorMsg = "remotePlugin verify error：baseVerCode" +
                                " not compare remotePlugin，maybe remotePlugin upload error！baseVerCode="
                                +localBaseVersionCode+
                                " remotePlugin baseVerCode="+basePluginGameVerCodeInPluginFile;
                        checkPluginFileListener.onInstallFailed(-1013,
                               errorMsg);
                    }
                }else {
                    WLLog.w(LOG_TAG,"checkRemotePluginFile:插件名不匹配");
                    String errorMsg="remotePlugin verify error：this download plugin file is not the plugin[wl_game]";
                    checkPluginFileListener.onInstallFailed(-1013,
                            errorMsg);
                }
            }else {
                WLLog.w(LOG_TAG,"checkRemotePluginFile:MD5不匹配");
                String errorMsg="remotePlugin verify error：this download plugin file md5 is match fail";
                checkPluginFileListener.onInstallFailed(-1013,
                        errorMsg);
            }
        }else {
            WLLog.w(LOG_TAG,"checkRemotePluginFile:file not accessable!");
            checkPluginFileListener.onInstallFailed(-1016,file.getName()+" not exist");
        }
    }


    /**
     * Static pass-throughs to the downloader's methods and fields, so code holding a
     * PluginDownloader can call or read them through the class.
     */
    public static void forwardDownloadError(PluginDownloader downloader, int errorCode, String errorMsg) {
        downloader.onDownloadError(errorCode, errorMsg);
    }

    public static void forwardCheckFile(PluginDownloader downloader, File file, RemotePluginInfo info, PluginInstallCallback callback) {
        downloader.checkDownloadedFile(file, info, callback);
    }

    public static RemotePluginDownloadListener getDownloadListener(PluginDownloader downloader) {
        return downloader.listener;
    }

    public static RemotePluginInfo getPluginInfo(PluginDownloader downloader) {
        return downloader.remotePluginInfo;
    }

    public static String getDownloadUrl(PluginDownloader downloader) {
        return downloader.fileUrl;
    }

    public static WLCGTryAgainUtils getRetryHelper(PluginDownloader downloader) {
        return downloader.retryHelper;
    }
}
