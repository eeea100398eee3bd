/*
 * Sends an HTTP GET to a given URL through the default-timeout request and hands the response to a
 * WhiteListCallback built with this object and the application. The public fields keep the
 * listener, retry helper, URLs and key alongside that request.
 */
package app.plugin.impl;

import android.app.Application;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTryAgainUtils;

import app.plugin.api.StatusListener;
import app.plugin.core.listener.PingConfigListener;

/**
 * Ping 配置地址
 */
public class ConfigPinger implements StatusListener {

    public final String LOG_TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PingConfig");

    public PingConfigListener pingListener;
    public WLCGTryAgainUtils retryHelper;
    public String configUrl;
    public String whiteListBackupUrl;
    public String tenantKey;

    public final void pingUrl(Application application, String url){
        HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest()
                .get(url,new WhiteListCallback(this,application));
    }
}
