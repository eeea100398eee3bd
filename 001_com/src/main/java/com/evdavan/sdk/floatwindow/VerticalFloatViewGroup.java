/*
 * Manages the extra system windows around a floating button that sits on a left or right screen
 * edge: six menu windows, one per side and top/center/bottom placement, and six message bubble
 * windows, one per side and adsorb location. The constructor builds the button's own layout params
 * from a side and a height fraction, then adds all twelve windows to the WindowManager at once.
 * Later calls pick one window and show it by rewriting a LayoutParams object shared by its group
 * and calling updateViewLayout. Dedicated methods remove each group from the WindowManager, and
 * message updates catch the failure that occurs once a bubble has been removed. The context must
 * be an Activity, because several methods cast it.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.ScreenHelper;
import com.evdavan.sdk.bean.MessageType;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalFloatViewGroup extends BaseFloatViewGroup {

    /**
     * Pixel distance from the screen edge at which a spread menu window starts, read from the
     * dimension resource at the end of the constructor; placeWindow is its only reader.
     */
    private final int bigFloatSize;
    private ViewGroup windowLeftTop, windowLeftCenter, windowLeftBottom;
    private ViewGroup windowRightTop, windowRightCenter, windowRightBottom;
    /**
     * One params object shared by all six menu windows; each update copies its current gravity, x,
     * y and height to whichever window is passed, so values set for one placement carry over to
     * the next.
     */
    private WindowManager.LayoutParams windowLayoutParams;
    /**
     * One params object shared by all six message windows, rewritten by setLayoutPosition before
     * each update.
     */
    private WindowManager.LayoutParams messageLayoutParams;
    private View floatContent;
    private SpreadVerticalLayout spreadLayout;
    private ViewGroup messageLeft, messageRight;
    private ViewGroup messageLeftTop, messageLeftBottom;
    private ViewGroup messageRightTop, messageRightBottom;
    private List<AnimatorSet> animatorSets2 = new ArrayList<>();

    /**
     * The call order matters: initFloatView sets context, windowManager and the screen size that
     * initLayoutParams reads, and both window groups need windowManager before they can be added.
     */
    public VerticalFloatViewGroup(VerticalFloatView floatView, Context context, WindowManager windowManager, AbstractFloatView.Direction direction, float y, AbstractFloatView.FloatViewCallback callback) {
        super(floatView);
        initFloatView(context, windowManager, callback);
        initLayoutParams(direction, y);
        createWindows(context);
        createMessageWindows(context);
        bigFloatSize = this.context.getResources().getDimensionPixelSize(this.context.getResources().getIdentifier("lib_big_floatview_size", "dimen", this.context.getPackageName()));
    }

    private void initFloatView(Context context, WindowManager windowManager, AbstractFloatView.FloatViewCallback callback){
        this.context = context;
        this.windowManager = windowManager;
        initScreenSize(context);
        containerView = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview"), null);
        firstView = containerView.findViewById(ResourceUtil.getIdentifier(context, "floatViewBg1", "id"));
        secondView = containerView.findViewById(ResourceUtil.getIdentifier(context, "floatViewBg2", "id"));
        thirdView = containerView.findViewById(ResourceUtil.getIdentifier(context, "floatViewBg3", "id"));
    }


    private int getMenuHeight(Context context){
        int menuNum = FloatView.getFloatViewMenuNum();
        // Height in dp is 36 per menu item plus (count − 1) plus 4, then converted to pixels; with
        // 4 items that is 144 + 3 + 4 = 151 dp, and with 0 items it is 3 dp.
        return DensityUtil.dpToPx(this.context, menuNum * 36 + menuNum - 1 + 4);
    }

    private void createMessageWindows(Context context) {
        // All six bubbles are added with the same 215×50 dp, non-focusable params; the position is
        // only set later by positionMessageWindow.
        messageLayoutParams = new WindowManager.LayoutParams();
        messageLayoutParams.format = PixelFormat.RGBA_8888;
        messageLayoutParams.type = ActivityUtil.getWindowType();
        messageLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        messageLayoutParams.width = DensityUtil.dpToPx(context, 215);
        messageLayoutParams.height = DensityUtil.dpToPx(context, 50);
        messageLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        messageLeft = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_left"), null);
        windowManager.addView(messageLeft, messageLayoutParams);
        messageRight = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_right"), null);
        windowManager.addView(messageRight, messageLayoutParams);
        messageLeftTop = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_left_top"), null);
        windowManager.addView(messageLeftTop, messageLayoutParams);
        messageLeftBottom = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_left_bottom"), null);
        windowManager.addView(messageLeftBottom, messageLayoutParams);
        messageRightTop = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_right_top"), null);
        windowManager.addView(messageRightTop, messageLayoutParams);
        messageRightBottom = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_right_bottom"), null);
        windowManager.addView(messageRightBottom, messageLayoutParams);
    }

    /**
     * Besides hiding every menu window, this returns the float view to its active fold-menu state
     * and re-enables touch, so hide() doubles as the way to close the spread menu.
     */
    private void hideWindowViews(){
        windowLeftTop.setVisibility(View.GONE);
        windowLeftCenter.setVisibility(View.GONE);
        windowLeftBottom.setVisibility(View.GONE);
        windowRightTop.setVisibility(View.GONE);
        windowRightCenter.setVisibility(View.GONE);
        windowRightBottom.setVisibility(View.GONE);
        floatView.setState(floatView.getActiveFoldMenuState());
        floatView.setCanTouch(true);
    }

    @Override
    public void onSpreadEnd() {
        // Only continues when floatContent is set; otherwise no bubble is moved.
        if (!isSpreadEnabled()) {
            return;
        }
        // positionMessageWindow only writes messageLayoutParams; the updateViewLayout below is
        // what moves the bubble on screen.
        positionMessageWindow(floatView.mCurrentDirection);
        try {
            ViewGroup messageLayout = getMessageLayout(floatView.mCurrentDirection);
            windowManager.updateViewLayout(messageLayout, messageLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            floatView.getHandler().removeMessages(4);
        }
    }

    /**
     * 移除所有已添加的展开菜单窗口
     */
    public void onAnimationSetFinished() {
        // Each window is removed only while it still has a parent, so calling this again, or after
        // some windows are already gone, does not ask the WindowManager to remove a detached view;
        // removeViewImmediate removes synchronously.
        if (windowLeftTop.getParent() != null) {
            windowManager.removeViewImmediate(windowLeftTop);
        }
        if (windowLeftCenter.getParent() != null) {
            windowManager.removeViewImmediate(windowLeftCenter);
        }
        if (windowLeftBottom.getParent() != null) {
            windowManager.removeViewImmediate(windowLeftBottom);
        }
        if (windowRightTop.getParent() != null) {
            windowManager.removeViewImmediate(windowRightTop);
        }
        if (windowRightCenter.getParent() != null) {
            windowManager.removeViewImmediate(windowRightCenter);
        }
        if (windowRightBottom.getParent() != null) {
            windowManager.removeViewImmediate(windowRightBottom);
        }
    }

    /**
     * 移除所有已添加的消息气泡窗口
     */
    public void resetAnimations() {
        // Same parent check as for the menu windows; after this, showMessage and onSpreadEnd reach
        // their IllegalArgumentException handlers because their updateViewLayout calls target
        // detached views.
        if (messageLeft.getParent() != null) {
            windowManager.removeViewImmediate(messageLeft);
        }
        if (messageRight.getParent() != null) {
            windowManager.removeViewImmediate(messageRight);
        }
        if (messageLeftTop.getParent() != null) {
            windowManager.removeViewImmediate(messageLeftTop);
        }
        if (messageLeftBottom.getParent() != null) {
            windowManager.removeViewImmediate(messageLeftBottom);
        }
        if (messageRightTop.getParent() != null) {
            windowManager.removeViewImmediate(messageRightTop);
        }
        if (messageRightBottom.getParent() != null) {
            windowManager.removeViewImmediate(messageRightBottom);
        }
    }

    public void hide() {
        hideWindowViews();
    }

    /**
     * 创建展开菜单布局
     */
    private void createWindows(Context context) {
        windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.format = PixelFormat.RGBA_8888;
        windowLayoutParams.type = ActivityUtil.getWindowType();
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowLayoutParams.width = DensityUtil.dpToPx(this.context, 78);
        windowLayoutParams.height = getMenuHeight(context);
        // Casting to Activity requires an Activity context. On notched screens the cutout mode is
        // set only from Android P on, while SOFT_INPUT_ADJUST_RESIZE is set only on screens
        // without a notch.
        if (ScreenHelper.isNotchScreen((Activity) this.context)) {
            // 允许窗口延伸到刘海区域
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else {
            windowLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }

        Log.i("FloatViewGroupVertical", "initSpreadLayout: " + context);

        windowLeftTop = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_left_top"), null);
        // Only the top and bottom variants get an arrow margin; the center layouts keep their
        // inflated arrow position.
        setArrowMargin(windowLeftTop, true);
        windowManager.addView(windowLeftTop, windowLayoutParams);

        windowLeftCenter = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_left_center"), null);
        windowManager.addView(windowLeftCenter, windowLayoutParams);

        windowLeftBottom = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_left_bottom"), null);
        setArrowMargin(windowLeftBottom, false);
        windowManager.addView(windowLeftBottom, windowLayoutParams);

        windowRightTop = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_right_top"), null);
        setArrowMargin(windowRightTop, true);
        windowManager.addView(windowRightTop, windowLayoutParams);

        windowRightCenter = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_right_center"), null);
        windowManager.addView(windowRightCenter, windowLayoutParams);

        windowRightBottom = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_right_bottom"), null);
        setArrowMargin(windowRightBottom, false);
        windowManager.addView(windowRightBottom, windowLayoutParams);
    }

    @Override
    public boolean isSpreadEnabled() {
        return floatContent != null;
    }

    /**
     * Chooses the menu window from the height fraction, pins it to the chosen side at bigFloatSize
     * pixels in, shifts it past a notch if needed, and refreshes the community item before
     * applying params to that window and to the button.
     */
    private void placeWindow(AbstractFloatView.Direction direction, float y) {
        int menuHeight = getMenuHeight(context);
        ViewGroup window = getWindowForPosition(direction, y, menuHeight);
        window.setVisibility(View.VISIBLE);
        // Gravity follows the side, so x counts from the left or right edge and the same
        // bigFloatSize offset works for both sides.
        windowLayoutParams.gravity = direction == AbstractFloatView.Direction.LEFT ? Gravity.LEFT | Gravity.TOP : Gravity.RIGHT | Gravity.TOP;
        windowLayoutParams.x = bigFloatSize;
        adjustForRotation(direction);
        initSpreadContent(window);
        // The height is recomputed on every placement so a change in menu item count takes effect.
        windowLayoutParams.height = menuHeight;
        windowManager.updateViewLayout(window, windowLayoutParams);
        windowManager.updateViewLayout(containerView, windowParams);
    }

    protected void initLayoutParams(AbstractFloatView.Direction direction, float y) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.type = ActivityUtil.getWindowType();
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With gravity LEFT|TOP, a right-side button starts at x = screenWidth and a left-side one
        // at 0.
        windowParams.x = direction == AbstractFloatView.Direction.RIGHT ? screenWidth : 0;
        // y is a fraction of screen height: with screenHeight 2000 and y 0.25, windowParams.y is
        // 500; values of 0 or below, or above 1, fall back to 0.
        if (y <= 0 || y > 1) {
            windowParams.y = 0;
        } else {
            windowParams.y = (int) (screenHeight * y);
        }
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (ScreenHelper.isNotchScreen(((Activity) this.context))) {
            // 允许窗口延伸到刘海区域
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else {
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }
    }

    private void adjustForRotation(AbstractFloatView.Direction direction) {
        Activity activity = (Activity) context;
        boolean isFullScreen = ScreenHelper.getInstance().isFullScreen();
        // Applies only on notched devices that are not in full screen; the notch height is added
        // to x for just two cases, ROTATION_90 on the left side and ROTATION_270 on the right. For
        // example, bigFloatSize 150 px plus a notch of 80 px gives x = 230.
        if (DensityUtil.hasNotch(activity) && !isFullScreen) {
            int notchHeight = DensityUtil.getNotchHeight(activity);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            if (notchHeight > 0) {
                if (rotation == Surface.ROTATION_90 && direction == AbstractFloatView.Direction.LEFT) {
                    windowLayoutParams.x = windowLayoutParams.x + notchHeight;
                } else if (rotation == Surface.ROTATION_270 && direction == AbstractFloatView.Direction.RIGHT) {
                    windowLayoutParams.x = windowLayoutParams.x + notchHeight;
                }
            }
        }
    }

    /**
     * The parameter is used for any window, not just the left-top one. Top variants get a 20 dp
     * top margin and bottom variants a 21 dp bottom margin, with the other margins set to 0; a
     * layout without an "arrow" view is left unchanged.
     */
    private void setArrowMargin(ViewGroup windowLeftTop, boolean isTop) {
        View arrow = windowLeftTop.findViewById(ResourceUtil.getId(context, "arrow"));
        int margin = DensityUtil.dpToPx(context, isTop ? 20 : 21);
        if (arrow != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
            lp.setMargins(0, isTop ? margin : 0, 0, isTop ? 0 : margin);
            arrow.setLayoutParams(lp);
        }
    }

    /**
     * Maps state and location to a bubble in the same way as getMessageLayout, except that any
     * unmatched location falls back to messageRight, so a layout is always chosen. isNormal false
     * selects the yellow variant of each background.
     */
    private ViewGroup selectMessageLayout(AbstractFloatView.Direction direction, boolean isNormal) {
        ViewGroup messageLayout = null;
        String bgResName = "";
        // In the inactive state only the side matters; otherwise the adsorb location picks one of
        // six bubbles.
        if (AbstractFloatView.sCurrentState == AbstractFloatView.FloatState.INACTIVE_STATE) {
            bgResName = "lib_floatwindows_bg_right";
            if (direction == AbstractFloatView.Direction.RIGHT) {
                messageLayout = messageRight;
                bgResName = isNormal ? bgResName : "lib_floatwindows_bg_right_yellow";
            } else {
                messageLayout = messageLeft;
                bgResName = "lib_floatwindows_bg_left";
                bgResName = isNormal ? bgResName : "lib_floatwindows_bg_left_yellow";
            }
        } else {
            AbstractFloatView.Location location = floatView.getAdsorbState().getLocation();
            bgResName = "lib_floatwindows_bg_right";
            if (location == AbstractFloatView.Location.LEFT_TOP) {
                messageLayout = messageLeftTop;
                bgResName = "lib_floatwindows_bg_top";
                bgResName = isNormal ? bgResName : "lib_floatwindows_bg_top_yellow";
            } else if (location == AbstractFloatView.Location.LEFT_BOTTOM) {
                messageLayout = messageLeftBottom;
                bgResName = "lib_floatwindows_bg_bottom";
                bgResName = isNormal ? bgResName : "lib_floatwindows_bg_bottom_yellow";
            } else if (location == AbstractFloatView.Location.LEFT_EDGE) {
                messageLayout = messageLeft;
                bgResName = "lib_floatwindows_bg_left";
                bgResName = isNormal ? bgResName : "lib_floatwindows_bg_left_yellow";
            } else if (location == AbstractFloatView.Location.RIGHT_TOP) {
                messageLayout = messageRightTop;
                bgResName = "lib_floatwindows_bg_top_right";
                bgResName = isNormal ? bgResName : "lib_floatwindows_bg_top_right_yellow";
            } else if (location == AbstractFloatView.Location.RIGHT_BOTTOM) {
                messageLayout = messageRightBottom;
                bgResName = "lib_floatwindows_bg_bottom_right";
                bgResName = isNormal ? bgResName : "lib_floatwindows_bg_bottom_right_yellow";
            } else {
                messageLayout = messageRight;
                bgResName = isNormal ? bgResName : "lib_floatwindows_bg_right_yellow";
            }
        }
        View view = messageLayout.findViewById(ResourceUtil.getId(context, "message_content"));
        // Padding is read before and restored after setBackgroundResource, because setting a
        // background can replace the view's padding with the drawable's own padding.
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        view.setBackgroundResource(ResourceUtil.getDrawableId(context, bgResName));
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return messageLayout;
    }

    private void positionMessageWindow(AbstractFloatView.Direction direction) {

        // Inactive: the bubble sits 47 dp in from the chosen edge at the button's y. Otherwise
        // each location gets its own offset, and an unmatched location leaves the previous params
        // in place.
        if (AbstractFloatView.sCurrentState == AbstractFloatView.FloatState.INACTIVE_STATE) {
            int gravity = direction == AbstractFloatView.Direction.RIGHT ? Gravity.RIGHT | Gravity.TOP : Gravity.LEFT | Gravity.TOP;
            setLayoutPosition(gravity, DensityUtil.dpToPx(context, 47), windowParams.y);
        } else {
            AbstractFloatView.Location location = floatView.getAdsorbState().getLocation();
            if (location == AbstractFloatView.Location.LEFT_TOP) {
                // Top locations shift the bubble down by its own measured height, which is 0 until
                // the bubble has been laid out.
                setLayoutPosition(Gravity.LEFT | Gravity.TOP, 0, windowParams.y + messageLeftTop.getHeight());
            }
            if (location == AbstractFloatView.Location.LEFT_EDGE) {
                // Edge locations offset x by the button's width so the bubble appears beside it.
                setLayoutPosition(Gravity.LEFT | Gravity.TOP, getContainerView().getWidth(), windowParams.y);
            }
            if (location == AbstractFloatView.Location.LEFT_BOTTOM) {
                // Places the bubble above the button: with windowParams.y 1500, bubble height 150
                // and button height 120, y = 1500 − 150 − 120 − 5 = 1225. The right-bottom case
                // below omits the extra 5 px.
                setLayoutPosition(Gravity.LEFT | Gravity.TOP, 0, windowParams.y - messageLeftBottom.getHeight() - getContainerView().getHeight() - 5);
            }
            if (location == AbstractFloatView.Location.RIGHT_TOP) {
                setLayoutPosition(Gravity.RIGHT | Gravity.TOP, 0, windowParams.y + messageRightTop.getHeight());
            }
            if (location == AbstractFloatView.Location.RIGHT_EDGE) {
                setLayoutPosition(Gravity.RIGHT | Gravity.TOP, getContainerView().getWidth(), windowParams.y);
            }
            if (location == AbstractFloatView.Location.RIGHT_BOTTOM) {
                setLayoutPosition(Gravity.RIGHT | Gravity.TOP, 0, windowParams.y - messageRightBottom.getHeight() - getContainerView().getHeight());
            }
        }
    }

    /**
     * Returns the bubble that positionMessageWindow sizes for, and null for any location outside
     * the six listed; the mapping must stay in step with selectMessageLayout and
     * positionMessageWindow.
     */
    private ViewGroup getMessageLayout(AbstractFloatView.Direction direction) {
        if (AbstractFloatView.sCurrentState == AbstractFloatView.FloatState.INACTIVE_STATE) {
            return direction == AbstractFloatView.Direction.RIGHT ? messageRight : messageLeft;
        } else {
            AbstractFloatView.Location location = floatView.getAdsorbState().getLocation();
            if (location == AbstractFloatView.Location.LEFT_TOP) {
                return messageLeftTop;
            }
            if (location == AbstractFloatView.Location.LEFT_EDGE) {
                return messageLeft;
            }
            if (location == AbstractFloatView.Location.LEFT_BOTTOM) {
                return messageLeftBottom;
            }
            if (location == AbstractFloatView.Location.RIGHT_TOP) {
                return messageRightTop;
            }
            if (location == AbstractFloatView.Location.RIGHT_EDGE) {
                return messageRight;
            }
            if (location == AbstractFloatView.Location.RIGHT_BOTTOM) {
                return messageRightBottom;
            }
        }
        return null;
    }

    public void setPosition(AbstractFloatView.Direction direction, float y) {
        placeWindow(direction, y);
    }

    /**
     * Writes the params only; the caller must call updateViewLayout to apply them.
     */
    private void setLayoutPosition(int gravity, int x, int y) {
        messageLayoutParams.gravity = gravity;
        messageLayoutParams.x = x;
        messageLayoutParams.y = y;
    }

    protected void showMessage(AbstractFloatView.Direction direction, MessageType message) {
        int type = message.getType();
        // Type 8 is the one non-normal type: it gets the yellow background, a different title
        // colour, and no auto fold.
        boolean isNormal = type != 8;
        // Selecting the layout also sets its background, so this must happen before the text is
        // filled in.
        ViewGroup messageLayout = selectMessageLayout(direction, isNormal);
        if (messageLayout == null) {
            return;
        }
        RelativeLayout contentLayout = (RelativeLayout) messageLayout.findViewById(ResourceUtil.getId(context, "message_content"));
        ImageView icon = (ImageView) messageLayout.findViewById(ResourceUtil.getId(context, "tip_icon"));
        // The icon is shown and loaded through ImageLoader only when an icon URL is present;
        // otherwise it is hidden so no earlier icon stays on screen.
        if (!StringUtils.isEmpty(message.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayHead(icon, message.getIconUrl());
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) messageLayout.findViewById(ResourceUtil.getId(context, "title"))).setText(message.getTitle());
        if (type == 8) {
            ((TextView) messageLayout.findViewById(ResourceUtil.getId(context, "title"))).setTextColor(Color.parseColor("#D45C51"));
        } else {
            ((TextView) messageLayout.findViewById(ResourceUtil.getId(context, "title"))).setTextColor(Color.parseColor("#242424"));
        }
        ((TextView) messageLayout.findViewById(ResourceUtil.getId(context, "content"))).setText(message.getContent());
        // The position is computed after the content is set, and updateViewLayout below applies
        // both size and position.
        positionMessageWindow(direction);
        if (type != 8) {
            scheduleAutoFold();
        }
        try {
            windowManager.updateViewLayout(messageLayout, messageLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Reached when the bubble has been removed from the WindowManager; clears handler
            // messages with what 4.
            floatView.getHandler().removeMessages(4);
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    private void initSpreadContent(ViewGroup view) {
        // Each menu layout has to contain a spread_content view and, inside it, a view tagged
        // "community_item_tag"; the found layout is kept in spreadLayout.
        spreadLayout = (SpreadVerticalLayout) view.findViewById(ResourceUtil.getId(context, "spread_content"));
        View communityItem = spreadLayout.findViewWithTag("community_item_tag");
        if (!FloatView.isShowCommunityMenu()) {
            communityItem.setVisibility(View.GONE);
        } else {
            communityItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses by height fraction: below 0.3 the top window aligns with the button's y; below 0.7
     * the center window is centered on the button; otherwise the bottom window's lower edge lines
     * up with the button's. With windowParams.y 1000, button height 120 and menu height 400,
     * center gives y = 1000 + 60 − 200 = 860 and bottom gives 1000 − 400 + 120 = 720. Negative
     * fractions take the top branch.
     */
    private ViewGroup getWindowForPosition(AbstractFloatView.Direction direction, float y, int spreadHeight) {
        double current = y;
        if (current < .3) {
            windowLayoutParams.y = windowParams.y;
            return direction == AbstractFloatView.Direction.LEFT ? windowLeftTop : windowRightTop;
        } else if (current < .7) {
            windowLayoutParams.y = windowParams.y + containerView.getHeight() / 2 - spreadHeight / 2;
            return direction == AbstractFloatView.Direction.LEFT ? windowLeftCenter : windowRightCenter;
        } else {
            windowLayoutParams.y = windowParams.y - spreadHeight + containerView.getHeight();
            return direction == AbstractFloatView.Direction.LEFT ? windowLeftBottom : windowRightBottom;
        }
    }

    public void playSlideAnimation(View target, float startX, float endX, float startY, float endY, final AdsorbState.BitmapProcessor bitmapProcessor) {
        // Runs for 500 ms. fillAfter is false, so the view returns to its layout position when the
        // animation ends.
        TranslateAnimation animation = new TranslateAnimation(startX, endX, startY, endY);
        animation.setDuration(500L);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // When the animation ends, the normal logo is decoded, passed through the supplied
                // processor, and set as the button's background.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "lib_floatview_logo_normal"));
                Bitmap logoBitmap = bitmapProcessor.process(bitmap);
                BitmapDrawable logoDrawable = new BitmapDrawable(context.getResources(), logoBitmap);
                floatView.getFloatView().setBackgroundDrawable(logoDrawable);
                // Switches to the adsorb state, then adds the vertical distance travelled to
                // mCurrentY; a slide from startY 0 to endY −40 lowers mCurrentY by 40.
                floatView.setState(floatView.getAdsorbState());
                floatView.mCurrentY += endY - startY;
            }
        });
        target.startAnimation(animation);
    }
}
