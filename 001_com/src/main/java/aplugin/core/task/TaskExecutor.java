/*
 * Provides two thread pools whose threads come from one shared factory. Each submitted task goes
 * to the heavy pool when jobStyle is 101 and to the light pool otherwise.
 */
package aplugin.core.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor
{
    private static class NamedThreadFactory implements ThreadFactory
    {
        /**
         * Static, so each factory instance gets its own number; the single factory created here
         * yields the prefix "agileplugin-1-thread-".
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);

        /**
         * Shared by both pools, so thread numbers run on across them, e.g. agileplugin-1-thread-3.
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final ThreadGroup group = Thread.currentThread().getThreadGroup();
        public final String namePrefix;

        public NamedThreadFactory(String threadName)
        {
            namePrefix = threadName + "-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r)
        {
            // A stack size of 0 leaves the size to the VM. The daemon flag and priority are
            // inherited from the creating thread, so both are reset below.
            final Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon())
            {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY)
            {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    public final static ThreadPoolExecutor lightPool;
    public final static ThreadPoolExecutor heavyPool;

    static
    {
        //获取cpu数量
        int cpu = Runtime.getRuntime().availableProcessors(); //cpu数目
        // At least 4 CPUs are assumed. For 2 CPUs this is 4, giving the light pool 2 core and 3
        // max threads, and the pre-decrement leaves 3, so the heavy pool has 3 core and 3 max.
        // With 8 CPUs the counts are 6/7 and 7/7.
        int corePoolSize = cpu < 4 ? 4 : cpu;
        // 两个线程池共用同一个线程工厂
        final NamedThreadFactory threadFactory = new NamedThreadFactory("agileplugin");
        // 快速执行的线程池
        lightPool = new ThreadPoolExecutor(
                corePoolSize - 2, // core thread count
                --corePoolSize, // max thread count
                (long) 8, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);

        // 繁重任务的线程池, 默认不允许执行核心线程以外的线程
        heavyPool = new ThreadPoolExecutor(
                corePoolSize, // core thread count
                corePoolSize, // max thread count
                (long) 8, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    /**
     * @param runnable 任务内容
     * @param jobStyle 任务风格：轻量级或者繁重
     */
    public static void execute(Runnable runnable, int jobStyle)
    {
        // submit wraps the task in a Future, so an exception it throws is kept in that Future
        // instead of reaching the thread.
        if (101 == jobStyle) {
            heavyPool.submit(runnable);
        }
        else {
            lightPool.submit(runnable);
        }
    }
}
