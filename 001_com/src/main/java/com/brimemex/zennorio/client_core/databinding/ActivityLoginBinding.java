/*
 * Implements ViewBinding for a layout whose root is a FrameLayout, and getRoot hands back the
 * stored rootView.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
