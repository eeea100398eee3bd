/*
 * View binding for the home layout: a FrameLayout root holding a splash ImageView, an environment
 * TextView and an included login-free-tips layout. The included layout gets its own
 * LayoutLoginFreeBinding. bind() checks each child in order and throws a NullPointerException
 * naming the first absent id.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSplash;

  @NonNull
  public final LayoutLoginFreeBinding layoutLoginFreeTips;

  @NonNull
  public final TextView tvEnv;

  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSplash,
      @NonNull LayoutLoginFreeBinding layoutLoginFreeTips, @NonNull TextView tvEnv) {
    this.rootView = rootView;
    this.ivSplash = ivSplash;
    this.layoutLoginFreeTips = layoutLoginFreeTips;
    this.tvEnv = tvEnv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view directly. It is added afterwards only when attachToParent
    // is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSplash;
      ImageView ivSplash = rootView.findViewById(id);
      if (ivSplash == null) {
        break missingId;
      }

      // The included layout is found as a plain View and then wrapped by
      // LayoutLoginFreeBinding.bind, so its children are reached through a nested binding.
      id = R.id.layoutLoginFreeTips;
      View layoutLoginFreeTips = rootView.findViewById(id);
      if (layoutLoginFreeTips == null) {
        break missingId;
      }
      LayoutLoginFreeBinding binding_layoutLoginFreeTips = LayoutLoginFreeBinding.bind(layoutLoginFreeTips);

      // id is reset here, so a failure after the nested bind reports tvEnv and not the included
      // layout.
      id = R.id.tvEnv;
      TextView tvEnv = rootView.findViewById(id);
      if (tvEnv == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityHomeBinding((FrameLayout) rootView, ivSplash, binding_layoutLoginFreeTips,
          tvEnv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
