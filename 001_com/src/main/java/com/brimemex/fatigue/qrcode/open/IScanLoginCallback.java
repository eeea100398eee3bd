/*
 * Callback for a scan login; isSuc is true only when the scanner reported state 0.
 */
package com.brimemex.fatigue.qrcode.open;

public interface IScanLoginCallback {
    void iScanLoginCallback(boolean isSuc);
}
