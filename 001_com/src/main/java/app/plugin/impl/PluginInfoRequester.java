/*
 * Fetches the remote plugin description and decides which one to load. start reads the cached
 * description and tenant key, and requires the network plus the URL and config services. It builds
 * configUrl from an MD5 of the container version name and base version code, then calls
 * requestPluginInfo; PluginInfoCallback handles the answer. onRequestFailed retries through
 * ActionRunnable while the retry helper allows, then falls back to the cached description if
 * isLocalInfoValid accepts it. start must run first, as it sets the application, listener and
 * configUrl.
 */
package app.plugin.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTryAgainUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkFactory;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.PluginConfig;
import com.eldanex.gamesdk.entity.RemotePluginInfo;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import app.plugin.api.PluginBase;
import app.plugin.api.PluginConfigSource;
import app.plugin.api.ProtocolService;
import app.plugin.api.ServiceMarker;
import app.plugin.control.RemotePluginLoader;
import app.plugin.core.install.RemotePluginInfoCallback;
import app.util.text.TextLogUtils;

public class PluginInfoRequester implements PluginBase {

    public static final String LOG_TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("RequestRemote");

    public RemotePluginInfo localPluginInfo;
    public String tenantKey;
    public String configUrl;
    public WLCGTryAgainUtils retryHelper=
            new WLCGTryAgainUtils("RequestRemotePlugin",3);
    public Application application;
    public RemotePluginInfoCallback listener;


    /**
     * The application and listener are stored before the null check. With a null listener nothing
     * else runs, because every later outcome is reported to it.
     */
    public void start(Application application, RemotePluginInfoCallback listener) {
        this.application = application;
        this.listener = listener;
        if (listener == null){
            WLLog.e(LOG_TAG,"mRequestRemotePluginInfoListener is null!!!!!!!!!");
            return;
        }

        ProtocolService storageHelper = WLCGProtocolService.getService(ProtocolService.class);
        if (storageHelper != null){
            // The tenant key and cached info are loaded only when the storage service exists; a
            // missing service is only logged.
            tenantKey = ZennoRioService.getInstance().getTenantKey();
            String localInfoStr = ((StorageHelper) storageHelper).getValue(application,
                    "remoteplugin_info");
            try {
                // A malformed cached string is logged and leaves localPluginInfo unset, which
                // removes the cache fallback in onRequestFailed.
                localPluginInfo = WLCGGsonUtils.parseObject(localInfoStr, RemotePluginInfo.class);
            }catch (Exception e){
                TextLogUtils.logStackTrace(e,new StringBuilder().append("parse[")
                        .append(localInfoStr).append("]to get localRemotePluginInfo error:"),LOG_TAG);
            }
        }else {
            WLLog.e(LOG_TAG,"WLCGUrlProtocol is null");
        }

        // A non-empty test tenant key replaces the one from ZennoRioService, and it applies even
        // when the storage service was absent.
        String testTenantKey = WLCGSdkSingleTest.getInstance().getTestTenantKey();
        if (!TextUtils.isEmpty(testTenantKey)){
            WLLog.w(LOG_TAG,"使用WLCGSdkSingleTest配置的testTenantKey:" + testTenantKey);
            this.tenantKey = testTenantKey;
        }

        // No network at this point reports -1010 at once, without entering the retry path; a
        // missing service gives -1.
        if (NetworkFactory.getInstance().isNetworkConnected()){
            ServiceMarker urlProtocol = WLCGProtocolService.getService(ServiceMarker.class);
            PluginConfigSource configProtocol = WLCGProtocolService.getService(PluginConfigSource.class);
            if (urlProtocol != null&&configProtocol!=null){
                PluginConfig config=  ((DefaultPluginConfig) configProtocol).getConfig(application);
                // Example: container name "2.0" and base code 5 give the MD5 of "2.0_5", and the
                // URL is base + "/sdkhotfile/" + tenantKey + "/" + md5 + ".html". Each container
                // and base-version pair therefore maps to its own file per tenant.
                String md5= WLCGSignUtils.md5FromContent(
                        config.getContainerVerName()+"_"+config.getGamePluginBaseVerCode());
                configUrl = String.format(System.getProperty("url.plugin-config.example", "https://plugin-config.example") + "/sdkhotfile/"+
                        tenantKey+"/%s.html", md5);

                requestPluginInfo();
            }else {
                ((RemotePluginLoader) listener).onRequestError(-1,"WLCGUrlProtocol/pluginConfigProtocol is null",
                        0);
            }
        }else {
            ((RemotePluginLoader) listener).onRequestError(-1010,
                    WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_network_error),
                    0);
        }

    }

    /**
     * 请求远程【插件信息】
     */
    public final void requestPluginInfo(){
        WLLog.d(LOG_TAG,TextLogUtils.builderOf("start request remotePlugin info,")
                .append(retryHelper.getCurrentTryCount()).toString());
        // Uses the short-timeout request with a new PluginInfoCallback per attempt. The callback
        // reads tenantKey, localPluginInfo, application, listener and retryHelper from this
        // object.
        HttpRequestFactory.INSTANCE.getShortTimeoutHttpRequest()
                .get(configUrl, new PluginInfoCallback(this));
    }

    public final void onRequestFailed(int code, String message){
        WLLog.w(LOG_TAG,"reuqestRemotePluginInfo fail,code="+
                code+",message="+message);
        // Same scheme as the downloader: doTryAgain runs first, and the runnable built from this
        // object then runs at once when connected, or after 2000 ms otherwise.
        if (retryHelper.canTryAgain()){
            retryHelper.doTryAgain();
            Runnable runnable = new ActionRunnable(this);
            if (NetworkFactory.getInstance().isNetworkConnected()){
                Log.i(LOG_TAG,TextLogUtils.builderOf("will retry request,current retry " +
                        "download count = ").append(retryHelper.getCurrentTryCount()).toString());
                //网络正常，立即重试
                runnable.run();
            }else {
                Log.i(LOG_TAG,TextLogUtils.builderOf("network is not connected,will retry request after 2000ms," +
                        "current retry download count = ").append(retryHelper.getCurrentTryCount()).toString());
                //网络异常，延迟重试
                WLCGConfigUtils.postDelay(runnable,2000L);
            }
        }else {
            // Once retries are spent, a cached description that still matches the config is loaded
            // with changed=false, and a stale one gives -1013. With no cache, the last code and
            // message are reported with configUrl appended.
            if (localPluginInfo != null){
                WLLog.w(LOG_TAG,"request remotePluginInfo failed,but localRemotePluginInfo is exits!!!");
                if (isLocalInfoValid(localPluginInfo)){
                    WLLog.w(LOG_TAG, "will use localRemotePluginInfo!!!");
                    ((RemotePluginLoader) listener).loadPlugin(localPluginInfo,false);
                }else {
                    String errorMsg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_basever_not_compare_with_cache);
                    ((RemotePluginLoader) listener).onRequestError(-1013,errorMsg,retryHelper.getCurrentTryCount());
                }
            }else {
                WLLog.w(LOG_TAG,"request remotePluginInfo failed & localRemotePluginInfo is null,will retrun onFail!!!");
                ((RemotePluginLoader) listener).onRequestError(code,message+",url="+configUrl,retryHelper.getCurrentTryCount());
            }
        }
    }

    /**
     * 【插件信息】是否与本地插件配置匹配
     * @return 可用/不可用
     */
    public final boolean isLocalInfoValid(RemotePluginInfo localRemotePluginInfo){
        // The config's int base version code is turned into a string before the comparison, so 5
        // must match "5", and the container version name must match too. A missing config service
        // counts as invalid.
        boolean result ;
        PluginConfigSource configProtocol = WLCGProtocolService.getService(PluginConfigSource.class);
        if (configProtocol == null){
            return false;
        }
        // The cast requires the registered PluginConfigSource to be a DefaultPluginConfig.
        PluginConfig config=  ((DefaultPluginConfig) configProtocol).getConfig(application);
        result = TextUtils.equals(String.valueOf(config.getGamePluginBaseVerCode()),
                localRemotePluginInfo.getGamePluginBaseVersionCode())
                && TextUtils.equals(config.getContainerVerName(),
                localRemotePluginInfo.getContainerVersionName());
        return result;
    }
}
