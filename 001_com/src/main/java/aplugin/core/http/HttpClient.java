package aplugin.core.http;

import java.util.Map;

/** Loads a URL for the plugin framework's update; the callback is called before loadUrl returns. */
public interface HttpClient {
    void loadUrl(String url, Map<String, String> header, HttpCallback callback);

    interface HttpCallback {
        void onResponse(HttpResponse response);

        void onFailure(Exception e);
    }
}
