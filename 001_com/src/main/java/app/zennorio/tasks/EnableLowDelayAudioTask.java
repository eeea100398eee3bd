/*
 * Deferred call that switches the game plugin's low-delay audio on or off using the flag captured
 * at construction.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class EnableLowDelayAudioTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final boolean lowDelayEnabled;

    public EnableLowDelayAudioTask(ZennoRioService zennoRioService, String enableLowDelayAudio, boolean lowDelayEnabled) {
        super(enableLowDelayAudio, 0);
        this.service = zennoRioService;
        this.lowDelayEnabled = lowDelayEnabled;
    }

    @Override
    public void runImpl() {
        // The plugin implementation is looked up on the service only at run time.
        service.mGamePluginImpl.enableLowDelayAudio(lowDelayEnabled);
    }
}
