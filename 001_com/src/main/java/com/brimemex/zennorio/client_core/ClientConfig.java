/*
 * Immutable, serializable client settings built through the nested Builder: an app id and key,
 * plus an optional CloudConfig. Builder fields left unset stay at their defaults (0 or null) in
 * the built object. ZennoRioActivity sets only the app info, so cloudConfig is null there.
 */
package com.brimemex.zennorio.client_core;

import com.brimemex.zennorio.client_core.cloudconfig.CloudConfig;
import com.brimemex.zennorio.common.Keep;

import java.io.Serializable;

@Keep
public class ClientConfig implements Serializable {

    /**
     * Set only through the Builder; there is no setter, although the field is not final.
     */
    private CloudConfig cloudConfig;

    private final int oneAppId;

    private final String oneAppKey;

    public CloudConfig getCloudConfig() {
        return cloudConfig;
    }

    public int getOneAppId() {
        return oneAppId;
    }

    public String getOneAppKey() {
        return oneAppKey;
    }

    private ClientConfig(Builder builder) {
        oneAppId = builder.oneAppId;
        oneAppKey = builder.oneAppKey;
        cloudConfig = builder.cloudConfig;
    }

    @Keep
    public static final class Builder {

        private int oneAppId;

        private String oneAppKey;

        private CloudConfig cloudConfig;

        public Builder() {
        }

        public ClientConfig build() {
            return new ClientConfig(this);
        }

        public Builder setCloudConfig(CloudConfig cloudConfig) {
            this.cloudConfig = cloudConfig;
            return this;
        }

        /**
         * Id and key are set together, so one call never leaves a config with only half of them
         * changed.
         */
        public Builder setOneAppInfo(int appId, String appKey) {
            this.oneAppId = appId;
            this.oneAppKey = appKey;
            return this;
        }
    }
}
