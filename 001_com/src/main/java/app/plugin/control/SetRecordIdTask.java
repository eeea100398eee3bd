/*
 * Task with a fixed priority of 0 that stores a record id and applies it through
 * CrashCatchManager.getCrashCatch(owner).setRecordId when runImpl runs.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetRecordIdTask extends WLCGTaskRunnable {

    public final CrashCatchManager owner;

    public final String recordId;

    public SetRecordIdTask(CrashCatchManager owner, String tag, String recordId) {
        super(tag, 0);
        this.owner = owner;
        this.recordId = recordId;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(owner).setRecordId(recordId);
    }
}
