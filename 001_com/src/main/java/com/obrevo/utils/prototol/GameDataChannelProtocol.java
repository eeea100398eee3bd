/*
 * Pairs inbound game-data callbacks, plain or keyed, with outbound send methods that carry a
 * request ID.
 */
package com.obrevo.utils.prototol;

/**
 * 云游戏数据通道协议
 */
public interface GameDataChannelProtocol {

    void onGameData(byte[] bytes);

    void onGameDataWithKey(String key, byte[] bytes);

    void sendDataToGame(byte[] dataBytes, int requestID);

    void sendDataToGameWithKey(String key, byte[] dataBytes, int requestID);
}
