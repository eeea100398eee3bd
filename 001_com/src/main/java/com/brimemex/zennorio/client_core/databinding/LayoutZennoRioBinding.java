/*
 * Binds the layout_cloud_game layout, keeping its FrameLayout root and the single NetworkStatusBar
 * inside it. As in the other bindings, inflate passes the inflated view to bind. bind throws if
 * network_status_bar is not found and otherwise wraps both views.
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
import com.brimemex.zennorio.client_core.widget.NetworkStatusBar;

public final class LayoutZennoRioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NetworkStatusBar networkStatusBar;

  private LayoutZennoRioBinding(@NonNull FrameLayout rootView,
      @NonNull NetworkStatusBar networkStatusBar) {
    this.rootView = rootView;
    this.networkStatusBar = networkStatusBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZennoRioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZennoRioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cloud_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZennoRioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.network_status_bar;
      // findViewById's generic result is cast to NetworkStatusBar on assignment. A view with this
      // ID but of another type therefore throws ClassCastException instead of reaching the
      // missing-ID path.
      NetworkStatusBar networkStatusBar = rootView.findViewById(id);
      if (networkStatusBar == null) {
        break missingId;
      }

      return new LayoutZennoRioBinding((FrameLayout) rootView, networkStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
