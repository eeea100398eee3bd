/*
 * Binds the cg_dialog_start_loading layout, whose holder keeps only the FrameLayout root. The
 * inflate methods build the layout and pass it to bind, and callers use getRoot to reach it.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class CgDialogStartLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CgDialogStartLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgDialogStartLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgDialogStartLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cg_dialog_start_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgDialogStartLoadingBinding bind(@NonNull View rootView) {
    // The layout declares no child views to look up, so a null root is the only failure bind can
    // detect on its own.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a FrameLayout. Otherwise a ClassCastException is
    // thrown here.
    return new CgDialogStartLoadingBinding((FrameLayout) rootView);
  }
}
