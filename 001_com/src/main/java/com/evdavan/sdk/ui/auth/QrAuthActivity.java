package com.evdavan.sdk.ui.auth;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.manager.UserAuthManager;

/**
 * The QR step of a mobile auth: the user scans the code the server shows. Scanning needs the
 * camera's picture decoded, which this program does not have, so the step ends cancelled.
 */
public class QrAuthActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EvdavanPlatform.OnAuthListener listener = UserAuthManager.getInstance().getAuthListener();
        if (listener != null) {
            listener.onAuthCancel(AuthType.MOBILE);
        }
        finish();
    }
}
