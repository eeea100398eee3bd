/*
 * Immutable set of connection settings for the player (tenant key, access and client secrets, host
 * URL and game id) plus a map of extra parameters, filled only from a Builder through the private
 * constructor.
 */
package com.brimemex.zennorio.client_player;

import com.brimemex.zennorio.common.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class PlayerConfig {

    private final String tenantKey;

    private final String accessSecret;

    private final String hostUrl;

    private final String gameId;

    private final String clientSecret;

    private final Map<String,Object> extraParams = new HashMap<String,Object>();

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

    private PlayerConfig(Builder builder) {

        this.tenantKey = builder.tenantKey;
        this.accessSecret = builder.accessSecret;
        this.hostUrl = builder.hostUrl;
        this.gameId = builder.gameId;
        this.clientSecret = builder.clientSecret;

        // putAll copies the builder's entries into this config's own map, so later changes to the
        // builder's map don't show up here; the values themselves are shared, not copied.
        this.extraParams.putAll(builder.extraParams);

    }

    public static final class Builder {
        private String tenantKey;
        private String accessSecret;
        private String hostUrl;
        private String gameId;
        private String clientSecret;

        private Map<String,Object> extraParams;
    }

}
