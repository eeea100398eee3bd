/*
 * Holds typed references to the views of the cg_item_message layout: a ConstraintLayout root with
 * a receive Button, a description LinearLayout, and content, date and source texts. The inflate
 * overloads inflate the layout and pass the root to bind, and bind can be used on an already
 * inflated root. bind looks up the five children once and throws if any is missing, so the fields
 * are set only when the whole layout matched.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class CgItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReceive;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSource;

  /**
   * Private so that only bind creates instances, and only after all five children have been
   * resolved.
   */
  private CgItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnReceive,
      @NonNull LinearLayout llDesc, @NonNull TextView tvContent, @NonNull TextView tvDate,
      @NonNull TextView tvSource) {
    this.rootView = rootView;
    this.btnReceive = btnReceive;
    this.llDesc = llDesc;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvSource = tvSource;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root takes layout params from parent; the explicit addView
    // then attaches it on request, and fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.cg_item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgItemMessageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block gives all five lookups one exit to the error path; falling through to the
    // return means nothing was missing.
    missingId: {
      id = R.id.btnReceive;
      Button btnReceive = rootView.findViewById(id);
      if (btnReceive == null) {
        break missingId;
      }

      id = R.id.llDesc;
      // If a view with this id exists but cannot be assigned to LinearLayout, this assignment
      // throws ClassCastException instead of reporting a missing view.
      LinearLayout llDesc = rootView.findViewById(id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = rootView.findViewById(id);
      if (tvSource == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new CgItemMessageBinding((ConstraintLayout) rootView, btnReceive, llDesc, tvContent,
          tvDate, tvSource);
    }
    // Resolves the failed id to its resource name so the exception names the exact view, for
    // example package:id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
