package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * The order of the purchase form of pay; it carries the same fields as OneSDKOrderParams.
 */
public class OneSDKPurchaseInfo extends OneSDKOrderParams {
}
