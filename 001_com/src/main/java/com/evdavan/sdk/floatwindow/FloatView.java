/*
 * Concrete floating button placed in a window, whose single Handler drives snapping and the
 * message panel. The constructor sets fields, attaches the shared touch listener and creates the
 * states; touch callbacks then go straight to the current state. Snapping is a chain of messages:
 * MESSAGE_CHANGE_ADSORB_STATE either starts an edge animation or hands off to MESSAGE_ADSORB_Y,
 * which slides the view to the top or bottom and posts the edge check again. Slides are
 * self-reposting Runnables that step 20 px every 5 ms and keep touch and click off until they end.
 * Other messages spread the panel for new messages, fetch notifications and show pending message
 * tips.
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
import com.evdavan.sdk.net.NetworkExecutor.NetworkCallable;
import com.evdavan.sdk.net.NetworkExecutor.NetworkCallback;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.util.DensityUtil;

public class FloatView extends AbstractFloatView implements Proguard {
	
	private static final float ADSORB_COEFFICIENT = 1.5f;
	
	/**
	 * Public static flag read by isShowCommunityMenu, and through it by the menu count; it
	 * defaults to false.
	 */
	public static Boolean ISENABLECOMMUNITY = false;//默认不支持社区
    public static GameRoleHolder KEFUINFO = GameRoleHolder.getInstance();
    
	public FloatView(Context context, Direction direction, float verticalRatio,
	        boolean canAdsorbMove, FloatViewCallback callback) {
		// init runs first so the context and screen fields are set before the states are created
		// from this view.
		init(context, direction, verticalRatio, canAdsorbMove, callback);
		initStates();
	}
	
	/**
	 * init 
	 */
	private void init(Context context, Direction direction, float verticalRatio,
	        boolean canAdsorbMove, FloatViewCallback callback) {
		mContext = context;
		mCurrentDirection = direction;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);    
		// Fixed at 5 px, so a gesture that moves 4 px or less on both axes can still count as a
		// tap.
		mTouchSlop = 5;
		// The tap time limit is the sum of the two framework durations.
		mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		
		mCanTouch = true;
		mCanClick = true;
		mCanAdsorbMove  = canAdsorbMove;
		
		// Must come before the x line below, which needs mScreenWidth.
		initScreenInfo(verticalRatio);
		
	    // Starts x at the chosen edge: 0 for LEFT, or the screen width for RIGHT.
	    mCurrentX = direction == Direction.LEFT ? 0 : (int) mScreenWidth;
        mFloatViewGroup = new WindowFloatViewGroup(this, mContext, wm, mCurrentDirection, verticalRatio,callback);
        
		View floatView = mFloatViewGroup.getContainerView();
		floatView.setOnTouchListener(mTouchListener);
	}
	
	/**
     * 隐藏 float window, 清除所有待处理消息
     */
	@Override
	public void destroyView() {
	    // Removes the window and resets animation and auto-fold work, then clears every pending
	    // message and Runnable on the handler, which also stops any slide in progress.
	    getFloatViewGroup().removeFromWindow();
	    getFloatViewGroup().onAnimationSetFinished();
	    getFloatViewGroup().resetAnimations();
	    getFloatViewGroup().cancelAutoFold();
	    mHandler.removeCallbacksAndMessages(null);
	}
	
    /** 获取 float view group */
    @Override
    protected WindowFloatViewGroup getFloatViewGroup() {
        return (WindowFloatViewGroup) mFloatViewGroup;
    }
    
    @Override
    protected View getFloatView() {
        // Looks up an inner view by resource name; this view is the one the edge animations move.
        return mFloatViewGroup.getContainerView().findViewById(ResourceUtil.getId(mContext, "evdavan"));
    }
    
    @Override
    public Handler getHandler() {
        return mHandler;
    }
    
    @Override
    public void onDrag() {
        mState.onDrag();
    }
    
    @Override
    public void onInit() {
        mState.onInit();
    }
    
    @Override
    public void onUp(boolean isClick) {
        mState.onUp(isClick);
    }
    
    @Override
    protected boolean smallType() {
         return false;
    }
    
    @Override
    protected void spread() {
        // If the panel is already spread, the auto-fold timeout handling runs before spreading
        // from the current edge.
        if (getFloatViewGroup().isSpreadEnabled()) {
            getFloatViewGroup().onAutoFoldTimeout();
        }
        getFloatViewGroup().spreadFrom(mCurrentDirection);
    }

    /** 消息中心回缩 */
    @Override
    protected void fold() {
        getFloatViewGroup().foldTo(mCurrentDirection);
    }
	
	/**
	 * Built without a Looper argument, so it binds to the thread that creates the FloatView, and
	 * that thread needs a Looper. It shadows the base class field, and getHandler() returns this
	 * one.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			
			switch (msg.what) {
				case MESSAGE_STATE_CHANGE:
					if (msg.obj == null) {
						return;
					}
					
					// msg.obj must be a Runnable; the spread end is signalled before the Runnable
					// runs.
					getFloatViewGroup().onSpreadEnd();
					((Runnable) msg.obj).run();
					
					break;
				case MESSAGE_ADSORB:
					if (!mCanAdsorbMove) {
						return;
					}
					
					setCanClick(false);
					setCanTouch(false);
					// The midpoint picks the side. On a 1080 px screen, x 540 snaps left and x 541
					// snaps right.
					if (mCurrentX <= mScreenWidth / 2) {

						/** 吸附到左边 */
						mHandler.postDelayed(new Runnable() {
							public void run() {
								// The 20 px step can overshoot: starting from x 50 the view goes
								// to 30, 10, then -10, and stops at -10.
								if (mCurrentX > 0) {
									mCurrentX -= 20;

									mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);

									postDelayed(this, 5);
								} else {
									
									// The edge and y as a fraction of the screen height go to
									// EdgeManager; for example, y 960 on a 1920 px screen stores
									// 0.5.
									mCurrentDirection = Direction.LEFT;
									setCanClick(true);
									setCanTouch(true);
									
									/** 保存贴边方向和距离比例 */
                                    EdgeManager.getInstance().setDirection(mCurrentDirection);
                                    EdgeManager.getInstance().setVerticalRatio(
                                            mCurrentY / mScreenHeight);
								}
							}
						}, 10);
					} else {

						/** 吸附到右边 */
						mHandler.postDelayed(new Runnable() {
							public void run() {
								// Mirrors the left slide and stops once x reaches or passes the
								// screen width.
								if (mCurrentX < mScreenWidth) {
									mCurrentX += 20;

									mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);

									postDelayed(this, 5);
								} else {
									
									mCurrentDirection = Direction.RIGHT;
									setCanClick(true);
									setCanTouch(true);
									
									/** 保存贴边方向和距离比例 */
                                    EdgeManager.getInstance().setDirection(mCurrentDirection);
                                    EdgeManager.getInstance().setVerticalRatio(
                                            mCurrentY / mScreenHeight);
								}
							}
						}, 10);
					}

					break;
				case MESSAGE_ADSORB_Y:
					if (!mCanAdsorbMove) {
						return;
					}

					// Slides only when y lies above minus the status bar height and below the
					// screen height; outside that range it goes straight back to the edge check.
					if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext)
							&& !(mCurrentY >= mScreenHeight)) {

						setCanClick(false);
						setCanTouch(false);

						// The upper half slides up and the lower half slides down.
						if (mCurrentY <= mScreenHeight / 2) {

							/** 吸附到顶部 */
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext)) {
										mCurrentY -= 20;

										mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);

										postDelayed(this, 5);
									} else {
										// After the slide the view is pinned to the top corner of
										// its side, while mCurrentY keeps the last stepped value;
										// the edge check then runs again.
										if (mCurrentX <= mScreenWidth / 2)
											mFloatViewGroup.updatePosition(0, 0 - DensityUtil.getStatusBarHeight(mContext));
										else
											mFloatViewGroup.updatePosition((int) mScreenWidth, 0 - DensityUtil.getStatusBarHeight(mContext));
										mHandler.sendEmptyMessage(MESSAGE_CHANGE_ADSORB_STATE);
									}

								}
							}, 10);
						} else {

							/** 吸附到底部 */
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (mCurrentY < mScreenHeight) {
										mCurrentY += 20;

										mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);

										postDelayed(this, 5);
									} else {
										// Pins to the bottom corner of the nearer side before
										// rerunning the edge check.
										if (mCurrentX <= mScreenWidth / 2)
											mFloatViewGroup.updatePosition(0, (int) mScreenHeight);
										else
											mFloatViewGroup.updatePosition((int) mScreenWidth, (int) mScreenHeight);

										mHandler.sendEmptyMessage(MESSAGE_CHANGE_ADSORB_STATE);
									}
								}
							}, 10);
						}

					} else {
						mHandler.sendEmptyMessage(MESSAGE_CHANGE_ADSORB_STATE);
					}
					break;
				case MESSAGE_CHANGE_ADSORB_STATE:
					if (!mCanAdsorbMove) {
						return;
					}

					// While the panel is spread, the check retries every 3 s instead of snapping.
					if (getFloatViewGroup().isSpreadEnabled()) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_CHANGE_ADSORB_STATE),
								CHANGE_ADSORB_STATE_DELAY);
						break;
					}

					/** 不在顶部区域且不在底部区域时, 执行贴边动画 */
					if ((mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)
							|| mCurrentY >= 144.0f - DensityUtil.getStatusBarHeight(mContext))
							&& (mCurrentY >= mScreenHeight - 48 || mCurrentY <= mScreenHeight - 192)) {

						// The edge animation runs unless y is inside the top band (between minus
						// the status bar height and 144 minus it) or the bottom band (between
						// H-192 and H-48). With H 1920 and a 72 px bar, y 30 and y 1800 go to
						// MESSAGE_ADSORB_Y, while y 900 animates.
						setCanClick(false);
						setCanTouch(false);

						try {
							// The side comes from EdgeManager's saved direction, not
							// mCurrentDirection. Within a side, y chooses the top, bottom or
							// plain-edge animation and its matching AdsorbState callback.
							if (EdgeManager.getInstance().getDirection() == Direction.LEFT) {
								if (mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)) {
									getFloatViewGroup().startAdsorbAnimation(getFloatView(), 0f, -40f, 0f, -40f,
											mAdsorbState.getLeftTopCallback());
								} else if (mCurrentY >= mScreenHeight - 48) {
									getFloatViewGroup().startAdsorbAnimation(getFloatView(), 0f, -20f, 0f, 20f,
											mAdsorbState.getLeftBottomCallback());
								} else {
									getFloatViewGroup().startAdsorbAnimation(getFloatView(), 0f, -40f, 0f, 0f,
											mAdsorbState.getLeftEdgeCallback());
								}
							} else {
								if (mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)) {
									getFloatViewGroup().startAdsorbAnimation(getFloatView(), 0f, 30f, 0f, -30f,
											mAdsorbState.getRightTopCallback());
								} else if (mCurrentY >= mScreenHeight - 48) {
									getFloatViewGroup().startAdsorbAnimation(getFloatView(), 0f, 20f, 0f, 20f,
											mAdsorbState.getRightBottomCallback());
								} else {
									getFloatViewGroup().startAdsorbAnimation(getFloatView(), 0f, 20f, 0f, 0f,
											mAdsorbState.getRightEdgeCallback());
								}
							}
						} catch (Exception exception) {
							// Exceptions from the animation setup are printed and not rethrown.
							exception.printStackTrace();
						}
						break;
					}

					// When y is in a top or bottom band, it slides vertically first, and that path
					// posts this check again afterwards.
					mHandler.sendEmptyMessage(MESSAGE_ADSORB_Y);
					break;
				case MESSAGE_ANIMATOR_BTN:
					/** 展开消息中心 */

					if (getNewMessage()) {
						// Spreads the panel and re-arms every 60 s. removeMessages keeps only one
						// copy pending, and clearing the new-message flag ends the loop.
						getFloatViewGroup().startSpread();

						mHandler.removeMessages(MESSAGE_ANIMATOR_BTN);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(MESSAGE_ANIMATOR_BTN), OBTAIN_NEW_MESSAGE_BTN_DELAY);
					}
					break;
				case MESSAGE_NEW_TIP:
					/** 查询是否有新消息 */
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// With no current account, nothing is fetched.
							final Account account = CorePlatform.getInstance().getCurrentAccount(mContext);
							if (account == null) {
								return;
							}

							// The last stored message id is passed into the notification request
							// together with the account.
							final long messageId = FloatMessageManager.getInstance().getLastMessageId(mContext);

							NetworkTask task = new NetworkTask.Builder()
									.setCallable(new NetworkCallable() {
										@Override
										public NetworkResponse2 onExecuteEvdavanNetworkInterface() {
											return new ApiClient(mContext).getNotifications(account, messageId);
										}
									}).setCallback(new NetworkCallback() {
										@Override
										public void onSuccess(NetworkResponse2 response) {
											super.onSuccess(response);

											// The response data is cast to NotificationList, and a
											// null list saves nothing.
											NotificationList notificationList = (NotificationList) response.getData();

											if (notificationList != null) {
												FloatMessageManager.getInstance().saveNotifications(mContext, notificationList);
											}
										}
									}).build();
							NetworkExecutor.getInstance().execute(mContext, task);
							
						}
						
					});
					break;
				case MESSAGE_DISMISS_MESSAGE:
					// Dismissing acts only while the panel is spread.
					if (getFloatViewGroup().isSpreadEnabled()) {
						getFloatViewGroup().onAutoFoldTimeout();
					}
					break;
				case MESSAGE_SHOW_MESSAGE_TIP:
					MessageType messageType = FloatMessageManager.getInstance().getPendingMessageType();
					if (messageType != null) {
						getFloatViewGroup().showMessage(mCurrentDirection, messageType);
					} else {
						// With no pending type the tip is rescheduled after the manager's delay.
						// The guard passes unless another tip message is queued, because the
						// message being handled has already left the queue.
						sendMessageTipShowMsg(this);
					}
					break;
			}
		}
	};
	
	/** 判断是否显示社区功能 */
	public static boolean isShowCommunityMenu() {
        return ISENABLECOMMUNITY;
    }
    
    /** 菜单栏功能数量 */
    public static int getFloatViewMenuNum() {
        // The main menu button counts as one, plus one more when community is enabled, so the
        // result is 1 or 2.
        int count = 1; 
        if (isShowCommunityMenu()) {
            count = count + 1;
        }
        return count;
    }
}
