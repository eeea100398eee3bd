/*
 * Holds six lists of DeviceModeEntity, each under its own field, behind plain getters and setters
 * over public fields. Nothing links the lists: each starts null, is stored by reference when set,
 * and is returned as that same reference. A caller who edits a returned list therefore changes
 * what every later reader sees.
 */
package com.obrevo.solid.entity;

import java.util.List;

public class DeviceWhiteEntity {
    public List<DeviceModeEntity> H264;
    public List<DeviceModeEntity> H265;
    public List<DeviceModeEntity> huaweiLowLatency;
    public List<DeviceModeEntity> openGL;
    public List<DeviceModeEntity> rendGrayBars;
    public List<DeviceModeEntity> videoFormat;

    public List<DeviceModeEntity> getH264() {
        return H264;
    }

    public List<DeviceModeEntity> getH265() {
        return H265;
    }

    public List<DeviceModeEntity> getHuaweiLowLatency() {
        return huaweiLowLatency;
    }

    public List<DeviceModeEntity> getOpenGL() {
        return openGL;
    }

    public List<DeviceModeEntity> getRendGrayBars() {
        return rendGrayBars;
    }

    public List<DeviceModeEntity> getVideoFormat() {
        return videoFormat;
    }

    /**
     * H264 and H265 differ from their parameters only by letter case, so the assignment needs no
     * this prefix; giving both the same spelling would assign the parameter to itself.
     */
    public void setH264(List<DeviceModeEntity> h264) {
        H264 = h264;
    }

    public void setH265(List<DeviceModeEntity> h265) {
        H265 = h265;
    }

    public void setHuaweiLowLatency(List<DeviceModeEntity> huaweiLowLatency) {
        this.huaweiLowLatency = huaweiLowLatency;
    }

    public void setOpenGL(List<DeviceModeEntity> openGL) {
        this.openGL = openGL;
    }

    public void setRendGrayBars(List<DeviceModeEntity> rendGrayBars) {
        this.rendGrayBars = rendGrayBars;
    }

    public void setVideoFormat(List<DeviceModeEntity> videoFormat) {
        this.videoFormat = videoFormat;
    }

}
