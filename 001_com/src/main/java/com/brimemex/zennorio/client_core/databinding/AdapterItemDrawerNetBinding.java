/*
 * Wraps the adapter_item_drawer_net layout in a holder object. The two inflate methods create the
 * layout and pass its root to bind. bind finds the LinearLayout lyNetItem and the two TextViews by
 * id and stores them, together with the root, in final fields. Callers then use these fields and
 * getRoot instead of calling findViewById again. bind throws as soon as one required id is
 * missing, so every holder it returns has all of its fields set.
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

public final class AdapterItemDrawerNetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyNetItem;

  @NonNull
  public final TextView txDescText;

  @NonNull
  public final TextView txShowText;

  private AdapterItemDrawerNetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lyNetItem, @NonNull TextView txDescText, @NonNull TextView txShowText) {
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
  public static AdapterItemDrawerNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemDrawerNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters for the
    // root. Attaching is done by hand below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.adapter_item_drawer_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemDrawerNetBinding bind(@NonNull View rootView) {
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

      // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with
      // a ClassCastException rather than the missing-view error.
      return new AdapterItemDrawerNetBinding((LinearLayout) rootView, lyNetItem, txDescText,
          txShowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
