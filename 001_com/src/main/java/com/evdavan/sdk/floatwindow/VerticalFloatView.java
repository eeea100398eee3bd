/*
 * Shows a floating logo that docks to the left or right screen edge, driven by message codes on
 * one handler. Touch callbacks go to the current state object (mState), which posts codes that the
 * handler runs. Code 0 runs a state switch, 1 slides horizontally to the nearer side, 6 slides
 * vertically to the top or bottom, and 5 plays a slide into the docked corner or edge. Codes 2 and
 * 8 show new-message effects, 4 fetches notifications and 7 closes an open menu. Slides move 20 px
 * every 5 ms with touch and click disabled, and codes 1, 5 and 6 do nothing while mCanAdsorbMove
 * is false.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.MessageType;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.NotificationList;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.floatwindow.message.FloatMessageManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.util.DensityUtil;

public class VerticalFloatView extends AbstractFloatView implements Proguard {

    /**
     * Built on the looper of the thread that creates the view; every runnable below reposts with
     * this handler's postDelayed, so all position changes happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg == null)
                return;
            switch (msg.what) {
                case 0:
                    // msg.obj must be a Runnable, such as restoreRunnable from FoldMenuState;
                    // onSpreadEnd runs before that state switch.
                    if (msg != null && msg.obj != null) {
                        getFloatViewGroup().onSpreadEnd();
                        ((Runnable) msg.obj).run();
                    }
                    break;
                case 1:
                    if (!mCanAdsorbMove)
                        return;
                    setCanClick(false);
                    setCanTouch(false);
                    // Slides toward the nearer side: on a 1080 px wide screen, x=500 slides left
                    // and x=600 slides right.
                    if (mCurrentX <= mScreenWidth / 2) {
                        // 左移动
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Steps of 20 px stop at the first x at or below 0, e.g. 50, 30,
                                // 10, -10; the last value is kept as the position.
                                if (mCurrentX > 0) {
                                    mCurrentX -= 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    mCurrentDirection = Direction.LEFT;
                                    setCanClick(true);
                                    setCanTouch(true);
                                    // Stores the side for EdgeManager, which case 5 and spread
                                    // read back, along with the vertical position as a fraction of
                                    // screen height.
                                    EdgeManager.getInstance().setDirection(mCurrentDirection);
                                    EdgeManager.getInstance().setVerticalRatio(mCurrentY/mScreenHeight);
                                }
                            }
                        }, 10);

                    } else {
                        // 右移动
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Mirrors the left slide, stopping at the first x at or beyond
                                // mScreenWidth.
                                if (mCurrentX < mScreenWidth) {
                                    mCurrentX = mCurrentX + 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    mCurrentDirection = Direction.RIGHT;
                                    setCanClick(true);
                                    setCanTouch(true);
                                    EdgeManager.getInstance().setDirection(mCurrentDirection);
                                    EdgeManager.getInstance().setVerticalRatio(mCurrentY/mScreenHeight);
                                }
                            }
                        }, 10);
                    }
                    break;
                case 2:
                    // While getNewMessage returns true, the ripple replays every 60000 ms;
                    // removing code 2 first keeps a single pending repeat.
                    if (getNewMessage()) {
                        getFloatViewGroup().startSpread();
                        removeMessages(2);
                        sendMessageDelayed(obtainMessage(2), 60000L);
                    }
                    break;
                case 4:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final Account account = CorePlatform.getInstance().getCurrentAccount(mContext);
                            // With no current account the fetch is skipped.
                            if (account != null) {
                                // The last stored message id is sent as the timestamp, so the
                                // request asks from that point on.
                                final long timestamp = FloatMessageManager.getInstance().getLastMessageId(mContext);
                                NetworkTask.Builder builder = new NetworkTask.Builder();
                                builder.setCallable(new NetworkExecutor.NetworkCallable() {
                                    @Override
                                    public NetworkResponse2 onExecuteEvdavanNetworkInterface() {
                                        ApiClient client = new ApiClient(mContext);
                                        return client.getNotifications(account, timestamp);
                                    }
                                })
                                .setCallback(new NetworkExecutor.NetworkCallback() {
                                    @Override
                                    public void onSuccess(NetworkResponse2 response) {
                                        super.onSuccess(response);
                                        NotificationList d = (NotificationList) response.getData();
                                        // Only a non-null NotificationList payload is saved.
                                        if (d != null)
                                            FloatMessageManager.getInstance().saveNotifications(mContext, d);
                                    }
                                });
                                NetworkExecutor.getInstance().execute(mContext, builder.build());
                            }
                        }
                    });
                    break;
                case 5:
                    if (!mCanAdsorbMove) {
                        return;
                    }
                    // While the spread menu is open, the corner slide is retried every 3000 ms
                    // instead of running.
                    if (getFloatViewGroup().isSpreadEnabled()) {
                        sendMessageDelayed(obtainMessage(5), 3000L);
                        break;
                    }
                    // Near the top, y between -statusBar and 144 - statusBar first snaps
                    // vertically through case 6; with a 72 px status bar that is y from -71 to 71.
                    if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext)
                            && mCurrentY < 144.0F - DensityUtil.getStatusBarHeight(mContext)) {
                        sendEmptyMessage(6);
                        break;
                    }
                    // Near the bottom, y within 48 to 192 px above mScreenHeight also snaps
                    // vertically first; with a height of 1920 that is y from 1729 to 1871.
                    if (mCurrentY < mScreenHeight - 48.0F
                            && mCurrentY > mScreenHeight - 192.0F) {
                        sendEmptyMessage(6);
                        break;
                    }
                    setCanClick(false);
                    setCanTouch(false);
                    try {
                        // The side comes from EdgeManager, set when the horizontal slide ended. A
                        // y at or above -statusBar takes the top corner, at or below mScreenHeight
                        // - 48 the bottom corner, and anything else the side edge.
                        if (EdgeManager.getInstance().getDirection() == Direction.LEFT) {
                            if (mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)) {
                                getFloatViewGroup().playSlideAnimation(getFloatView(), 0, -40, 0, -40, mAdsorbState.getLeftTopCallback());
                            } else if (mCurrentY >= mScreenHeight - 48.0F) {
                                getFloatViewGroup().playSlideAnimation(getFloatView(), 0, -20, 0, 20, mAdsorbState.getLeftBottomCallback());
                            } else {
                                getFloatViewGroup().playSlideAnimation(getFloatView(), 0, -40, 0, 0, mAdsorbState.getLeftEdgeCallback());

                            }
                        } else {
                            if (mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)) {
                                getFloatViewGroup().playSlideAnimation(getFloatView(), 0, 30, 0, -30, mAdsorbState.getRightTopCallback());
                            } else if (mCurrentY >= mScreenHeight - 48.0F) {
                                getFloatViewGroup().playSlideAnimation(getFloatView(), 0, 20, 0, 20, mAdsorbState.getRightBottomCallback());
                            } else {
                                getFloatViewGroup().playSlideAnimation(getFloatView(), 0, 20, 0, 0, mAdsorbState.getRightEdgeCallback());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    // 垂直吸附算法
                    if (!mCanAdsorbMove) {
                        return;
                    }
                    // Only y strictly between -statusBar and mScreenHeight is slid; a view already
                    // at or past either end goes straight to case 5.
                    if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext) && mCurrentY < mScreenHeight) {
                        setCanClick(false);
                        setCanTouch(false);
                        // The upper half slides up and the lower half down; with a height of 1920,
                        // y=900 moves up.
                        if (mCurrentY <= mScreenHeight / 2.0F) {
                            // 上移动
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext)) {
                                        mCurrentY -= 20;
                                        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                        postDelayed(this, 5);
                                    } else {
                                        // The window is set exactly to the corner on the docked
                                        // side, while mCurrentY stays at or below -statusBar, so
                                        // case 5 then picks the top corner.
                                        if (mCurrentX <= mScreenWidth / 2.0F) {
                                            mFloatViewGroup.updatePosition(0, 0 - DensityUtil.getStatusBarHeight(mContext));
                                        } else {
                                            mFloatViewGroup.updatePosition((int) mScreenWidth, 0 - DensityUtil.getStatusBarHeight(mContext));
                                        }
                                        mHandler.sendEmptyMessage(5);
                                    }
                                }
                            }, 10);
                        } else {
                            // 下移动
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // mCurrentY ends at or beyond mScreenHeight, which case 5
                                    // treats as the bottom corner.
                                    if (mCurrentY < mScreenHeight) {
                                        mCurrentY += 20;
                                        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                        postDelayed(this, 5);
                                    } else {
                                        if (mCurrentX <= mScreenWidth / 2.0F) {
                                            mFloatViewGroup.updatePosition(0, (int) mScreenHeight);
                                        } else {
                                            mFloatViewGroup.updatePosition((int) mScreenWidth, (int) mScreenHeight);
                                        }
                                        mHandler.sendEmptyMessage(5);
                                    }
                                }
                            }, 10);
                        }
                    } else {
                        mHandler.sendEmptyMessage(5);
                    }
                    break;
                case 7:
                    // Acts only while the spread menu is open, by running the group's auto-fold.
                    if (getFloatViewGroup().isSpreadEnabled()) {
                        getFloatViewGroup().onAutoFoldTimeout();
                    }
                    break;
                case 8:
                    // Without a pending message type, the handler is passed to
                    // sendMessageTipShowMsg.
                    MessageType t = FloatMessageManager.getInstance().getPendingMessageType();
                    if (t != null) {
                        getFloatViewGroup().showMessage(mCurrentDirection, t);
                    } else {
                        sendMessageTipShowMsg(this);
                    }
                    break;
            }
        }
    };

    /**
     * Field initializers, including mHandler, run before this body, so states built in initStates
     * can cache the handler.
     */
    public VerticalFloatView(Context context, Direction currentDirection, float mLogoSpreadThresh, boolean mInit,
                             FloatViewCallback callback) {
        init(context, currentDirection, mLogoSpreadThresh, mInit, callback);
        initStates();
    }

    private void init(Context context, Direction currentDirection, float mLogoSpreadThresh, boolean mInit,
                      FloatViewCallback callback) {
        mContext = context;
        mCurrentDirection = currentDirection;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The touch slop is a fixed 5, and a click must end within the pressed-state duration plus
        // the tap timeout.
        mTouchSlop = 5;
        mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        // mInit decides whether the edge-snapping codes 1, 5 and 6 run at all.
        mCanAdsorbMove = mInit;
        // Must come before the start x below, which reads mScreenWidth.
        initScreenInfo(mLogoSpreadThresh);
        // Starts on the chosen side: x 0 for LEFT, the screen width for any other direction.
        mCurrentX = (currentDirection == Direction.LEFT) ? 0 : (int) mScreenWidth;
        mFloatViewGroup = new VerticalFloatViewGroup(this, mContext, mWindowManager, mCurrentDirection,
                mLogoSpreadThresh, callback);
        // The group must have built its container in its constructor, or this call fails on a null
        // view.
        mFloatViewGroup.getContainerView().setOnTouchListener(mTouchListener);
    }

    @Override
    public void destroyView() {
        // Detaches the window first, then clears the ripple layers and the group's auto-fold
        // timer.
        getFloatViewGroup().removeFromWindow();
        getFloatViewGroup().onAnimationSetFinished();
        getFloatViewGroup().resetAnimations();
        getFloatViewGroup().cancelAutoFold();
        // Drops every pending handler message and slide step, the message tip included.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected View getFloatView() {
        // Finds the logo view by the resource id named "evdavan".
        return mFloatViewGroup.getContainerView().findViewById(ResourceUtil.getId(mContext, "evdavan"));
    }

    @Override
    protected boolean smallType() {
        return false;
    }

    @Override
    public void onInit() {
        // Each touch call goes to mState, so setState inside a state changes which state handles
        // the next event.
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
    protected void fold() {
        getFloatViewGroup().hide();
    }

    @Override
    protected void spread() {
        // Closes an already open menu first, then places the group at the side and ratio held by
        // EdgeManager.
        if (getFloatViewGroup().isSpreadEnabled())
            getFloatViewGroup().onAutoFoldTimeout();
        getFloatViewGroup().setPosition(EdgeManager.getInstance().getDirection(), EdgeManager.getInstance().getPositionRatio());
    }

    @Override
    protected VerticalFloatViewGroup getFloatViewGroup() {
        return (VerticalFloatViewGroup) mFloatViewGroup;
    }

    private static final float ADSORB_COEFFICIENT = 1.5f;

}
