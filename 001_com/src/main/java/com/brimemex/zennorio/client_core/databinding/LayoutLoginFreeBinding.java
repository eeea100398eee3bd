/*
 * Wraps layout_login_free, whose root is a FrameLayout holding two text views. Callers inflate
 * through either overload or call bind on an existing tree. bind looks up tvFreeTipsDesc and then
 * tvFreeTipsMinute, and throws NullPointerException naming the first one that is missing.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

/**
 * The only route to an instance is bind, so both text view fields are non-null once it returns.
 */
public final class LayoutLoginFreeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvFreeTipsDesc;

  @NonNull
  public final TextView tvFreeTipsMinute;

  /**
   * The argument order must stay desc then minute. Both are TextViews, so a swap in bind would
   * compile silently.
   */
  private LayoutLoginFreeBinding(@NonNull FrameLayout rootView, @NonNull TextView tvFreeTipsDesc,
      @NonNull TextView tvFreeTipsMinute) {
    this.rootView = rootView;
    this.tvFreeTipsDesc = tvFreeTipsDesc;
    this.tvFreeTipsMinute = tvFreeTipsMinute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginFreeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached. The caller places getRoot() into a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point. Attaching is done by addView below,
    // so the returned view is always the inflated root.
    View root = inflater.inflate(R.layout.layout_login_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginFreeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. The code after the block converts the failing
    // id into a name.
    missingId: {
      id = R.id.tvFreeTipsDesc;
      TextView tvFreeTipsDesc = rootView.findViewById(id);
      if (tvFreeTipsDesc == null) {
        break missingId;
      }

      // This is reached only if tvFreeTipsDesc was found. When both views are missing, only
      // tvFreeTipsDesc is reported.
      id = R.id.tvFreeTipsMinute;
      TextView tvFreeTipsMinute = rootView.findViewById(id);
      if (tvFreeTipsMinute == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new LayoutLoginFreeBinding((FrameLayout) rootView, tvFreeTipsDesc, tvFreeTipsMinute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
