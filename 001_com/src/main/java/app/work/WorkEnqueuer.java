/*
 * Queues one-time background report jobs through the multiprocess RemoteWorkManager. Each enqueue
 * call first validates the context and the WorkerEntity, then compresses the report message. It
 * packs that message with the URL, signature and extra info into the worker's input Data.
 * buildWorkRequest then applies the class-wide constraints, linear backoff, tag and optional
 * initial delay. The static constraints and backoff policy are set once when the class loads and
 * are shared by every request.
 */
package app.work;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.multiprocess.RemoteWorkManager;

import com.obrevo.utils.WLCGCompressUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.entity.WorkerEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.text.TextLogUtils;

public class WorkEnqueuer {
    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("WorkManager");
    /**
     * This field is public and not final, so reassigning it changes the constraints of every
     * request built afterwards.
     */
    public static Constraints workConstraints;
    public static BackoffPolicy backoffPolicy;

    static {
        // Jobs wait until the network is connected and battery and storage are not low; charging
        // is not required.
        Constraints.Builder builder = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)//任何网络皆可
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiresCharging(false);
        // setRequiresDeviceIdle exists only from API 23, hence the guard.
        if (android.os.Build.VERSION.SDK_INT >= 23){
            builder.setRequiresDeviceIdle(false);
        }
        workConstraints = builder.build();
        backoffPolicy = BackoffPolicy.LINEAR;
    }

    private WorkEnqueuer(){}

    /**
     * With the holder idiom, the instance is created on the first getInstance call, and class
     * initialization guarantees only one instance is created.
     */
    private static final class InstanceHolder{
        public static final WorkEnqueuer INSTANCE = new WorkEnqueuer();
    }

    public static WorkEnqueuer getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * 发起延迟任务
     * @param hostContext
     * @param workerEntity
     * @param workerClazz
     */
    public void enqueueWorker(Context hostContext, WorkerEntity workerEntity, Class<? extends ListenableWorker> workerClazz) {
        if (!isValidEntity(hostContext, workerEntity)){
            return;
        }
        String reportMessage = workerEntity.reportMessage;
        String workerTag = workerEntity.workerTag;
        try {
            // Compression keeps the payload under the WorkManager Data size limit of 10240 bytes.
            // An oversize or unsupported value makes the Data build throw, and the catch below
            // only logs it, so the job is dropped.
            String compressString = WLCGCompressUtils.compressString(reportMessage);
            WLLog.d(logTag, "enqueueWorker:" + workerEntity.toString()+"\ncompressLegth="+compressString.length());
            Map<String, Object> params = new HashMap<>();
            params.put("report_url", workerEntity.url);
            params.put("report_sign", workerEntity.signParam);
            params.put("report_message", compressString);
            params.put("extra_info", workerEntity.extraInfo);
            WorkRequest workRequest = buildWorkRequest(workerTag, params, workerClazz,workerEntity.workerDelayTime);
            // enqueue returns a future that is not awaited, so the success log means the request
            // was submitted, not that it was persisted.
            RemoteWorkManager.getInstance(hostContext)
                    .enqueue(workRequest);
            WLLog.d(logTag, new StringBuilder().append(workerEntity.getLogInfo()).append("\nworkId=").append(workRequest.getId()).append("\nenqueue success").toString());
        } catch (Exception e) {
            e.printStackTrace();
            TextLogUtils.logStackTrace(e, new StringBuilder().append(workerEntity.getLogInfo()).append("\nhas expetion"), logTag);
        }
    }

    /**
     * 发起延迟任务。唯一性
     * @param hostContext
     * @param uniqueWorkName 任务的唯一性名称
     * @param workerEntity
     * @param workerClazz
     */
    public void enqueueUniqueWorker(Context hostContext, String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy, WorkerEntity workerEntity, Class<? extends ListenableWorker> workerClazz) {
        if (!isValidEntity(hostContext, workerEntity)){
            return;
        }
        String reportMessage = workerEntity.reportMessage;
        String workerTag = workerEntity.workerTag;
        try {
            String compressString = WLCGCompressUtils.compressString(reportMessage);
            WLLog.d(logTag, "enqueueUniqueWorker:" + workerEntity.toString()+"\ncompressLegth="+compressString.length());
            Map<String, Object> params = new HashMap<>();
            params.put("report_url", workerEntity.url);
            params.put("report_sign", workerEntity.signParam);
            params.put("report_message", compressString);
            params.put("extra_info", workerEntity.extraInfo);
            // The cast holds because buildWorkRequest always builds a OneTimeWorkRequest, which
            // enqueueUniqueWork requires.
            OneTimeWorkRequest workRequest = (OneTimeWorkRequest) buildWorkRequest(workerTag, params, workerClazz,workerEntity.workerDelayTime);
            // If work with the same name is already pending, existingWorkPolicy decides whether
            // that work is kept, replaced or appended to.
            RemoteWorkManager.getInstance(hostContext)
                    .enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, workRequest);//执行一次性唯一任务！
            WLLog.d(logTag, new StringBuilder().append(workerEntity.getLogInfo()).append("\nworkId=").append(workRequest.getId()).append("\nenqueue success").toString());
        } catch (Exception e) {
            e.printStackTrace();
            TextLogUtils.logStackTrace(e, new StringBuilder().append(workerEntity.getLogInfo()).append("\nhas expetion"), logTag);
        }
    }

    public final WorkRequest buildWorkRequest(String workerTag, Map<String, Object> params, Class<? extends ListenableWorker> workerClazz, long delay) {
        Data.Builder dataBuilder = new Data.Builder()
                .putAll(params);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClazz)
                .setInputData(dataBuilder.build());
        //设置退避/重试策略
        builder.setBackoffCriteria(backoffPolicy, 10000L, TimeUnit.MILLISECONDS);
        // The tag lets jobs of one kind be found or cancelled together.
        builder.setConstraints(workConstraints).addTag(workerTag);
        // A zero or negative delay sets no initial delay, so the job runs as soon as its
        // constraints are met.
        if (delay > 0) {
            WLLog.d(logTag, "设置任务延时" + delay + "ms");
            builder.setInitialDelay(delay, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    /**
     * The checks stop at the first failure and log which one failed; both enqueue methods return
     * silently on false.
     */
    public final boolean isValidEntity(Context hostContext, WorkerEntity workerEntity) {
        if (hostContext == null) {
            WLLog.w(logTag, "context is null");
            return false;
        }
        if (workerEntity == null) {
            WLLog.w(logTag, "workerEntity is null");
            return false;
        }
        if (!workerEntity.check()) {
            WLLog.w(logTag, TextLogUtils.builderOf("workEntity check retrun false,workEntity=").append(workerEntity.toString()).toString());
            return false;
        }
        return true;
    }
}
