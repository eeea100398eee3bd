/*
 * Wraps the empty-list layout. It holds the root LinearLayout plus one image and one text view.
 * inflate builds layout_list_data_empty and then calls bind. bind finds iv_empty_data and
 * tv_empty_data under the root and throws NullPointerException naming the first one it cannot
 * find.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

/**
 * Instances come only from bind, so both public view fields are always non-null.
 */
public final class LayoutListDataEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmptyData;

  @NonNull
  public final TextView tvEmptyData;

  /**
   * The image view comes first and the text view second, matching the call in bind.
   */
  private LayoutListDataEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEmptyData, @NonNull TextView tvEmptyData) {
    this.rootView = rootView;
    this.ivEmptyData = ivEmptyData;
    this.tvEmptyData = tvEmptyData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListDataEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given parent-derived layout params. The
    // caller has to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root. When attaching is requested, addView
    // adds it explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_list_data_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListDataEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last looked-up value. After a break it names the view that was not found.
    missingId: {
      id = R.id.iv_empty_data;
      ImageView ivEmptyData = rootView.findViewById(id);
      if (ivEmptyData == null) {
        break missingId;
      }

      id = R.id.tv_empty_data;
      TextView tvEmptyData = rootView.findViewById(id);
      if (tvEmptyData == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutListDataEmptyBinding((LinearLayout) rootView, ivEmptyData, tvEmptyData);
    }
    // If tv_empty_data is absent, id is R.id.tv_empty_data here and the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
