/*
 * Shows the floating menu icon as a window-manager panel over an Activity and moves it by updating
 * its layout params. init must come first: it fetches the WindowManager, sets the screen size and
 * offsets, builds the layout params and creates the behaviours. createView then inflates, attaches
 * and initialises the view, and show or collapse toggle its visibility. A main-looper Handler runs
 * the timed work: message 1 slides the icon to the nearer side edge, message 5 stores the vertical
 * position and tucks the icon behind a cropped image, and message 7 hides the tip text.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.client_core.widget.floatwindow.touch.AdsorbController;
import com.brimemex.zennorio.common.util.DisplayUtils;

public class FloatMenuView extends AbstractFloatView {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    private ImageView menuIcon;
    private TextView messageView;

    public FloatMenuView(Context context) {
        super(context);
    }

    /**
     * Bound to the main looper, so the queued steps run on the UI thread whichever thread sends
     * the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: // 执行消息携带的任务
                    if (msg.obj == null) return;
                    ((Runnable) msg.obj).run();
                    break;
                case 5: // 记录位置并滑向边缘半隐藏
                    if (!movable) return;
                    // Stores the vertical position as a ratio rounded to two decimals: offsetY 537
                    // over screenHeight 2000 is 26.85 percent, which rounds to 27 and is saved as
                    // 0.27.
                    float yRatio = (float) (Math.round(offsetY * 100 / screenHeight) / 100.0);
                    GameConfigStore.setFloatMenuDirectionY(context, yRatio);
                    // Click and drag stay off from this point; the slide does not turn them back
                    // on.
                    setClickEnabled(false);
                    setDragEnabled(false);
                    if (FloatWindowManager.getInstance().getDirection() == Direction.LEFT) {
                        GameConfigStore.setFloatMenuDirection(context, Direction.LEFT.ordinal());
                        // The top-corner case applies once the icon sits at or above minus the
                        // status bar height, and the bottom-corner case once it is within 48 px of
                        // screenHeight. Any position in between uses the edge cropper.
                        if (offsetY <= -DisplayUtils.getStatusBarHeight(context)) {
                            // Left side: the icon slides left and, in the top corner, also up,
                            // before its image is replaced by the cropped bitmap.
                            slideMenu(getTouchView(), 0, -40, 0, -40, animator.getLeftTopCropper());
                        } else if (offsetY >= screenHeight - 48) {
                            slideMenu(getTouchView(), 0, -20, 0, 20, animator.getLeftBottomCropper());
                        } else {
                            slideMenu(getTouchView(), 0, -40, 0, 0, animator.getLeftEdgeCropper());
                        }
                    } else {
                        GameConfigStore.setFloatMenuDirection(context, Direction.RIGHT.ordinal());
                        if (offsetY <= -DisplayUtils.getStatusBarHeight(context)) {
                            // The right side mirrors the left with positive x shifts, pushing the
                            // icon further off the right edge.
                            slideMenu(getTouchView(), 0, +30, 0, -30, animator.getRightTopCropper());
                        } else if (offsetY >= screenHeight - 48) {
                            slideMenu(getTouchView(), 0, +20, 0, +20, animator.getRightBottomCropper());
                        } else {
                            slideMenu(getTouchView(), 0, +20, 0, 0, animator.getRightEdgeCropper());
                        }
                    }
                    break;
                case 1: // 靠边吸附
                    if (!movable) return;
                    setClickEnabled(false);
                    setDragEnabled(false);
                    // Picks the nearer edge by comparing the icon's left offset with half the
                    // screen width; offsetX 400 on a screen 1080 wide goes left.
                    if (offsetX <= (screenWidth / 2)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Steps 20 px every 5 ms until offsetX is 0 or below, so it can
                                // pass the edge: 50 goes to 30, then 10, then -10, and stops
                                // there. Once done, the direction is recorded and click and drag
                                // are re-enabled.
                                if (offsetX > 0) {
                                    offsetX = (int) (offsetX - 20);
                                    updatePosition(offsetX, offsetY);
                                    postDelayed(this, 5);
                                } else {
                                    direction = Direction.LEFT;
                                    setClickEnabled(true);
                                    setDragEnabled(true);

                                    FloatWindowManager.getInstance().setDirection(direction);
                                }
                            }
                        }, 10);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the same stepping towards screenWidth: 1075 on a screen
                                // 1080 wide takes one step, to 1095.
                                if (offsetX < screenWidth) {
                                    offsetX = (int) (offsetX + 20);
                                    updatePosition(offsetX, offsetY);
                                    postDelayed(this, 5);
                                } else {
                                    direction = Direction.RIGHT;
                                    setClickEnabled(true);
                                    setDragEnabled(true);

                                    FloatWindowManager.getInstance().setDirection(direction);
                                }
                            }
                        }, 10);
                    }
                    break;
                case 7:
                    // Scheduled 3 s after the first createView; nothing happens if collapse has
                    // already hidden the tip.
                    if (isMessageVisible()) {
                        hideMessage();
                    }
                    break;
            }
        }
    };

    @Override
    protected void createView() {
        super.createView();
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_float_menu, null);
        rootView = inflate;
        menuIcon = inflate.findViewById(R.id.iv_float_menu);
        messageView = inflate.findViewById(R.id.tv_float_menu_message);

        // The tip is shown only on the first createView, because the stored flag is set at once
        // and later creations start with the tip hidden.
        if (GameConfigStore.isDisplayTipsMenu(context)) {
            messageView.setVisibility(View.GONE);
        } else {
            // 默认显示，下次就关闭
            GameConfigStore.setDisplayTipsMenu(context);

            handler.sendEmptyMessageDelayed(7, 3000);
        }

        rootView.setOnTouchListener(touchListener);
        // Needs the windowManager and layoutParams set by init. onInit then reaches the behaviour
        // chosen by initBehaviors.
        windowManager.addView(rootView, layoutParams);
        onInit();
    }

    @Override
    protected void detach() {
        super.detach();
        // Removes the view synchronously, after the handler's queue has been cleared.
        windowManager.removeViewImmediate(rootView);
    }

    @Override
    public View getTouchView() {
        return menuIcon;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    @Override
    public boolean isMessageVisible() {
        return messageView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void collapse() {
        if (isMessageVisible()) {
            // 收起来隐藏提示信息
            hideMessage();
        }
        // Notifies the manager's listener, then hides the icon with GONE; the view stays attached
        // to the window.
        FloatWindowManager.getInstance().notifyListener();
        hideMenuView();
    }

    @Override
    protected void updatePosition(int x, int y) {
        super.updatePosition(x, y);
        // With LEFT|TOP gravity, x and y are distances from the top-left corner.
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(rootView, layoutParams);
    }


    /**
     * Animates by the given deltas for 500 ms without keeping the final transform. onAnimationEnd
     * then swaps in the cropped image and hands control to the animator behaviour.
     */
    public void slideMenu(View v, float startX, float toX, float startY, float toY, AdsorbController.Cropper cropper) {
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, toX, startY, toY);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cg_ic_float_menu);
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), cropper.crop(bitmap));
                getTouchView().setBackgroundDrawable(drawable);
                setBehavior(getAnimator());
                // offsetY moves by the vertical delta, e.g. -40 in the left top case, so it
                // matches the tucked position.
                offsetY = (int) (offsetY + (toY - startY));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(translateAnimation);
    }

    /**
     * 隐藏浮标
     */
    public void hideMenuView() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Order matters: applyYRatio sets the screen size before offsetX and createLayoutParams read
     * screenWidth and screenHeight.
     */
    public void init(Context context, Direction direction, float yRatio, boolean movable) {
        this.movable = movable;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        FloatWindowManager.getInstance().setDirection(direction);
        applyYRatio(yRatio);
        offsetX = direction == Direction.LEFT ? 0 : (int) screenWidth;
        createLayoutParams(direction, yRatio);

        initBehaviors();
    }

    protected void createLayoutParams(Direction direction, float yRatio) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = direction == Direction.RIGHT ? (int) screenWidth : 0;
        // Ratios outside (0, 1] put the icon at y 0; a ratio of 0.27 with screenHeight 2000 gives
        // y 540.
        if (yRatio <= 0 || yRatio > 1) {
            layoutParams.y = 0;
        } else {
            layoutParams.y = (int) (screenHeight * yRatio);
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The cast requires the context to be an Activity. On API 28 and later, when the manager
        // enables it, the panel may extend into a short-edge display cutout.
        if (FloatWindowManager.isEnabledFor((Activity) context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
        // Resetting to the inactive behaviour also calls its onInit. Only drag is re-enabled;
        // click keeps whatever value it had.
        setBehavior(getInactiveBehavior());
        setDragEnabled(true);
    }
}
