package com.evdavan.sdk.ui.login;

import android.view.View;

/** The user's answer to the face-check terms. */
public interface FacialTermsCallback {
    void onAccept(View view);

    void onReject(View view);
}
