/*
 * The type of the state passed to PlayerStateListener.onReconnectStateChanged.
 */
package com.brimemex.zennorio.client_player.common;

/**
 * 重连状态
 */
public enum CGReconnectState {
    RECONNECTING, RECONNECT_SUCCEED, RECONNECT_FAIL
}
