/*
 * Deferred call that asks the game plugin to check HEVC playback performance for an activity,
 * passing the preference flag and the listener through unchanged.
 */
package app.zennorio.tasks;

import android.app.Activity;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.gamesdk.ZennoRioService;

public class CheckHevcPerformanceTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final Activity activity;
    public final boolean preferHevc;
    public final CheckPlayPerformanceListener listener;

    public CheckHevcPerformanceTask(ZennoRioService zennoRioService, String checkHevcPerformance, Activity activity, boolean preferHevc, CheckPlayPerformanceListener listener) {
        super(checkHevcPerformance, 0);
        this.service = zennoRioService;
        this.activity = activity;
        this.preferHevc = preferHevc;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        // mGamePluginImpl is read only when runImpl executes, not at construction, so the task may
        // be built before the install callback assigns that field.
        service.mGamePluginImpl.checkHevcPlayPerformance(activity, preferHevc, listener);
    }
}
