/*
 * Deferred call that sets the plugin's audio/video lag threshold from a lower and an upper int.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetAvLagThresholdTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final int lagMin;
    public final int lagMax;

    public SetAvLagThresholdTask(ZennoRioService zennoRioService, String avLagThreshold, int lagMin, int lagMax) {
        super(avLagThreshold, 0);
        this.service = zennoRioService;
        this.lagMin = lagMin;
        this.lagMax = lagMax;
    }

    @Override
    public void runImpl() {
        // lagMin and lagMax are passed in that order, and this class applies no ordering check
        // between them.
        service.mGamePluginImpl.setAVLagThreshold(lagMin, lagMax);
    }
}
