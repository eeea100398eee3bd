/*
 * Takes one task from the keyed serial queues, runs it outside the lock, then removes it and
 * schedules itself again. Tasks with the same key therefore run one at a time, while different
 * keys may run in parallel on the heavy pool.
 */
package aplugin.core.task;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class QueueRunner implements Runnable
{
    @Override
    public void run()
    {
        String taskKey = null;
        TaskQueue.Task task = null;
        final HashMap<String, List<TaskQueue.Task>> queues = TaskQueue.queues;
        synchronized(queues) // 使用全局queues的锁，保证线程安全
        {
            final Iterator<Map.Entry<String, List<TaskQueue.Task>>> entryIter = queues.entrySet().iterator();
            while (entryIter.hasNext())
            {
                final Map.Entry<String, List<TaskQueue.Task>> entry = entryIter.next();
                final List<TaskQueue.Task> queue = entry.getValue();
                // HashMap order is unspecified, so which key is served first is not defined; empty
                // lists stay in the map and are skipped.
                if (queue.size() > 0)
                {
                    task = queue.get(0);
                    // A started head is still running on another thread, and skipping it keeps its
                    // queue serial.
                    if (task.started)
                    {
                        task = null;
                        continue;
                    }
                    else
                    {
                        task.started = true;
                        taskKey = entry.getKey();
                        break;
                    }
                }
            }

            // With nothing runnable, return without rescheduling; the next enqueue or finished
            // task submits another run.
            if (task == null)
            {
                return;
            }
        }

        try
        {
            task.runnable.run();
        }
        catch (Throwable e)
        {
            e.printStackTrace(); // 打印到控制台
        }

        // 移除执行完成的任务
        synchronized (queues)
        {
            final List<TaskQueue.Task> queue = queues.get(taskKey);
            if (queue != null)
            {
                // The head is the task run above, because enqueue only appends and only this
                // runner removes.
                queue.remove(0);
            }

            // 调度执行下一个
            TaskExecutor.execute(TaskQueue.drainRunner, 101);
        }
    }
}
