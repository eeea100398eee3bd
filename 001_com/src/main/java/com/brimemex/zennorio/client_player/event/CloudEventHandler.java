/*
 * Contract between the SDK listener and the UI: callbacks for init failure, kick-out, error
 * levels, readiness, remote data and screenshots; commands to prepare, launch and reconnect; and
 * setters for the three listeners. It also carries the connection and statistics events inherited
 * from CloudStateCallback.
 */
package com.brimemex.zennorio.client_player.event;

import com.brimemex.zennorio.client_player.OnReceiveDataListener;
import com.brimemex.zennorio.client_player.PlayerStateListener;
import com.brimemex.zennorio.client_player.model.CachePictureInfo;

public interface CloudEventHandler extends CloudStateCallback {
    void onInitFail(boolean isReAuth);

    void reconnectServer();

    void onGameCriticalError(String message);

    void setReceiveDataListener(OnReceiveDataListener dataListener);

    void onGameHighError(String message);

    void prepareGame();

    void setPlayerStateListener(PlayerStateListener listener);

    void setStatisticListener(StatisticListener statisticListener);

    void onKickOut(String msg);

    void launchGame(String onlineUserId, String sdkMessage);

    void onGameReady();

    void onInputForce(String message);

    void onReceiveRemoteData(byte[] data);
    void onSavePicture(CachePictureInfo cachePictureInfo);

}
