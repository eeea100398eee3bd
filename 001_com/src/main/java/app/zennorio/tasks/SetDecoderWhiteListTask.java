/*
 * Deferred call that hands a decoder whitelist string to the game plugin.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetDecoderWhiteListTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final String decoderWhiteList;

    public SetDecoderWhiteListTask(ZennoRioService zennoRioService, String decoderWhiteList, int setPluginDecoderWhiteList, String decoderWhiteList1) {
        // Here the caller supplies both the task name and the second superclass argument, where
        // the sibling tasks pass 0. decoderWhiteList1, not decoderWhiteList, is the list that is
        // applied.
        super(decoderWhiteList, setPluginDecoderWhiteList);
        this.service = zennoRioService;
        this.decoderWhiteList = decoderWhiteList1;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.setPluginDecoderWhiteList(decoderWhiteList);
    }
}
