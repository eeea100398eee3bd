/*
 * Mutable record of one plugin update action as reported to a server. Callers fill it through the
 * setters or straight through the public fields, which are the same storage. Between steps they
 * call resetAllState, so one object can be reused while its identity and version data carry over.
 */
package com.eldanex.gamesdk.entity;

/** One plugin update action as reported to the server: device, versions, banner and the state of each step. */
public class PluginUpdateAction {
    public String equipment;
    public String model;
    public String androidVersion;
    public String hardware;
    public String taskId;
    public String oldVersion;
    public String version;
    /**
     * The banner settings are plain ints with no range check. Their meaning comes from whoever
     * sets them.
     */
    public int bannerStatus;
    public int bannerDay;
    public int bannerNum;
    public String bannerMsg;
    public String appPackName;
    public String deviceId;
    public String appEnv;
    public String userId;
    public String tenantId;
    public int type;
    /**
     * Nothing in this class reads this flag or sets it, except its own setter.
     */
    public boolean updateTaskInfo;
    public String msg;
    /**
     * The step states start at 0, the same value resetAllState writes back. A fresh object and a
     * reset one therefore look alike to whoever reads them.
     */
    public int backState;
    public int installState;
    public int uploadState;
    /**
     * resetAllState leaves this value alone, so a reused object keeps the old time until
     * setNowTime is called again.
     */
    public long nowTime;

    /** Clears the step states and the message before the next step is reported. */
    public void resetAllState() {
        // Only these four fields change. Device, version, banner, identity, type, updateTaskInfo
        // and time fields keep their values.
        backState = 0;
        installState = 0;
        uploadState = 0;
        msg = null;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBannerStatus(int bannerStatus) {
        this.bannerStatus = bannerStatus;
    }

    public void setBannerDay(int bannerDay) {
        this.bannerDay = bannerDay;
    }

    public void setBannerNum(int bannerNum) {
        this.bannerNum = bannerNum;
    }

    public void setBannerMsg(String bannerMsg) {
        this.bannerMsg = bannerMsg;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppEnv(String appEnv) {
        this.appEnv = appEnv;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTaskInfo(boolean updateTaskInfo) {
        this.updateTaskInfo = updateTaskInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBackState(int backState) {
        this.backState = backState;
    }

    public void setInstallState(int installState) {
        this.installState = installState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    /**
     * This is the class's only getter. Every other field is read directly because it is public.
     */
    public String getTenantId() {
        return tenantId;
    }
}
