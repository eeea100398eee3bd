package com.evdavan.sdk.floatwindow;

/** One state of the float button: what entering it, dragging and releasing do. */
public interface FloatViewState {
    void onInit();

    void onDrag();

    /** canClick: the release ends a tap, not a drag. */
    void onUp(boolean canClick);
}
