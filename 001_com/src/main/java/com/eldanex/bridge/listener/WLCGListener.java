/*
 * Callbacks through which a running game reports to its host: controller and cursor updates, raw
 * game and server data, statistics, start-up progress and failures, and codec errors.
 */
package com.eldanex.bridge.listener;

/** Callbacks of a running game, from the game plugin to the host. */
public interface WLCGListener {
    /**
     * The vibration strength comes per controller, as a left value and a right value.
     */
    void OnGamePadVibration(int controllerId, int leftVibration, int rightVibration);

    void onCursorData(String data);

    void onCursorPos(int x, int y);

    void onGameData(byte[] data);

    void onGameDataWithKey(String key, byte[] data);

    void onServerMessage(String[] msg);

    void showConfigView();

    void showGameStatisticsData(String data);

    void startGameError(int errorCode, String errorInfo, String errorData);

    void startGameInfo(int infoCode, String infoData);

    void startGameScreen();

    void videoCodecError(String message);
}
