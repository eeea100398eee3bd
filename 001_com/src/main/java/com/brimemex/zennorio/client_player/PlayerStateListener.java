/*
 * Declares one callback per session event, each carrying that event's model. Reconnect progress
 * arrives as a CGReconnectState with a message, a restart arrives as a RestartStatisticBean, and a
 * missing play time arrives as an id string.
 */
package com.brimemex.zennorio.client_player;

import com.brimemex.zennorio.client_player.common.CGReconnectState;
import com.brimemex.zennorio.client_player.model.CachePictureInfo;
import com.brimemex.zennorio.client_player.model.RestartStatisticBean;
import com.brimemex.zennorio.client_player.model.SuperResolutionInfo;

/**
 * The game session's states, as the cloud SDK reports them to the player screen.
 */
public interface PlayerStateListener {
    void onGameReady();

    void onGameStart();

    void onGameStop();

    void onInputForce(String message);

    void onNoDuration(String id);

    void onOpenSuperResolutionFail();

    void onReconnectStateChanged(CGReconnectState state, String message);

    void onRestartStateChanged(RestartStatisticBean bean);

    void onSavePicture(CachePictureInfo pictureInfo);

    void onSupportSuperResolution(SuperResolutionInfo info);
}
