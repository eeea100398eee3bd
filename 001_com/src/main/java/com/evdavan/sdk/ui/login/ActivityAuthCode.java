package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.ui.ActivityContainer;

/** The host of the code screens (e-mail code of find password, auth codes). */
public class ActivityAuthCode extends ActivityContainer {

    public static void start(Context context, Class<? extends Fragment> fragment, Bundle args) {
        start(context, fragment, args, false);
    }

    /** fullScreen: the screen fills the window. */
    public static void start(Context context, Class<? extends Fragment> fragment, Bundle args, boolean fullScreen) {
        Bundle all = args == null ? new Bundle() : new Bundle(args);
        all.putBoolean("extra_is_full_screen", fullScreen);
        context.startActivity(intentFor(context, ActivityAuthCode.class, fragment, all));
    }
}
