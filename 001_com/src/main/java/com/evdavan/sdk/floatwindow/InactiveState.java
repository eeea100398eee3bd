package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.common.ResourceUtil;

/**
 * The resting state: the normal logo. A press moves to the fold-menu state; with nothing else
 * happening the button snaps to the edge (message 1) after the adsorb delay.
 */
public class InactiveState implements FloatViewState {
    private final AbstractFloatView floatView;
    private final Handler handler;

    InactiveState(AbstractFloatView floatView) {
        this.floatView = floatView;
        this.handler = floatView.getHandler();
    }

    @Override
    public void onInit() {
        if (floatView.getFloatView() != null) {
            floatView.getFloatView().setBackgroundResource(ResourceUtil.getDrawableId(
                    floatView.getFloatView().getContext(), "lib_floatview_logo_normal"));
        }
        AbstractFloatView.sCurrentState = AbstractFloatView.FloatState.INACTIVE_STATE;
        if (handler != null && floatView.mCanAdsorbMove) {
            handler.removeMessages(AbstractFloatView.MESSAGE_CHANGE_ADSORB_STATE);
            handler.sendEmptyMessageDelayed(AbstractFloatView.MESSAGE_CHANGE_ADSORB_STATE,
                    AbstractFloatView.CHANGE_ADSORB_STATE_DELAY);
        }
    }

    @Override
    public void onDrag() {
        floatView.setState(floatView.getActiveFoldMenuState());
    }

    @Override
    public void onUp(boolean canClick) {
        floatView.setState(floatView.getActiveFoldMenuState());
        floatView.getActiveFoldMenuState().onUp(canClick);
    }
}
