/*
 * Bundles the data for one background reporting task. check() must pass before the entity is
 * usable, and it only inspects the four required strings. The delay defaults to -1 and is never
 * validated. The two text builders serve logging: one is short and the other is detailed but hides
 * the message body.
 */
package com.eldanex.bridge.entity;

import android.text.TextUtils;

import app.util.text.TextLogUtils;

/**
 * Worker上报任务参数实体
 */
public class WorkerEntity {
    /**
     * 任务唯一标识
     */
    public String workerTag;
    /**
     * 上打Worker地址
     */
    public String url;
    /**
     * 上打Worker认证签名
     */
    public String signParam;
    /**
     * 上打Worker body参数
     */
    public String reportMessage;
    /**
     * 延迟时间，默认-1
     */
    public long workerDelayTime = -1;
    /**
     * 附加信息
     */
    public String extraInfo;

    /**
     * Returns false if url, signParam, reportMessage or workerTag is null or empty. extraInfo and
     * workerDelayTime are not examined, so an entity with the default delay of -1 passes.
     */
    public boolean check() {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(signParam) || TextUtils.isEmpty(reportMessage) || TextUtils.isEmpty(workerTag)) {
            return false;
        }
        return true;
    }

    /**
     * Short log form with only the tag and extra info, separated by a newline; url, signature and
     * message are left out.
     */
    public String getLogInfo() {
        return TextLogUtils.builderOf("workerTag='")
                .append(workerTag)
                .append("\nextraInfo='")
                .append(extraInfo)
                .toString();
    }

    /**
     * reportMessage appears only as its length, 0 when null, so a large body never lands in the
     * log; the label requestTag refers to workerTag.
     */
    @Override
    public String toString() {
        return TextLogUtils.builderOf("WorkerEntity{requestTag='")
                .append(workerTag)
                .append('\'')
                .append(", url='")
                .append(url)
                .append('\'')
                .append(", signParam='")
                .append(signParam)
                .append('\'')
                .append(", reportMessage.length='")
                .append(reportMessage == null ? 0 : reportMessage.length())
                .append('\'')
                .append(", workerDelayTime=")
                .append(workerDelayTime)
                .append(", extraInfo='")
                .append(extraInfo)
                .append('\'')
                .append('}')
                .toString();
    }
}
