/*
 * Wraps one config value of any type and reads it as an int, float, boolean or String.
 */
package com.brimemex.onesdk.onesdkcore.param;

/**
 * One value of the OneSDK channel config.
 */
public class Param {
    private final Object value;

    public Param(Object value) {
        this.value = value;
    }

    public int getIntValue() {
        // A Number is narrowed, so 4.9 gives 4. Anything else is parsed from its trimmed text, so
        // " 42 " gives 42, while "4.2" or a null value (text "null") throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(getStringValue().trim());
    }

    public float getFloatValue() {
        return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(getStringValue().trim());
    }

    public boolean getBooleanValue() {
        // Any text other than "true" (ignoring case), including a null value, reads as false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getStringValue().trim());
    }

    public String getStringValue() {
        return String.valueOf(value);
    }
}
