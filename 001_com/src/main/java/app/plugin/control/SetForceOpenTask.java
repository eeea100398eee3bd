/*
 * Task that passes the stored force-open flag to the manager's crash catch object when run; name
 * and delay are forwarded to WLCGTaskRunnable.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetForceOpenTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public final boolean forceOpen;

    public SetForceOpenTask(CrashCatchManager manager, String name,int delay,boolean forceOpen) {
        super(name, delay);
        this.manager = manager;
        this.forceOpen = forceOpen;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).setForceOpen(forceOpen);
    }
}
