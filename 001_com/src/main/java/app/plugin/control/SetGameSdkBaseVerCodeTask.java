/*
 * Holds the game SDK base version code string at a fixed priority of 0, and sets it on
 * CrashCatchManager.getCrashCatch(owner) once the task runner calls runImpl.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetGameSdkBaseVerCodeTask extends WLCGTaskRunnable {

    public final CrashCatchManager owner;

    public final String gameSdkBaseVerCode;

    public SetGameSdkBaseVerCodeTask(CrashCatchManager owner, String tag, String gameSdkBaseVerCode) {
        super(tag, 0);
        this.owner = owner;
        this.gameSdkBaseVerCode = gameSdkBaseVerCode;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(owner).setGameSdkBaseVerCode(gameSdkBaseVerCode);
    }
}
