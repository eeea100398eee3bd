/*
 * Keeps one registry of download tasks keyed by tag, along with a shared OkHttp client, a
 * thread-pool listener and a speed-limit interceptor. On construction, stored progress records
 * with status 1, 2 or 3 are set to 0 and written back. request returns a DownloadTask from the
 * in-memory map, from stored records, or new, in that order, and keeps it under its tag. Adding or
 * removing a running tag recomputes the per-task share of totalLimitSpeed. Bulk start, pause and
 * remove walk the task map.
 */
package com.obrevo.file_downloader.download;

import android.text.TextUtils;
import android.util.Log;

import app.transfer.download.db.DownloadRecordManager;
import app.transfer.download.interceptor.SimulatedSpeedLimitInterceptor;
import app.transfer.download.pool.ThreadPoolState;
import app.transfer.download.task.AccessMarker;
import app.transfer.download.task.DefaultEventListener;
import app.util.text.TextLogUtils;

import com.obrevo.file_downloader.FileTransferUtils;
import com.obrevo.file_downloader.Progress;
import com.obrevo.file_downloader.base.GetTransferRequest;
import com.obrevo.file_downloader.base.TransferRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * 文件任务管理类,负责任务的管理、存储工作
 */
public class FileDownload {
    public static final String KEY = "WLDownload";
    /**
     * This is the one instance added to mDownClient, so each setSpeedLimit call applies to every
     * download made through that client.
     */
    public SimulatedSpeedLimitInterceptor simulatedSpeedLimitInterceptor = new SimulatedSpeedLimitInterceptor(-1L, -1L);
    /**
     * Stays Long.MAX_VALUE until setMaxDownloadSpeed, which also sets setLimitSpeed so that
     * updateEachTaskSpeedLimit starts splitting it.
     */
    public long totalLimitSpeed = Long.MAX_VALUE;
    public boolean setLimitSpeed = false;


    /**
     * SingletonHolder is initialized on the first call, which builds the instance then; the
     * request methods use this instance's task map even when called on another FileDownload.
     */
    public static FileDownload getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加所有任务执行完成后的回调
     *
     * @param onAllTaskEndListener 下载线程池运行结束监听实现类
     */
    public void addOnAllTaskEndListener(ThreadPoolState.OnAllTaskEndListener onAllTaskEndListener) {
        // Listeners live on the foreground state of the thread-pool listener; the list is created
        // on first add and duplicate listeners are kept.
        ThreadPoolState foregroundState = threadPool.getForegroundState();
        if (foregroundState.onAllTaskEndListeners == null) {
            foregroundState.onAllTaskEndListeners = new ArrayList<>();
        }
        foregroundState.onAllTaskEndListeners.add(onAllTaskEndListener);
    }

    /**
     * 移除所有任务执行完成后的回调
     *
     * @param onAllTaskEndListener 下载线程池运行结束监听实现类
     */
    public void removeOnAllTaskEndListener(ThreadPoolState.OnAllTaskEndListener onAllTaskEndListener) {
        ThreadPoolState foregroundState = threadPool.getForegroundState();
        if (foregroundState.onAllTaskEndListeners != null) {
            foregroundState.onAllTaskEndListeners.remove(onAllTaskEndListener);
        }
    }


    /**
     * Tags of running tasks; only its size is read here, to divide the speed limit.
     */
    public HashMap<String, DownloadTask> runnableTask = new HashMap<>();

    public void addRunnableTask(String tag, DownloadTask downloadTask) {
        // A repeated tag keeps the first task, but the limit is still recomputed.
        if (!runnableTask.containsKey(tag)) {
            runnableTask.put(tag, downloadTask);
        }
        updateEachTaskSpeedLimit();

    }

    private void updateEachTaskSpeedLimit() {
        // Example: totalLimitSpeed 1000 with 3 running tasks gives 1000 / 3 = 333 each by integer
        // division; with one or no running task, or before a limit is set, the whole total is
        // passed on.
        int runningCount = runnableTask.size();
        if (setLimitSpeed && runningCount > 1) {
            // 限速时总速度平均分给正在运行的任务
            simulatedSpeedLimitInterceptor.setSpeedLimit(totalLimitSpeed / runningCount);
        } else {
            simulatedSpeedLimitInterceptor.setSpeedLimit(totalLimitSpeed);
        }
    }


    public void removeRunnableTask(String tag) {
        runnableTask.remove(tag);
        updateEachTaskSpeedLimit();
    }

    public DefaultEventListener threadPool;             //下载的线程池
    public OkHttpClient mDownClient;            //下载的okhttpClient
    /**
     * Tag to task, read by request, getTask, hasTask and the bulk methods; as a ConcurrentHashMap
     * it can be iterated while other threads change it.
     */
    public ConcurrentHashMap<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    /**
     * Only stored and returned in this class.
     */
    public double mBandwidth;

    /**
     * Defaults to 1; setCalSpeedCacheCount stores any value without a check.
     */
    public int calSpeedCacheCount = 1;

    public FileDownload() {
        threadPool = new DefaultEventListener();
        // Stored records at status 1, 2 or 3 are set to 0 before any task exists here, and the
        // full list is written back with replace.
        List<Progress> progressList = DownloadRecordManager.Holder.INSTANCE.getAll();
        for (Progress progress : progressList) {
            if (progress.status == 1
                    || progress.status == 2
                    || progress.status == 3) {
                progress.status = 0;
            }
        }
        DownloadRecordManager.Holder.INSTANCE.replace(progressList);

        // Added as an application interceptor, so it sees each call once.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(simulatedSpeedLimitInterceptor);

        mDownClient = builder.build();
    }

    /**
     * The marker is unused; this behaves exactly like the no-argument constructor.
     */
    public FileDownload(AccessMarker marker) {
        this();
    }

    public void setCalSpeedCacheCount(int count) {
        calSpeedCacheCount = count;
    }

    public void setNetBandWith(double bandwidth) {
        mBandwidth = bandwidth;
    }

    public double getBandwidth() {
        return mBandwidth;
    }

    /**
     * 以GET请求进行文件下载任务
     *
     * @param taskTag 下载任务的TAG
     * @param url     要下载的url
     * @return 下载任务的实体
     */
    public DownloadTask request(String taskTag, String url) {
        // A null or empty url is rejected here; the tag is checked by the three-argument overload.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be empty!");
        }
        TransferRequest request = new GetTransferRequest(url)
                .setTag(taskTag) //
                ;
        return request(taskTag, request);
    }

    /**
     * 进行文件下载任务
     *
     * @param taskTag 下载任务的TAG
     * @param request 下载请求
     * @return 请求的实体
     */
    public DownloadTask request(String taskTag, TransferRequest request) {
        return request(taskTag, request, true);
    }

    /**
     * 进行文件下载任务
     *
     * @param taskTag    下载任务的TAG
     * @param request    下载请求
     * @param checkCache 是否从缓存中查找任务
     * @return 请求的实体
     */
    public DownloadTask request(String taskTag, TransferRequest request, boolean checkCache) {
        if (TextUtils.isEmpty(taskTag)) {
            throw new IllegalArgumentException("taskTag cannot be empty!");
        }
        if (request == null) {
            throw new IllegalArgumentException("request cannot be empty!");
        }
        // Lookup order is the in-memory map, then stored records when checkCache is true, then a
        // new task.
        DownloadTask task = getInstance().getTaskMap().get(taskTag);
        if (task == null) {
            task = checkCache ? checkCache(taskTag, request) : null;
            if (task == null) {
                task = new DownloadTask(taskTag, request);
            }
        } else {
            Progress progress = task.progress;
            // An existing task is reused when it has no progress, no file path, or a file that
            // still exists; if its file is gone, the entry is replaced by a new task built from
            // the given request.
            if (progress == null || TextUtils.isEmpty(progress.filePath) || new File(progress.filePath).exists()) {
                return task;
            }
            Log.e("file-download", "\u5df2\u5b58\u5728\u4e0b\u8f7d\u4efb\u52a1,\u4f46\u662f\u5176\u5bf9\u5e94\u7684\u6587\u4ef6\u4e0d\u89c1\u4e86");
            getInstance().getTaskMap().remove(taskTag);
            task = new DownloadTask(taskTag, request);
        }
        // New and replaced tasks are stored under the tag, overwriting any old entry.
        getInstance().getTaskMap().put(taskTag, task);
        return task;
    }

    private DownloadTask checkCache(String taskTag, TransferRequest request) {
        DownloadTask downloadTask = null;
        // 检查是否已经存在下载好的文件
        Log.v(FileTransferUtils.buildTag("request"), "start checkcache:" + taskTag);
        // All records, oldest first; only the first one whose tag matches is examined.
        List<Progress> progresses = DownloadRecordManager.Holder.INSTANCE.query(null, null, null, null, null, "date ASC", null);
        for (Progress progress : progresses) {
            if (TextUtils.equals(progress.tag, taskTag)) {
                // 检测文件是否缺失或损坏
                boolean needCreateNewRequest = false;
                if (progress.filePath == null) {
                    Log.w(FileTransferUtils.buildTag("request"), "progress.filePath is null");
                    needCreateNewRequest = true;
                } else {
                    File file = new File(progress.filePath);
                    if (!file.exists()) {
                        Log.w(FileTransferUtils.buildTag("request"), "progress.filePath file is not exist or damaged");
                        needCreateNewRequest = true;
                    } else {
                        // For status 5 the file must also be exactly totalSize bytes; a 900-byte
                        // file with totalSize 1000 makes this return null, so request builds a new
                        // task.
                        if (progress.status == 5) {
                            if (file.length() != progress.totalSize) {
                                Log.w(FileTransferUtils.buildTag("request"), "finish progress.filePath file is damaged");
                                needCreateNewRequest = true;
                            }
                        }
                    }
                }

                // The loop stops at the first match either way; a failed check leaves downloadTask
                // null.
                if (needCreateNewRequest) {
                    break;
                }
                Log.v(FileTransferUtils.buildTag("request"), TextLogUtils.builderOf("get request task from cache:").append(progress.toString()).toString());
                // The caller's request is not used for a cached task; a GET is rebuilt from the
                // stored url and tag.
                request = new GetTransferRequest(progress.url).setTag(progress.tag);
                downloadTask = new DownloadTask(progress, request);
                break;
            }
        }
        return downloadTask;
    }

    /**
     * 获取下载任务
     *
     * @param taskTag 任务的标识 tag
     * @return 对应的下载任务
     */
    public DownloadTask getTask(String taskTag) {
        // Null or empty tags return null without touching the map.
        if (TextUtils.isEmpty(taskTag)) return null;
        return getTaskMap().get(taskTag);
    }

    /**
     * 移除下载任务
     *
     * @param taskTag 任务的标识 tag
     * @return 对应的下载任务
     */
    public DownloadTask removeTask(String taskTag) {
        // Only drops the map entry; nothing here pauses the task or deletes its file.
        return getTaskMap().remove(taskTag);
    }

    /**
     * 是否包含该taskTag的任务
     *
     * @param taskTag 任务的标识 tag
     * @return true：存在该taskTag的任务
     */
    public boolean hasTask(String taskTag) {
        if (TextUtils.isEmpty(taskTag)) {
            return false;
        }
        return getTaskMap().containsKey(taskTag);
    }

    /**
     * 开始所有任务
     */
    public void startAll() {
        Map<String, DownloadTask> taskMap = getTaskMap();
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Log.w(FileTransferUtils.buildTag(KEY), TextLogUtils.builderOf("can't find task with tag = ").append(entry.getKey()).toString());
                continue;
            }
            task.start();
        }
    }

    /**
     * 暂停所有任务
     */
    public void pauseAll() {
        Map<String, DownloadTask> taskMap = getTaskMap();
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Log.w(FileTransferUtils.buildTag(KEY), TextLogUtils.builderOf("can't find task with tag = ").append(entry.getKey()).toString());
                continue;
            }
            // Tasks not at status 2 are paused in a first pass and those at status 2 in a second;
            // progress is read without a null check, so each task here needs one.
            if (task.progress.status != 2) {
                task.pause();
            }
        }
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Log.w(FileTransferUtils.buildTag(KEY), TextLogUtils.builderOf("can't find task with tag = ").append(entry.getKey()).toString());
                continue;
            }
            if (task.progress.status == 2) {
                task.pause();
            }
        }
    }

    /**
     * 删除所有任务
     */
    public void removeAll() {
        removeAll(false);
    }

    /**
     * 删除所有任务
     *
     * @param isDeleteFile 是否删除已经下载的文件
     */
    public void removeAll(boolean isDeleteFile) {
        // Iterates a copy, so changes to the task map during task.remove do not disturb the loop;
        // as in pauseAll, tasks at status 2 are removed last.
        Map<String, DownloadTask> taskMap = new HashMap<>(getTaskMap());
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Log.w(FileTransferUtils.buildTag(KEY), TextLogUtils.builderOf("can't find task with tag = ").append(entry.getKey()).toString());
                continue;
            }
            if (task.progress.status != 2) {
                task.remove(isDeleteFile);
            }
        }

        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                Log.w(FileTransferUtils.buildTag(KEY), TextLogUtils.builderOf("can't find task with tag = ").append(entry.getKey()).toString());
                continue;
            }
            if (task.progress.status == 2) {
                task.remove(isDeleteFile);
            }
        }
    }


    public FileDownload setCorePoolSize(int max) {
        DefaultEventListener threadPool = getThreadPool();
        // Clamped to 1..5: 0 becomes 1, 8 becomes 5, 3 stays 3.
        threadPool.corePoolSize = max <= 0 ? 1 : (max > 5 ? 5 : max);
        return this;
    }

    /**
     * Stored and returned only; nothing in this class reads it.
     */
    public String folder;


    /**
     * The new total reaches the interceptor at once, shared among the running tasks.
     */
    public FileDownload setMaxDownloadSpeed(long maxSpeed) {
        // Nothing in this class clears setLimitSpeed, so passing Long.MAX_VALUE later still splits
        // that value among running tasks.
        totalLimitSpeed = maxSpeed;
        setLimitSpeed = true;
        updateEachTaskSpeedLimit();
        return this;
    }

    public FileDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    /********************************************* getter/setter 方法 *********************************************************/

    private Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public DefaultEventListener getThreadPool() {
        return threadPool;
    }


    public OkHttpClient getDownClient() {
        return mDownClient;
    }


    public String getFolder() {
        return folder;
    }

    public int getCalSpeedCacheCount() {
        return calSpeedCacheCount;
    }

    private static class SingletonHolder {
        public static final FileDownload INSTANCE = new FileDownload();
    }
}
