/*
 * Gives typed access to the views of the cloud payment-type screen, inflated from
 * R.layout.fragment_cloud_pay_type. The inflate overloads build the view tree and always finish in
 * bind, which can also wrap a tree the caller already has. bind resolves nine required children by
 * ID, among them a WebView and a DataEmptyLayout, in the same order as the constructor's
 * arguments. It returns a binding only when all nine are present. Otherwise it throws, naming the
 * first ID it could not find.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.widget.DataEmptyLayout;

public final class FragmentCloudPayTypeBinding implements ViewBinding {
  /**
   * The layout's top view; bind requires it to be a FrameLayout and casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvPayType;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountUnit;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final WebView webView;

  private FragmentCloudPayTypeBinding(@NonNull FrameLayout rootView, @NonNull Button btnPay,
      @NonNull DataEmptyLayout dataEmptyLayout, @NonNull FrameLayout flTitle,
      @NonNull ImageView ivBack, @NonNull RecyclerView rvPayType, @NonNull TextView tvAmount,
      @NonNull TextView tvAmountUnit, @NonNull TextView tvHint, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.dataEmptyLayout = dataEmptyLayout;
    this.flTitle = flTitle;
    this.ivBack = ivBack;
    this.rvPayType = rvPayType;
    this.tvAmount = tvAmount;
    this.tvAmountUnit = tvAmountUnit;
    this.tvHint = tvHint;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout parameters here; attaching is left to the explicit step
    // below.
    View root = inflater.inflate(R.layout.fragment_cloud_pay_type, parent, false);
    // parent must be non-null when this is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudPayTypeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first miss. If tvAmount is absent, for example, id
    // ends as R.id.tvAmount, and tvAmountUnit, tvHint and webView are never searched.
    missingId: {
      id = R.id.btnPay;
      Button btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.dataEmptyLayout;
      DataEmptyLayout dataEmptyLayout = rootView.findViewById(id);
      if (dataEmptyLayout == null) {
        break missingId;
      }

      id = R.id.flTitle;
      FrameLayout flTitle = rootView.findViewById(id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvPayType;
      RecyclerView rvPayType = rootView.findViewById(id);
      if (rvPayType == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountUnit;
      TextView tvAmountUnit = rootView.findViewById(id);
      if (tvAmountUnit == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Every child was found by this point; the cast throws ClassCastException if the root is not
      // a FrameLayout.
      return new FragmentCloudPayTypeBinding((FrameLayout) rootView, btnPay, dataEmptyLayout,
          flTitle, ivBack, rvPayType, tvAmount, tvAmountUnit, tvHint, webView);
    }
    // The numeric ID that failed is turned into its resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
