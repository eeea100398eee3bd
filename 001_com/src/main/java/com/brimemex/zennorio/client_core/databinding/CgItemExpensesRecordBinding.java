/*
 * Holds typed references to the views of the cg_item_expenses_record layout: a ConstraintLayout
 * root with a type icon and title, date and description texts. inflate builds the view tree and
 * passes its root to bind, or callers can bind an existing root directly. bind finds the four
 * children by id once and throws, naming the first absent one, if any is missing.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class CgItemExpensesRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivExpensesType;

  @NonNull
  public final TextView tvExpensesDate;

  @NonNull
  public final TextView tvExpensesDesc;

  @NonNull
  public final TextView tvExpensesTitle;

  /**
   * Private, so the only way in is bind, which passes views it has already found to be non-null.
   */
  private CgItemExpensesRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivExpensesType, @NonNull TextView tvExpensesDate,
      @NonNull TextView tvExpensesDesc, @NonNull TextView tvExpensesTitle) {
    this.rootView = rootView;
    this.ivExpensesType = ivExpensesType;
    this.tvExpensesDate = tvExpensesDate;
    this.tvExpensesDesc = tvExpensesDesc;
    this.tvExpensesTitle = tvExpensesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgItemExpensesRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgItemExpensesRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached here; attaching
    // happens only through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cg_item_expenses_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgItemExpensesRecordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before the lookup, so a break leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.iv_expenses_type;
      ImageView ivExpensesType = rootView.findViewById(id);
      if (ivExpensesType == null) {
        break missingId;
      }

      id = R.id.tv_expenses_date;
      TextView tvExpensesDate = rootView.findViewById(id);
      if (tvExpensesDate == null) {
        break missingId;
      }

      id = R.id.tv_expenses_desc;
      TextView tvExpensesDesc = rootView.findViewById(id);
      if (tvExpensesDesc == null) {
        break missingId;
      }

      id = R.id.tv_expenses_title;
      TextView tvExpensesTitle = rootView.findViewById(id);
      if (tvExpensesTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException.
      return new CgItemExpensesRecordBinding((ConstraintLayout) rootView, ivExpensesType,
          tvExpensesDate, tvExpensesDesc, tvExpensesTitle);
    }
    // getResourceName yields a name such as package:id/tv_expenses_desc, which ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
