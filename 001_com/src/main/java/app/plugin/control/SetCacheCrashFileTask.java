/*
 * Task with a fixed zero delay that passes the stored cacheCrashFile flag to the manager's crash
 * catch object when it runs; the name goes to WLCGTaskRunnable.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetCacheCrashFileTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public final boolean cacheCrashFile;
    public SetCacheCrashFileTask(CrashCatchManager manager, String name,boolean cacheCrashFile) {
        super(name, 0);
        this.manager=manager;
        this.cacheCrashFile = cacheCrashFile;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).setCacheCrashFile(cacheCrashFile);
    }
}
