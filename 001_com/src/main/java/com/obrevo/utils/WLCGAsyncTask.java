/*
 * Runs background work on one of two shared thread pools, chosen by a work-type code. Both pools
 * are built once, when the class loads, and are sized from the processor count. They draw their
 * threads from a single factory, so every thread carries one numbered name prefix.
 */
package com.obrevo.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WLCGAsyncTask {
    public static final int NETWORK_WORK = 100;
    public static final int LOCAL_WORK = 101;
    public static final ThreadPoolExecutor mNetworkThreadPool;
    public static final ThreadPoolExecutor mLocalThreadPool;

    static{
        int cpu_count = Runtime.getRuntime().availableProcessors();
        // The count is raised to at least 4, so the network pool keeps at least 2 core threads. On
        // 8 processors, for example, the network pool gets 6 core threads and a maximum of 7, and
        // the local pool gets 7.
        if (cpu_count < 4) {
            cpu_count = 4;
        }
        int mNetworkWorkCount = cpu_count - 2;
        int mLocalWorkCount = cpu_count - 1;
        // 两个线程池共用同一个线程工厂
        NamedThreadFactory threadFactory = new NamedThreadFactory("WLCGAsyncTask");
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads beyond the core
        // size only when the queue is full, so in practice each pool runs at its core size.
        mNetworkThreadPool = new ThreadPoolExecutor(mNetworkWorkCount,mLocalWorkCount,8, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),threadFactory);
        mLocalThreadPool = new ThreadPoolExecutor(mLocalWorkCount,mLocalWorkCount,8, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),threadFactory);
    }

    /**
     * @param workType LOCAL_WORK:local,otherwise:network
     * **/
    public static void run(Runnable runnable,int workType){
       // Any code other than LOCAL_WORK, NETWORK_WORK included, goes to the network pool.
       if(LOCAL_WORK == workType){
           // 本地任务
           mLocalThreadPool.submit(runnable);
       }else{
           // 网络任务
           mNetworkThreadPool.submit(runnable);
       }
    }

    /**
     * 线程管理类
     * */
    private static class NamedThreadFactory implements ThreadFactory {

        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String prefix){
            group = Thread.currentThread().getThreadGroup();
            namePrefix = prefix+"-"+POOL_NUMBER.getAndIncrement() +"-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group,r,namePrefix + threadNumber.getAndIncrement(),0);
            // A new thread takes its daemon flag and priority from the thread that creates it, so
            // both are reset here.
            if (t.isDaemon()){
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY){
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
