/*
 * Holds the window-level state of a floating widget group and drives a three-layer ripple
 * animation. startSpread scales and fades firstView, secondView and thirdView together with
 * different durations. Each finished set bumps a shared counter, and the third completion cancels
 * the sets and hides the three views. containerView, windowParams, windowManager and the three
 * views are never assigned here, so a subclass must set them before addToWindow, updatePosition or
 * startSpread run. A handler delivers what=1 after 8000 ms to call onAutoFoldTimeout, and
 * cancelAutoFold removes it.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

abstract class BaseFloatViewGroup {

	protected ViewGroup containerView;
	protected AbstractFloatView floatView;
	protected WindowManager.LayoutParams windowParams;
	protected Context context;
	protected WindowManager windowManager;
	/**
	 * Sets started by the latest startSpread; resetAnimations cancels and empties the list.
	 */
	protected List<AnimatorSet> animatorSets = new ArrayList<AnimatorSet>();
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * Counts ended scale sets; reaching 3 means all three layers of one spread have ended.
	 */
	private AtomicInteger finishedCount = new AtomicInteger();
	protected View firstView;
	protected View secondView;
	protected View thirdView;

	/**
	 * Bound to the looper of the thread that builds the group; only what=1, posted by
	 * scheduleAutoFold, is acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1)
				onAutoFoldTimeout();
		}
	};

	public BaseFloatViewGroup(AbstractFloatView floatView) {
		this.floatView = floatView;
	}

	/**
	 * Called from each scale set's end listener. With the three sets of startSpread, the third
	 * call puts the counter back to 0 and runs resetAnimations.
	 */
	private void onAnimationSetFinished() {
		finishedCount.incrementAndGet();
		if (finishedCount.get() == 3) {
			finishedCount.set(0);
			resetAnimations();
		}
	}

	/**
	 * Listeners are removed before cancel so the cancel does not re-enter onAnimationSetFinished;
	 * afterwards all three layers stay hidden until the next startSpread.
	 */
	private void resetAnimations() {
		for (AnimatorSet set : animatorSets) {
			set.removeAllListeners();
			set.cancel();
		}
		animatorSets.clear();
		firstView.setVisibility(View.GONE);
		secondView.setVisibility(View.GONE);
		thirdView.setVisibility(View.GONE);
	}

	protected void addToWindow() {
		windowManager.addView(containerView, windowParams);
	}

	/**
	 * The guard makes a second call, or a call before attaching, do nothing; nulling containerView
	 * also makes updatePosition skip layout updates.
	 */
	protected void removeFromWindow() {
		if (containerView != null && containerView.getParent() != null) {
			windowManager.removeViewImmediate(containerView);
			containerView = null;
		}
	}

	public void startSpread() {
		// Iterates over a copy because cancelling a set fires its end listener, and the third such
		// call clears animatorSets through resetAnimations while the loop would still be reading
		// it.
		for (AnimatorSet old : new ArrayList<AnimatorSet>(animatorSets)) {
			old.cancel();
		}
		// Reset after the cancels above, since their end callbacks would otherwise count toward
		// the new spread's three.
		finishedCount.set(0);
		animatorSets.clear();
		// All layers grow to 1.7x; the outer layer lasts 2000 ms and peaks at alpha 0.9, the
		// others last 1000 ms and 500 ms at 0.8 and 0.7, so set1 ends last.
		AnimatorSet set1 = createScaleAnimator(firstView, 1.7f, 1.7f, 0.9f, 2000, 0);
		animatorSets.add(set1);

		AnimatorSet set2 = createScaleAnimator(secondView, 1.7f, 1.7f, 0.8f, 1000, 0);
		animatorSets.add(set2);

		AnimatorSet set3 = createScaleAnimator(thirdView, 1.7f, 1.7f, 0.7f, 500, 0);
		animatorSets.add(set3);

		firstView.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.VISIBLE);
		thirdView.setVisibility(View.VISIBLE);
		// Saved before the adsorb shift so the listener on set1 can move all three layers back.
		final float startX = firstView.getX();
		final float startY = firstView.getY();
		// In the adsorb state the layers jump outward by half of 26 dp toward the docked side. For
		// example, if dpToPx gives 78 px, margin is 39 and LEFT_TOP moves them to (-39, -39). The
		// edge cases use a fixed y of 14, and any other location gives x 0 with the current y.
		if(AbstractFloatView.sCurrentState == AbstractFloatView.FloatState.ADSORB_STATE){			
			float endX = 0;
			float endY = firstView.getY();
			AbstractFloatView.Location location = floatView.getAdsorbState().getLocation();
			int margin = DensityUtil.dpToPx(floatView.getFloatViewContext(), 26)/2;
			switch (location) {
			case LEFT_TOP:
				endX = -margin;
				endY = -margin;
				break;
			case LEFT_BOTTOM:
				endX = -margin;
				endY = margin;
				break;

			case RIGHT_TOP:
				endX = margin;
				endY = -margin;
				break;
			case RIGHT_BOTTOM:
				endX = margin;
				endY = margin;
				break;

			case LEFT_EDGE:
				endX = -margin;
				endY = 14;
				break;
			case RIGHT_EDGE:
				endX = margin;
				endY = 14;
				break;
			default:
				break;
			}
			
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator animator11 = ObjectAnimator.ofFloat(firstView, "x", startX,  endX);
			ObjectAnimator animator12 = ObjectAnimator.ofFloat(firstView, "y", startY, endY);

			ObjectAnimator animator21 = ObjectAnimator.ofFloat(secondView, "x", startX, endX);
			ObjectAnimator animator22 = ObjectAnimator.ofFloat(secondView, "y", startY, endY);
			
			ObjectAnimator animator31 = ObjectAnimator.ofFloat(thirdView, "x", startX, endX);
			ObjectAnimator animator32 = ObjectAnimator.ofFloat(thirdView, "y", startY, endY);
			
			animatorSet.playTogether(animator11,animator21,animator31,animator12,animator22,animator32);
			// A 1 ms duration makes the shift effectively immediate, before the scale sets start
			// below.
			animatorSet.setDuration(1);
			animatorSet.start();
			// set1 runs longest (2000 ms), so this restore fires only after the other two layers
			// have ended.
			set1.addListener(new AnimatorListenerAdapter(){
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					firstView.setX(startX);
					firstView.setY(startY);
					secondView.setX(startX);
					secondView.setY(startY);
					thirdView.setX(startX);
					thirdView.setY(startY);
				}
			});
		}

		// Every delay is 0, so the layers start together and only their durations stagger their
		// ends.
		for (AnimatorSet s : animatorSets) {
			s.start();
		}
	}
	
	/**
	 * Each call queues another what=1 without removing earlier ones, so two calls give two
	 * onAutoFoldTimeout calls unless cancelAutoFold runs in between.
	 */
	protected void scheduleAutoFold() {
		handler.sendMessageDelayed(handler.obtainMessage(1), 8000);
	}

	public void cancelAutoFold() {
		handler.removeMessages(1);
	}

	public ViewGroup getContainerView() {
		return containerView;
	}

	/**
	 * windowParams keeps the new position even when containerView is null, so a later addToWindow
	 * uses it.
	 */
	protected void updatePosition(int x, int y) {
		windowParams.x = x;
		windowParams.y = y;
		if (containerView != null)
			windowManager.updateViewLayout(containerView, windowParams);
	}

	/**
	 * Hook for subclasses; the base does nothing, and isSpreadEnabled below reports false.
	 */
	public void onSpreadEnd() {
	}

	public void onAutoFoldTimeout() {
	}

	public boolean isSpreadEnabled() {
		return false;
	}
	
	/**
	 * context must be an Activity or the cast throws. Full-screen activities use the real screen
	 * size and others use getScreenInfo, both truncated to int.
	 */
	public final void initScreenSize(Context context){
		DensityUtil.ScreenInfo displayMetrics = null;
		Activity activity = (Activity) context;
		if (ActivityUtil.isFullScreen(activity)) {
			displayMetrics = DensityUtil.getRealScreenInfo(activity);
		}else{
			displayMetrics = DensityUtil.getScreenInfo(activity);
		}
		screenWidth = (int) displayMetrics.width;
		screenHeight = (int) displayMetrics.height;
	}

	/**
	 * Scale runs from 1 to the given factors while alpha moves through 0, alpha and 0.8 at even
	 * steps. For the outer layer that is 0 at start, 0.9 at 1000 ms and 0.8 at 2000 ms.
	 */
	protected AnimatorSet createScaleAnimator(View v, float scaleX, float scaleY, float alpha, int duration, long delay) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1f, scaleX);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1f, scaleY);

		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 0, alpha,0.8f);
		configureAnimator(scaleXAnimator, duration, delay);
		configureAnimator(scaleYAnimator, duration, delay);
		configureAnimator(alphaAnimator, duration, delay);

		set.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);

		// Every set built here reports its end to the shared counter, so extra sets built by a
		// subclass also advance it.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				onAnimationSetFinished();
				super.onAnimationEnd(animation);
			}
		});
		return set;
	}

	private void configureAnimator(ObjectAnimator animator, int duration, long delay) {
		animator.setDuration(duration);
		animator.setStartDelay(delay);
	}
}
