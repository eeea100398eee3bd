/*
 * Three data-less call-origin markers; only identity and ordinal (0, 1, 2) distinguish them.
 */
package com.obrevo.solid.entity._enum;

public enum SdkMethodCallType {
    NONE,
    APP_CALL,
    SDK_INNER_CALL,
    ;
}
