package com.evdavan.sdk.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** The Activity that shows the SDK's screens (BaseFragment) one over the other. */
public interface FragmentHost {
    /** Closes the top screen; the one below hears data through onFragmentResult. */
    void goBack(Bundle data);

    void switchFragment(Class<? extends Fragment> fragmentClass, Bundle args);

    /** flag 1: the new screen replaces the current one instead of stacking on it. */
    void switchFragment(Class<? extends Fragment> fragmentClass, Bundle args, int flag);

    void setBackgroundTransparent();
}
