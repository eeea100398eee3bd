/*
 * Carries the report URL domain with a caller-chosen tag and priority; runImpl later passes it to
 * setReportUrlDomain on CrashCatchManager.getCrashCatch(owner).
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetReportUrlDomainTask extends WLCGTaskRunnable {

    public final CrashCatchManager owner;

    public final String reportUrlDomain;

    public SetReportUrlDomainTask(CrashCatchManager owner, String tag, int priority, String reportUrlDomain) {
        super(tag, priority);
        this.owner = owner;
        this.reportUrlDomain = reportUrlDomain;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(owner).setReportUrlDomain(reportUrlDomain);
    }
}
