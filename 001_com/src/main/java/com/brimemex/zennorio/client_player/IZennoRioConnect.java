package com.brimemex.zennorio.client_player;

/**
 * What a cloud player screen does: start and stop the player, the data channel to and from the
 * cloud game, and the player's stages.
 */
public interface IZennoRioConnect {
    void onDataChannelReady();

    void onReceiveRemoteData(byte[] data);

    void sendClientDataToCloud(byte[] data);

    void startPlayer();

    void stopPlayer();

    void onPlayerReady();

    void onPlayerStart();

    void onPlayerDestroy();
}
