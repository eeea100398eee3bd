/*
 * Configuration for the dfga SDK, put together through the nested Builder. Each Builder setter
 * stores one value and returns the builder for chaining. build then copies every builder field
 * into a new DfgaConfig through the private constructor. The resulting fields are public and not
 * final, so they can still change after construction. The Builder starts with accessType
 * MAIN_LAND, debugMode false and dbSize 20971520. toString prints every field except the two
 * listeners.
 */
package com.tortatix.dfga.sdk;

import com.tortatix.dfga.sdk.utils.IProguard;
import com.wellevia.framework.base.device.MiitSDKListener;

import java.util.Arrays;

public class DfgaConfig implements IProguard {
    public int taskId;
    public int appId;
    public int channelId;
    public String taskVersion;
    public AccessType accessType;
    public String oaId;
    public String adId;
    public String afId;
    public int oneAppId;
    public int mediaId;
    public String platform;
    /**
     * Comes from the Builder default of 20 * 1024 * 1024 = 20971520 unless debug mode was on when
     * setDbSize ran.
     */
    public int dbSize;
    public boolean debugMode;
    public String clientLogDomain;
    public String[] logxDomain;
    public String logDomain;
    public String companyDomain;
    public String projectName;
    public TrackEventMode trackEventMode;
    public String appDownloadChannel;
    public String cid;
    public String eid;

    /**
     * Two listener types share the simple name MiitSDKListener. This one comes from
     * com.brimemex.framework and is set by setMiitSDKListener. The next comes from com.wellevia.framework
     * and is set by setWpMiitSDKListener.
     */
    public com.brimemex.framework.base.device.MiitSDKListener miitPwrdSDKListener;
    public MiitSDKListener miitSDKListener;

    /**
     * Private, so instances come only from Builder.build or Builder.builder. Each of the builder's
     * fields is copied, including both listeners.
     */
    private DfgaConfig(Builder builder) {
        this.taskId = builder.taskId;
        this.appId = builder.appId;
        this.channelId = builder.channelId;
        this.taskVersion = builder.taskVersion;
        this.accessType = builder.accessType;
        this.oaId = builder.oaId;
        this.adId = builder.adId;
        this.afId = builder.afId;
        this.oneAppId = builder.oneAppId;
        this.platform = builder.platform;
        this.mediaId = builder.mediaId;
        this.debugMode = builder.debugMode;
        this.dbSize = builder.dbSize;
        this.clientLogDomain = builder.clientLogDomain;
        this.projectName = builder.projectName;
        this.trackEventMode = builder.trackEventMode;
        this.appDownloadChannel = builder.appDownloadChannel;
        this.logxDomain = builder.logxDomain;
        this.logDomain = builder.logDomain;
        this.companyDomain = builder.companyDomain;
        this.cid = builder.cid;
        this.eid = builder.eid;
        this.miitSDKListener = builder.miitSDKListener;
        this.miitPwrdSDKListener = builder.miitPwrdSDKListener;
    }

    @Override
    public String toString() {
        // logxDomain goes through Arrays.toString so its elements are printed rather than the
        // array identity. A null array prints as null.
        return "DfgaConfig{" +
                "taskId=" + taskId +
                ", appId=" + appId +
                ", channelId=" + channelId +
                ", taskVersion='" + taskVersion + '\'' +
                ", accessType=" + accessType +
                ", oaId='" + oaId + '\'' +
                ", adId='" + adId + '\'' +
                ", afId='" + afId + '\'' +
                ", oneAppId=" + oneAppId +
                ", platform='" + platform + '\'' +
                ", mediaId=" + mediaId +
                ", dbSize=" + dbSize +
                ", debugMode=" + debugMode +
                ", clientLogDomain='" + clientLogDomain + '\'' +
                ", logxDomain=" + Arrays.toString(logxDomain) +
                ", logDomain='" + logDomain + '\'' +
                ", companyDomain='" + companyDomain + '\'' +
                ", projectName='" + projectName + '\'' +
                ", trackEventMode='" + trackEventMode + '\'' +
                ", appDownloadChannel='" + appDownloadChannel + '\'' +
                ", cid='" + cid + '\'' +
                ", eid='" + eid + '\'' +
                '}';
    }

    /**
     * A builder can be reused. Each build call makes a separate DfgaConfig from the values current
     * at that moment.
     */
    public static class Builder implements IProguard {
        private int taskId;
        private int appId;
        private int channelId;
        private String taskVersion;
        /**
         * Used when setAccessType is never called. The setter does not check for null, so passing
         * null replaces this default.
         */
        private AccessType accessType = AccessType.MAIN_LAND;
        private String oaId;
        private String adId;
        private String afId;
        private int oneAppId;
        /**
         * mediaId and platform are public, unlike the other builder fields, so callers can also
         * assign them directly without the setters.
         */
        public int mediaId;
        public String platform;
        private int dbSize;
        private boolean debugMode = false;
        private String clientLogDomain;
        private String[] logxDomain;
        private String logDomain;
        private String companyDomain;
        private String projectName;
        private TrackEventMode trackEventMode;
        private String appDownloadChannel;
        private String cid;
        private String eid;
        private com.brimemex.framework.base.device.MiitSDKListener miitPwrdSDKListener;
        private MiitSDKListener miitSDKListener;

        public Builder() {
            // 20 * 1024 * 1024 = 20971520. setDbSize replaces this only if debugMode is already
            // true.
            dbSize = 20 * 1024 * 1024;
        }

        public DfgaConfig build() {
            return new DfgaConfig(this);
        }

        @Deprecated
        public DfgaConfig builder() {
            // Gives the same result as build.
            return new DfgaConfig(this);
        }

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setTaskVersion(String taskVersion) {
            this.taskVersion = taskVersion;
            return this;
        }

        public Builder setAccessType(AccessType accessType) {
            this.accessType = accessType;
            return this;
        }

        public Builder setOaId(String oaId) {
            this.oaId = oaId;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAfId(String afId) {
            this.afId = afId;
            return this;
        }

        public Builder setOneAppId(int oneAppId) {
            this.oneAppId = oneAppId;
            return this;
        }

        // Only takes effect when debug mode is on
        public Builder setDbSize(int dbSize) {
            // The order of calls matters. setDebugMode(true).setDbSize(1024) stores 1024, but
            // setDbSize(1024).setDebugMode(true) keeps 20971520 because debugMode was still false
            // when the size was offered.
            if (this.debugMode) {
                this.dbSize = dbSize;
            }
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            // Turning debug mode off later does not undo a size that setDbSize already stored.
            this.debugMode = debugMode;
            return this;
        }

        public Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setLogDomain(String logDomain) {
            this.logDomain = logDomain;
            return this;
        }

        public Builder setClientLogDomain(String clientLogDomain) {
            this.clientLogDomain = clientLogDomain;
            return this;
        }

        public Builder setLogxDomain(String[] logxDomain) {
            // The caller's array is stored without a copy, and build passes the same reference on,
            // so later changes to its elements show in the config.
            this.logxDomain = logxDomain;
            return this;
        }

        public Builder setCompanyDomain(String companyDomain) {
            this.companyDomain = companyDomain;
            return this;
        }

        public Builder setProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder setTrackEventMode(TrackEventMode trackEventMode) {
            this.trackEventMode = trackEventMode;
            return this;
        }

        public Builder setAppDownloadChannel(String appDownloadChannel) {
            this.appDownloadChannel = appDownloadChannel;
            return this;
        }

        public Builder setMiitSDKListener(com.brimemex.framework.base.device.MiitSDKListener miitPwrdSDKListener) {
            // Setting this listener leaves the other listener as it was, so both may be set on one
            // builder.
            this.miitPwrdSDKListener = miitPwrdSDKListener;
            return this;
        }

        public Builder setWpMiitSDKListener(MiitSDKListener miitSDKListener) {
            this.miitSDKListener = miitSDKListener;
            return this;
        }

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder setEid(String eid) {
            this.eid = eid;
            return this;
        }
    }
}
