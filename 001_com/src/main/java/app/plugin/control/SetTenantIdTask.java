/*
 * Task that passes the tenant id captured at construction to the manager's crash catch object when
 * run; name and delay go to WLCGTaskRunnable.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetTenantIdTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public final String tenantId;

    public SetTenantIdTask(CrashCatchManager manager, String name,int delay,String tenantId) {
        super(name, delay);
        this.manager = manager;
        this.tenantId = tenantId;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).setTenantId(tenantId);
    }
}
