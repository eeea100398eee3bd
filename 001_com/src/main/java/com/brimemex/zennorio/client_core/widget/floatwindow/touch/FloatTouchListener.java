/*
 * Callbacks a float view state controller receives: entering the state, dragging and release.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow.touch;

public interface FloatTouchListener {

    void onInit();

    void onDrag();

    void onUp(boolean isClick);

}
