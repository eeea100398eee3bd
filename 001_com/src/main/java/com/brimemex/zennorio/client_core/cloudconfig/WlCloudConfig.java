/*
 * Immutable holder for five cloud connection strings: tenant key, access secret, host URL, client
 * secret and game id. Each setter on the nested Builder stores one value and returns the builder
 * for chaining. build() copies all five values into a new config. Fields that were never set stay
 * null, and nothing checks them.
 */
package com.brimemex.zennorio.client_core.cloudconfig;

import com.brimemex.zennorio.common.Keep;

public class WlCloudConfig implements CloudConfig {


    private final String tenantKey;
    private final String accessSecret;
    private final String hostUrl;
    private final String clientSecret;
    private final String gameId;

    public String getAccessSecret() {
        return accessSecret;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getGameId() {
        return gameId;
    }

    public String getHostUrl() {
        return hostUrl;
    }


    public String getTenantKey() {
        return tenantKey;
    }

    /**
     * The constructor is private, so instances come only from Builder.build(). Values are copied
     * at that point, so later changes to the builder leave configs already built untouched.
     */
    private WlCloudConfig(Builder builder) {
        this.tenantKey = builder.tenantKey;
        this.accessSecret = builder.accessSecret;
        this.hostUrl = builder.hostUrl;
        this.clientSecret = builder.clientSecret;
        this.gameId = builder.gameId;
    }

    @Keep
    public static  class Builder{
        private String tenantKey;
        private String accessSecret;
        private String hostUrl;
        private String clientSecret;
        private String gameId;


        /**
         * Can be called repeatedly; each call returns a separate config holding the builder's
         * current values.
         */
        public WlCloudConfig build() {
            return new WlCloudConfig(this);
        }

        public Builder setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setHostUrl(String hostUrl) {
            this.hostUrl = hostUrl;
            return this;
        }


        public Builder setTenantKey(String tenantKey) {
            this.tenantKey = tenantKey;
            return this;
        }

    }

}
