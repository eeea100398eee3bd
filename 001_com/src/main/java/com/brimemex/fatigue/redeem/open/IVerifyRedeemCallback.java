/*
 * Receives the redeem outcome; isSuc is true only for server code 0.
 */
package com.brimemex.fatigue.redeem.open;

public interface IVerifyRedeemCallback {
    void verifyRedeem(boolean isSuc, String message);
}
