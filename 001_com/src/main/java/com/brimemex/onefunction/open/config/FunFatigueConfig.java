/*
 * Fatigue-side settings, created only through newBuilder(). OneFunctionSDK.initConfig reads the
 * toast flag from it when initializing FatigueAPI.
 */
package com.brimemex.onefunction.open.config;

public class FunFatigueConfig {
    private boolean isHasToast = false;

    public boolean isHasToast() {
        return isHasToast;
    }

    private FunFatigueConfig(FunFatigueConfig.Builder builder) {
        isHasToast = builder.isHasToast;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Defaults to false, so a builder that never calls setHasToast yields a config with the
         * toast turned off.
         */
        private boolean isHasToast = false;

        private Builder() {
        }

        public Builder setHasToast(boolean hasToast) {
            isHasToast = hasToast;
            return this;
        }

        public FunFatigueConfig build() {
            return new FunFatigueConfig(this);
        }
    }
}
