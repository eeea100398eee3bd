/*
 * Holds descriptive data about a host app, such as its version, package and process names, an
 * identifier, and the InitProcessEnum mode that decides where initialization may run. Every field
 * is public and also has a getter and a setter, so callers can read it either way. The only
 * difference from direct field access is in the String getters, which return an empty string where
 * the field is null.
 */
package com.eldanex.storage.entity;

public class HostAppInfo {
    /**
     * app的版本名称
     */
    public String versionName;
    /**
     * app的版本号code
     */
    public int versionCode;
    /**
     * appPackage
     */
    public String packageName;

    /**
     * appApplication入口
     */
    public String applicationClassName;

    public String providerName;

    /**
     * Defaults to Only_Init_Main_Process. The setter accepts null and getSdkInitProcessEnum
     * returns the field unchanged, so unlike the String fields, a null stored here does reach
     * callers.
     */
    public InitProcessEnum sdkInitProcessEnum = InitProcessEnum.Only_Init_Main_Process;

    /**
     * 指定的进程名
     */
    public String designateInitProcessName;

    /**
     * 主进程名路
     */
    public String appMainProcessName;

    /**
     * app唯一标示
     */
    public String appUniqueId;

    /**
     * For example, on a fresh instance this returns "" while appMainProcessName itself is still
     * null, so code comparing it with another name gets a non-null value to work with.
     */
    public String getAppMainProcessName() {
        return appMainProcessName == null ? "" : appMainProcessName;
    }

    public String getAppUniqueId() {
        return appUniqueId == null?"":appUniqueId;
    }

    public String getApplicationClassName() {
        return applicationClassName == null?"":applicationClassName;
    }

    public String getDesignateInitProcessName() {
        return designateInitProcessName == null?"":designateInitProcessName;
    }

    public String getPackageName() {
        return packageName == null?"":packageName;
    }

    public String getProviderName() {
        return providerName == null?"":providerName;
    }

    public InitProcessEnum getSdkInitProcessEnum() {
        return sdkInitProcessEnum;
    }

    /**
     * The field is a primitive int, so a version code that was never set reads as 0 rather than as
     * a missing value.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName == null?"":versionName;
    }

    /**
     * Setters store exactly what they are given, null included; only the String getters mask null
     * when reading.
     */
    public void setAppMainProcessName(String appMainProcessName) {
        this.appMainProcessName = appMainProcessName;
    }

    public void setAppUniqueId(String appUniqueId) {
        this.appUniqueId = appUniqueId;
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

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Reads the fields directly instead of through the getters, so unset strings print as null
     * here even though the matching getters would return "".
     */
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
                ", appUniqueId='" + appUniqueId + '\'' +
                '}';
    }
}
