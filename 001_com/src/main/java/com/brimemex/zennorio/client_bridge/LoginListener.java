package com.brimemex.zennorio.client_bridge;

/**
 * Receives one login outcome: success with nickname and token, failure, or cancellation.
 */
public interface LoginListener {
    void onLoginSucceed(String nickName, String token);
    void onLoginFailed(String reason);
    void onLoginCancelled();
}
