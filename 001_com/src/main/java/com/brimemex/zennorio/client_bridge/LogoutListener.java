package com.brimemex.zennorio.client_bridge;

/**
 * Receives one logout outcome: success, or failure with a reason.
 */
public interface LogoutListener {
    void onLogoutSucceed();
    void onLogoutFailed(String reason);
}
