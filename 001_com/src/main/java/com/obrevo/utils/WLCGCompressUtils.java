/*
 * Round-trips strings through GZIP while keeping them as Java strings. Compression encodes the
 * text as UTF-8, gzips it, and maps the output bytes to characters with ISO-8859-1, which maps
 * each byte to exactly one character. Decompression encodes back with ISO-8859-1 to get the exact
 * bytes and gunzips them to UTF-8. Null or empty input is returned as it is, and exceptions are
 * rethrown unchanged.
 */
package com.obrevo.utils;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WLCGCompressUtils {
    /***
     * 压缩GZip
     */
    public static String compressString(String str) {
        try {
            if (null == str || str.length() <= 0) {
                return str;
            }
            // 创建一个新的 byte 数组输出流，这个数组会存放被压缩过的数据
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 使用默认缓冲区大小创建新的GZIPOutputStream
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            // 执行压缩，将内容写入压缩流
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                gzip.write(str.getBytes(StandardCharsets.UTF_8));
            } else {
                gzip.write(str.getBytes("UTF-8"));
            }
            // Closing before reading the buffer writes the remaining deflate data and the GZIP
            // trailer; reading first would give a truncated stream.
            gzip.close();
            // 将压缩后的内容转为字符串
            str = out.toString("ISO-8859-1");
            return str;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 解压缩GZip
     */
    public static String unCompressString(String str) {
        try {
            if (null == str || str.length() <= 0) {
                return str;
            }
            // 创建一个新的 byte 数组输出流，这个数组会存放被解压缩过的数据
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = null;

            // Must use the same ISO-8859-1 mapping as compressString; any other charset changes
            // the bytes. Input not made by compressString fails in GZIPInputStream and is
            // rethrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                in = new ByteArrayInputStream(str.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            }

            // 使用默认缓冲区大小创建新的GZIPInputStream
            GZIPInputStream gzip = new GZIPInputStream(in);
            try {
                byte[] buffer = new byte[256];
                int n = 0;
                // read returns -1 only at end of stream; a 0-byte read just loops again.
                while ((n = gzip.read(buffer)) >= 0) {// 将未压缩数据读入字节数组
                    // 将指定 byte 数组中从偏移量 off 开始的 len 个字节写入此 byte数组输出流
                    out.write(buffer, 0, n);
                }
            } finally {
                gzip.close();
            }
            out.close();

            // 将解压后的内容转为字符串
            str = out.toString("utf-8");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return str;
    }

    // 不声明受检异常而直接抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
