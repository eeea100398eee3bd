/*
 * Stand-in for the "wl_catchcrash" plugin that the plugin host (com.calbetra.agileplugin) loads: its
 * Application hands the host a crash catcher that keeps the settings it is given. Catching and
 * uploading native crashes is the real plugin's work and is not done here.
 */
package standin.plugin.crash;

import android.app.Application;
import android.content.Context;

import com.eldanex.bridge.crashsdk.CrashCatchHandle;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.obrevo.utils.prototol.GameSchemeEnum;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashPluginApplication extends Application implements CrashCatchHandle {

    private final StandInCrashCatch crashCatch = new StandInCrashCatch();

    @Override
    public ICrashCatch getCrashCatch() {
        return crashCatch;
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public int getPluginBaseVersionCode() {
        return 1;
    }

    /** Keeps each setting under its name; "state" follows the game's life. */
    public static class StandInCrashCatch implements ICrashCatch {
        public final Map<String, Object> settings = new LinkedHashMap<>();

        private void put(String key, Object value) {
            synchronized (settings) {
                settings.put(key, value);
            }
        }

        @Override public void setDebugMode(boolean debug) { put("debugMode", debug); }
        @Override public void setUserId(String id) { put("userId", id); }
        @Override public void setTenantId(String tenantId) { put("tenantId", tenantId); }
        @Override public void setRecordId(String recordId) { put("recordId", recordId); }
        @Override public void setCacheCrashFile(boolean crashFile) { put("cacheCrashFile", crashFile); }
        @Override public void setStartGameTime(long startGameTime) { put("startGameTime", startGameTime); }
        @Override public void setFirstGameScreenTime(long time) { put("firstGameScreenTime", time); }
        @Override public void setContainerSdkVerName(String name) { put("containerSdkVerName", name); }
        @Override public void setContainerSdkVerCode(String code) { put("containerSdkVerCode", code); }
        @Override public void setGameSdkBaseVerCode(String code) { put("gameSdkBaseVerCode", code); }
        @Override public void setGameSdkVerCode(String code) { put("gameSdkVerCode", code); }
        @Override public void setGameSdkVerName(String name) { put("gameSdkVerName", name); }
        @Override public void setForceOpen(boolean forceOpen) { put("forceOpen", forceOpen); }
        @Override public void setCrashUpload(boolean upload) { put("crashUpload", upload); }
        @Override public void setReportUrlDomain(String domain) { put("reportUrlDomain", domain); }
        @Override public String getCrashCatchSDKVersion() { return "1.0.0"; }
        @Override public String getCrashCatchSDKVersionCode() { return "1"; }
        @Override public String getWLCrashVersion() { return "1.0.0"; }
        @Override public void init(Context context) { put("init", context != null); }
        @Override public void onGameStart(GameSchemeEnum scheme) { put("state", "start:" + scheme); }
        @Override public void onGameExit(boolean b) { put("state", "exit"); }
        @Override public void onGamePause() { put("state", "pause"); }
        @Override public void onGameResume() { put("state", "resume"); }
        @Override public void callGetNodeStart() { put("getNode", "start"); }
        @Override public void callGetNodeEnd() { put("getNode", "end"); }
    }
}
