package com.brimemex.onefunction.open.bridge;

import java.util.HashMap;

/**
 * Named arguments a channel hands to a OneFunction bridge function.
 */
public class ChannelBridgeParam extends HashMap<String, String> {
}
