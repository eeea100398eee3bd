/*
 * Implements the game lifecycle callbacks and the plugin init, install and update entry points,
 * but each method at most writes one log line under the shared tag and keeps no state. The single
 * instance comes from instance(), and the calls need no particular order.
 */
package app.plugin.control;

import android.app.Application;
import android.util.Log;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.install.ConditionCheck;

public class LogPluginManager implements PluginStateListener {
    /**
     * Tag shared by every log call here, built once at class load by passing "LogPlugin" through
     * buildPluginLogTAG.
     */
    public static final String tag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("LogPlugin");

    public LogPluginManager(PluginEnvironment pluginEnvironment) {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when instance() first touches this class, and
     * class initialisation runs once, so concurrent first calls still get the same object.
     */
    private static class SingletonHolder {
        public static final LogPluginManager INSTANCE = new LogPluginManager(null);
    }

    public static LogPluginManager instance() {
        return LogPluginManager.SingletonHolder.INSTANCE;
    }

    @Override
    public void onGameExit(boolean userFeedback) {
        Log.i(tag,"onGameExit:"+userFeedback);
    }

    @Override
    public void onGamePause() {
        Log.i(tag,"onGamePause");
    }

    @Override
    public void onGameResume() {
        Log.i(tag,"onGameResume");
    }

    @Override
    public void onGameStart(GameSchemeEnum gameSchemeEnum) {
        Log.i(tag,"onGameStart");
    }

    public void init(Application application, String baseUrl, boolean pluginAutoUpdate) {
        Log.i(tag,"init");
    }

    public void installPlugin(WLPluginInstallListener listener){
        Log.i(tag,"initPlugin");
    }

    public void updatePlugin(WLUpdateBase update, WLPluginUpdateListener listener, ConditionCheck check) {
        Log.i(tag,"updatePlugin");
    }

    public void setAutoUpdate(boolean auto){
        WLLog.v(tag,"setPluginAutoUpdate:"+auto);
    }

    public void setBaseUrl(String baseUrl){
    }
}
