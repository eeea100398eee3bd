/*
 * Handles the floating logo while its menu is folded. onInit shows the pressed logo, records
 * FOLDMENU_STATE and queues a what=0 message carrying restoreRunnable, which after 2000 ms
 * switches to the inactive state. onUp either opens the menu on a click or, after a drag, asks for
 * the edge snap (what=1) in 100 ms and re-arms the restore.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.common.ResourceUtil;

public class FoldMenuState implements FloatViewState {

    private AbstractFloatView floatView;
    private Handler handler;

    FoldMenuState(AbstractFloatView floatView) {
        this.floatView = floatView;
        // Caches the view's handler, which the view creates in its field initializers.
        this.handler = floatView.getHandler();
    }

    @Override
    public void onDrag() {
        // Asks the view to close an open spread menu (what=7), then drops any pending edge snap
        // and restore.
        handler.sendEmptyMessage(7);
        handler.removeMessages(1);
        handler.removeMessages(0);
    }

    @Override
    public void onInit() {
        if (floatView.getFloatView() != null) {
            if (floatView.smallType())
                floatView.getFloatView().setBackgroundResource(ResourceUtil.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_small_press"));
            else {
                floatView.getFloatView().setBackgroundResource(ResourceUtil.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_logo_press"));
                // Only the large logo cancels pending what=5 corner slides.
                handler.removeMessages(5);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, restoreRunnable), 2000);
            AbstractFloatView.sCurrentState = AbstractFloatView.FloatState.FOLDMENU_STATE;
        }
    }

    /**
     * Travels as msg.obj with what=0; the view's handler calls onSpreadEnd and then runs it.
     */
    private Runnable restoreRunnable = new Runnable() {

        @Override
        public void run() {
            floatView.setState(floatView.getInactiveState());
        }
    };

    @Override
    public void onUp(boolean canClick) {
        // A click clears both timers before switching state, so the restore cannot undo the newly
        // opened menu.
        if (canClick) {
            handler.removeMessages(1);
            handler.removeMessages(0);
            floatView.setState(floatView.getActiveUnfoldMenuState());
            floatView.setCanTouch(false);
            floatView.spread();
        } else {
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(1), 100);
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(0, restoreRunnable), 2000);
            floatView.setCanClick(false);
        }
    }

}
