/*
 * Task that hands the container SDK version code string, captured at construction, to the
 * manager's crash catch object when run; name and delay go unchanged to WLCGTaskRunnable.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetContainerSdkVerCodeTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public final String containerSdkVerCode;

    public SetContainerSdkVerCodeTask(CrashCatchManager manager, String name,int delay,String containerSdkVerCode) {
        super(name, delay);
        this.manager = manager;
        this.containerSdkVerCode = containerSdkVerCode;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).setContainerSdkVerCode(containerSdkVerCode);
    }
}
