/*
 * Computes MD5 digests of byte arrays, files, streams or asset paths and renders them as lowercase
 * hex. The file and path variants open a stream and hand it to streamMd5. The hashing methods
 * return an empty string on null input and on the exceptions they catch.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;

public class HashUtils {

    /**
     * Used building output as Hex
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Encodes a byte array as a lowercase hex string.
     */
    public static String toHex(byte[] data) {
        final int l = data.length;

        // Each byte yields two hex characters, so the output is twice the input length; byte 0x3C
        // becomes '3' then 'c'.
        final char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the unsigned shift keeps sign extension out of the index: byte -1
            // gives 0xF0 >>> 4 = 15, i.e. 'f'.
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }

        return String.valueOf(out);
    }

    static public String md5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            data = digest.digest();
            return toHex(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    static public String fileMd5(File file){
        if(file == null){
            return "";
        }
        try {
            // The stream opened here is closed by streamMd5; a missing file logs and returns an
            // empty string.
            return streamMd5(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
    static public String streamMd5(InputStream in) {
        if(in == null){
            return "";
        }
        int read = 0;
        byte[] buffer = new byte[1024];
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // read starts at 0 so the loop runs at least once; it stops when read returns -1 at
            // end of stream, and zero-length reads add nothing.
            while (read != -1) {
                read = in.read(buffer);
                if (read > 0) {
                    digest.update(buffer, 0, read);
                }
            }
            byte[] data = digest.digest();
            return toHex(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on success and on failure, so callers hand ownership of it to
            // this method.
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    static public String md5FromPath(Context context, String path) {
        if (context == null || path == null) {
            return "";
        }
        try {
            InputStream in = null;
            if (path.startsWith("asset://")) {
                String assetPath = path.replace("asset://", "");
                in = context.getAssets().open(assetPath);
            } else {
                in = new FileInputStream(new File(path));
            }

            return streamMd5(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
