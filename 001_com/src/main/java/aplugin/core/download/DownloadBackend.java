/*
 * Fetches a URL through DownloadHub's current client and copies the response body into
 * dir/fileName. The listener then gets either the saved file or the error.
 */
package aplugin.core.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import aplugin.core.http.HttpClient;
import aplugin.core.http.HttpResponse;
import app.io.util.StreamUtils;

/** Saves what DownloadHub's client loads from url as dir/fileName. */
public class DownloadBackend implements Downloader {
    @Override
    public void download(String url, String dir, String fileName, DownloadListener2 listener) {
        DownloadHub.client().loadUrl(url, null, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                File file = new File(dir, fileName);
                // The mkdirs result is not checked. If the folder still can't be made,
                // FileOutputStream throws, and that reaches the listener as onFailed.
                file.getParentFile().mkdirs();
                // Closing the response stream here also ends the body the client handed over.
                try (InputStream in = response.stream; OutputStream out = new FileOutputStream(file)) {
                    StreamUtils.copyStream(in, out);
                } catch (Exception e) {
                    listener.onFailed(e);
                    return;
                }
                // This is reached only after both streams are closed, so the file is fully written
                // when the listener sees it.
                listener.onDownloaded(file);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailed(e);
            }
        });
    }
}
