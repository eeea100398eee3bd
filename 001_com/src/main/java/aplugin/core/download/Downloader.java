/*
 * Saves a URL to a file and tells a listener the file or the error.
 */
package aplugin.core.download;

public interface Downloader {
    void download(String url, String dir, String fileName, DownloadListener2 listener);

    interface DownloadListener2 {
        void onDownloaded(java.io.File file);

        void onFailed(Exception e);
    }
}
