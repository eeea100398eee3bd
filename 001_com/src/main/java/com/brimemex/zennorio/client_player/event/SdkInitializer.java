/*
 * Static setup helpers around the SDK. initSdk passes the app id, secret and extra info with the
 * Application to WLCGConfig.init. prepareCloudGaming, reached from
 * CloudEventHandlerImpl.prepareGame, configures the SDK before launch and records analytics.
 */
package com.brimemex.zennorio.client_player.event;

import android.app.Application;
import android.content.Context;

import com.brimemex.zennorio.common.analytics.AnalyticsHelper;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

public class SdkInitializer {
    public static void initSdk(Context ctx, String appId, String secret, String extraInfo, WLPluginInstallListener installListener) {
        // The cast requires the application context to be an Application instance.
        WLCGConfig.init(appId, (Application) ctx.getApplicationContext(), secret, extraInfo, installListener);
    }

    public static void prepareCloudGaming(Context context) {
        WLCGConfig.setReceiveDateTime(1);
        // Passes false to openAutoReconnectServer; reconnects in this code are started explicitly
        // through reconnectServer.
        WLCGConfig.openAutoReconnectServer(false);

        AnalyticsHelper.trackEventEmptyHint(context, "prepareCloudGamingBegin");
    }

}
