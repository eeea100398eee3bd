/*
 * Deferred call to openVerificationForLastGameData with an on/off flag stored at construction.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class OpenVerificationTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final boolean verificationEnabled;

    public OpenVerificationTask(ZennoRioService zennoRioService, String openVerification, boolean verificationEnabled) {
        super(openVerification, 0);
        this.service = zennoRioService;
        this.verificationEnabled = verificationEnabled;
    }

    @Override
    public void runImpl() {
        // The flag is read from the final field, so it cannot change between queuing and running.
        service.mGamePluginImpl.openVerificationForLastGameData(verificationEnabled);
    }
}
