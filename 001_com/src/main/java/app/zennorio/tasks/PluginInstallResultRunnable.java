/*
 * Delivers an install result to the listener held by a wrapper, so the callback can be run on
 * whichever thread executes this Runnable.
 */
package app.zennorio.tasks;

import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

import app.util.text.TextLogUtils;

public class PluginInstallResultRunnable implements Runnable {

    public final PluginInstallListenerWrapper installHolder;
    public final WLPluginInstallResult result;


    public PluginInstallResultRunnable(PluginInstallListenerWrapper installHolder, WLPluginInstallResult result) {
        this.installHolder = installHolder;
        this.result = result;
    }


    @Override
    public void run() {
        try {
            // The listener is read from the wrapper at run time, so if it is null at that moment
            // the result is dropped without logging.
            WLPluginInstallListener listener = installHolder.listener;
            if (listener != null) {
                listener.installPluginResult(result);
            }
        } catch (Exception e) {
            String TAG = ZennoRioService.TAG;
            TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("installResultCode=")
                    .append(result.installResultCode).append(" and installPluginResult has exception：")
                    , TAG);
        }
    }
}
