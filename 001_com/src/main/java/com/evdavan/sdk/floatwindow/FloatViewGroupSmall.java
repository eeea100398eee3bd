/*
 * Builds and positions a small floating button together with its popup windows: a spread menu
 * panel and a message bubble. Each popup exists in several pre-made windows, one per screen side
 * and per top, middle or bottom band, so each can carry its own background. The constructor
 * attaches all twelve popup windows to the WindowManager up front. updatePosition and showMessage
 * then pick one variant, make it visible and move it next to the button through updateViewLayout.
 * Two shared LayoutParams objects, one for every menu window and one for every bubble window, are
 * rewritten before each update.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/**************************************** 使用多个window使用不同的气泡背景,因此需使用多个气泡 ****************************************************/

public class FloatViewGroupSmall extends BaseFloatViewGroup {
    /**
     * Middle-band bubbles for each side, chosen by getBackgroundGroup when EdgeManager's ratio
     * lies strictly between 0.2 and 0.8.
     */
    private ViewGroup messageLayoutLeft;
    private ViewGroup messageLayoutRight;

    /**
     * Bubble variants used when the ratio is at most 0.2 (top) or at least 0.8 (bottom).
     * adjustMessagePosition reads the bottom ones' heights to place them above the button.
     */
    private ViewGroup messageLayoutLeftTop;
    private ViewGroup messageLayoutLeftBottom;
    private ViewGroup messageLayoutRightTop;
    private ViewGroup messageLayoutRightBottom;

    /**
     * Spread menu windows, one per side and vertical band. selectWindowGroup picks one using
     * thresholds 0.3 and 0.7, which differ from the 0.2 and 0.8 used for bubbles.
     */
    private ViewGroup windowLeftTop;
    private ViewGroup windowLeftCenter;
    private ViewGroup windowLeftBottom;
    private ViewGroup windowRightTop;
    private ViewGroup windowRightCenter;
    private ViewGroup windowRightBottom;

    /**
     * Shared by all six bubble windows. setGravityAndPosition overwrites gravity, x and y before
     * each showMessage update, so the last caller's values apply.
     */
    private WindowManager.LayoutParams windowLayoutParams;

    /**
     * Shared by all six menu windows. selectWindowGroup, updatePosition and adjustForRotation
     * rewrite its y, gravity, x and height before each update.
     */
    private WindowManager.LayoutParams spreadLayoutParams;

    private SpreadVerticalLayout spreadLayout;

    private View extraView;
    
    private List<AnimatorSet> animatorSets3 = new ArrayList<AnimatorSet>();

    /**
     * The steps run in this order for a reason. initViews sets context and windowManager, which
     * every later step reads. initLayoutParams fills windowParams, which the menu and bubble
     * offsets are measured from. Later steps cast context to Activity, so it must be an Activity.
     */
    public FloatViewGroupSmall(FloatViewGroup floatView, Context context, WindowManager windowManager, AbstractFloatView.Direction direction, float position,
            AbstractFloatView.FloatViewCallback callback) {
        super(floatView);
        initViews(context, windowManager, callback);
        initLayoutParams(direction, position);
        initWindowLayouts(context);
        initMessageLayouts(context);
    }

     private void initViews(Context context, WindowManager windowManager,
        AbstractFloatView.FloatViewCallback floatViewCallback) {
        this.context = context;
        this.windowManager = windowManager;
        initScreenSize(context);
        // The root is a RelativeLayout holding the three background views that startSpread
        // animates. The cast fails if the layout root is any other type.
        containerView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_small"), null);
        firstView = containerView.findViewById(ResourceUtil.getResourceId(context, "floatViewBg1", "id"));
        secondView = containerView.findViewById(ResourceUtil.getResourceId(context, "floatViewBg2", "id"));
        thirdView= containerView.findViewById(ResourceUtil.getResourceId(context, "floatViewBg3", "id"));
    }

    private void initMessageLayouts(Context context) {
        // The initial size is 215 x 50 dp. Gravity and offsets are left at their defaults until
        // adjustMessagePosition sets them.
        windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.format = PixelFormat.RGBA_8888;
        windowLayoutParams.type = ActivityUtil.getWindowType();
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowLayoutParams.width = DensityUtil.dpToPx(context, 215);
        windowLayoutParams.height = DensityUtil.dpToPx(context, 50);
        windowLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        messageLayoutLeft = (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_left"), null);
        // Every bubble is attached immediately with the same params. showMessage later calls
        // updateViewLayout on one of them, which throws IllegalArgumentException once
        // resetAnimations has detached it.
        windowManager.addView(messageLayoutLeft, windowLayoutParams);
        messageLayoutRight = (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_right"), null);
        windowManager.addView(messageLayoutRight, windowLayoutParams);
        
        messageLayoutLeftTop = (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_left_top"), null);
        windowManager.addView(messageLayoutLeftTop, windowLayoutParams);
        messageLayoutLeftBottom = (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_left_bottom"), null);
        windowManager.addView(messageLayoutLeftBottom, windowLayoutParams);
        messageLayoutRightTop = (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_right_top"), null);
        windowManager.addView(messageLayoutRightTop, windowLayoutParams);
        messageLayoutRightBottom = (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_messagelayout_right_bottom"), null);
        windowManager.addView(messageLayoutRightBottom, windowLayoutParams);
    }

    /**
     * Height in dp is 36 per item, plus 1 per gap between items, plus 4, then converted to px.
     * Example: 3 items give 108 + 2 + 4 = 114 dp.
     */
    private int calcMenuHeight() {
        int itemNum = FloatView.getFloatViewMenuNum();
        return DensityUtil.dpToPx(context, 36 * itemNum + itemNum - 1 + 4);
    }

    /**
     * Hides the menu windows without detaching them. It then sets the float view's state to the
     * value getActiveFoldMenuState reports and re-enables touch.
     */
    private void hideWindowGroups() {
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
    public void startSpread() {
        // Iterates over a copy because cancel can fire animator listeners that might change
        // animatorSets while the loop runs.
        for (AnimatorSet old : new ArrayList<AnimatorSet>(animatorSets)) {
            old.cancel();
        }
        animatorSets.clear();
        AnimatorSet firAnimatorSet;
        // All three views share the same 1.7f pair. The remaining arguments fall from 0.9f/1600 on
        // the first view to 0.7f/400 on the third.
        firAnimatorSet = this.createScaleAnimator(firstView, 1.7f, 1.7f, 0.9f, 1600, 0);

        animatorSets.add(firAnimatorSet);
        AnimatorSet secAnimatorSet = this.createScaleAnimator(secondView, 1.7f, 1.7f, 0.8f, 800, 0);
        animatorSets.add(secAnimatorSet);
        AnimatorSet thirdAnimatorSet = this.createScaleAnimator(thirdView, 1.7f, 1.7f, 0.7f, 400, 0);
        animatorSets.add(thirdAnimatorSet);
        // The views are made visible before any animator starts, so the animation is not applied
        // to hidden views.
        firstView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
        thirdView.setVisibility(View.VISIBLE);
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.start();
        }
    }

    public void onAnimationSetFinished() {
        // Each getParent check skips windows that are already detached, because removing an
        // unattached view makes WindowManager throw.
        if (windowLeftTop.getParent() != null) {
            // removeViewImmediate detaches synchronously, so the window is gone by the time this
            // method returns.
            windowManager.removeViewImmediate(windowLeftTop);
        }
        if(windowLeftCenter.getParent() != null){
            windowManager.removeViewImmediate(windowLeftCenter);
        }
        if(windowLeftBottom.getParent() != null){
            windowManager.removeViewImmediate(windowLeftBottom);
        }
        if (windowRightTop.getParent() != null) {
            windowManager.removeViewImmediate(windowRightTop);
        }
        if(windowRightCenter.getParent() != null){
            windowManager.removeViewImmediate(windowRightCenter);
        }
        if(windowRightBottom.getParent() != null){
            windowManager.removeViewImmediate(windowRightBottom);
        }
    }

    public void resetAnimations() {
        // Detaches all six bubble windows. After this, showMessage's updateViewLayout call ends in
        // its IllegalArgumentException handler.
        if (messageLayoutLeft.getParent() != null) {
            windowManager.removeViewImmediate(messageLayoutLeft);
        }
        if (messageLayoutRight.getParent() != null) {
            windowManager.removeViewImmediate(messageLayoutRight);
        }

        if (messageLayoutLeftTop.getParent() != null) {
            windowManager.removeViewImmediate(messageLayoutLeftTop);
        }
        if (messageLayoutLeftBottom.getParent() != null) {
            windowManager.removeViewImmediate(messageLayoutLeftBottom);
        }
        if (messageLayoutRightTop.getParent() != null) {
            windowManager.removeViewImmediate(messageLayoutRightTop);
        }
        if (messageLayoutRightBottom.getParent() != null) {
            windowManager.removeViewImmediate(messageLayoutRightBottom);
        }
    }

    /**
     * Only the menu windows are hidden; the bubble windows are left as they are.
     */
    public void hideAll() {
        hideWindowGroups();
    }

    private void initWindowLayouts(Context context) {
        spreadLayoutParams = new WindowManager.LayoutParams();
        spreadLayoutParams.format = PixelFormat.RGBA_8888;
        spreadLayoutParams.type = ActivityUtil.getWindowType();
        spreadLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Width is a fixed 78 dp. Height uses the current menu item count and is recomputed in
        // updatePosition in case the count has changed.
        spreadLayoutParams.width = DensityUtil.dpToPx(this.context, 78);
        spreadLayoutParams.height = calcMenuHeight();

       // On notch screens the soft-input mode is left unset. Before Android P, a notch screen gets
       // neither setting.
       if (ScreenHelper.isNotchScreen((Activity) this.context)){
           //刘海屏下允许布局延伸到刘海区域
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
               spreadLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
           }
       }else {
           spreadLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
       }


        Log.i("FloatViewGroupSmall", "initSpreadLayout: " + context);

        // All six menu windows are attached at once with identical params. updatePosition later
        // moves the chosen one and makes it visible.
        windowLeftTop = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_left_top"), null);
        windowManager.addView(windowLeftTop, spreadLayoutParams);
        windowLeftCenter = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_left_center"), null);
        windowManager.addView(windowLeftCenter, spreadLayoutParams);
        windowLeftBottom =  (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_left_bottom"), null);
        windowManager.addView(windowLeftBottom, spreadLayoutParams);

        windowRightTop = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_right_top"), null);
        windowManager.addView(windowRightTop, spreadLayoutParams);
        windowRightCenter = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_right_center"), null);
        windowManager.addView(windowRightCenter, spreadLayoutParams);
        windowRightBottom= (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_view_floatview_windows_right_bottom"), null);
        windowManager.addView(windowRightBottom, spreadLayoutParams);
    }

    protected void initLayoutParams(AbstractFloatView.Direction direction, float position) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.type = ActivityUtil.getWindowType();
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // For RIGHT, x is screenWidth measured from the left, because gravity here is LEFT|TOP.
        windowParams.x = (direction == AbstractFloatView.Direction.RIGHT) ? screenWidth : 0;
        // Ratios outside (0, 1] fall back to the top. Example: a screenHeight of 2000 with 0.5
        // gives y = 1000, while 0 or 1.5 gives 0.
        if (position <= 0 || position > 1) {
            windowParams.y = 0;
        } else {
            windowParams.y = (int) (screenHeight * position);
        }
        // WRAP_CONTENT lets the button window follow containerView's size. That size, read through
        // getWidth and getHeight, feeds the menu and bubble offsets.
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (ScreenHelper.isNotchScreen((Activity) context)){
            //刘海屏下允许布局延伸到刘海区域
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }else {
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }
    }

    @Override
    public boolean isSpreadEnabled() {
        return extraView != null;
    }

    /**
     * The order matters for three reasons. selectWindowGroup sets spreadLayoutParams.y. x must
     * hold the button width before adjustForRotation adds the navigation bar height. Both layouts
     * are pushed only after every field is filled.
     */
    private void updatePosition(AbstractFloatView.Direction direction, float positionRatio) {
        int menuHeight = calcMenuHeight();
        ViewGroup activeWindowGroup = selectWindowGroup(direction, positionRatio, menuHeight);
        activeWindowGroup.setVisibility(View.VISIBLE);
        // Gravity follows the side, so x counts from that edge and the menu opens just beyond the
        // button's width.
        spreadLayoutParams.gravity = (direction == AbstractFloatView.Direction.LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
        spreadLayoutParams.x = containerView.getWidth();
        adjustForRotation(direction);
        setupCommunityItem(activeWindowGroup);
        spreadLayoutParams.height = menuHeight;
        windowManager.updateViewLayout(activeWindowGroup, spreadLayoutParams);
        windowManager.updateViewLayout(containerView, windowParams);
    }

    /**
     * Chooses a bubble by side and by EdgeManager's ratio, not by a passed ratio: at most 0.2 is
     * top, at least 0.8 is bottom, otherwise middle. isMessage true picks the plain background and
     * false picks the _yellow one. Example: LEFT at ratio 0.1 with false gives
     * messageLayoutLeftTop and lib_floatwindows_bg_top_yellow.
     */
    private ViewGroup getBackgroundGroup(AbstractFloatView.Direction direction, boolean isMessage) {
        ViewGroup bgGroup;
        String bgName;
        if (direction == AbstractFloatView.Direction.LEFT) {
            if (EdgeManager.getInstance().getPositionRatio() <= 0.2f) {
                bgGroup = messageLayoutLeftTop;
                bgName = isMessage ? "lib_floatwindows_bg_top" : "lib_floatwindows_bg_top_yellow";
            } else if (EdgeManager.getInstance().getPositionRatio() >= 0.8f) {
                bgGroup = messageLayoutLeftBottom;
                bgName = isMessage ? "lib_floatwindows_bg_bottom" : "lib_floatwindows_bg_bottom_yellow";
            } else {
                bgGroup = messageLayoutLeft;
                bgName = isMessage ? "lib_floatwindows_bg_left" : "lib_floatwindows_bg_left_yellow";
            }
        } else {
            if (EdgeManager.getInstance().getPositionRatio() <= 0.2f) {
                bgGroup =  messageLayoutRightTop;
                bgName = isMessage ? "lib_floatwindows_bg_top_right" : "lib_floatwindows_bg_top_right_yellow";
            } else if (EdgeManager.getInstance().getPositionRatio() >= 0.8f) {
                bgGroup = messageLayoutRightBottom;
                bgName =  isMessage ? "lib_floatwindows_bg_bottom_right" : "lib_floatwindows_bg_bottom_right_yellow";
            } else {
                bgGroup = messageLayoutRight;
                bgName = isMessage ? "lib_floatwindows_bg_right" : "lib_floatwindows_bg_right_yellow";
            }
        }

        // Every bubble layout must contain a view with the id message_content for the padding
        // reads below.
        View content = bgGroup.findViewById(ResourceUtil.getViewId(context, "message_content"));
        // Padding is saved before setBackgroundResource and restored after it, because setting a
        // background can replace the view's padding with the drawable's own.
        int originPadTop = content.getPaddingTop();
        int originPadBottom = content.getPaddingBottom();
        int originPadLeft = content.getPaddingLeft();
        int originPadRight = content.getPaddingRight();
        content.setBackgroundResource(ResourceUtil.getDrawableId(context, bgName));
        content.setPadding(originPadLeft, originPadTop, originPadRight, originPadBottom);
        return bgGroup;
    }

    /**
     * Adds the navigation bar height to x only when all of these hold: a bar exists, the app is
     * not full screen, the height is positive, and the display is at ROTATION_90 with LEFT or
     * ROTATION_270 with RIGHT. Example: a 150 px button and a 126 px bar give x = 276.
     */
    private void adjustForRotation(AbstractFloatView.Direction direction) {
        Activity activity = (Activity) context;
        boolean isFullScreen = ScreenHelper.getInstance().isFullScreen();
        if (DensityUtil.hasNavigationBar(activity) && !isFullScreen) {
            int navHeight = DensityUtil.getNavigationBarHeight(activity);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            if (navHeight > 0) {
                if (rotation == Surface.ROTATION_90 && direction == AbstractFloatView.Direction.LEFT) {
                    spreadLayoutParams.x += navHeight;
                } else if (rotation == Surface.ROTATION_270 && direction == AbstractFloatView.Direction.RIGHT) {
                    spreadLayoutParams.x += navHeight;
                }
            }
        }
    }

    /**
     * Writes into the shared windowLayoutParams. The values take effect only when showMessage
     * passes them to updateViewLayout.
     */
    private void setGravityAndPosition(int gravity, int x, int y) {
        windowLayoutParams.gravity = gravity;
        windowLayoutParams.x = x;
        windowLayoutParams.y = y;
    }

    /**
     * Returns early when the button is missing or GONE, leaving windowLayoutParams unchanged.
     */
    private void adjustMessagePosition(AbstractFloatView.Direction direction) {
        if (containerView == null || containerView.getVisibility() == View.GONE) {
            return;
        }
         // Top band puts the bubble 15 px below the button. Bottom band puts the bubble's bottom
         // 10 px above the button. Middle band sets x to the button width and centres the bubble
         // on the button, 4 px lower. Example: y 800, bubble 150 px and button 120 px give 800 -
         // 15 + 4 = 789. getHeight reads 0 until a view has been laid out.
         if (direction == AbstractFloatView.Direction.LEFT) {
            if (EdgeManager.getInstance().getPositionRatio() <= 0.2) {
                setGravityAndPosition(Gravity.TOP | Gravity.LEFT, 0,
                        windowParams.y + getContainerView().getHeight() +15);
            } else if(EdgeManager.getInstance().getPositionRatio() >= 0.8){
                setGravityAndPosition(Gravity.TOP | Gravity.LEFT, 0,
                        windowParams.y - messageLayoutLeftBottom.getHeight()
                                -10);
            }else {
                setGravityAndPosition(Gravity.LEFT | Gravity.TOP, getContainerView().getWidth(),
                        windowParams.y - (messageLayoutLeft.getHeight() - getContainerView().getHeight()) / 2
                                +4);
            }
        } else {
            // Uses the same offsets as the left side, but RIGHT gravity makes x count from the
            // right edge.
            if (EdgeManager.getInstance().getPositionRatio() <= 0.2) {
                setGravityAndPosition(Gravity.TOP | Gravity.RIGHT, 0,
                        windowParams.y + getContainerView().getHeight() +15);
            } else if(EdgeManager.getInstance().getPositionRatio() >= 0.8){
                setGravityAndPosition(Gravity.TOP | Gravity.RIGHT, 0,
                        windowParams.y - messageLayoutRightBottom.getHeight()
                                -10);
            } else {
                setGravityAndPosition(Gravity.TOP | Gravity.RIGHT, getContainerView().getWidth(),
                        windowParams.y - (messageLayoutRight.getHeight() - getContainerView().getHeight()) / 2
                                +4);
            }
        }
    }

    public void updateWindowPosition(AbstractFloatView.Direction direction, float positionRatio) {
        updatePosition(direction, positionRatio);
    }

    /**
     * Type code 8 gets the _yellow background, title colour #D45C51 and no auto-fold. Every other
     * code gets the plain background, #242424 and scheduleAutoFold. Positioning uses heights from
     * the bubble's previous layout, not from the text set here.
     */
    protected void showMessage(AbstractFloatView.Direction direction, MessageType message) {
        int messageTypeCode = message.getType();
        boolean isNormalType = messageTypeCode != 8;
        ViewGroup messageGroup = getBackgroundGroup(direction, isNormalType);
        RelativeLayout messageContent = messageGroup.findViewById(ResourceUtil.getViewId(context, "message_content"));
        ImageView icon = messageGroup.findViewById(ResourceUtil.getViewId(context, "tip_icon"));
        // When StringUtils counts the icon URL as empty, the icon is hidden instead of loaded.
        if(!StringUtils.isEmpty(message.getIconUrl())){
            icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayHead(icon, message.getIconUrl());
        }else {
            icon.setVisibility(View.GONE);
        }

        TextView title = messageGroup.findViewById(ResourceUtil.getViewId(context, "title"));
        title.setText(message.getTitle());
        if(messageTypeCode == 8){
           ((TextView)messageGroup.findViewById(ResourceUtil.getViewId(context, "title"))).setTextColor(Color.parseColor("#D45C51"));
        }else {
            ((TextView)messageGroup.findViewById(ResourceUtil.getViewId(context, "title"))).setTextColor(Color.parseColor("#242424"));
        }
        TextView content = (TextView) messageGroup.findViewById(ResourceUtil.getViewId(context, "content"));
        content.setText(message.getContent());
        adjustMessagePosition(direction);
        if (isNormalType) {
            scheduleAutoFold();
        }
         // updateViewLayout throws IllegalArgumentException when the bubble is no longer attached,
         // for example after resetAnimations. The handler then removes pending messages with what
         // 4 from the float view's handler.
         try{
            windowManager.updateViewLayout(messageGroup, windowLayoutParams);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            floatView.getHandler().removeMessages(4);
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    /**
     * Caches the active menu's spread_content in spreadLayout. It then shows or hides the view
     * tagged community_item_tag according to FloatView.isShowCommunityMenu(). Every menu layout
     * must contain that tagged view.
     */
    private void setupCommunityItem(ViewGroup activeWindowGroup) {
        spreadLayout = (SpreadVerticalLayout) activeWindowGroup.findViewById(ResourceUtil.getViewId(context, "spread_content"));
        final View communityItem = spreadLayout.findViewWithTag("community_item_tag");
        if (!FloatView.isShowCommunityMenu()) {
            communityItem.setVisibility(View.GONE);
        } else {
            communityItem.setVisibility(View.VISIBLE);
        }
    }

    private ViewGroup selectWindowGroup(AbstractFloatView.Direction direction, float positionRatio, int menuHeight) {
        // Bands come from the passed ratio: below 0.3 is top, below 0.7 is centre, anything else
        // is bottom. Each branch also sets spreadLayoutParams.y; the top band aligns the menu's
        // top with the button's top.
        if (positionRatio < 0.3) {
            spreadLayoutParams.y = windowParams.y;
            return direction == AbstractFloatView.Direction.LEFT ? windowLeftTop :  windowRightTop;
        } else if (positionRatio < 0.7) {
            // Centres the menu on the button. Example: y 1000, a 150 px button and a 342 px menu
            // give 1000 + 75 - 171 = 904.
            spreadLayoutParams.y = windowParams.y + (containerView.getHeight() / 2) - (menuHeight / 2);
            return direction == AbstractFloatView.Direction.LEFT ? windowLeftCenter :  windowRightCenter;
        } else {
            // This aligns the menu's bottom with the button's bottom, using the computed menu
            // height for either side.
            spreadLayoutParams.y = windowParams.y - menuHeight + containerView.getHeight();
            return direction == AbstractFloatView.Direction.LEFT ? windowLeftBottom :  windowRightBottom;
        }
    }
}
