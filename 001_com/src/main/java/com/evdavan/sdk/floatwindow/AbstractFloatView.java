/*
 * Base for a floating button that can be dragged, tapped and snapped to a screen edge. Its touch
 * listener turns raw touch points into a top-left position that keeps the container centred under
 * the finger. It moves the view while dragging and, on release, decides whether the gesture was a
 * tap before calling onDrag or onUp. Subclasses route those calls to the current FloatViewState.
 * Screen size, the current position, the flags that gate touch and click, and the four state
 * objects are shared with subclasses and their handler. initStates and the screen setup must run
 * before the view is shown, because every touch callback ends up in mState.
 */
package com.evdavan.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.floatwindow.message.FloatMessageManager;
import com.evdavan.sdk.util.DensityUtil;

public abstract class AbstractFloatView implements FloatViewState {
    /** 触摸移动判定阈值 */
    protected int mTouchSlop;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin that MOVE and UP events measure
     * against for the slop test.
     */
    protected float mFirstDownX = 0;
    protected float mFirstDownY = 0;

    /** 贴边时间 */
    static final int CHANGE_ADSORB_STATE_DELAY = 3000;

    static final float MAX_TOP_PERCENT = 0.2f;
    static final float MIN_BOTOM_PERCENT = 0.8f;

    /** 点击超时时间 */
    protected int mClickTimeout;

    /** context 对象 */
    protected Context mContext;
    
    /** float View 对象 */
    protected BaseFloatViewGroup mFloatViewGroup;

    /** 是否有新消息 */
    protected boolean mIsNewMessage;

    /** 当前贴边方向 */
    protected Direction mCurrentDirection;

    /** 是否可贴边 */
    protected boolean mCanAdsorbMove;

    /**
     * Static, so a single value is shared by every instance in the process.
     */
    public static FloatState sCurrentState = FloatState.INACTIVE_STATE;


    /** 主要状态 */
    protected FloatViewState mInactiveState;
    protected FloatViewState mActiveFoldMenuState;
    protected FloatViewState mActiveUnfoldMenuState;
    /**
     * Typed as AdsorbState rather than FloatViewState because the subclass asks it for the
     * per-corner animation callbacks.
     */
    protected AdsorbState mAdsorbState;

    /** 当前状态, 具体状态请看上面的主要状态 */
    protected FloatViewState mState;

    /** 是否可点击 */
    protected boolean mCanClick;

    /**
     * Dragging needs this and mCanAdsorbMove both true; a snap animation clears it until the view
     * reaches its edge.
     */
    protected boolean mCanTouch;

    protected Handler mHandler;

    /** 当前 x y */
    protected int mCurrentX = 0;
    protected int mCurrentY = 0;

    /** 屏幕 width height*/
    protected float mScreenWidth;
    protected float mScreenHeight;
    
    /**
     * These are the what codes the subclass handler switches on, so each must stay distinct.
     */
    static final byte MESSAGE_STATE_CHANGE = 0;
    static final byte MESSAGE_ADSORB = 1;
    static final byte MESSAGE_ANIMATOR_BTN = 2;
    static final byte MESSAGE_ANIMATOR_MESSAGE = 3;
    static final byte MESSAGE_NEW_TIP = 4;
    static final byte MESSAGE_CHANGE_ADSORB_STATE = 5;
    static final byte MESSAGE_ADSORB_Y = 6;
    static final byte MESSAGE_DISMISS_MESSAGE = 7;
    static final byte MESSAGE_SHOW_MESSAGE_TIP = 8;

    /**
     * Delays in milliseconds; the new-message spread re-arms itself every 60 s while a new message
     * is flagged.
     */
    static final int OBTAIN_NEW_MESSAGE_BTN_DELAY = 60000;
    static final int OBTAIN_NEW_MESSAGE_TIP_STOP_DELAY = 8000;
    
    /** float View callback */
    interface FloatViewCallback {
    }

    public enum Direction implements Proguard {
        LEFT, RIGHT,
    }

    public enum Location implements Proguard {
        LEFT_TOP, LEFT_EDGE, LEFT_BOTTOM, RIGHT_TOP, RIGHT_EDGE, RIGHT_BOTTOM
    }

    public enum FloatState {
        INACTIVE_STATE, FOLDMENU_STATE, UNFOLDMENU_STATE, ADSORB_STATE
    }
    
    public static final String URL = "URL";
    static final String DIRECTION = "DIRECTION";
    static final String DIRECTION_Y = "DIRECTION_Y";
    static final String CAN_ADSORB_MOVE = "CAN_ADSORB_MOVE";

    protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            // Recomputed on every event. For example, rawX 300 with a 100 px wide container gives
            // mCurrentX 250.
            mCurrentX = rawX - mFloatViewGroup.getContainerView().getMeasuredWidth() / 2;
            mCurrentY = rawY - mFloatViewGroup.getContainerView().getMeasuredHeight() / 2;

            // 判断是否在 touch slop 之外
            boolean beyondTouchSlop = false;
            // A gesture counts as a move when the x or the y distance reaches mTouchSlop.
            if (Math.abs(rawX - mFirstDownX) >= mTouchSlop || Math.abs(rawY - mFirstDownY) >= mTouchSlop) {
                beyondTouchSlop = true;
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mFirstDownX = (int) event.getRawX();
                mFirstDownY = (int) event.getRawY();
            }
                break;
            case MotionEvent.ACTION_MOVE:

                // Moves inside the slop are ignored, so a tap does not nudge the view.
                if (mCanAdsorbMove && mCanTouch) {
                    if (beyondTouchSlop) {
                        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                        onDrag();
                    } 
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mCanClick) {
                    // A release counts as a tap only when the finger stayed inside the slop and
                    // the press was shorter than mClickTimeout. For example, with slop 5 and a 164
                    // ms timeout, a 120 ms press that moves 3 px is a tap, while a 200 ms press is
                    // not.
                    float timeDuration = event.getEventTime() - event.getDownTime();
                    if (beyondTouchSlop || timeDuration >= mClickTimeout) {
                        onUp(false);
                    } else {
                        onUp(true);
                        return false;
                    }
                } else {
                    // While clicks are disabled, every release is reported as a non-tap.
                    onUp(false);
                }
                break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

    AbstractFloatView() {
    }

    /** init */
    protected final void initScreenInfo(float verticalRatio) {
        // Without an Activity the screen size stays 0, so mCurrentY ends up 0 whatever the ratio.
        if (mContext instanceof Activity) {
            updateScreenParams(mContext);
        } else {
            Log.e("floatView", "!!! context not Activity type!!!");
        }
        // verticalRatio is a fraction of the screen height; for example, 0.5 on a 1920 px screen
        // gives 960.
        mCurrentY = (int) (mScreenHeight * verticalRatio);
    }

    /**
     * Builds one object per state, each holding this view; mState starts inactive and later
     * changes only through setState.
     */
    protected void initStates() {
        mInactiveState = new InactiveState(this);
        mActiveFoldMenuState = new FoldMenuState(this);
        mActiveUnfoldMenuState = new UnfoldMenuState(this);

        mAdsorbState = new AdsorbState(this);

        // init current state
        mState = mInactiveState;
    }

    protected Context getFloatViewContext() {
        return mContext;
    }

    protected void showFloatView() {
        // Requires mContext to be an Activity, since the cast throws ClassCastException otherwise.
        // onInit runs before addToWindow, so the current state prepares the view before it
        // appears.
        if (ActivityUtil.isImmersive((Activity) mContext)) {
            DensityUtil.adjustForStatusBar(mContext);
        }
        onInit();
        getFloatViewGroup().addToWindow();
    }

    protected BaseFloatViewGroup getFloatViewGroup() {
        return mFloatViewGroup;
    }

    protected void updateScreenParams(Context context) {
        DensityUtil.ScreenInfo screenParams = null;
        // Immersive and regular activities get their size from different DensityUtil calls; both
        // paths cast to Activity.
        if(ActivityUtil.isImmersive((Activity) context)) {
            screenParams = DensityUtil.getScreenInfoImmersive((Activity) context);
        } else {
            screenParams = DensityUtil.getScreenInfo((Activity) context);
        }
        mScreenWidth = screenParams.width;
        mScreenHeight = screenParams.height;
    }
    
    protected boolean getNewMessage() {
        return mIsNewMessage;
    }
    
    protected void setNewMessage(boolean value) {
        mIsNewMessage = value;
        // Setting true starts the spread loop in the handler, and setting false ends it at its
        // next run, because that loop checks getNewMessage. getHandler() is used instead of the
        // field so that a subclass's handler is reached.
        if (value && getHandler() != null) {
            getHandler().sendEmptyMessage(MESSAGE_ANIMATOR_BTN);
        }
    }
    
    /**
     * onInit runs at once so the new state applies itself. Being synchronized keeps concurrent
     * switches from interleaving the assignment and the init.
     */
    protected synchronized void setState(FloatViewState state) {
        mState = state;
        onInit();
    }
    
    protected void setCanTouch(boolean value) {
        mCanTouch = value;
    }
    
    protected void setCanClick(boolean value) {
        mCanClick = value;
    }
    
    protected View getFloatView() {
        return mFloatViewGroup.getContainerView();
    }
    
    protected FloatViewState getInactiveState() {
        return mInactiveState;
    }
    
    protected FloatViewState getActiveFoldMenuState() {
        return mActiveFoldMenuState;
    }
    
    protected FloatViewState getActiveUnfoldMenuState() {
        return mActiveUnfoldMenuState;
    }
    
    protected AdsorbState getAdsorbState() {
        return mAdsorbState;
    }
    
    protected Handler getHandler() {
        return mHandler;
    } 

    /** 消息盒子提醒, 延时处理 */
    protected final void sendMessageTipShowMsg(Handler handler) {
        // The hasMessages check keeps at most one tip message pending; the delay comes from
        // FloatMessageManager.
        if (handler != null && !handler.hasMessages(MESSAGE_SHOW_MESSAGE_TIP)) {
            long delay = FloatMessageManager.getInstance().getTipDelay();
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_SHOW_MESSAGE_TIP), delay);
        }
    }
    
    /**
     * Empty defaults; FloatView overrides spread, fold and destroyView.
     */
    protected void spread() {}
    
    protected void fold() {}
    
    protected void destroyView() {}
    
    /** 是否为小型 float view 类型 */
    protected boolean smallType() {
        return false;
    }
}
