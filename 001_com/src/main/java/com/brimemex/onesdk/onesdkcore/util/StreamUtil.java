/*
 * Reads a stream to its end as UTF-8 text and closes it, even when a read throws.
 */
package com.brimemex.onesdk.onesdkcore.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {
    public static String readString(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops at end of stream, where read returns -1.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding after all bytes are collected keeps a multi-byte character intact when it
            // is split across two 4096-byte chunks.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
