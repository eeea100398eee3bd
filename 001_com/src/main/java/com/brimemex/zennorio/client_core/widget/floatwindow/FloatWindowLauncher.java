/*
 * Creates, refreshes and removes one FloatMenuView for a given context, taking its side, ratio and
 * adsorb flag from a FloatConfig.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow;

import android.content.Context;
import android.view.WindowManager;

public class FloatWindowLauncher {
    private Context context;

    private FloatMenuView floatView;

    public FloatWindowLauncher(Context context) {
        this.context = context;
        initWindowManager();
    }

    /**
     * init receives the config values before createView runs on the new view.
     */
    public void show(FloatConfig floatConfig) {
        floatView = new FloatMenuView(context);
        floatView.init(context, floatConfig.getDirection(), floatConfig.getRatio(), floatConfig.isAdsorb());
        floatView.createView();
    }

    public void dismiss() {
        if (floatView != null) {
            floatView.detach();
            floatView = null;
        }
    }

    public void initWindowManager(){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Needs a live view: floatView is set only by show and cleared by dismiss.
     */
    public void update() {
        floatView.show();
    }
}
