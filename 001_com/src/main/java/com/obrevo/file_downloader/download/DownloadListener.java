package com.obrevo.file_downloader.download;

import com.obrevo.file_downloader.Progress;

/** Callbacks of a download task, on the main thread; a task keeps one listener per tag. */
public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public void onStart(Progress progress) {
    }

    public void onProgress(Progress progress) {
    }

    public void onError(Progress progress) {
    }

    /** file is the downloaded File. */
    public void onFinish(Object file, Progress progress) {
    }

    public void onPause(Progress progress) {
    }

    public void onRemove(Progress progress) {
    }
}
