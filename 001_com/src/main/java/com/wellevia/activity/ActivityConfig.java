/*
 * An immutable set of settings made through Builder. Each setter stores its values and returns the
 * same builder, so calls chain, and build copies every value into the final public fields of a new
 * config. One builder can build several configs, each taking the values set so far. Later setter
 * calls leave configs already built unchanged, except for the contents of the shared domain array.
 */
package com.wellevia.activity;

/**
 * Settings of the activity SDK, given to {@link ActivitySDK#init}: the app's sign info, the place and look of
 * the web screen, the ids sent with every request and the listeners of the pages. Unset values stay 0, false
 * or null; a size of 0 fills the screen.
 */
public class ActivityConfig {
    /**
     * The fields are final and public, so they are read directly and cannot be reassigned after
     * build. The objects they point to, such as the domain array and the listeners, can still
     * change.
     */
    public final String appId;
    public final String signKey;
    public final int width;
    public final int height;
    public final int x;
    public final int y;
    public final boolean isSurvey;
    public final String backgroundColorHex;
    public final boolean supportZoom;
    public final String[] webSecurityDomains;
    public final boolean supportDomStorage;
    public final String channelId;
    public final String mediaId;
    public final boolean canTouchOutside;
    public final int barStyle;
    public final boolean cutOutAdapt;
    public final String momentDomain;
    public final String cosDomain;
    public final boolean momentEnable;
    public final int sdkType;
    public final boolean serviceEnable;
    public final int uploadImageSize;
    public final int uploadVideoSize;
    public final int uploadFileSize;
    public final ActivitySDK.OnJsActionListener onJsActionListener;
    public final ActivitySDK.OnWebCloseListener onWebCloseListener;

    /**
     * Private, so a config can come only from Builder.build. Nothing is checked here: null ids,
     * negative sizes or a malformed color reach the SDK as given.
     */
    private ActivityConfig(Builder builder) {
        this.appId = builder.appId;
        this.signKey = builder.signKey;
        this.width = builder.width;
        this.height = builder.height;
        this.x = builder.x;
        this.y = builder.y;
        this.isSurvey = builder.isSurvey;
        this.backgroundColorHex = builder.backgroundColorHex;
        this.supportZoom = builder.supportZoom;
        // The array is kept by reference, not copied, so editing it after build changes what this
        // config holds.
        this.webSecurityDomains = builder.webSecurityDomains;
        this.supportDomStorage = builder.supportDomStorage;
        this.channelId = builder.channelId;
        this.mediaId = builder.mediaId;
        this.canTouchOutside = builder.canTouchOutside;
        this.barStyle = builder.barStyle;
        this.cutOutAdapt = builder.cutOutAdapt;
        this.momentDomain = builder.momentDomain;
        this.cosDomain = builder.cosDomain;
        this.momentEnable = builder.momentEnable;
        this.sdkType = builder.sdkType;
        this.serviceEnable = builder.serviceEnable;
        this.uploadImageSize = builder.uploadImageSize;
        this.uploadVideoSize = builder.uploadVideoSize;
        this.uploadFileSize = builder.uploadFileSize;
        this.onJsActionListener = builder.onJsActionListener;
        this.onWebCloseListener = builder.onWebCloseListener;
    }

    /**
     * The fields start at Java's defaults, which become the unset values of the config. A setter
     * called twice keeps only its last value.
     */
    public static class Builder {
        private String appId;
        private String signKey;
        private int width;
        private int height;
        private int x;
        private int y;
        private boolean isSurvey;
        private String backgroundColorHex;
        private boolean supportZoom;
        private String[] webSecurityDomains;
        private boolean supportDomStorage;
        private String channelId;
        private String mediaId;
        private boolean canTouchOutside;
        private int barStyle;
        private boolean cutOutAdapt;
        private String momentDomain;
        private String cosDomain;
        private boolean momentEnable;
        private int sdkType;
        private boolean serviceEnable;
        private int uploadImageSize;
        private int uploadVideoSize;
        private int uploadFileSize;
        private ActivitySDK.OnJsActionListener onJsActionListener;
        private ActivitySDK.OnWebCloseListener onWebCloseListener;

        /** The app id and the key that signs every request of the SDK. */
        public Builder addSignInfo(String appId, String signKey) {
            // Both values are set together, so passing null for one clears it even when only the
            // other was meant to change.
            this.appId = appId;
            this.signKey = signKey;
            return this;
        }

        /** Size of the web screen in dp. */
        public Builder setSize(int width, int height) {
            // new Builder().setSize(300, 400).setPosition(10, 20).build(), for example, sets all
            // four values on one builder before the copy is made.
            this.width = width;
            this.height = height;
            return this;
        }

        /** Top left corner of the web screen in dp. */
        public Builder setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setIsSurvey(boolean isSurvey) {
            this.isSurvey = isSurvey;
            return this;
        }

        public Builder setBackgroundColorHex(String backgroundColorHex) {
            this.backgroundColorHex = backgroundColorHex;
            return this;
        }

        public Builder setSupportZoom(boolean supportZoom) {
            this.supportZoom = supportZoom;
            return this;
        }

        /**
         * The caller's array is held as is. Editing it after this call, even after build, changes
         * what every config built from this builder sees.
         */
        public Builder setWebSecurityDomains(String[] webSecurityDomains) {
            this.webSecurityDomains = webSecurityDomains;
            return this;
        }

        public Builder setSupportDomStorage(boolean supportDomStorage) {
            this.supportDomStorage = supportDomStorage;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setCanTouchOutside(boolean canTouchOutside) {
            this.canTouchOutside = canTouchOutside;
            return this;
        }

        public Builder setBarStyle(int barStyle) {
            this.barStyle = barStyle;
            return this;
        }

        public Builder setCutOutAdapt(boolean cutOutAdapt) {
            this.cutOutAdapt = cutOutAdapt;
            return this;
        }

        public Builder setMomentDomain(String momentDomain) {
            this.momentDomain = momentDomain;
            return this;
        }

        public Builder setCosDomain(String cosDomain) {
            this.cosDomain = cosDomain;
            return this;
        }

        public Builder setMomentEnable(boolean momentEnable) {
            this.momentEnable = momentEnable;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder setServiceEnable(boolean serviceEnable) {
            this.serviceEnable = serviceEnable;
            return this;
        }

        public Builder setUploadImageSize(int uploadImageSize) {
            this.uploadImageSize = uploadImageSize;
            return this;
        }

        public Builder setUploadVideoSize(int uploadVideoSize) {
            this.uploadVideoSize = uploadVideoSize;
            return this;
        }

        public Builder setUploadFileSize(int uploadFileSize) {
            this.uploadFileSize = uploadFileSize;
            return this;
        }

        /**
         * A null listener is stored as given and clears any listener set before.
         */
        public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener onJsActionListener) {
            this.onJsActionListener = onJsActionListener;
            return this;
        }

        public Builder setOnWebCloseListener(ActivitySDK.OnWebCloseListener onWebCloseListener) {
            this.onWebCloseListener = onWebCloseListener;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so the builder can be changed and
         * built again to get a variant.
         */
        public ActivityConfig build() {
            return new ActivityConfig(this);
        }
    }
}
