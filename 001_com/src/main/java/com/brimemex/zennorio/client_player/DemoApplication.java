/*
 * Sets up process-wide state when the app starts. It stores itself as the shared app context, then
 * initialises the game SDK with a platform URL, app credentials and a plugin-install listener, and
 * turns on the SDK's debug mode.
 */
package com.brimemex.zennorio.client_player;

import android.app.Application;

import com.brimemex.zennorio.common.util.AppContextHolder;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

public class DemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setAppContext(this);
        // The platform URL comes from the system property url.game-platform and falls back to the
        // fixed default when that property is unset.
        WLCGConfig.init(System.getProperty("url.game-platform", "http://jpaas-ks.vlinkcloud.net"), DemoApplication.this,
                "YOUR_APP_ID",
                "YOUR_APP_KEY",
                new WLPluginInstallListener() {
                    // The body is empty, so plugin install results are received and ignored.
                    @Override
                    public void installPluginResult(WLPluginInstallResult wlPluginInstallResult) {
                    }
                });
        WLCGConfig.openDebug(true);
    }
}
