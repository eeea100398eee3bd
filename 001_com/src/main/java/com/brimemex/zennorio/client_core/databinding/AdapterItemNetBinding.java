/*
 * Holds the views of the adapter_item_net layout: the LinearLayout root, an inner LinearLayout
 * lyNetItem and the TextViews txDescText and txShowText. inflate builds the layout and delegates
 * to bind. bind performs every id lookup once and fails fast, so code using the holder can read
 * the public fields without null checks.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class AdapterItemNetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyNetItem;

  @NonNull
  public final TextView txDescText;

  @NonNull
  public final TextView txShowText;

  private AdapterItemNetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyNetItem,
      @NonNull TextView txDescText, @NonNull TextView txShowText) {
    this.rootView = rootView;
    this.lyNetItem = lyNetItem;
    this.txDescText = txDescText;
    this.txShowText = txShowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The manual addView keeps parent usable purely for layout
    // parameters when attachToParent is false.
    View root = inflater.inflate(R.layout.adapter_item_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemNetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.lyNetItem;
      LinearLayout lyNetItem = rootView.findViewById(id);
      if (lyNetItem == null) {
        break missingId;
      }

      id = R.id.txDescText;
      TextView txDescText = rootView.findViewById(id);
      if (txDescText == null) {
        break missingId;
      }

      id = R.id.txShowText;
      TextView txShowText = rootView.findViewById(id);
      if (txShowText == null) {
        break missingId;
      }

      return new AdapterItemNetBinding((LinearLayout) rootView, lyNetItem, txDescText, txShowText);
    }
    // This is reached only through a break. For example, if lyNetItem and txDescText are found but
    // txShowText is not, id still holds R.id.txShowText. The message then ends with its full
    // resource name, in package:id/txShowText form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
