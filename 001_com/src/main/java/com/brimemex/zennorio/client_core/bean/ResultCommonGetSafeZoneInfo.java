/*
 * Immutable result built once through its constructor and written out by Gson under the
 * @SerializedName keys; it has no getters.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The screen size, orientation (0 landscape, 1 portrait) and cutout safe insets, for a
 * "commonGetSafeZoneInfo" request.
 */
public class ResultCommonGetSafeZoneInfo {
    @SerializedName("width")
    private final int width;
    @SerializedName("height")
    private final int height;
    @SerializedName("orientation")
    private final int orientation;
    @SerializedName("left")
    private final int left;
    @SerializedName("top")
    private final int top;
    @SerializedName("right")
    private final int right;
    @SerializedName("bottom")
    private final int bottom;

    /**
     * Arguments go in the order width, height, orientation, left, top, right, bottom; swapping two
     * ints still compiles, so passing top as left silently misplaces an inset.
     */
    public ResultCommonGetSafeZoneInfo(int width, int height, int orientation, int left, int top, int right, int bottom) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
