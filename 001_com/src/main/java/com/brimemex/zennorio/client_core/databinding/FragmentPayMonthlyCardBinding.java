/*
 * Gives typed access to the views of the monthly-card purchase screen, inflated from
 * R.layout.fragment_pay_monthly_card. Both inflate overloads end in bind, which callers can also
 * use on an existing tree. bind resolves ten required children by ID: a button, two image views,
 * two linear layouts, a RecyclerView and four text views. It returns a binding only when every
 * child is present, so none of the public fields is ever null. Two IDs, ll_monthly_card_des and
 * tv_protocol, are snake_case while their fields are camelCase. Any missing child makes bind throw
 * with the name of the first absent ID.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class FragmentPayMonthlyCardBinding implements ViewBinding {
  /**
   * bind requires the top element to be a ConstraintLayout and casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ImageView ivCardHelp;

  @NonNull
  public final ImageView ivCardTitle;

  @NonNull
  public final LinearLayout llMonthlyCardDes;

  @NonNull
  public final LinearLayout llRenewable;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCardRemainDays;

  @NonNull
  public final TextView tvCardTitle;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRenewable;

  private FragmentPayMonthlyCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPay,
      @NonNull ImageView ivCardHelp, @NonNull ImageView ivCardTitle,
      @NonNull LinearLayout llMonthlyCardDes, @NonNull LinearLayout llRenewable,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCardRemainDays,
      @NonNull TextView tvCardTitle, @NonNull TextView tvProtocol, @NonNull TextView tvRenewable) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivCardHelp = ivCardHelp;
    this.ivCardTitle = ivCardTitle;
    this.llMonthlyCardDes = llMonthlyCardDes;
    this.llRenewable = llRenewable;
    this.recyclerView = recyclerView;
    this.tvCardRemainDays = tvCardRemainDays;
    this.tvCardTitle = tvCardTitle;
    this.tvProtocol = tvProtocol;
    this.tvRenewable = tvRenewable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayMonthlyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root has no parent until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayMonthlyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent, if any, only supplies layout parameters for
    // the root.
    View root = inflater.inflate(R.layout.fragment_pay_monthly_card, parent, false);
    // Attaching needs a non-null parent, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayMonthlyCardBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching, so a break leaves id on the failed view.
    // For example, if llRenewable is missing, the first four views are found, id is
    // R.id.llRenewable, and the remaining five views are never looked up.
    missingId: {
      id = R.id.btnPay;
      Button btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.ivCardHelp;
      ImageView ivCardHelp = rootView.findViewById(id);
      if (ivCardHelp == null) {
        break missingId;
      }

      id = R.id.ivCardTitle;
      ImageView ivCardTitle = rootView.findViewById(id);
      if (ivCardTitle == null) {
        break missingId;
      }

      // Looked up by the snake_case ID ll_monthly_card_des but stored as llMonthlyCardDes, so a
      // layout rename must keep the two in step.
      id = R.id.ll_monthly_card_des;
      LinearLayout llMonthlyCardDes = rootView.findViewById(id);
      if (llMonthlyCardDes == null) {
        break missingId;
      }

      id = R.id.llRenewable;
      LinearLayout llRenewable = rootView.findViewById(id);
      if (llRenewable == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCardRemainDays;
      TextView tvCardRemainDays = rootView.findViewById(id);
      if (tvCardRemainDays == null) {
        break missingId;
      }

      id = R.id.tvCardTitle;
      TextView tvCardTitle = rootView.findViewById(id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvRenewable;
      TextView tvRenewable = rootView.findViewById(id);
      if (tvRenewable == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentPayMonthlyCardBinding((ConstraintLayout) rootView, btnPay, ivCardHelp,
          ivCardTitle, llMonthlyCardDes, llRenewable, recyclerView, tvCardRemainDays, tvCardTitle,
          tvProtocol, tvRenewable);
    }
    // Converts the failing numeric ID into its resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
