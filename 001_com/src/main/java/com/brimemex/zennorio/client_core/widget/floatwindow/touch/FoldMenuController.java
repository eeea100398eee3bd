/*
 * Controller for the fold menu state. On init it sets the menu icon and schedules a what-0 message
 * carrying foldRunnable, which sets the inactive behavior. A drag or click cancels that message,
 * and a plain release schedules it again. All timing goes through messages on the float view's
 * handler, identified by their what codes.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow.touch;

import android.os.Handler;

import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.widget.floatwindow.AbstractFloatView;

public class FoldMenuController implements FloatTouchListener {

    private final AbstractFloatView floatView;
    private final Handler handler;

    //切换为非活动状态
    private final Runnable foldRunnable = new Runnable() {
        @Override
        public void run() {
            // Passed as the obj of what-0 messages, so removeMessages(0) drops it.
            floatView.setBehavior(floatView.getInactiveBehavior());
        }
    };

    public FoldMenuController(AbstractFloatView floatView) {
        this.floatView = floatView;
        handler = floatView.getHandler();
    }

    @Override
    public void onInit() {
        if (floatView.getTouchView() != null) {
            //设置icon
            floatView.getTouchView().setBackgroundResource(R.drawable.cg_ic_float_menu);

            // Drops a pending message 5, which InactiveController.onInit schedules three seconds
            // after entering the inactive state.
            handler.removeMessages(5);

            //2s后切换为非活动状态
            handler.sendMessageDelayed(handler.obtainMessage(0, foldRunnable), 2 * 1000);

            AbstractFloatView.currentState = AbstractFloatView.State.FOLD_MENU_STATE;
        }
    }

    @Override
    public void onDrag() {
        //移动后取消收缩动画
        handler.sendEmptyMessage(7);
        handler.removeMessages(1);
        handler.removeMessages(0);
    }

    @Override
    public void onUp(boolean isClick) {
        if (isClick) {
            handler.removeMessages(1);
            handler.removeMessages(0);
            floatView.setDragEnabled(false);
            floatView.collapse();
        } else {
            // After a drag ends, message 1 goes out in 100 ms and the fold message is scheduled
            // again for 2 s; clicks are then turned off.
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(1),
                    100);
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(0, foldRunnable),
                    2 * 1000);
            floatView.setClickEnabled(false);
        }
    }
}
