package com.brimemex.onesdk.onesdkcore.openonesdk;

import java.util.HashMap;

/**
 * Named arguments of a channel function.
 */
public class OneSDKParam extends HashMap<String, Object> {
}
