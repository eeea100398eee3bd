/*
 * Zero-delay task that forwards the game SDK version code, captured at construction, to the
 * manager's crash catch object when it runs; only the name is configurable.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetGameSdkVerCodeTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public final String gameSdkVerCode;

    public SetGameSdkVerCodeTask(CrashCatchManager manager,String name,String gameSdkVerCode) {
        super(name, 0);
        this.manager = manager;
        this.gameSdkVerCode = gameSdkVerCode;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).setGameSdkVerCode(gameSdkVerCode);
    }
}
