/*
 * Manages the big float button's windows through the WindowManager. These are the button container
 * inflated from a layout, a menu LinearLayout built in code with three text items, and a tip
 * TextView created on first use. Every window uses the same overlay params and left-top gravity,
 * at the button's y. The menu and tip sit to the button's right when it is on the left and to its
 * left otherwise. Spreading adds the menu window and starts the inherited auto-fold timer. A fold,
 * a menu tap or the timeout removes the menu, and a menu tap or the timeout also returns the float
 * view to its inactive state.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.MessageType;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DensityUtil;

/**
 * The windows of the big float button: the button (lib_view_floatview, with three ripple views
 * behind the logo), the menu it spreads to its side (user centre, forum, customer service) and
 * the message tip beside it.
 */
public class WindowFloatViewGroup extends BaseFloatViewGroup {
    private final LinearLayout menu;
    private final WindowManager.LayoutParams menuParams;
    private TextView tip;
    private boolean spread;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WindowFloatViewGroup(AbstractFloatView floatView, Context context, WindowManager windowManager,
                                AbstractFloatView.Direction direction, float verticalRatio,
                                AbstractFloatView.FloatViewCallback callback) {
        super(floatView);
        // The inherited context and windowManager are assigned first because initScreenSize,
        // inflation and params() all use them.
        this.context = context;
        this.windowManager = windowManager;
        initScreenSize(context);
        containerView = (ViewGroup) LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "lib_view_floatview"), null);
        firstView = containerView.findViewById(ResourceUtil.getId(context, "floatViewBg1"));
        secondView = containerView.findViewById(ResourceUtil.getId(context, "floatViewBg2"));
        thirdView = containerView.findViewById(ResourceUtil.getId(context, "floatViewBg3"));
        windowParams = params();
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Example: on a 1920-pixel-high screen with a ratio of 0.3, y is 576; on the right side x
        // starts at the full screen width.
        windowParams.x = direction == AbstractFloatView.Direction.LEFT ? 0 : screenWidth;
        windowParams.y = (int) (screenHeight * verticalRatio);

        menu = new LinearLayout(context);
        menu.setBackgroundResource(ResourceUtil.getDrawableId(context, "lib_floatwindows_bg_left"));
        // Each action receives the constructor's context, which is what the platform call opens
        // its screen from.
        addMenuItem("lib_user_center", v -> EvdavanPlatform.getInstance().startAccountHome(context));
        addMenuItem("lib_forum", v -> EvdavanPlatform.getInstance().startAccountForum(context));
        addMenuItem("lib_customer_service", v -> EvdavanPlatform.getInstance().startCustomer(context));
        menuParams = params();
        menuParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    private WindowManager.LayoutParams params() {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.type = ActivityUtil.getWindowType();
        p.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the game; no-limits lets the window reach past
        // the screen edge.
        p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return p;
    }

    private void addMenuItem(String name, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(ResourceUtil.getString(context, name));
        int pad = DensityUtil.dpToPx(context, 10);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(v -> {
            // The menu is folded and the button reset before the item's own action runs, so the
            // screen it opens is not covered by the menu.
            foldTo(floatView.mCurrentDirection);
            floatView.setCanTouch(true);
            floatView.setState(floatView.getInactiveState());
            listener.onClick(v);
        });
        menu.addView(item);
    }

    /** Opens the menu on the screen side of the button. */
    public void spreadFrom(AbstractFloatView.Direction direction) {
        // Without this guard the same menu view would be added twice, and WindowManager rejects
        // adding a view that is already attached.
        if (spread || containerView == null) {
            return;
        }
        // Before the first layout the width is 0, so a width of 48dp is assumed.
        int buttonWidth = containerView.getWidth() > 0 ? containerView.getWidth() : DensityUtil.dpToPx(context, 48);
        // Example at density 3: a button at x 0 with width 144 puts the menu at x 144. On the
        // right at x 1080, 240dp (720 px) gives x 360, and the value is clamped so it never goes
        // below 0.
        menuParams.x = direction == AbstractFloatView.Direction.LEFT ? windowParams.x + buttonWidth
                : Math.max(0, windowParams.x - DensityUtil.dpToPx(context, 240));
        menuParams.y = windowParams.y;
        windowManager.addView(menu, menuParams);
        spread = true;
        // When the inherited timer fires it calls onAutoFoldTimeout, which folds the menu the same
        // way a menu tap does.
        scheduleAutoFold();
    }

    public void foldTo(AbstractFloatView.Direction direction) {
        cancelAutoFold();
        // The parent check skips removal when the menu was never attached or is already gone.
        if (spread && menu.getParent() != null) {
            windowManager.removeViewImmediate(menu);
        }
        // Cleared in every case, so the next spreadFrom can add the menu again.
        spread = false;
    }

    @Override
    public boolean isSpreadEnabled() {
        return spread;
    }

    @Override
    public void onAutoFoldTimeout() {
        foldTo(floatView.mCurrentDirection);
        floatView.setCanTouch(true);
        floatView.setState(floatView.getInactiveState());
    }

    /** Slides the button into the edge; at the end it shows the part the processor keeps. */
    public void startAdsorbAnimation(View target, float startX, float endX, float startY, float endY,
                                     final AdsorbState.BitmapProcessor processor) {
        // The coordinates are deltas from the target's laid-out position, and the view is not
        // moved once the animation ends.
        TranslateAnimation animation = new TranslateAnimation(startX, endX, startY, endY);
        animation.setDuration(500L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation a) { }
            @Override public void onAnimationRepeat(Animation a) { }

            @Override
            public void onAnimationEnd(Animation a) {
                // The logo is decoded again at each end; if the drawable is not a bitmap the
                // decode gives null and the background stays unchanged.
                Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                        ResourceUtil.getDrawableId(context, "lib_floatview_logo_normal"));
                if (logo != null && floatView.getFloatView() != null) {
                    floatView.getFloatView().setBackground(new BitmapDrawable(context.getResources(), processor.process(logo)));
                }
                // The state changes to adsorb even when the logo could not be applied.
                floatView.setState(floatView.getAdsorbState());
            }
        });
        target.startAnimation(animation);
    }

    /** A notice beside the button for a few seconds. */
    public void showMessage(AbstractFloatView.Direction direction, MessageType message) {
        if (tip == null) {
            tip = new TextView(context);
            tip.setBackgroundResource(ResourceUtil.getDrawableId(context, "lib_floatwindows_bg_right"));
        }
        // A tip that is still showing is taken down first, so a new message replaces it rather
        // than failing to add it twice.
        if (tip.getParent() != null) {
            windowManager.removeViewImmediate(tip);
        }
        tip.setText(message.getTitle() + "\n" + message.getContent());
        WindowManager.LayoutParams p = params();
        p.gravity = Gravity.LEFT | Gravity.TOP;
        // The offset uses a fixed 48dp rather than the button's measured width.
        p.x = direction == AbstractFloatView.Direction.LEFT ? windowParams.x + DensityUtil.dpToPx(context, 48)
                : Math.max(0, windowParams.x - DensityUtil.dpToPx(context, 200));
        p.y = windowParams.y;
        windowManager.addView(tip, p);
        // Cancels the hide timer of any earlier tip, so each new tip stays for the full delay.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // The tip may already be gone, because removeFromWindow or a newer message can remove
            // it first.
            if (tip.getParent() != null) {
                windowManager.removeViewImmediate(tip);
            }
        }, AbstractFloatView.OBTAIN_NEW_MESSAGE_TIP_STOP_DELAY);
    }

    /** The three ripple animations ended. */
    public void onAnimationSetFinished() {
        resetAnimations();
    }

    public void resetAnimations() {
        // Listeners are removed before cancel, because cancel notifies them and they could
        // otherwise start the ripples again.
        for (AnimatorSet set : animatorSets) {
            set.removeAllListeners();
            set.cancel();
        }
        animatorSets.clear();
        // Hiding the three ripple views leaves only the logo showing.
        if (firstView != null) {
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
            thirdView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void removeFromWindow() {
        // The menu and the tip are windows of this class, so they are removed here before the base
        // class removes the rest.
        foldTo(floatView.mCurrentDirection);
        if (tip != null && tip.getParent() != null) {
            windowManager.removeViewImmediate(tip);
        }
        super.removeFromWindow();
    }
}
