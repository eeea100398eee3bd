/*
 * Base class for a floating button: it turns raw touch events into click and drag decisions and
 * forwards them to a swappable behaviour object. touchListener tracks the finger and decides
 * whether a gesture was a tap or a move. While dragging it calls the subclass's updatePosition,
 * then onDrag or onUp, which pass through to currentBehavior. initBehaviors must run before any
 * touch arrives, because it creates the inactive, fold-menu and adsorb controllers and sets
 * currentBehavior. Subclasses supply the touch view, the handler and the message display.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brimemex.zennorio.client_core.widget.floatwindow.touch.AdsorbController;
import com.brimemex.zennorio.client_core.widget.floatwindow.touch.FloatTouchListener;
import com.brimemex.zennorio.client_core.widget.floatwindow.touch.FoldMenuController;
import com.brimemex.zennorio.client_core.widget.floatwindow.touch.InactiveController;
import com.brimemex.zennorio.common.util.DisplayUtils;

/**
 * 浮球的基类
 * <p>
 * * 展示浮球: {@link #createView()}
 */

public abstract class AbstractFloatView implements FloatTouchListener {
    public static State currentState;
    protected Context context;
    protected float downX = 0f;
    protected float downY = 0f;
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected int touchSlop = 5;
    protected int clickTimeout;
    protected boolean clickEnabled;
    protected boolean movable;
    protected boolean dragEnabled;
    protected Direction direction;
    protected FloatTouchListener inactiveBehavior;
    protected FloatTouchListener adsorbBehavior;
    protected FloatTouchListener currentBehavior;
    protected AdsorbController animator;
    protected float screenWidth;
    protected float screenHeight;
    /**
     * Every branch returns false, so this listener never consumes the event itself.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rx = (int) event.getRawX(), ry = (int) event.getRawY();
            float duration;
            // These offsets centre the touch view under the finger: a raw x of 300 and a view 100
            // px wide give offsetX 250.
            offsetX = rx - getTouchView().getMeasuredWidth() / 2;
            offsetY = ry - getTouchView().getMeasuredHeight() / 2;
            // Either axis passing the slop makes a move. For example, dx 30 and dy 2 counts as a move.
            boolean move = Math.abs(rx - downX) >= touchSlop || Math.abs(ry - downY) >= touchSlop;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The down position is stored here and read by the move test on later events
                    // of the same gesture. It is not updated while moving, so the slop is always
                    // measured from the start point.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    return false;
                case MotionEvent.ACTION_UP:
                    duration = event.getEventTime() - event.getDownTime();
                    if (!clickEnabled) {
                        onUp(false);
                        return false;
                    }
                    // A click needs both little movement and a short press: if clickTimeout is 164
                    // ms, a still 150 ms press counts as a click but a 200 ms press does not.
                    onUp(!move && duration < clickTimeout);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Dragging needs both the movable flag set at setup and the runtime
                    // dragEnabled switch; while the finger stays within the slop, the view does
                    // not move.
                    if (!movable || !dragEnabled) return false;
                    if (!move)
                        return false;
                    updatePosition(offsetX, offsetY);
                    onDrag();
                    return false;
            }
            return false;
        }
    };

    {
        // The tap limit is the platform's pressed-state duration plus its tap timeout, both read
        // from ViewConfiguration.
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        clickEnabled = true;
        dragEnabled = true;
    }

    public AbstractFloatView(Context context) {
        this.context = context;
    }

    protected void detach() {
        // Clears every pending message and callback on the subclass's handler, so queued animation
        // steps stop with the view.
        getHandler().removeCallbacksAndMessages(null);
    }

    public abstract View getTouchView();

    public abstract void collapse();

    public abstract Handler getHandler();

    public abstract void hideMessage();

    public FloatTouchListener getAdsorbBehavior() {
        return adsorbBehavior;
    }

    public AdsorbController getAnimator() {
        return animator;
    }

    public Context getContext() {
        return context;
    }

    public FloatTouchListener getInactiveBehavior() {
        return inactiveBehavior;
    }

    public abstract boolean isMessageVisible();

    /**
     * Only an Activity context refreshes the screen size; otherwise the previous screenHeight is
     * kept, which is 0 before any refresh and gives offsetY 0. With screenHeight 2000 and yRatio
     * 0.25, offsetY becomes 500.
     */
    protected final void applyYRatio(float yRatio) {
        if (context instanceof Activity) {
            updateScreenSize(context);
        } else {
            Log.e("floatView", "!!! context not Activity type!!!");
        }
        offsetY = (int) (screenHeight * yRatio);
    }

    protected void createView() {
    }

    /**
     * The adsorb controller doubles as the animator, and the inactive behaviour is the starting
     * one.
     */
    protected void initBehaviors() {
        inactiveBehavior = new InactiveController(this);
        adsorbBehavior = new FoldMenuController(this);
        animator = new AdsorbController(this);
        currentBehavior = inactiveBehavior;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Swapping the behaviour immediately calls onInit, which now reaches the new behaviour.
     */
    public synchronized void setBehavior(FloatTouchListener behavior) {
        this.currentBehavior = behavior;
        onInit();
    }

    protected void updatePosition(int x, int y) {
    }

    @Override
    public void onDrag() {
        currentBehavior.onDrag();
    }

    @Override
    public void onInit() {
        currentBehavior.onInit();
    }

    @Override
    public void onUp(boolean click) {
        currentBehavior.onUp(click);
    }

    public enum Direction {
        LEFT,
        RIGHT;
    }

    public enum Location {
        LEFT_TOP,
        LEFT_EDGE,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_EDGE,
        RIGHT_BOTTOM
    }

    public enum State {
        INACTIVE_STATE,
        FOLD_MENU_STATE,
        ADSORB_STATE
    }

    protected void updateScreenSize(Context context) {
        Activity activity = (Activity) context;
        DisplayUtils.ScreenSize screenSize;
        if (FloatWindowManager.isEnabledFor(activity)) {
            screenSize = DisplayUtils.getRealScreenSize(activity);
        } else {
            screenSize = DisplayUtils.getScreenSize(activity);
        }
        // Width is always the short side and height the long side, so the values describe portrait
        // dimensions whatever the current orientation. The real screen size is used when
        // FloatWindowManager.isEnabledFor returns true.
        screenWidth = screenSize.shortSide;
        screenHeight = screenSize.longSide;
    }


}
