/*
 * Callbacks for connection success (with a reconnect flag), the first game screen, and disconnect.
 */
package com.obrevo.utils.prototol;

public interface GameStateProtocol {
    void connectSuccess(boolean isReconnect);
    void onStartGameScreen();
    void disConnect();
}
