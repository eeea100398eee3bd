/*
 * Describes one page for the web screen and is built with the nested Builder: each setter stores
 * one value and returns the builder, and build copies the values into final fields.
 */
package com.wellevia.activity.bean.open;

/** One web page to show, with its look: background colour, touches outside it, status bar style. */
public class ActivityWebViewConfig {
    public final String url;
    public final String backgroundColorHex;
    public final boolean canTouchOutside;
    public final int barStyle;

    private ActivityWebViewConfig(Builder builder) {
        this.url = builder.url;
        this.backgroundColorHex = builder.backgroundColorHex;
        this.canTouchOutside = builder.canTouchOutside;
        this.barStyle = builder.barStyle;
    }

    /**
     * Values left unset keep their defaults: a null url and colour, false, and 0. build does not
     * check them, and ActivitySDK's open ignores a config with an empty url.
     */
    public static class Builder {
        private String url;
        private String backgroundColorHex;
        private boolean canTouchOutside;
        private int barStyle;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setBackgroundColorHex(String backgroundColorHex) {
            this.backgroundColorHex = backgroundColorHex;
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

        /**
         * Each build makes a new object, so the builder can be changed and reused afterwards
         * without affecting configs built earlier.
         */
        public ActivityWebViewConfig build() {
            return new ActivityWebViewConfig(this);
        }
    }
}
