/*
 * Makes blocking HttpURLConnection calls, so it must run off the main thread. requestBytes builds
 * the address, open applies proxy, timeouts and headers, and read accepts only 2xx replies and
 * takes the whole body. Every path disconnects in finally and turns an IOException into a logged
 * null, so callers cannot tell a network error from a non-2xx reply.
 */
package com.evdavan.sdk.net;

import android.content.Context;

import com.evdavan.sdk.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends an HttpRequest: type 0 is a GET with the encoded params as query string, type 1 a form
 * POST. Answers come back as text or bytes; a failure gives null. Uploads are multipart POSTs,
 * reporting their progress in percent to the result callback.
 */
public class RequestSender {
    private final Context context;
    /**
     * One callback per sender, shared by every upload made through it; set it before uploadFile.
     */
    private ImageLoader.ResultCallback resultCallback;

    public RequestSender(Context context) {
        this.context = context;
    }

    public void setResultCallback(ImageLoader.ResultCallback callback) {
        this.resultCallback = callback;
    }

    public String request(HttpRequest request) {
        byte[] bytes = requestBytes(request);
        // Always decoded as UTF-8, whatever charset the server declares.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] requestBytes(HttpRequest request) {
        HttpURLConnection conn = null;
        try {
            String query = request.getQueryString();
            // Any type other than 1 is sent as a GET.
            boolean post = request.getType() == 1;
            String url = request.getUrl();
            if (!post && query != null && !query.isEmpty()) {
                // "?" or "&" is chosen by the address: B/api?x=1 with query y=2 gives
                // B/api?x=1&y=2, and B/api with it gives B/api?y=2.
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = open(request, url);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Method and headers must be set before getOutputStream, which connects.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    // A null query sends an empty body rather than none.
                    out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode inside read completes the exchange after the body is written.
            return read(conn);
        } catch (IOException e) {
            Logger2.error("RequestSender", request.getUrl() + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open(HttpRequest request, String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) (request.getProxy() != null
                ? u.openConnection(request.getProxy()) : u.openConnection());
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        conn.setRequestProperty("User-Agent", request.getUserAgent());
        if (request.getReferer() != null && !request.getReferer().isEmpty()) {
            conn.setRequestProperty("Referer", request.getReferer());
        }
        if (request.getHeaders() != null) {
            // Applied after User-Agent and Referer, so an entry with one of those names replaces
            // them.
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        return conn;
    }

    private static byte[] read(HttpURLConnection conn) throws IOException {
        // Integer division keeps 200 to 299: 204 gives 2 and passes, 304 gives 3 and yields null
        // without reading a body.
        if (conn.getResponseCode() / 100 != 2) {
            Logger2.error("RequestSender", conn.getURL() + " answered " + conn.getResponseCode());
            return null;
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read blocks until at least one byte or the end, so the loop ends at -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Multipart POST of params and the file at path in field. */
    public String uploadFile(String url, Map<String, String> params, boolean withSecret, String field, String path) {
        HttpURLConnection conn = null;
        String boundary = "----evdavan" + System.currentTimeMillis();
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            File file = new File(path);
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null-valued params are left out entirely, not sent empty.
                if (e.getValue() == null) {
                    continue;
                }
                // Each field part is boundary line, disposition, blank line, the raw value, then
                // CRLF.
                head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            // The exact length lets the body stream without buffering the file. With a 300-byte
            // head, a 1000-byte file and a 32-byte tail, it is 1332; the file must not change size
            // while it is sent, or the write fails.
            conn.setFixedLengthStreamingMode(head.size() + file.length() + tail.length);
            try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
                head.writeTo(out);
                // At least 1 so an empty file cannot divide by zero; with no bytes the loop never
                // runs and no progress is reported.
                long total = Math.max(1, file.length());
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        sent += n;
                        if (resultCallback != null) {
                            // sent is a long, so sent*100 cannot overflow. For a 20000-byte file
                            // the chunks of 8192 report 40, 81, then 100.
                            resultCallback.onResult((int) (sent * 100 / total));
                        }
                    }
                }
                // The closing boundary ends with "--" to mark the last part.
                out.write(tail);
            }
            // Read after the output stream is closed, so the server has the whole body.
            byte[] answer = read(conn);
            return answer == null ? null : new String(answer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.error("RequestSender", url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public String uploadForumFile(String url, Map<String, String> params, String field, String path) {
        // Same as uploadFile with withSecret false.
        return uploadFile(url, params, false, field, path);
    }
}
