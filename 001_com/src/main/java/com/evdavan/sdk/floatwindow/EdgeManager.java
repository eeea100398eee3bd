package com.evdavan.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.CorePlatform;

import java.util.HashSet;
import java.util.Set;

/**
 * The float window's settings (side, height, snapping, size, menu layout) and whether it shows:
 * shown over the game's Activity once a user is logged in; the caller hides it per Activity mark,
 * the SDK hides it while paying and after a logout.
 */
public class EdgeManager {
    private static final EdgeManager INSTANCE = new EdgeManager();

    private AbstractFloatView.Direction direction = AbstractFloatView.Direction.LEFT;
    private float positionRatio = 0.3f;
    private boolean canAdsorbMove = true;
    private boolean useSmallFloatView;
    private boolean menuHorizontal = true;
    private final Set<String> hiddenMarks = new HashSet<>();
    private FloatViewHelper helper;
    /** The Activity the float window is on, and the one it is to show on. */
    private Activity helperActivity;
    private Activity shownOn;
    private String currentMark = "";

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

    public boolean isShowing() { return helper != null; }

    public void setShowing(boolean showing) {
        if (!showing) {
            remove();
        } else if (shownOn != null) {
            show(shownOn);
        }
    }

    public void setVisible(boolean visible) {
        setShowing(visible);
    }

    public boolean isHidden(String mark) { return hiddenMarks.contains(mark); }

    public void setHidden(Activity activity, String mark, boolean hide) {
        currentMark = mark;
        if (hide) {
            hiddenMarks.add(mark);
            remove();
        } else {
            hiddenMarks.remove(mark);
            show(activity);
        }
    }

    /** The float button's kind: 3 small, 1 big with a horizontal menu, 2 vertical. */
    private int type() {
        return useSmallFloatView ? 3 : menuHorizontal ? 1 : 2;
    }

    /** Shows the float window over the game's Activity when a user is logged in and it is not hidden. */
    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Activity activity = (Activity) context;
        if (helper != null && helperActivity != activity) {
            remove();
        }
        shownOn = activity;
        if (helper != null || hiddenMarks.contains(currentMark)
                || CorePlatform.getInstance().getCurrentAccount(activity) == null) {
            return;
        }
        helper = new FloatViewHelper(activity);
        helperActivity = activity;
        helper.showFloat(new FloatViewConfig(type(), direction, positionRatio, canAdsorbMove));
    }

    private void remove() {
        if (helper != null) {
            try {
                helper.destroy();
            } catch (IllegalArgumentException e) {
                // Its Activity was destroyed, and the configuration receiver went with it.
            }
            helper = null;
            helperActivity = null;
        }
    }

    public void onCreate(String mark) {
        currentMark = mark;
    }

    public void onResume(Activity activity, String mark) {
        currentMark = mark;
        show(activity);
    }

    public void onPause(Activity activity, String mark) {
    }

    public void onDestroy(String mark) {
        hiddenMarks.remove(mark);
        if (currentMark == null ? mark != null : !currentMark.equals(mark)) {
            return;
        }
        remove();
        shownOn = null;
    }
}
