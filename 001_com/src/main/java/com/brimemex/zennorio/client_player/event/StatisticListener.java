/*
 * Receives parsed game statistics forwarded from CloudEventHandlerImpl.onGameStatistic.
 */
package com.brimemex.zennorio.client_player.event;

import com.brimemex.zennorio.client_player.model.GameStatisticBean;

public interface StatisticListener {
    void onGameStatistic(GameStatisticBean bean);
}
