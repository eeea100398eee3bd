/*
 * Zero-delay task that passes the user id captured at construction to the manager's crash catch
 * object when it runs.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetUserIdTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public final String userId;
    public SetUserIdTask(CrashCatchManager manager, String name,String userId) {
        super(name, 0);
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).setUserId(userId);
    }
}
