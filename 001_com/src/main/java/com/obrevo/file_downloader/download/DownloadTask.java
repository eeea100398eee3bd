/*
 * Downloads one URL to a file and keeps its state in a Progress, which is saved to the record
 * table at each status change. start() marks the task WAITING and submits it to FileDownload's
 * pool, and run() moves it to LOADING, streams the body to disk and ends at FINISH or ERROR.
 * pause() and remove() change the status, which the copy loop checks between chunks. A run counter
 * lets a newer run take over from an older one still in flight. Listener callbacks are posted to
 * the main looper.
 */
package com.obrevo.file_downloader.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obrevo.file_downloader.FileTransferUtils;
import com.obrevo.file_downloader.Progress;
import com.obrevo.file_downloader.base.TransferRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.transfer.download.db.DownloadRecordManager;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One file download: runs on FileDownload's thread pool, tells its listeners on the main thread. */
public class DownloadTask implements Runnable {
    /**
     * One handler on the main looper serves every task.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Progress progress;
    public final TransferRequest request;
    /**
     * Keyed by each listener's tag; callbacks go out in the order listeners were registered.
     */
    public final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /**
     * Each run takes its own number from this counter and stops reporting once a later run has
     * moved it on.
     */
    private final AtomicInteger runs = new AtomicInteger();

    public DownloadTask(String tag, TransferRequest request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.url;
        // Takes the downloader's current folder; targetFile falls back further if it is null.
        progress.folder = FileDownload.getInstance().getFolder();
        progress.date = System.currentTimeMillis();
    }

    /**
     * Uses the given Progress as it is, status and paths included, instead of a fresh one.
     */
    public DownloadTask(Progress progress, TransferRequest request) {
        this.progress = progress;
        this.request = request;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** A listener registered under the tag of an earlier one replaces it. */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public DownloadTask save() {
        // Hands the whole current Progress to the record manager; start, pause and run call this
        // at each status change.
        DownloadRecordManager.Holder.INSTANCE.replace(progress);
        return this;
    }

    /** A finished task whose file is still whole reports finish again; a waiting or running one is left alone. */
    public void start() {
        // A second start while queued or running would submit the same runnable to the pool again.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            Log.w(FileTransferUtils.buildTag("task"), "task already in the queue: " + progress.tag);
            return;
        }
        if (progress.status == Progress.FINISH && progress.filePath != null) {
            File file = new File(progress.filePath);
            // The file counts as whole only if its length equals the recorded totalSize; otherwise
            // the download starts again from zero.
            if (file.exists() && file.length() == progress.totalSize) {
                post(l -> l.onFinish(file, progress));
                return;
            }
        }
        // Clears any earlier error and saves before queueing, so the record shows WAITING before a
        // pool thread picks the task up.
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        FileDownload.getInstance().getThreadPool().execute(this);
    }

    public void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            // Only the status changes here; the copy loop in run sees PAUSE at its next chunk and
            // returns, which leaves a partial file.
            progress.status = Progress.PAUSE;
            save();
            post(l -> l.onPause(progress));
        }
    }

    public void remove(boolean deleteFile) {
        // Pausing first makes a running copy loop stop at its next chunk.
        pause();
        FileDownload.getInstance().removeTask(progress.tag);
        DownloadRecordManager.Holder.INSTANCE.delete(progress.tag);
        // The file is deleted only if a path was set, which happens once run has chosen the target
        // file.
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        post(l -> l.onRemove(progress));
    }

    @Override
    public void run() {
        // Skips a run whose task was paused or removed while it was still queued in the pool.
        if (progress.status != Progress.WAITING) {
            return;
        }
        // This number marks the run; later checks compare it with runs.get() to see whether a
        // newer run has started.
        int run = runs.incrementAndGet();
        FileDownload download = FileDownload.getInstance();
        download.addRunnableTask(progress.tag, this);
        progress.status = Progress.LOADING;
        // Each run restarts from zero, because the file is opened without append.
        progress.currentSize = 0;
        progress.fraction = 0;
        save();
        post(l -> l.onStart(progress));
        try (Response response = download.getDownClient().newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Caught below, so a failed HTTP status or a missing body becomes ERROR.
                throw new IOException("download " + progress.url + " failed, http code " + response.code());
            }
            File file = targetFile(download);
            progress.filePath = file.getAbsolutePath();
            // contentLength is -1 when the server sends no length, and fraction then stays 0
            // during the copy.
            progress.totalSize = body.contentLength();
            int percent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Stops without reporting once the task is paused, removed or superseded; the
                    // file keeps what was written, and the status stays as pause set it.
                    if (progress.status != Progress.LOADING || run != runs.get()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                    // Posts only when the whole percent changes, so a download of known length
                    // posts at most 101 updates and one of unknown length posts once.
                    if ((int) (progress.fraction * 100) != percent) {
                        percent = (int) (progress.fraction * 100);
                        // The callback reads the shared Progress later on the main thread, so it
                        // may see a larger size than this chunk's.
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            // If a newer run started during the copy, that run owns the task now, and this one
            // must not mark it finished.
            if (run != runs.get()) {
                return;
            }
            // The byte count actually written becomes the final size, replacing -1 or the header
            // value; start later compares the file length against it.
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            save();
            post(l -> l.onFinish(file, progress));
        } catch (Exception e) {
            // An error is reported only if this run is still current and still loading; a run that
            // was paused or superseded stays silent.
            if (progress.status == Progress.LOADING && run == runs.get()) {
                progress.status = Progress.ERROR;
                progress.exception = e;
                save();
                post(l -> l.onError(progress));
            }
        } finally {
            // Only the current run unregisters, so an older run that ends late does not remove a
            // newer run's entry.
            if (run == runs.get()) {
                download.removeRunnableTask(progress.tag);
            }
        }
    }

    /** The task's folder, else the downloader's, else the app cache; the file name defaults to the URL's last part. */
    private File targetFile(FileDownload download) {
        // E.g. with no folder on the task or on the downloader, the file goes to the app cache
        // under "download".
        String folder = progress.folder != null ? progress.folder : download.getFolder();
        if (folder == null) {
            folder = new File(FileTransferUtils.getContext().getCacheDir(), "download").getAbsolutePath();
        }
        if (TextUtils.isEmpty(progress.fileName)) {
            String last = Uri.parse(progress.url).getLastPathSegment();
            // A URL with no last path segment, e.g. one that is only a host, gets its hashCode as
            // the file name.
            progress.fileName = TextUtils.isEmpty(last) ? String.valueOf(progress.url.hashCode()) : last;
        }
        // The chosen folder is stored back, so the saved record shows where the file went.
        progress.folder = folder;
        File dir = new File(folder);
        // If the folder cannot be made, opening the FileOutputStream throws and run reports ERROR.
        dir.mkdirs();
        return new File(dir, progress.fileName);
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void post(Call call) {
        MAIN.post(() -> {
            // Iterates over a copy, so a callback can register or replace listeners without
            // disturbing the loop.
            for (DownloadListener listener : new ArrayList<>(listeners.values())) {
                call.on(listener);
            }
        });
    }
}
