/*
 * Holds one process-wide ThreadPoolExecutor with a single worker and an unbounded queue, so tasks
 * from getExecutor run one at a time in the order they were submitted. The worker may time out
 * after 60 idle seconds. NamedThreadFactory then builds a new one on the next task, naming it from
 * a counter and making it a non-daemon thread at priority 8.
 */
package com.brimemex.zennorio.client_core.biz

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class BackgroundExecutor {
    companion object {
        init {
            // 在主线程 Looper 上创建 Handler，不保留引用
            Handler(Looper.getMainLooper())
        }

        private var executor: ThreadPoolExecutor = ThreadPoolExecutor(
            1,
            1,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            NamedThreadFactory("internal-", 8)
        ).apply {
            allowCoreThreadTimeOut(true)
        }

        fun getExecutor(): ThreadPoolExecutor {
            return executor
        }
    }

    class NamedThreadFactory internal constructor(
        private val tag: String,
        private val priority: Int
    ) : ThreadFactory {
        private val threadCount = AtomicInteger(1)
        override fun newThread(runnable: Runnable): Thread {
            // The counter starts at 1, so the first thread is named WMCG-internal-1 and the second
            // WMCG-internal-2.
            val thread = Thread(
                runnable,
                "WMCG-" + tag + threadCount.getAndIncrement()
            )
            thread.isDaemon = false
            thread.priority = priority
            return thread
        }
    }

}
