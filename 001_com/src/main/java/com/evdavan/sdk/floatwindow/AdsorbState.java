package com.evdavan.sdk.floatwindow;

import android.graphics.Bitmap;

/**
 * The button snapped to an edge, half hidden. The slide animation hands the logo to the
 * processor of the place it ends at, which keeps the visible half and records the place.
 * A press brings the whole button back (the fold-menu state).
 */
public class AdsorbState implements FloatViewState {

    public interface BitmapProcessor {
        Bitmap process(Bitmap bitmap);
    }

    private final AbstractFloatView floatView;
    private AbstractFloatView.Location location = AbstractFloatView.Location.LEFT_EDGE;

    AdsorbState(AbstractFloatView floatView) {
        this.floatView = floatView;
    }

    public AbstractFloatView.Location getLocation() {
        return location;
    }

    /** Keeps the right half (button at the left edge) or the left half (right edge). */
    private BitmapProcessor processor(final AbstractFloatView.Location at, final boolean keepRight) {
        return bitmap -> {
            location = at;
            int half = bitmap.getWidth() / 2;
            return Bitmap.createBitmap(bitmap, keepRight ? half : 0, 0, bitmap.getWidth() - half, bitmap.getHeight());
        };
    }

    public BitmapProcessor getLeftTopCallback() { return processor(AbstractFloatView.Location.LEFT_TOP, true); }
    public BitmapProcessor getLeftBottomCallback() { return processor(AbstractFloatView.Location.LEFT_BOTTOM, true); }
    public BitmapProcessor getLeftEdgeCallback() { return processor(AbstractFloatView.Location.LEFT_EDGE, true); }
    public BitmapProcessor getRightTopCallback() { return processor(AbstractFloatView.Location.RIGHT_TOP, false); }
    public BitmapProcessor getRightBottomCallback() { return processor(AbstractFloatView.Location.RIGHT_BOTTOM, false); }
    public BitmapProcessor getRightEdgeCallback() { return processor(AbstractFloatView.Location.RIGHT_EDGE, false); }

    @Override
    public void onInit() {
        AbstractFloatView.sCurrentState = AbstractFloatView.FloatState.ADSORB_STATE;
        floatView.setCanClick(true);
        floatView.setCanTouch(true);
    }

    @Override
    public void onDrag() {
        floatView.setState(floatView.getActiveFoldMenuState());
    }

    @Override
    public void onUp(boolean canClick) {
        floatView.setState(floatView.getActiveFoldMenuState());
    }
}
