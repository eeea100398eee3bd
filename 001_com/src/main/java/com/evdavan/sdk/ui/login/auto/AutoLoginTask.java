package com.evdavan.sdk.ui.login.auto;

/** What a fast login from the saved-account list reports. */
public final class AutoLoginTask {
    public interface Callback {
        /** The saved account's token was valid; it is the current account now. */
        void onComplete();

        /** The server refused the token (or could not be reached): its answer. */
        void onResponse(com.evdavan.sdk.bean.NetworkResponse2<Object> response);
    }

    private AutoLoginTask() {
    }
}
