package com.brimemex.zennorio.client_core.cloudconfig;

/**
 * The cloud-game settings a ClientConfig carries (WlCloudConfig).
 */
public interface CloudConfig {
}
