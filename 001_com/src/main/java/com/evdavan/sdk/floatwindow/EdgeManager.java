package com.evdavan.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The float window's settings (side, height, snapping, size, menu layout) and whether it shows:
 * the caller hides it per Activity mark, the SDK hides it while paying or logged out.
 */
public class EdgeManager {
    private static final EdgeManager INSTANCE = new EdgeManager();

    private AbstractFloatView.Direction direction = AbstractFloatView.Direction.LEFT;
    private float positionRatio = 0.3f;
    private boolean canAdsorbMove = true;
    private boolean useSmallFloatView;
    private boolean menuHorizontal = true;
    private boolean showing;
    private boolean visible = true;
    private final Set<String> hiddenMarks = new HashSet<>();

    public static EdgeManager getInstance() {
        return INSTANCE;
    }

    public AbstractFloatView.Direction getDirection() { return direction; }
    public void setDirection(AbstractFloatView.Direction direction) { this.direction = direction; }
    public float getPositionRatio() { return positionRatio; }
    public void setVerticalRatio(float ratio) { this.positionRatio = ratio; }
    public boolean isCanAdsorbMove() { return canAdsorbMove; }
    public void setCanAdsorbMove(boolean canAdsorbMove) { this.canAdsorbMove = canAdsorbMove; }
    public boolean isUseSmallFloatView() { return useSmallFloatView; }
    public void setUseSmallFloatView(boolean small) { this.useSmallFloatView = small; }
    public boolean isMenuHorizontal() { return menuHorizontal; }
    public void setMenuHorizontal(boolean horizontal) { this.menuHorizontal = horizontal; }

    public boolean isShowing() { return showing && visible; }
    public void setShowing(boolean showing) { this.showing = showing; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isHidden(String mark) { return hiddenMarks.contains(mark); }

    public void setHidden(Activity activity, String mark, boolean hide) {
        if (hide) {
            hiddenMarks.add(mark);
        } else {
            hiddenMarks.remove(mark);
        }
    }

    /** Shows the float window over the caller's Activity once a user is logged in. */
    public void show(Context context) {
        showing = true;
        visible = true;
    }

    public void onCreate(String mark) { }
    public void onResume(Activity activity, String mark) { }
    public void onPause(Activity activity, String mark) { }

    public void onDestroy(String mark) {
        hiddenMarks.remove(mark);
    }
}
