/*
 * An empty configuration type accepted by the DownloadTask constructor.
 */
package app.download;

public class DownloadConfig {

    public DownloadConfig() {
    }
}
