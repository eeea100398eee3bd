/*
 * LiveEventBus event carrying the chosen resolution id; StreamQualityMonitor posts it after
 * lowering quality.
 */
package com.brimemex.zennorio.client_core.bean.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class ResolutionChangeEvent implements LiveEvent {

    public final int resolutionId;

    public ResolutionChangeEvent(int resolutionId) {
        this.resolutionId = resolutionId;
    }

}
