/*
 * Runs download tasks on daemon threads named file-download. When the count of unfinished tasks
 * drops to zero, the foreground listeners are told on the main thread. The pool is built on the
 * first execute and rebuilt whenever corePoolSize has changed since. One counter spans old and new
 * pools, so tasks still draining in a replaced pool delay the end notice.
 */
package app.transfer.download.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.transfer.download.pool.ThreadPoolState;

/** The download thread pool: corePoolSize tasks at a time, the rest queued in order. */
public class DefaultEventListener {
    /**
     * Read on each execute; a new value takes effect at the next execute.
     */
    public int corePoolSize = 3;
    private final ThreadPoolState foregroundState = new ThreadPoolState();
    private final AtomicInteger pending = new AtomicInteger();
    private ThreadPoolExecutor executor;

    public ThreadPoolState getForegroundState() {
        return foregroundState;
    }

    public synchronized void execute(Runnable task) {
        // Example: with corePoolSize raised from 3 to 5, the 3-thread executor is shut down but
        // still runs its queued tasks, and new tasks go to a 5-thread executor.
        if (executor == null || executor.getCorePoolSize() != corePoolSize) {
            if (executor != null) {
                executor.shutdown();
            }
            // Core equals max and the queue is unbounded, so at most corePoolSize tasks run at
            // once and the rest wait in FIFO order.
            executor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), r -> {
                        Thread thread = new Thread(r, "file-download");
                        thread.setDaemon(true);
                        return thread;
                    });
            // Idle threads end after 60 s, so an unused pool holds no threads.
            executor.allowCoreThreadTimeOut(true);
        }
        // The count rises before the task is queued. Example: two tasks finish; the first leaves 1
        // and nothing is posted, and the second leaves 0 and the listeners are told.
        pending.incrementAndGet();
        executor.execute(() -> {
            try {
                task.run();
            } finally {
                // The count drops in finally, so a task that throws still counts down.
                if (pending.decrementAndGet() == 0 && foregroundState.onAllTaskEndListeners != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A copy is iterated, so a listener can change the list during the loop.
                        for (ThreadPoolState.OnAllTaskEndListener l : new ArrayList<>(foregroundState.onAllTaskEndListeners)) {
                            l.onAllTaskEnd();
                        }
                    });
                }
            }
        });
    }
}
