/*
 * Deferred report to the plugin's reportToPaasInPlugin, carrying an int type code and a string
 * payload.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class ReportToPaasTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final int reportType;
    public final String reportData;

    public ReportToPaasTask(ZennoRioService zennoRioService, String reportToPaas, int reportType, String reportData) {
        super(reportToPaas, 0);
        this.service = zennoRioService;
        this.reportType = reportType;
        this.reportData = reportData;
    }

    @Override
    public void runImpl() {
        // Type and data are passed in that order, unchanged and unvalidated.
        service.mGamePluginImpl.reportToPaasInPlugin(reportType, reportData);
    }
}
