/*
 * Turns a broadcast with the custom action "receiver_action" into WorkManager work. It reads the
 * report URL, sign parameter, message, extra info, tag and delay from intent extras and packs them
 * into a WorkerEntity. It then hands that entity to WorkEnqueuer as either a plain CommonWorker or
 * a uniquely named UniqueWorker; alternatively it cancels all work carrying a tag. The integer
 * extra receiver_type picks the branch, and other actions or unmatched types are logged and
 * ignored.
 */
package com.eldanex.gamesdk.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.ExistingWorkPolicy;
import androidx.work.multiprocess.RemoteWorkManager;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.entity.WorkerEntity;
import com.eldanex.gamesdk.worker.impl.CommonWorker;
import com.eldanex.gamesdk.worker.impl.UniqueWorker;

import app.work.WorkEnqueuer;

/**
 * 接收广播，并调度Worker任务
 */
public class WLWorkReceiver extends BroadcastReceiver {
    public static final String workReceiverTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("WorkReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        WLLog.d(workReceiverTag, "onReceive");
        // Both null checks return early with only a warning, so nothing is scheduled or cancelled.
        if (context == null) {
            WLLog.w(workReceiverTag, "context is null");
            return;
        }
        if (intent == null) {
            WLLog.w(workReceiverTag, "intent is null");
            return;
        }
        try {
            String action = intent.getAction();
            // A broadcast with any other action skips the whole block and does no work.
            if (TextUtils.equals(action, "receiver_action")) {      //仅处理自定义的Action
                // A missing receiver_type reads as -1. That matches neither the cancel check nor
                // any switch case, so the broadcast stops at the empty-field check or ends in the
                // default branch.
                int receiverType = intent.getIntExtra("receiver_type", -1);
                WLLog.e(workReceiverTag, "onReceive: " + receiverType);
                String workerTag = intent.getStringExtra("worker_tag");
                //取消任务
                if(receiverType == 304) {
                    WLLog.d(workReceiverTag, "will cancel[" + workerTag + "]Worker");
                    RemoteWorkManager.getInstance(context).cancelAllWorkByTag(workerTag);
                    return;
                }
                
                String url = intent.getStringExtra("report_url");
                String signParam = intent.getStringExtra("report_sign_param");
                String reportMessage  = intent.getStringExtra("report_message"); // payload
                String extraInfo  = intent.getStringExtra("extra_info");
                // A missing delay reads as -1 and is copied unchanged into the entity; how a
                // negative delay is treated is left to WorkEnqueuer.
                long delayTime  = intent.getLongExtra("worker_delay_time", -1);
                // extra_info is the only optional string. If any required extra is empty or
                // absent, processing stops here before an entity is built.
                if(TextUtils.isEmpty(url) || TextUtils.isEmpty(signParam) || TextUtils.isEmpty(reportMessage) || TextUtils.isEmpty(workerTag)) {
                    WLLog.w(workReceiverTag, "onReceive: url/signParam/reportMessage/workerTag is Empty!!!");
                    return;
                }
                WorkerEntity workerEntity = new WorkerEntity();
                workerEntity.workerTag = workerTag;
                workerEntity.url = url;
                workerEntity.signParam = signParam;
                workerEntity.reportMessage = reportMessage;
                workerEntity.workerDelayTime = delayTime;
                workerEntity.extraInfo = extraInfo;

                switch(receiverType) {
                    case 272:
                        WorkEnqueuer.getInstance().enqueueWorker(context, workerEntity, CommonWorker.class);
                        break;
                    case 288:
                        // A unique worker also needs unique_worker_name; without it the request is
                        // logged and dropped.
                        String uniqueName = intent.getStringExtra("unique_worker_name");
                        String policy = intent.getStringExtra("unique_worker_type");
                        if(TextUtils.isEmpty(uniqueName)) {
                            WLLog.e(workReceiverTag, "uniqueWoker必须要有uniqueName！！！！");
                            return;
                        }
                        // REPLACE is the default. String.valueOf turns a null unique_worker_type
                        // into "null", which, like any unknown text, matches no case and leaves
                        // REPLACE in place.
                        ExistingWorkPolicy existingWorkPolicy = ExistingWorkPolicy.REPLACE;
                        switch (String.valueOf(policy)) {
                            case "append":
                                existingWorkPolicy = ExistingWorkPolicy.APPEND;
                                break;
                            case "replace":
                                existingWorkPolicy = ExistingWorkPolicy.REPLACE;
                                break;
                            case "keep":
                                existingWorkPolicy = ExistingWorkPolicy.KEEP;
                                break;
                        }

                        WorkEnqueuer.getInstance().enqueueUniqueWorker(context, uniqueName, existingWorkPolicy, workerEntity, UniqueWorker.class);
                        break;
                    default:
                        WLLog.e(workReceiverTag, "不做处理");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
