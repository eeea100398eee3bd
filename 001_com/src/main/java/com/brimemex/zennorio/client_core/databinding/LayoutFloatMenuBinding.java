/*
 * Binds the layout_float_menu layout, whose LinearLayout root is exposed both through getRoot and
 * as llFloatMenu, together with an ImageView and a message TextView. bind checks only the two
 * children by ID and uses the root as it is, then builds the binding.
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

public final class LayoutFloatMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFloatMenu;

  @NonNull
  public final LinearLayout llFloatMenu;

  @NonNull
  public final TextView tvFloatMenuMessage;

  private LayoutFloatMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFloatMenu,
      @NonNull LinearLayout llFloatMenu, @NonNull TextView tvFloatMenuMessage) {
    this.rootView = rootView;
    this.ivFloatMenu = ivFloatMenu;
    this.llFloatMenu = llFloatMenu;
    this.tvFloatMenuMessage = tvFloatMenuMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_float_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_float_menu;
      ImageView ivFloatMenu = rootView.findViewById(id);
      if (ivFloatMenu == null) {
        break missingId;
      }

      // There is no ID lookup for llFloatMenu; it is the root cast to LinearLayout, so llFloatMenu
      // and getRoot return the same object. This step can fail only with ClassCastException, never
      // with the missing-ID error.
      LinearLayout llFloatMenu = (LinearLayout) rootView;

      // id still holds iv_float_menu until this line, so the missing-ID error can only ever name
      // iv_float_menu or tv_float_menu_message.
      id = R.id.tv_float_menu_message;
      TextView tvFloatMenuMessage = rootView.findViewById(id);
      if (tvFloatMenuMessage == null) {
        break missingId;
      }

      return new LayoutFloatMenuBinding((LinearLayout) rootView, ivFloatMenu, llFloatMenu,
          tvFloatMenuMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
