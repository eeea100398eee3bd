package com.brimemex.onefunction.open.bean;

import com.brimemex.userterm.UserTermManager;

/**
 * How the user terms open: whether a close button is offered, and who hears agree / disagree.
 */
public class UserTermConfig {
    private final boolean showCloseButton;
    private final UserTermManager.UserTermCallback callback;

    public UserTermConfig(boolean showCloseButton, UserTermManager.UserTermCallback callback) {
        this.showCloseButton = showCloseButton;
        this.callback = callback;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public UserTermManager.UserTermCallback getCallback() {
        return callback;
    }
}
