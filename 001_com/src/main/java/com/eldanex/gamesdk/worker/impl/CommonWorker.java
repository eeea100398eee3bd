/*
 * Hands WorkManager's doWork straight to ReportWorker.doWorkImpl and returns its Result unchanged,
 * so all upload logic lives in the shared base class.
 */
package com.eldanex.gamesdk.worker.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.worker.ReportWorker;

/** Uploads one report (enqueued by WLWorkReceiver, type 272). */
public class CommonWorker extends ReportWorker {

    public CommonWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        return doWorkImpl();
    }
}
