/*
 * Builds a PluginConfig with fixed channel, platform, container and plugin version values the
 * first time getConfig runs, then returns that same object on later calls. The object is cached in
 * the public config field. If that field is set from outside before the first call, the object is
 * returned as it is and no defaults are applied.
 */
package app.plugin.impl;

import android.app.Application;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.entity.SdkPlatformEnum;
import com.eldanex.gamesdk.entity.PluginConfig;

import app.plugin.api.PluginConfigSource;

public class DefaultPluginConfig implements PluginConfigSource {
    public static final String LOG_TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("GetConfig");
    public PluginConfig config;


    /**
     * The Application argument is never read, so the result depends only on the cached field.
     */
    public PluginConfig getConfig(Application applicationContext) {
        /**
         * 设置默认配置
         */
        if (config == null) {
            this.config = new PluginConfig();

            config.setSdkChannel("Main");
            config.setSdkPlatform("ARM");


            // The enum is created from the same "ARM" string passed to setSdkPlatform. Ordinal 0
            // logs an error, ordinals 1 and 2 turn remote plugin loading off, and any other
            // ordinal leaves that flag untouched.
            switch (SdkPlatformEnum.create("ARM").ordinal()) {
                case 0:
                    WLLog.e(LOG_TAG, "--------------sdk\u7f16\u8bd1\u53ef\u80fd\u51fa\u9519\u4e86\uff0c\u5feb\u53bb\u68c0\u67e5-------------------");
                    break;
                case 1:
                    config.setLoadRemotePlugin(false);
                    break;
                case 2:
                    config.setLoadRemotePlugin(false);
                    break;
                default:
                    break;
            }


            config.setContainerVerName("WL_20240528_4.0.0");
            config.setContainerVerCode(420);
            //设置游戏插件插件名
            config.setGamePluginName("wl_game");
            // The base and current version codes of the game plugin are the same number, 202004,
            // which matches the version name 20.20.04.
            config.setGamePluginBaseVerCode(202004);
            config.setGamePluginVerName("20.20.04");
            config.setGamePluginVerCode(202004);

            config.setCrashPluginName("wl_catchcrash");
            config.setCrashPluginBaseVerCode(141);
            config.setCrashPluginVerName("V20240410_1.4.1");
            config.setCrashPluginVerCode(141);


            config.setWlcgsdkVerName("20240528_20.20.04");

        }

        return config;

    }
}
