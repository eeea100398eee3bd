/*
 * Holds the minimum and maximum length the server sets for a thread, as two ints with plain
 * getters and setters.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: ThemeLengthLimit. */
public class ThemeLengthLimit {
    @Expose private int minLength;
    @Expose private int maxLength;

    public int getMinLength() { return minLength; }
    public void setMinLength(int minLength) { this.minLength = minLength; }
    public int getMaxLength() { return maxLength; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
}
