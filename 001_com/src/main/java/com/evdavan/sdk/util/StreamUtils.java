/*
 * Copies an input stream to an output stream in 8 KB chunks and flushes at the end; it closes
 * neither stream.
 */
package com.evdavan.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying. */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            // Only the first n bytes of the buffer are fresh, so only those are written.
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
