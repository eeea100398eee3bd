/*
 * Deferred call that sets the plugin's bitrate range from a minimum and a maximum int.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetBitrateRangeTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final int minBitrate;
    public final int maxBitrate;

    public SetBitrateRangeTask(ZennoRioService zennoRioService, String bitrateRange, int minBitrate, int maxBitrate) {
        super(bitrateRange, 0);
        this.service = zennoRioService;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
    }

    @Override
    public void runImpl() {
        // Both bounds go through unchanged, and this class does not check that minBitrate is at
        // most maxBitrate.
        service.mGamePluginImpl.setBitrateRange(minBitrate, maxBitrate);
    }
}
