/*
 * Binds the item_pay_monthly_card layout, exposing its ConstraintLayout root and four TextViews
 * for amount, amount description, amount unit and time. It follows the same inflate-then-bind flow
 * as the other item bindings: the inflater never attaches, and attaching is a separate addView.
 * bind resolves the four children one by one and returns a binding only when every one is present.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class ItemPayMonthlyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountDesc;

  @NonNull
  public final TextView tvAmountUnit;

  @NonNull
  public final TextView tvTime;

  private ItemPayMonthlyCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAmount,
      @NonNull TextView tvAmountDesc, @NonNull TextView tvAmountUnit, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvAmountDesc = tvAmountDesc;
    this.tvAmountUnit = tvAmountUnit;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayMonthlyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayMonthlyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pay_monthly_card, parent, false);
    if (attachToParent) {
      // Because attaching is done here rather than by the inflater, the binding's root is always
      // the inflated view itself, not the parent the inflater would return when attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayMonthlyCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      // Each lookup overwrites id before searching, which keeps the error message below tied to
      // exactly this view if it is absent.
      id = R.id.tv_amount_desc;
      TextView tvAmountDesc = rootView.findViewById(id);
      if (tvAmountDesc == null) {
        break missingId;
      }

      id = R.id.tv_amount_unit;
      TextView tvAmountUnit = rootView.findViewById(id);
      if (tvAmountUnit == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemPayMonthlyCardBinding((ConstraintLayout) rootView, tvAmount, tvAmountDesc,
          tvAmountUnit, tvTime);
    }
    // getResourceName turns the numeric ID into its full name, such as package:id/tv_amount_desc
    // when that lookup failed. The exception message is then "Missing required view with ID: "
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
