/*
 * Mutable row model for a settings list: an id, display text, an optional description and a
 * checked state.
 */
package com.brimemex.zennorio.client_core.bean;

public class SettingItemInfo {
    public String desc;
    public String showText;
    public boolean isChecked;
    public int id;

    /**
     * desc stays null with this constructor.
     */
    public SettingItemInfo(int id, String showText,boolean isChecked) {
        this.showText = showText;
        this.isChecked = isChecked;
        this.id = id;
    }


    public SettingItemInfo(int id, String showText, String desc, boolean isChecked) {
        this.desc = desc;
        this.showText = showText;
        this.isChecked = isChecked;
        this.id = id;
    }

}
