/*
 * Plain holder for the host app's version, package, application class and operator names, plus the
 * SDK's process-loading mode and process names, filled by WLStorageFactory.getStorageHostAppInfo.
 * The string getters turn null into an empty string, so callers can compare values without null
 * checks. toString prints the raw fields, so unset ones appear as null.
 */
package com.obrevo.storage.entity;

import androidx.annotation.NonNull;

/**
 * 宿主app信息
 */

public class HostAppInfo {
    /**
     * Public fields bypass the null-to-empty conversion that the getters apply.
     */
    public String versionName;
    /**
     * Taken from PackageInfoCompat's long version code, which combines the major and minor version
     * code parts on platforms that have both.
     */
    public long versionCode;
    public String packageName;
    public String applicationClassName;
    public String providerName;
    //sdk当前进程加载模式
    public InitProcessEnum sdkInitProcessEnum = InitProcessEnum.ONLY_INIT_MAIN_PROCESS;
    //指定运行的进程名称
    public String designateInitProcessName;
    //宿主主进程名称
    public String appMainProcessName;

    /**
     * Holds applicationInfo.processName when metadata was present, or the package name when it was
     * missing.
     */
    public String getAppMainProcessName() {
        return appMainProcessName == null ? "" : appMainProcessName;
    }

    public String getApplicationClassName() {
        return applicationClassName == null ? "" : applicationClassName;
    }

    /**
     * Only set when the mode is ONLY_INIT_DESIGNATE_PROCESS, so other modes yield an empty string.
     */
    public String getDesignateInitProcessName() {
        return designateInitProcessName == null ? "" : designateInitProcessName;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public String getProviderName() {
        return providerName == null ? "" : providerName;
    }

    /**
     * Starts as ONLY_INIT_MAIN_PROCESS; unlike the string getters it has no fallback and returns
     * whatever the setter stored.
     */
    public InitProcessEnum getSdkInitProcessEnum() {
        return sdkInitProcessEnum;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    public void setAppMainProcessName(String appMainProcessName) {
        this.appMainProcessName = appMainProcessName;
    }

    public void setApplicationClassName(String applicationClassName) {
        this.applicationClassName = applicationClassName;
    }

    public void setDesignateInitProcessName(String designateInitProcessName) {
        this.designateInitProcessName = designateInitProcessName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setSdkInitProcessEnum(InitProcessEnum sdkInitProcessEnum) {
        this.sdkInitProcessEnum = sdkInitProcessEnum;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @NonNull
    @Override
    public String toString() {
        return "HostAppInfo{" +
                "versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", packageName='" + packageName + '\'' +
                ", applicationClassName='" + applicationClassName + '\'' +
                ", providerName='" + providerName + '\'' +
                ", sdkInitProcessEnum=" + sdkInitProcessEnum +
                ", designateInitProcessName='" + designateInitProcessName + '\'' +
                ", appMainProcessName='" + appMainProcessName + '\'' +
                '}';
    }
}
