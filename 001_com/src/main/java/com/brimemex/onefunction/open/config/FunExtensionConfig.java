/*
 * Config with no settings. Only its presence in FunctionConfig matters: it makes initConfig
 * initialize the extension side.
 */
package com.brimemex.onefunction.open.config;

public class FunExtensionConfig {

    private FunExtensionConfig(Builder builder) {

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {

        }

        public FunExtensionConfig build() {
            return new FunExtensionConfig(this);
        }
    }
}
