package com.obrevo.utils.network;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;

/** Told of each network change, with the type before and after. */
public interface NetworkChangeCallback {
    void networkChange(NetworkTypeEnum oldType, NetworkTypeEnum newType);
}
