/*
 * Queues the first game screen time for the crash-catch object. Priority is fixed at 0, and
 * runImpl hands the stored long to CrashCatchManager.getCrashCatch(owner) when the task runs.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetFirstScreenTimeTask extends WLCGTaskRunnable {

    public final CrashCatchManager owner;

    public final long firstScreenTime;

    public SetFirstScreenTimeTask(CrashCatchManager owner, String tag, long firstGameScreenTime) {
        super(tag, 0);
        this.owner = owner;
        this.firstScreenTime = firstGameScreenTime;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(owner).setFirstGameScreenTime(firstScreenTime);
    }
}
