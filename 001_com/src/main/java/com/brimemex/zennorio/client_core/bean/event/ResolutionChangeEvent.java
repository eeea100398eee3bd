package com.brimemex.zennorio.client_core.bean.event;

import java.io.Serializable;

public class ResolutionChangeEvent implements Serializable {

    public final int resolutionId;

    public ResolutionChangeEvent(int resolutionId) {
        this.resolutionId = resolutionId;
    }

}
