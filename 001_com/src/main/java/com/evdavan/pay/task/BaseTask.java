package com.evdavan.pay.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's background task: onPreExecute (which shows the task's progress through
 * showRetryDialog) on the calling thread, doInBackground on a worker, then onPostExecute, which
 * hands the result to onResult, on the main thread. A cancelled task skips onPostExecute.
 */
public abstract class BaseTask<P, Pr, R> {
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
    public static final Executor DEFAULT_EXECUTOR = THREAD_POOL_EXECUTOR;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;

    @SafeVarargs
    public final BaseTask<P, Pr, R> execute(P... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    @SafeVarargs
    public final BaseTask<P, Pr, R> executeOnExecutor(Executor executor, final P... params) {
        onPreExecute();
        executor.execute(() -> {
            R result = cancelled ? null : doInBackground(params);
            MAIN.post(() -> {
                if (!cancelled) {
                    onPostExecute(result);
                }
            });
        });
        return this;
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void onPreExecute() {
        showRetryDialog();
    }

    /** Shows the task's progress (and a way to retry); nothing by default. */
    protected void showRetryDialog() {
    }

    protected abstract R doInBackground(P... params);

    protected void onPostExecute(R result) {
        onResult(result);
    }

    protected void onResult(R result) {
    }
}
