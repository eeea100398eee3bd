/*
 * Drives the small float button. The constructor fills the fields that AbstractFloatView shares
 * with its states: context, side, handler, touch limits and start position. It then builds
 * FloatViewGroupSmall to hold the windows and routes the container's touches to the inherited
 * touch listener. Touch events reach the current FloatViewState through onInit, onDrag and onUp.
 * Delayed work arrives as messages on the main-looper handler: running a posted Runnable, snapping
 * to the nearer side, entering the adsorb state or folding the menu. Snapping writes the side and
 * height ratio back to EdgeManager, so the next show starts at the same place.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * The small float button (config type 3): the button of FloatViewGroupSmall with its six menu
 * windows. A tap spreads the menu, a drag moves the button, a release snaps it to its side.
 */
public class FloatViewGroup extends AbstractFloatView {
    /**
     * Bound to the main looper, so the window changes below run on the UI thread whichever thread
     * sends the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (msg.obj instanceof Runnable) {
                        ((Runnable) msg.obj).run();
                    }
                    break;
                case MESSAGE_ADSORB:
                    snapToSide();
                    break;
                case MESSAGE_CHANGE_ADSORB_STATE:
                    // When snapping is turned off, a pending adsorb message is ignored and the
                    // button stays whole.
                    if (mCanAdsorbMove) {
                        setState(getAdsorbState());
                    }
                    break;
                case MESSAGE_DISMISS_MESSAGE:
                    fold();
                    break;
                default:
                    break;
            }
        }
    };

    public FloatViewGroup(Context context, Direction direction, float verticalRatio, boolean canAdsorbMove,
                          FloatViewCallback callback) {
        mContext = context;
        mCurrentDirection = direction;
        mHandler = handler;
        // A fixed threshold of 5 is used here in place of the system touch slop.
        mTouchSlop = 5;
        // A release within the pressed-state duration plus the tap timeout can count as a click.
        mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        mCanAdsorbMove = canAdsorbMove;
        initScreenInfo(verticalRatio);
        // The button starts flush with its side: x is 0 on the left or the full screen width on
        // the right.
        mCurrentX = direction == Direction.LEFT ? 0 : (int) mScreenWidth;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mFloatViewGroup = new FloatViewGroupSmall(this, context, wm, direction, verticalRatio, callback);
        mFloatViewGroup.getContainerView().setOnTouchListener(mTouchListener);
        initStates();
    }

    private void snapToSide() {
        // Example: with a screen width of 1080, an x of 600 is not below 540, so the side becomes
        // RIGHT and x becomes 1080.
        mCurrentDirection = mCurrentX < mScreenWidth / 2 ? Direction.LEFT : Direction.RIGHT;
        mCurrentX = mCurrentDirection == Direction.LEFT ? 0 : (int) mScreenWidth;
        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
        EdgeManager.getInstance().setDirection(mCurrentDirection);
        // The guard avoids dividing by a zero height. Example: y 576 on a 1920-pixel screen is
        // stored as 0.3.
        EdgeManager.getInstance().setVerticalRatio(mScreenHeight > 0 ? mCurrentY / mScreenHeight : 0);
    }

    @Override
    protected FloatViewGroupSmall getFloatViewGroup() {
        return (FloatViewGroupSmall) mFloatViewGroup;
    }

    @Override
    public void onInit() {
        mState.onInit();
    }

    @Override
    public void onDrag() {
        mState.onDrag();
    }

    @Override
    public void onUp(boolean canClick) {
        mState.onUp(canClick);
    }

    @Override
    protected void spread() {
        getFloatViewGroup().startSpread();
        // The menu windows are placed from the stored ratio, which snapToSide keeps in step with
        // the button.
        getFloatViewGroup().updateWindowPosition(mCurrentDirection, EdgeManager.getInstance().getPositionRatio());
    }

    @Override
    protected void fold() {
        getFloatViewGroup().hideAll();
    }

    @Override
    protected void destroyView() {
        getFloatViewGroup().removeFromWindow();
        getFloatViewGroup().onAnimationSetFinished();
        getFloatViewGroup().resetAnimations();
        // Clears pending snap, adsorb and fold messages so none of them runs against windows that
        // were just removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean smallType() {
        return true;
    }
}
