/*
 * Top-level configuration passed to OneFunctionSDK.initConfig, created only through newBuilder()
 * and a fluent Builder that copies every field into the private constructor. It holds the app
 * identity (id, key, version and channel) and two optional sub-configs. Whether each sub-config is
 * present decides which feature API initConfig initializes.
 */
package com.brimemex.onefunction.open.config;

public class FunctionConfig {
    private int appId;
    private String appKey;
    /**
     * A null or empty value makes initConfig use the application's version name instead.
     */
    private String appVersion;
    /**
     * 0 (the builder default) or a negative value counts as unset, and initConfig then uses
     * OneUtil.getChannelId().
     */
    private int channelId;
    /**
     * When null, initConfig skips the fatigue side; a null extensionConfig likewise skips the
     * extension side.
     */
    private FunFatigueConfig fatigueConfig;
    private FunExtensionConfig extensionConfig;

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getChannelId() {
        return channelId;
    }

    public FunExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }

    public FunFatigueConfig getFatigueConfig() {
        return fatigueConfig;
    }

    private FunctionConfig(Builder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
        appVersion = builder.appVersion;
        channelId = builder.channelId;
        fatigueConfig = builder.fatigueConfig;
        extensionConfig = builder.extensionConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int appId;
        private String appKey;
        private String appVersion;
        private int channelId;
        private FunFatigueConfig fatigueConfig;
        private FunExtensionConfig extensionConfig;

        private Builder() {
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setFatigueConfig(FunFatigueConfig fatigueConfig) {
            this.fatigueConfig = fatigueConfig;
            return this;
        }

        public Builder setExtensionConfig(FunExtensionConfig extensionConfig) {
            this.extensionConfig = extensionConfig;
            return this;
        }

        /**
         * Performs no validation. initConfig throws only for a null config or context and merely
         * logs a missing app key.
         */
        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
