package com.one.networksdk;

/** Settings of the network SDK, given to {@link ApiServiceManager#init}. */
public class InitConfig {
    private final boolean debugMode;

    private InitConfig(Builder builder) {
        this.debugMode = builder.debugMode;
    }

    /** With debug mode on, every request and its answer are logged. */
    public boolean isDebugMode() {
        return debugMode;
    }

    public static class Builder {
        private boolean debugMode = false;

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
