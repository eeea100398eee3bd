/*
 * Reacts to a plugin install result before handing it to the main thread. On code 110 it copies
 * the installed plugin objects onto the service, starts the manager's delayed tasks and
 * auto-update, and gives the crash plugin three SDK version values. On code 120 it only notifies
 * the queued failure callbacks. Each code, including unknown ones, then posts a
 * PluginInstallResultRunnable built from this wrapper and the result.
 */
package app.zennorio.tasks;

import androidx.annotation.Nullable;

import java.util.Objects;

import com.obrevo.utils.WLCGConfigUtils;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

import app.plugin.control.CrashCatchManager;
import app.plugin.control.SetGameSdkBaseVerCodeTask;
import app.plugin.control.SetGameSdkVerCodeTask;
import app.plugin.control.SetGameSdkVerNameTask;

public class PluginInstallListenerWrapper implements WLPluginInstallListener {

    public final ZennoRioService service;
    public final WLPluginInstallListener listener;

    public PluginInstallListenerWrapper(ZennoRioService service, WLPluginInstallListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void installPluginResult(WLPluginInstallResult result) {
        // The branch runs on the calling thread, so service state is already updated when the
        // main-thread runnable is posted after the switch.
        switch (result.installResultCode) {
            case 110: {
                //1.给各插件实现类赋值
                service.mGamePlugin = service.mGamePluginManager.plugin;
                // Both plugin fields are assigned before runDelayTasks is called, so work run from
                // there can read mGamePluginImpl and mGamePlugin.
                service.mGamePluginImpl = service.mGamePluginManager.game;
                //2.各插件初始化接口
                service.mGamePluginManager.runDelayTasks();
                service.mGamePluginManager.autoUpdateRequest();
                //设置当前gamesdk版本
                // 设置崩溃捕获插件gamesdk相关版本；崩溃插件未就绪时先缓存为待执行任务
                CrashCatchManager crashCatchManager = service.mCrashCatchPlugin;
                String gamePluginSDKVersion = service.getGamePluginSDKVersion();
                ICrashCatch crashCatch = crashCatchManager.crashCatch;
                // Each of the three version values checks crashCatch on its own. Each one is
                // either applied at once or queued as its own named task for when the crash plugin
                // is ready.
                if (crashCatch != null) {
                    crashCatch.setGameSdkVerName(gamePluginSDKVersion);
                } else {
                    crashCatchManager.enqueueTask(new SetGameSdkVerNameTask(crashCatchManager, "setGameSdkVerName", gamePluginSDKVersion));
                }
                CrashCatchManager verCodeManager = service.mCrashCatchPlugin;
                // The numeric version code is sent as text; for example, a code of 12 becomes
                // "12".
                String verCode = String.valueOf(service.getGamePluginSDKVersionCode());
                ICrashCatch verCodeCrashCatch = verCodeManager.crashCatch;
                if (verCodeCrashCatch != null) {
                    verCodeCrashCatch.setGameSdkVerCode(verCode);
                } else {
                    verCodeManager.enqueueTask(new SetGameSdkVerCodeTask(verCodeManager, "setGameSdkVerCode", verCode));
                }
                CrashCatchManager baseVerCodeManager = service.mCrashCatchPlugin;
                String baseVerCode = String.valueOf(service.getGamePluginSDKBaseVersionCode());
                ICrashCatch baseVerCodeCrashCatch = baseVerCodeManager.crashCatch;
                if (baseVerCodeCrashCatch != null) {
                    baseVerCodeCrashCatch.setGameSdkBaseVerCode(baseVerCode);
                } else {
                    baseVerCodeManager.enqueueTask(new SetGameSdkBaseVerCodeTask(baseVerCodeManager, "setGameSdkBaseVerCode", baseVerCode));
                }
                break;
            }
            case 120: {
                // Code 120 tells the callbacks queued before the install failed. No fields are
                // reassigned and no plugins are started.
                service.mGamePluginManager.notifyInstallFailCallbacks();
                break;
            }
            // Any other code changes no service state but still reaches the main-thread hand-off
            // after the switch.
            default:
                break;
        }
        //回调主线程
        WLCGConfigUtils.runOnMainThread(new PluginInstallResultRunnable(this, result));

    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PluginInstallListenerWrapper)) {
            return false;
        }
        PluginInstallListenerWrapper other = (PluginInstallListenerWrapper) obj;
        return Objects.equals(service, other.service) && Objects.equals(listener, other.listener);
    }

    @Override
    public int hashCode() {
        return Objects.hash(service, listener);
    }
}
