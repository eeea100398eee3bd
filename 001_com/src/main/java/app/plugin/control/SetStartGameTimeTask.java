/*
 * Stores the game start time at a fixed priority of 0, and sets it on
 * CrashCatchManager.getCrashCatch(owner) when runImpl runs.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetStartGameTimeTask extends WLCGTaskRunnable {

    public final CrashCatchManager owner;

    public final long startGameTime;

    public SetStartGameTimeTask(CrashCatchManager owner, String tag, long startGameTime) {
        super(tag, 0);
        this.owner = owner;
        this.startGameTime = startGameTime;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(owner).setStartGameTime(startGameTime);
    }
}
