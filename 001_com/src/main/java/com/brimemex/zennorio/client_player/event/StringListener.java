/*
 * Callback interface whose one method receives a message as a string.
 */
package com.brimemex.zennorio.client_player.event;

public interface StringListener {
    void onMessage(String messageJsonStr);
}
