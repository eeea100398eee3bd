/*
 * Task that hands the container SDK version name string, captured at construction, to the
 * manager's crash catch object when run; name and delay go unchanged to WLCGTaskRunnable.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetContainerSdkVerNameTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public final String containerSdkVerName;

    public SetContainerSdkVerNameTask(CrashCatchManager manager, String name,int delay,String containerSdkVerName) {
        super(name, delay);
        this.manager = manager;
        this.containerSdkVerName = containerSdkVerName;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).setContainerSdkVerName(containerSdkVerName);
    }
}
