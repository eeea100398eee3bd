package com.brimemex.onefunction.open.bridge;

/**
 * Listener a channel hands with a bridge call.
 */
public interface IChannelBridgeListener {
}
