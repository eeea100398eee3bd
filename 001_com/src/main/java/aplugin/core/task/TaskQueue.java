/*
 * Keeps one FIFO list of tasks per key in a shared map. enqueue appends under the map's lock, then
 * submits the shared QueueRunner to the heavy pool, which drains the lists so each key's tasks run
 * in order, one at a time.
 */
package aplugin.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TaskQueue
{
    static class Task
    {
        public Runnable runnable;

        /**
         * QueueRunner sets this under the queues lock when it takes the task, so no other runner
         * starts it.
         */
        public boolean started;

        public Task(Runnable runnable)
        {
            this.runnable = runnable;
        }
    }

    // 串行队列，根据串行KEY，区分任务所属队列
    public final static HashMap<String, List<Task>> queues = new HashMap<String, List<Task>>();

    public final static Handler handler = new Handler(Looper.getMainLooper());

    // 从队列中获取下一个任务来执行
    public final static Runnable drainRunner = new QueueRunner();

    /**
     * 加入一个任务到队列
     * @param taskKey 任务Key，外部调用时，必须保证同一个队列的key相同
     * @param runnable 任务内容
     */
    public static void enqueue(final String taskKey, final Runnable runnable)
    {
        final HashMap<String, List<Task>> queues = TaskQueue.queues;
        synchronized (queues) // 使用全局queues的锁，保证线程安全
        {
            List<Task> que = queues.get(taskKey);
            if (que == null)
            {
                que = new LinkedList<Task>();
            }
            que.add(new Task(runnable));
            // Putting an existing list back is harmless; HashMap allows a null key, which forms
            // its own queue.
            queues.put(taskKey, que);
        }

        // One runner is submitted per enqueue, after the lock is released.
        TaskExecutor.execute(drainRunner, 101);
    }
}
