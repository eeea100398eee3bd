/*
 * Sends one GET to the config server with the tenant key as a parameter and headers signed for
 * that key. The response goes to a StaticConfigCallback that holds this manager, the caller's
 * listener and the application.
 */
package com.obrevo.bussiness.config;

import android.app.Application;

import com.eldanex.bridge.listener.ResultCallBackListener;
import com.obrevo.http.HttpRequestFactory;
import com.obrevo.solid.entity.constant.WLCGSDKUrlConstant;
import com.obrevo.utils.WLCGSignUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.startup.StaticConfigCallback;

/** Fetches the tenant's static config from the config server (StaticConfigCallback caches it). */
public class StaticConfigManager {

    /**
     * A singleton built eagerly; it keeps no fields.
     */
    private static final StaticConfigManager INSTANCE = new StaticConfigManager();

    public static StaticConfigManager getInstance() {
        return INSTANCE;
    }

    public void getStaticConfig(Application application, String tenantKey, ResultCallBackListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("tenantKey", tenantKey);
        // A system property can override the base URL, otherwise PING_URL is used, and
        // GET_CONFIG_FOR_SERVER is appended in both cases.
        HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest().getWithHeaders(
                System.getProperty("url.config.zennorio.example", WLCGSDKUrlConstant.PING_URL)
                        + WLCGSDKUrlConstant.GET_CONFIG_FOR_SERVER, params,
                WLCGSignUtils.getRequestHeader(tenantKey), new StaticConfigCallback(this, listener, application));
    }
}
