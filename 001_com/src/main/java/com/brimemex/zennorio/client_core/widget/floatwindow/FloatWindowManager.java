/*
 * Process-wide singleton that owns at most one FloatWindowLauncher. show restores the last saved
 * side and ratio from GameConfigStore and launches the float menu, refresh asks it to redraw, and
 * dismiss tears it down so a later show can start again. It also holds a direction value and a
 * Listener that other code can set and fire through notifyListener.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow;

import android.app.Activity;
import android.content.Context;

import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.client_core.widget.floatwindow.AbstractFloatView.Direction;
import com.brimemex.zennorio.common.util.DisplayUtils;

public class FloatWindowManager {

    private static FloatWindowManager instance;

    private boolean enabled;
    private FloatWindowLauncher launcher;
    private Direction direction = Direction.LEFT;
    private Listener listener;

    private FloatWindowManager() {
        enabled = true;
    }

    /**
     * synchronized, so two threads can't each create an instance.
     */
    public synchronized static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * True only when the instance's enabled flag is set and DisplayUtils reports the activity's
     * cutout layout as enabled.
     */
    public static boolean isEnabledFor(Activity activity) {

        return getInstance().enabled && DisplayUtils.isCutoutLayoutEnabled(activity);
    }

    public void show(Context context) {
        // A second show while a launcher exists does nothing, which keeps a single window.
        if (launcher != null) {
            return;
        }
        //上次标线的比例
        float ratio = GameConfigStore.getFloatMenuDirectionY(context);
        //方向
        Direction direction = GameConfigStore.getFloatMenuDirection(context) == Direction.RIGHT.ordinal()
                ? Direction.RIGHT : Direction.LEFT;

        // Direction is stored as an ordinal, so any stored value other than RIGHT's ordinal yields
        // LEFT; adsorb is always on here.
        FloatConfig.Builder builder = new FloatConfig.Builder();
        FloatConfig config = builder
                .setDirection(direction)
                .setRatio(ratio)
                .setAdsorb(true)
                .build();

        launcher = new FloatWindowLauncher(context);
        launcher.show(config);
    }

    public Direction getDirection() {
        return direction;
    }

    public void notifyListener(){
        if (listener != null){
            listener.onAction();
        }
    }

    public void dismiss() {
        if (launcher != null) {
            launcher.dismiss();
            launcher = null;
        }
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if(launcher!=null){
            launcher.update();
        }

    }

    public interface Listener {
        void onAction();
    }
}
