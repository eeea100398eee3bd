/*
 * Holds typed references to the views of the cg_item_expenses_consume_record layout: a
 * ConstraintLayout root with a title, a date title and date content, a detail LinearLayout, and
 * paired icons and texts for the free and recharge durations. The inflate overloads build the view
 * tree and hand its root to bind. bind can also be called directly on a root that already exists.
 * It looks up each of the eight children once by id and stops at the first one that is missing, so
 * code holding the binding reads the fields rather than searching again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class CgItemExpensesConsumeRecordBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as ConstraintLayout, so callers get the root without a
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivExpensesFreeDuration;

  @NonNull
  public final ImageView ivExpensesRechargeDuration;

  @NonNull
  public final LinearLayout llExpensesDetail;

  @NonNull
  public final TextView tvExpensesDateContent;

  @NonNull
  public final TextView tvExpensesDateTitle;

  @NonNull
  public final TextView tvExpensesFreeDuration;

  @NonNull
  public final TextView tvExpensesRechargeDuration;

  @NonNull
  public final TextView tvExpensesTitle;

  /**
   * Private so that objects are built only by bind, after every argument has been checked for
   * null.
   */
  private CgItemExpensesConsumeRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivExpensesFreeDuration, @NonNull ImageView ivExpensesRechargeDuration,
      @NonNull LinearLayout llExpensesDetail, @NonNull TextView tvExpensesDateContent,
      @NonNull TextView tvExpensesDateTitle, @NonNull TextView tvExpensesFreeDuration,
      @NonNull TextView tvExpensesRechargeDuration, @NonNull TextView tvExpensesTitle) {
    this.rootView = rootView;
    this.ivExpensesFreeDuration = ivExpensesFreeDuration;
    this.ivExpensesRechargeDuration = ivExpensesRechargeDuration;
    this.llExpensesDetail = llExpensesDetail;
    this.tvExpensesDateContent = tvExpensesDateContent;
    this.tvExpensesDateTitle = tvExpensesDateTitle;
    this.tvExpensesFreeDuration = tvExpensesFreeDuration;
    this.tvExpensesRechargeDuration = tvExpensesRechargeDuration;
    this.tvExpensesTitle = tvExpensesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgItemExpensesConsumeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgItemExpensesConsumeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false sizes the root for that parent without attaching it;
    // addView attaches it only when asked. A null parent with attachToParent true fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.cg_item_expenses_consume_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgItemExpensesConsumeRecordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The lookup order decides which id is reported when several are missing. If both
    // tv_expenses_date_title and tv_expenses_title are absent, the error names
    // tv_expenses_date_title, because it is checked earlier.
    missingId: {
      id = R.id.iv_expenses_free_duration;
      ImageView ivExpensesFreeDuration = rootView.findViewById(id);
      if (ivExpensesFreeDuration == null) {
        break missingId;
      }

      id = R.id.iv_expenses_recharge_duration;
      ImageView ivExpensesRechargeDuration = rootView.findViewById(id);
      if (ivExpensesRechargeDuration == null) {
        break missingId;
      }

      id = R.id.ll_expenses_detail;
      LinearLayout llExpensesDetail = rootView.findViewById(id);
      if (llExpensesDetail == null) {
        break missingId;
      }

      id = R.id.tv_expenses_date_content;
      TextView tvExpensesDateContent = rootView.findViewById(id);
      if (tvExpensesDateContent == null) {
        break missingId;
      }

      id = R.id.tv_expenses_date_title;
      TextView tvExpensesDateTitle = rootView.findViewById(id);
      if (tvExpensesDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_expenses_free_duration;
      TextView tvExpensesFreeDuration = rootView.findViewById(id);
      if (tvExpensesFreeDuration == null) {
        break missingId;
      }

      id = R.id.tv_expenses_recharge_duration;
      TextView tvExpensesRechargeDuration = rootView.findViewById(id);
      if (tvExpensesRechargeDuration == null) {
        break missingId;
      }

      id = R.id.tv_expenses_title;
      TextView tvExpensesTitle = rootView.findViewById(id);
      if (tvExpensesTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new CgItemExpensesConsumeRecordBinding((ConstraintLayout) rootView,
          ivExpensesFreeDuration, ivExpensesRechargeDuration, llExpensesDetail,
          tvExpensesDateContent, tvExpensesDateTitle, tvExpensesFreeDuration,
          tvExpensesRechargeDuration, tvExpensesTitle);
    }
    // Turns the int id of the failed lookup into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
