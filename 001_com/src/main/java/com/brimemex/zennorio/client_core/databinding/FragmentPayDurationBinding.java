/*
 * Gives typed access to the views of the duration purchase screen, inflated from
 * R.layout.fragment_pay_duration. The inflate overloads build the tree and finish in bind. bind
 * resolves seven required children, checking each in constructor-argument order, and wraps them
 * with a ConstraintLayout root. The IDs mix two naming styles: iv_remain_title, tv_protocol and
 * tv_remain_title are snake_case, while tvRemainAllDuration and the others are camelCase. Any
 * missing child makes bind throw with its resource name.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class FragmentPayDurationBinding implements ViewBinding {
  /**
   * bind casts the supplied root to ConstraintLayout, so the layout must use that as its top
   * element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ImageView ivCardHelp;

  @NonNull
  public final ImageView ivRemainTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRemainAllDuration;

  @NonNull
  public final TextView tvRemainTitle;

  private FragmentPayDurationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPay,
      @NonNull ImageView ivCardHelp, @NonNull ImageView ivRemainTitle,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvProtocol,
      @NonNull TextView tvRemainAllDuration, @NonNull TextView tvRemainTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivCardHelp = ivCardHelp;
    this.ivRemainTitle = ivRemainTitle;
    this.recyclerView = recyclerView;
    this.tvProtocol = tvProtocol;
    this.tvRemainAllDuration = tvRemainAllDuration;
    this.tvRemainTitle = tvRemainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachment off, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters; attachment is handled explicitly
    // below.
    View root = inflater.inflate(R.layout.fragment_pay_duration, parent, false);
    // parent must not be null when attachment is requested, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayDurationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view, with id still naming it. If tv_protocol is absent,
    // for example, id equals R.id.tv_protocol at the break, and the two remaining text views are
    // never searched.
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

      // The layout ID uses underscores while the field is camelCase, so code referring to this
      // view must use R.id.iv_remain_title.
      id = R.id.iv_remain_title;
      ImageView ivRemainTitle = rootView.findViewById(id);
      if (ivRemainTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvRemainAllDuration;
      TextView tvRemainAllDuration = rootView.findViewById(id);
      if (tvRemainAllDuration == null) {
        break missingId;
      }

      id = R.id.tv_remain_title;
      TextView tvRemainTitle = rootView.findViewById(id);
      if (tvRemainTitle == null) {
        break missingId;
      }

      // All seven children exist by this point; a root of another type throws ClassCastException
      // at the cast.
      return new FragmentPayDurationBinding((ConstraintLayout) rootView, btnPay, ivCardHelp,
          ivRemainTitle, recyclerView, tvProtocol, tvRemainAllDuration, tvRemainTitle);
    }
    // Resolves the ID left in id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
