/*
 * Sends the plugin framework's HTTP GETs. A request goes to the HttpClient stored in httpClient
 * when one is set, or else to a synchronous OkHttp call through load. Both get and DownloadBackend
 * pick the client through client(), so setting httpClient redirects every later request.
 */
package aplugin.core.download;

import android.net.Uri;

import java.util.Map;

import aplugin.core.http.HttpClient;
import aplugin.core.http.HttpResponse;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The plugin framework's network: httpClient when one is set (a local update sets its own), else OkHttp. */
public class DownloadHub {
    public static HttpClient httpClient;
    public static final DownloadHub instance = new DownloadHub();
    private static final Downloader downloader = new DownloadBackend();
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static Downloader getDownloader() {
        return downloader;
    }

    static HttpClient client() {
        // The method reference stands in as the HttpClient when none is set, and the field is read
        // again on each call.
        return httpClient != null ? httpClient : DownloadHub::load;
    }

    /** GETs url with params added to its query. */
    public void get(String url, Map<String, String> params, HttpClient.HttpCallback callback) {
        if (params != null) {
            // Uri.Builder keeps any existing query and encodes each value. For example, a url
            // ending in ?a=1 with params {v=2} becomes ...?a=1&v=2.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            url = builder.build().toString();
        }
        client().loadUrl(url, null, callback);
    }

    private static void load(String url, Map<String, String> header, HttpClient.HttpCallback callback) {
        Response response;
        try {
            // execute() blocks the calling thread, so the callback runs before load returns.
            response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
            // Non-2xx codes close the response and throw into the catch below. A 404, for example,
            // reaches onFailure as an IOException naming the code and URL.
            if (!response.isSuccessful()) {
                response.close();
                throw new java.io.IOException("http code " + response.code() + " for " + url);
            }
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        // The body stream stays open for the callback to read and close. contentLength is -1 when
        // the length is unknown.
        callback.onResponse(new HttpResponse(response.body().byteStream(), (int) response.body().contentLength()));
    }
}
