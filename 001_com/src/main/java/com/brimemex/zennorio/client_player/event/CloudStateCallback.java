/*
 * The connection, statistics and super-resolution events. CloudEventHandler extends this
 * interface, so GameSdkListener reports all of them through a single handler.
 */
package com.brimemex.zennorio.client_player.event;

import com.brimemex.zennorio.client_player.common.CGReconnectState;
import com.brimemex.zennorio.client_player.model.GameStatisticBean;
import com.brimemex.zennorio.client_player.model.RestartStatisticBean;
import com.brimemex.zennorio.client_player.model.SuperResolutionInfo;

public interface CloudStateCallback {
    void onReconnectStateChanged(CGReconnectState state, String message);

    void onGameStatistic(GameStatisticBean bean);

    void onRestartStateChanged(RestartStatisticBean bean);

    void onSupportSuperResolution(SuperResolutionInfo superResolutionInfo);

    void onOpenSuperResolutionFail();

}
