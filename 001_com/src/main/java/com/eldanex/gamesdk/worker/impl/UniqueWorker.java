package com.eldanex.gamesdk.worker.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.worker.ReportWorker;

/** Uploads a report as unique work (enqueued by WLWorkReceiver, type 288). */
public class UniqueWorker extends ReportWorker {

    public UniqueWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        return doWorkImpl();
    }
}
