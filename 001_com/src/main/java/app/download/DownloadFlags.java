/*
 * Holds one static process-wide switch, false by default.
 */
package app.download;

public class DownloadFlags {
    public static boolean enabled = false;
}
