package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** A game a user played recently (forum profile and account). */
public class Game {
    @Expose private String name;
    @Expose private String icon;

    public String getName() { return name; }
    public String getIcon() { return icon; }
}
