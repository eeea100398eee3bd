/*
 * Zero-delay task that forwards the game SDK version name, captured at construction, to the
 * manager's crash catch object when it runs.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetGameSdkVerNameTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public final String sdkVerName;
    public SetGameSdkVerNameTask(CrashCatchManager manager, String name,String sdkVerName) {
        super(name, 0);
        this.manager = manager;
        this.sdkVerName = sdkVerName;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).setGameSdkVerName(sdkVerName);
    }
}
