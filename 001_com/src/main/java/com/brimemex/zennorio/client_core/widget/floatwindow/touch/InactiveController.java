/*
 * Controller for the inactive state. On init it enables clicks and schedules message 5 after three
 * seconds. A drag or click hides any shown message and cancels messages 2 and 5, then either
 * switches to the adsorb behavior or collapses the view.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow.touch;

import android.os.Handler;

import com.brimemex.zennorio.client_core.widget.floatwindow.AbstractFloatView;

public class InactiveController implements FloatTouchListener {
    private final AbstractFloatView floatView;
    private final Handler handler;

    public InactiveController(AbstractFloatView floatView) {
        this.floatView = floatView;
        handler = floatView.getHandler();
    }

    @Override
    public void onInit() {
        if (floatView.getTouchView() != null) {
            floatView.setClickEnabled(true);

            // Static, so this state applies to every AbstractFloatView.
            AbstractFloatView.currentState = AbstractFloatView.State.INACTIVE_STATE;

            //3s后发送延时消息
            handler.sendMessageDelayed(handler.obtainMessage(5), 3 * 1000);
        }
    }

    @Override
    public void onDrag() {
        //移动后取消收缩动画
        if (floatView.isMessageVisible()) {
            floatView.hideMessage();
        }
        handler.removeMessages(2);
        handler.removeMessages(5);
        floatView.setBehavior(floatView.getAdsorbBehavior());
    }

    @Override
    public void onUp(boolean isClick) {
        // A release without a click leaves pending messages in place.
        if (isClick) {
            if (floatView.isMessageVisible()) {
                floatView.hideMessage();
            }
            handler.removeMessages(2);
            handler.removeMessages(5);
            floatView.setDragEnabled(false);
            floatView.collapse();
        }
    }
}
