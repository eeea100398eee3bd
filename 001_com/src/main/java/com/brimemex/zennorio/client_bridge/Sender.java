package com.brimemex.zennorio.client_bridge;

/**
 * Sends the bridge's encoded replies to the cloud game (the player's data channel).
 */
public interface Sender {
    void sendClientData(byte[] data);
}
