/*
 * Holds the cellphone value the account server sends back after a phone change, with a plain
 * getter and setter.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: PhoneChangeResult. */
public class PhoneChangeResult {
    @Expose public String showCellphone;

    public String getShowCellphone() { return showCellphone; }
    public void setShowCellphone(String showCellphone) { this.showCellphone = showCellphone; }
}
