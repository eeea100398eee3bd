/*
 * Downloads an APK from a URL into the app's external "Download" folder. It resumes partial files
 * with an HTTP Range request, retries failed transfers after a delay, and restarts pending
 * downloads when connectivity returns. download() creates one DownloadTask per URL, keeps it in
 * downloadTasks, and runs it on the shared background executor. The task streams into a
 * ".downloading" temp file and renames it to the final path when done. Results reach the main
 * thread through one callback field, so the callback from the latest download() call receives
 * events from every task.
 */
package com.brimemex.zennorio.client_core.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brimemex.zennorio.client_core.biz.callback.ResultCallback;
import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.DeviceAppUtils;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 支持文件断点续传，以及失败重试，以及网络广播监听
 */
public class DownloadService {
    /**
     * Entries are never removed in this class, so a URL keeps its task, and that task's
     * retryCount, for the life of the singleton.
     */
    private Map<String, DownloadTask> downloadTasks = new HashMap<>();
    private ExecutorService executor = BackgroundExecutor.Companion.getExecutor();
    /**
     * Appended to the final path to name the partial file. Removing it again with a string replace
     * gives back the final path.
     */
    private String downloadSuffix = ".downloading";
    /**
     * Wait before a retry: 5 * 1000 = 5000 ms.
     */
    private int retryDelayMs = 5 * 1000;
    /**
     * retryDownload stops when retryCount > 5. run() increments the count before each attempt, so
     * a failing task gets its sixth attempt and then no further automatic retry.
     */
    private int maxRetryCount = 5;
    /**
     * Delayed retries are timed on the main looper, then handed to the executor so the transfer
     * itself never runs on the main thread.
     */
    private Handler retryHandler = new Handler(Looper.getMainLooper());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One callback shared by all tasks; each download() call replaces it.
     */
    private ResultCallback callback;
    private boolean receiverRegistered = false;

    /**
     * Holder idiom: the instance is created on the first call, and class initialisation makes that
     * creation thread-safe.
     */
    public static DownloadService getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The flag ensures only one receiver is registered. The receiver is not kept in a field.
     */
    private void registerNetReceiver(Context context) {
        if (receiverRegistered) return;
        receiverRegistered = true;
        NetReceiver receiver = new NetReceiver(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    //考虑断点续传，失败重试，根据网络环境动态调整
    public void download(Context context, String url, ResultCallback callback) {
        // Set before the empty-URL check, so even a call that is ignored replaces the shared
        // callback.
        this.callback = callback;
        if (TextUtils.isEmpty(url)) return;
        // Keeps the receiver and the tasks on the application context rather than the caller's.
        context = context.getApplicationContext();
        registerNetReceiver(context);
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }
        String filePath = context.getExternalFilesDir("Download").getAbsolutePath() + File.separator + fileName;
        //查看是否已经下载了
        if (!downloadTasks.containsKey(url)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (callback != null) callback.onMessage(filePath);
            } else {
                DownloadTask task = new DownloadTask(context, url, filePath);
                downloadTasks.put(url, task);
                executor.execute(task);
            }
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                if (callback != null) callback.onMessage(filePath);
            } else {
                // Reuses the existing task, which resumes from its temp file's length. If the task
                // is still running, run() returns at once.
                executor.execute(downloadTasks.get(url));
            }
        }
    }

    /**
     * Only a connected state triggers work. The type argument is not used here.
     */
    void onNetworkChanged(boolean connected, int type) {
        if (connected) {
            DebugLog.info("ZennoRioDownloadService", "网络变更:有网了,开始重新下载,如果没有下载的话");
            resumePendingDownloads();
        }
    }

    private void retryDownload(String url) {
        DebugLog.info("ZennoRioDownloadService", "重试:" + url);
        // A URL with no task is ignored.
        DownloadTask task = downloadTasks.get(url);
        if (task != null) {
            if (task.retryCount > maxRetryCount) {
                DebugLog.info("ZennoRioDownloadService", "重试:超过次数限制");
                return;
            }
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    executor.execute(task);
                }
            }, retryDelayMs);
        }
    }

    /**
     * A task is restarted only if its final file (the temp path without the suffix) is missing.
     * Tasks still running return early in run().
     */
    void resumePendingDownloads() {
        //重新开始检测下载
        if (!downloadTasks.isEmpty()) {
            for (Map.Entry<String, DownloadTask> entry : downloadTasks.entrySet()) {
                if (!new File(entry.getValue().filePath.replace(downloadSuffix, "")).exists()) {
                    executor.execute(entry.getValue());
                }
            }
        }
    }

    /**
     * Per-URL download state. filePath holds the temp path. downloadedBytes is set from that
     * file's length at the start of each attempt.
     */
    private class DownloadTask implements Runnable {
        private String url;
        private String filePath;
        private long downloadedBytes;
        private OkHttpClient client;
        private Call call;
        private boolean downloading = false;
        /**
         * Counts every attempt that gets past the busy check, including those started by
         * download() or resumePendingDownloads(), not only scheduled retries.
         */
        public int retryCount = 0;

        public DownloadTask(Context context, String uri, String path) {
            this.url = uri;
            this.filePath = path + downloadSuffix;
            // 10 s to connect, but a whole day for the call and for reads, so large or slow
            // downloads are not cut off.
            client = new OkHttpClient.Builder()
                    .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .callTimeout(1, TimeUnit.DAYS)
                    .readTimeout(1, TimeUnit.DAYS)
                    .build();
        }

        /**
         * Renames the temp file. On success it reports the final path; if the rename fails it
         * reports error code 2.
         */
        private void onDownloadComplete(final File file) {
            DebugLog.info("ZennoRioDownloadService", "文件下载完成:" + file.getName());
            downloading = false;
            if (renameTempFile(filePath)) {
                onFinished(file.getAbsolutePath().replace(downloadSuffix, ""));
            } else {
                onError(2, "文件重命名失败");
            }
        }

        /**
         * Codes used here: 1 for low storage, 2 for a failed rename, 3 for HTTP or I/O failure.
         * Only code 3 schedules a retry, yet the callback still receives onFailure for code 3
         * before that retry runs.
         */
        private void onError(final int code, final String message) {
            DebugLog.info("ZennoRioDownloadService", "出现错误:" + message);
            downloading = false;
            if (code == 3) {
                retryDownload(url);
            }
            if (callback != null) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, message);
                    }
                });
            }
        }

        /**
         * The callback is read when the runnable runs on the main thread, so progress goes to
         * whichever callback is current at that moment.
         */
        private void onProgress(final int progress) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onStatus(progress);
                }
            });
        }

        private void onFinished(final String filePath) {
            downloading = false;
            if (callback != null) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessage(filePath);
                    }
                });
            }
        }

        /**
         * Returns false if File.renameTo fails, for example when the source is missing.
         */
        private boolean renameTempFile(String filePath) {
            File file = new File(filePath);
            String targetPath = filePath.replace(downloadSuffix, "");
            return file.renameTo(new File(targetPath));
        }

        private void postToMain(Runnable runnable) {
            mainHandler.post(runnable);
        }

        /**
         * Creates parent folders and an empty file. An IOException is only printed; the
         * FileOutputStream opened later then fails and the exception handler reports code 3.
         */
        public void ensureFileExists(File file) {
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            Response response = null;
            OutputStream ops = null;
            try {
                // The busy flag drops a second submission of the same task while it is running.
                if (downloading) {
                    return;
                }
                downloading = true;
                retryCount++;
                File tempFile = new File(filePath);
                // File.length() returns 0 for a missing file, so a first attempt requests from
                // byte 0.
                downloadedBytes = tempFile.length();
                // Asks only for the missing tail. For example, 1048576 bytes on disk gives
                // "bytes=1048576-".
                Request request = new Request.Builder()
                        .url(url)
                        .header("RANGE", "bytes=" + downloadedBytes + "-")
                        .build();
                call = client.newCall(request);
                response = call.execute();
                DebugLog.info("ZennoRioDownloadService", "download response " + response.code());
                if (response.isSuccessful()) {
                    // 206 means the server honoured the range. Any other success, such as 200,
                    // sends the full body, so the count restarts at 0 and the file is overwritten,
                    // because append is false below.
                    if (response.code() != 206) downloadedBytes = 0;
                    // OkHttp gives -1 when the length is unknown.
                    long addedBytes = response.body().contentLength();
                    //查看剩余空间，是否满足本次下载需求
                    if (filePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        DebugLog.info("ZennoRioDownloadService", "剩余可用外部存储空间" + DeviceAppUtils.getAvailableSdSpace() / 1024 + "KB 本次需要下载" + addedBytes / 1024 + "KB");
                        if (DeviceAppUtils.getAvailableSdSpace() - addedBytes < 100 * 1024 * 1024) {
                            onError(1, "剩余外部存储空间不足");
                            return;
                        }
                    }
                    File targetFile = new File(filePath);
                    ensureFileExists(targetFile);
                    //初始化进度
                    long tempBytes = downloadedBytes;
                    // For example, 1000000 bytes on disk plus 3000000 sent gives 4000000. An
                    // unknown length gives -1.
                    long totalBytes = addedBytes < 0 ? -1 : downloadedBytes + addedBytes;
                    int progress;
                    int len;
                    byte data[] = new byte[1024 * 8];
                    long lastUpdateTime = 0;
                    InputStream ips = new BufferedInputStream(response.body().byteStream());
                    // Appends when resuming and overwrites when restarting from 0.
                    ops = new BufferedOutputStream(new FileOutputStream(targetFile, downloadedBytes > 0));
                    while ((len = ips.read(data)) != -1) {
                        tempBytes += len;
                        ops.write(data, 0, len);
                        // Uses long arithmetic before dividing. For example, 2000000 * 100 /
                        // 4000000 = 50. Progress stays 0 when the total is unknown.
                        progress = totalBytes > 0 ? (int) ((tempBytes * 100) / totalBytes) : 0;
                        // Reports at most once a second, but always reports 100, which is reached
                        // only when tempBytes equals the total, on the last chunk.
                        if (progress == 100 || (System.currentTimeMillis() - lastUpdateTime) >= 1000) {
                            onProgress(progress);
                            DebugLog.debug("ZennoRioDownloadService", targetFile.getName() + " progress -->" + tempBytes + " --- total " + totalBytes);
                            lastUpdateTime = System.currentTimeMillis();
                        }
                    }
                    // The streams must be closed, flushing the buffered output, before the rename.
                    // The close in finally then has no further effect.
                    try {
                        ips.close();
                        ops.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onDownloadComplete(targetFile);
                } else if(response.code() == 416) {
                    File file = new File(filePath);
                    DebugLog.info("ZennoRioDownloadService", "download response " + response.code() + " ----- 文件校验完成downloadComplete ");
                    onProgress(100);
                    onDownloadComplete(file);
                }else {
                    DebugLog.info("ZennoRioDownloadService", response.message());
                    onError(3, response.message());
                }
            } catch (Exception e) {
                DebugLog.info("ZennoRioDownloadService", "下载异常:" + e.getMessage());
                e.printStackTrace();
                onError(3, e.getMessage());
            } finally {
                if (ops != null) {
                    try {
                        ops.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the response on every path, including the early return for low storage.
                if (response != null) response.close();
            }

        }
    }

    private DownloadService() {

    }

    private static class InstanceHolder {
        private static DownloadService instance = new DownloadService();
    }

    /**
     * Tracks the last active network type. Starting from the network active at construction means
     * the first broadcast for that same network is ignored.
     */
    public static class NetReceiver extends BroadcastReceiver {
        int lastNetworkType = -1;

        public NetReceiver(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
            if(netWorkInfo!=null){
                lastNetworkType = netWorkInfo.getType();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
                if (netWorkInfo != null) {
                    // Only a change of type goes further. Losing the network resets the type to
                    // -1, so reconnecting to the same type still counts as a change.
                    if (lastNetworkType == netWorkInfo.getType()) return;
                    lastNetworkType = netWorkInfo.getType();
                    if (netWorkInfo.isConnected()) {
                        // Wi-Fi and mobile both resume downloads. Any other connected type updates
                        // lastNetworkType but resumes nothing.
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            DownloadService.getInstance().onNetworkChanged(true, netWorkInfo.getType());
                        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            DownloadService.getInstance().onNetworkChanged(true, netWorkInfo.getType());
                        }
                    } else {
                        // A disconnected network or no active network resets the type.
                        // onNetworkChanged(false, ...) does nothing in the service.
                        lastNetworkType = -1;
                        DownloadService.getInstance().onNetworkChanged(false, lastNetworkType);
                    }
                } else {
                    lastNetworkType = -1;
                    DownloadService.getInstance().onNetworkChanged(false, lastNetworkType);
                }
            }
        }
    }

}
