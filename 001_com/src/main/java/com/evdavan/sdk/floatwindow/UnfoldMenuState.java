package com.evdavan.sdk.floatwindow;

/** The menu is spread: a tap on the button folds it and the button rests again. */
public class UnfoldMenuState implements FloatViewState {
    private final AbstractFloatView floatView;

    UnfoldMenuState(AbstractFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onInit() {
        AbstractFloatView.sCurrentState = AbstractFloatView.FloatState.UNFOLDMENU_STATE;
    }

    @Override
    public void onDrag() {
    }

    @Override
    public void onUp(boolean canClick) {
        if (canClick) {
            floatView.fold();
            floatView.setCanTouch(true);
            floatView.setState(floatView.getInactiveState());
        }
    }
}
