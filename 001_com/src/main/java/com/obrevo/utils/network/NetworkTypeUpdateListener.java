package com.obrevo.utils.network;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;

//网络变更监听
public interface NetworkTypeUpdateListener {
    /**
     * 通知网络类型变更
     *
     * @param networkType
     * @param message
     */
    void onUpdate(NetworkTypeEnum networkType, String message);
}
