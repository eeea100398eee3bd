package com.brimemex.fatigue.util;

import java.util.Map;

/**
 * Signature of a device request: SHA-256 of the sorted fields and the secret.
 */
public class DeviceRequestSigner {
    public static String sign(String secretKey, Map<String, String> fields) {
        return RequestSigner.digest("SHA-256", RequestSigner.join(fields) + secretKey);
    }
}
