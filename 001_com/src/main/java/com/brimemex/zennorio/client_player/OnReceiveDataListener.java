package com.brimemex.zennorio.client_player;

/**
 * Data the cloud game sent over the data channel.
 */
public interface OnReceiveDataListener {
    void onReceiveRemoteData(byte[] data);
}
