/*
 * Gives typed access to the adapter_item_resolution_or_frame layout: its FrameLayout root, the
 * ImageView ivShowVip and the TextView txShowText. Every instance comes from bind, which both
 * inflate overloads call after building the layout. bind checks each required id and either
 * returns a complete holder or throws.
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

public final class AdapterItemResolutionOrFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivShowVip;

  @NonNull
  public final TextView txShowText;

  private AdapterItemResolutionOrFrameBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivShowVip, @NonNull TextView txShowText) {
    this.rootView = rootView;
    this.ivShowVip = ivShowVip;
    this.txShowText = txShowText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemResolutionOrFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemResolutionOrFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached. It is added to parent afterwards only on request, so a
    // non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_item_resolution_or_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemResolutionOrFrameBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.ivShowVip;
      ImageView ivShowVip = rootView.findViewById(id);
      if (ivShowVip == null) {
        break missingId;
      }

      id = R.id.txShowText;
      TextView txShowText = rootView.findViewById(id);
      if (txShowText == null) {
        break missingId;
      }

      return new AdapterItemResolutionOrFrameBinding((FrameLayout) rootView, ivShowVip, txShowText);
    }
    // id still names the lookup that came back null. If ivShowVip is missing, the message reports
    // that id, and txShowText is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
