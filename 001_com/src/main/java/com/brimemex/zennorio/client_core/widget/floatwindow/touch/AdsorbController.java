/*
 * Touch handler for the float view's adsorb state. On init it enables click and drag and marks the
 * shared static state as adsorb; a drag re-applies the adsorb behavior and a click collapses the
 * view. It also holds six Cropper objects that each cut one half of a bitmap for a left or right
 * docking position and record that Location in the location field.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow.touch;

import android.graphics.Bitmap;

import com.brimemex.zennorio.client_core.widget.floatwindow.AbstractFloatView;
import com.brimemex.zennorio.client_core.widget.floatwindow.AbstractFloatView.Location;
import com.brimemex.zennorio.common.util.DisplayUtils;

public class AdsorbController implements FloatTouchListener {
    private AbstractFloatView floatView;
    /**
     * Holds the position set by whichever cropper ran most recently; all six croppers write this
     * one field.
     */
    private Location location;

    private Cropper leftTopCropper;
    private Cropper leftBottomCropper;
    private Cropper leftEdgeCropper;
    private Cropper rightTopCropper;
    private Cropper rightBottomCropper;
    private Cropper rightEdgeCropper;

    public AdsorbController(AbstractFloatView floatView) {
        this.floatView = floatView;
        floatView.getHandler();
        leftTopCropper = new LeftTopCropper();
        leftBottomCropper = new LeftBottomCropper();
        leftEdgeCropper = new LeftEdgeCropper();
        rightTopCropper = new RightTopCropper();
        rightBottomCropper = new RightBottomCropper();
        rightEdgeCropper = new RightEdgeCropper();
    }

    public Cropper getLeftBottomCropper() {
        return leftBottomCropper;
    }

    public Cropper getLeftEdgeCropper() {
        return leftEdgeCropper;
    }

    public Cropper getLeftTopCropper() {
        return leftTopCropper;
    }

    public Cropper getRightBottomCropper() {
        return rightBottomCropper;
    }

    public Cropper getRightEdgeCropper() {
        return rightEdgeCropper;
    }

    public Cropper getRightTopCropper() {
        return rightTopCropper;
    }

    @Override
    public void onInit() {
        floatView.setClickEnabled(true);
        floatView.setDragEnabled(true);
        // currentState is static, so this marks the state for every AbstractFloatView, not just
        // this one.
        AbstractFloatView.currentState = AbstractFloatView.State.ADSORB_STATE;
    }

    @Override
    public void onDrag() {
        floatView.setBehavior(floatView.getAdsorbBehavior());
    }

    @Override
    public void onUp(boolean isClick) {
        // A release after a drag changes nothing here; only a click locks dragging and collapses
        // the view.
        if (isClick) {
            floatView.setDragEnabled(false);
            floatView.collapse();
        }
    }

    public interface Cropper {
        Bitmap crop(Bitmap src);
    }

    /**
     * Left croppers keep the right half of the source and right croppers keep the left half. For a
     * 100x100 source this one takes x 50, y 40, width 50, height 60, which runs from 10 px above
     * the centre to the bottom. A source under 20 px tall gives a negative y, which createBitmap
     * rejects.
     */
    public class LeftTopCropper implements Cropper {
        @Override
        public Bitmap crop(Bitmap src) {
            location = Location.LEFT_TOP;
            return Bitmap.createBitmap(src, src.getWidth() / 2, src.getHeight() / 2 - 10, src.getWidth() / 2, src.getHeight() / 2 + 10);
        }
    }

    public class LeftBottomCropper implements Cropper {
        @Override
        public Bitmap crop(Bitmap src) {
            location = Location.LEFT_BOTTOM;
            // Keeps a strip dp2px(20) pixels tall from the top of the right half, so the source
            // must be at least that tall.
            return Bitmap.createBitmap(src, src.getWidth() / 2, 0, src.getWidth() / 2, DisplayUtils.dp2px(floatView.getContext(), 20));
        }
    }

    public class LeftEdgeCropper implements Cropper {
        @Override
        public Bitmap crop(Bitmap src) {
            location = Location.LEFT_EDGE;
            return Bitmap.createBitmap(src, src.getWidth() / 2, 0, src.getWidth() / 2, src.getHeight());
        }
    }

    public class RightTopCropper implements Cropper {
        @Override
        public Bitmap crop(Bitmap src) {
            location = Location.RIGHT_TOP;
            // Takes the same vertical band as LeftTopCropper, but starting at x 0, so it keeps the
            // left half.
            return Bitmap.createBitmap(src, 0, src.getHeight() / 2 - 10, src.getWidth() / 2, src.getHeight() / 2 + 10);
        }
    }

    public class RightBottomCropper implements Cropper {
        @Override
        public Bitmap crop(Bitmap src) {
            location = Location.RIGHT_BOTTOM;
            return Bitmap.createBitmap(src, 0, 0, src.getWidth() / 2, DisplayUtils.dp2px(floatView.getContext(), 20));
        }
    }

    public class RightEdgeCropper implements Cropper {
        @Override
        public Bitmap crop(Bitmap src) {
            location = Location.RIGHT_EDGE;
            return Bitmap.createBitmap(src, 0, 0, src.getWidth() / 2, src.getHeight());
        }
    }
}
