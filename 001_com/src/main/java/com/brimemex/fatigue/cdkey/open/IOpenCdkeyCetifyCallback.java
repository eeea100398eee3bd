/*
 * Receives the cdkey certification result with the server's code and message.
 */
package com.brimemex.fatigue.cdkey.open;

public interface IOpenCdkeyCetifyCallback {
    void cdkeyPass(int code, String message);

    void cdkeyFail(int code, String message);
}
