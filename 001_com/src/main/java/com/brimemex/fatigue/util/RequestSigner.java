/*
 * Builds request signatures from field maps: join orders fields by name into "k=v&k=v" text and
 * digest hashes text to lowercase hex. sign appends the secret directly after the joined text and
 * hashes with MD5, while DeviceRequestSigner reuses both helpers with SHA-256.
 */
package com.brimemex.fatigue.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signature of a fatigue request: MD5 of the fields sorted by name ("k=v&..."), then the secret.
 */
public class RequestSigner {
    public static String sign(String secretKey, Map<String, String> fields) {
        return digest("MD5", join(fields) + secretKey);
    }

    static String join(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, so the same fields always give the
        // same text whatever the input map's order; a null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            // Null values and any "sign" field are left out: {b=2, a=1, sign=x, c=null} joins to
            // "a=1&b=2".
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }

    static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps the leading zero, so each byte becomes exactly two hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
