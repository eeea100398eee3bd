/*
 * Singleton that receives named bridge calls and dispatches them by name. Only the AgreeUserTerm
 * name triggers an action, which is forwarding to the extension API's agreeUserTerm; any other
 * name is only logged.
 */
package com.brimemex.onefunction.open.bridge;

import com.brimemex.fatigue.util.Logger2;
import com.brimemex.onefunction.open.OneFunctionSDK;

public class ChannelBridgeAPIImpl {
    private final static String AGREE_USER_TERM = "AgreeUserTerm";

    private ChannelBridgeAPIImpl() {
    }

    /**
     * The holder class is initialized on the first getInstance call, which gives lazy creation
     * that the JVM makes thread-safe.
     */
    private static class ChannelBridgeApiHolder {
        public static final ChannelBridgeAPIImpl instance = new ChannelBridgeAPIImpl();
    }

    public static ChannelBridgeAPIImpl getInstance() {
        return ChannelBridgeApiHolder.instance;
    }


    void commonCallFunction(String function, ChannelBridgeParam channelBridgeParam, IChannelBridgeListener... iChannelBridgeListener) {
        Logger2.debug("", "ChannelBridgeAPIImpl function=" + function + " channelBridgeParam=" + (channelBridgeParam != null ? channelBridgeParam.toString() : null));
        // Matching uses String.equals, so it is exact and case-sensitive, and a null function name
        // matches nothing.
        if (AGREE_USER_TERM.equals(function)) {
            OneFunctionSDK.extensionAPI().agreeUserTerm();
        }
    }
}
