/*
 * Gives typed access to the launch screen's views, so callers do not need repeated lookups. Both
 * inflate overloads inflate the layout_launch layout and then call bind. bind can also be given a
 * view tree that was inflated elsewhere. It looks up each required id under the root in a fixed
 * order and passes the views it finds to the private constructor. If a lookup returns null, it
 * turns that id into a resource name and throws NullPointerException, so no binding is ever built
 * with a missing view.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

/**
 * The constructor is private, so the static bind method is the only way to create an instance, and
 * every instance has passed all of bind's null checks.
 */
public final class LayoutLaunchBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind passes this same object as layoutLaunch, so getRoot() and
   * layoutLaunch always refer to one view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is assigned once in the constructor and is non-null, because bind only
   * reaches the constructor after every lookup has succeeded.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button btnRecharge;

  @NonNull
  public final Button btnRenew;

  @NonNull
  public final Button btnStartGame;

  @NonNull
  public final TextView freeTimeHour;

  @NonNull
  public final TextView freeTimeHourUnit;

  @NonNull
  public final TextView freeTimeMinute;

  @NonNull
  public final TextView freeTimeMinuteUnit;

  @NonNull
  public final ImageView ivAccountManage;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivLogout;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivRemainingTimeTips;

  @NonNull
  public final ImageView ivScanCode;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShowActivity;

  @NonNull
  public final LinearLayout layoutCtrl;

  /**
   * Unlike the other fields, this one is not found by id. bind casts the root itself to
   * FrameLayout and stores it here.
   */
  @NonNull
  public final FrameLayout layoutLaunch;

  @NonNull
  public final LinearLayout llFreeTime;

  @NonNull
  public final LinearLayout llMonthlyCardDes;

  @NonNull
  public final LinearLayout llPaidTime;

  @NonNull
  public final TextView monthlyCardStatus;

  @NonNull
  public final TextView monthlyCardTitle;

  @NonNull
  public final TextView paidTimeHour;

  @NonNull
  public final TextView paidTimeHourUnit;

  @NonNull
  public final TextView paidTimeMinute;

  @NonNull
  public final TextView paidTimeMinuteUnit;

  @NonNull
  public final TextView tvLaunchHint;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final TextView tvUid;

  /**
   * The constructor only stores its arguments. Many parameters share a type (fourteen TextViews,
   * nine ImageViews), so passing arguments in the wrong order in bind would still compile but
   * would wire the wrong views.
   */
  private LayoutLaunchBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar,
      @NonNull Button btnRecharge, @NonNull Button btnRenew, @NonNull Button btnStartGame,
      @NonNull TextView freeTimeHour, @NonNull TextView freeTimeHourUnit,
      @NonNull TextView freeTimeMinute, @NonNull TextView freeTimeMinuteUnit,
      @NonNull ImageView ivAccountManage, @NonNull ImageView ivBackground,
      @NonNull ImageView ivDownload, @NonNull ImageView ivLogout, @NonNull ImageView ivMessage,
      @NonNull ImageView ivRemainingTimeTips, @NonNull ImageView ivScanCode,
      @NonNull ImageView ivSetting, @NonNull ImageView ivShowActivity,
      @NonNull LinearLayout layoutCtrl, @NonNull FrameLayout layoutLaunch,
      @NonNull LinearLayout llFreeTime, @NonNull LinearLayout llMonthlyCardDes,
      @NonNull LinearLayout llPaidTime, @NonNull TextView monthlyCardStatus,
      @NonNull TextView monthlyCardTitle, @NonNull TextView paidTimeHour,
      @NonNull TextView paidTimeHourUnit, @NonNull TextView paidTimeMinute,
      @NonNull TextView paidTimeMinuteUnit, @NonNull TextView tvLaunchHint,
      @NonNull TextView tvRemainingTime, @NonNull TextView tvUid) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnRecharge = btnRecharge;
    this.btnRenew = btnRenew;
    this.btnStartGame = btnStartGame;
    this.freeTimeHour = freeTimeHour;
    this.freeTimeHourUnit = freeTimeHourUnit;
    this.freeTimeMinute = freeTimeMinute;
    this.freeTimeMinuteUnit = freeTimeMinuteUnit;
    this.ivAccountManage = ivAccountManage;
    this.ivBackground = ivBackground;
    this.ivDownload = ivDownload;
    this.ivLogout = ivLogout;
    this.ivMessage = ivMessage;
    this.ivRemainingTimeTips = ivRemainingTimeTips;
    this.ivScanCode = ivScanCode;
    this.ivSetting = ivSetting;
    this.ivShowActivity = ivShowActivity;
    this.layoutCtrl = layoutCtrl;
    this.layoutLaunch = layoutLaunch;
    this.llFreeTime = llFreeTime;
    this.llMonthlyCardDes = llMonthlyCardDes;
    this.llPaidTime = llPaidTime;
    this.monthlyCardStatus = monthlyCardStatus;
    this.monthlyCardTitle = monthlyCardTitle;
    this.paidTimeHour = paidTimeHour;
    this.paidTimeHourUnit = paidTimeHourUnit;
    this.paidTimeMinute = paidTimeMinute;
    this.paidTimeMinuteUnit = paidTimeMinuteUnit;
    this.tvLaunchHint = tvLaunchHint;
    this.tvRemainingTime = tvRemainingTime;
    this.tvUid = tvUid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This is the ViewBinding contract. The caller places this root into a hierarchy when the
    // binding was not attached during inflate.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The caller must add getRoot() to a container
   * itself, and the inflater has no parent from which to build layout params for the root.
   */
  @NonNull
  public static LayoutLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. The parent still supplies the root's
    // layout params, and inflate then returns the inflated root instead of the parent, which is
    // the view bind needs.
    View root = inflater.inflate(R.layout.layout_launch, parent, false);
    // On this path the parent must be non-null. addView appends the root as the parent's last
    // child before the lookups run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a FrameLayout and that contains every required id. The search
   * covers the root and all its descendants.
   */
  @NonNull
  public static LayoutLaunchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed. The message code after the block reads it.
    int id;
    // Every failed lookup breaks out of this block to the throw. Reaching the return statement
    // inside the block means all views were found.
    missingId: {
      id = R.id.avatar;
      // Example: if the layout has no avatar view, findViewById returns null and id still equals
      // R.id.avatar. The exception message then names that resource.
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // The lookups run in constructor order and stop at the first null. When several ids are
      // missing, only the earliest one in this order is reported.
      id = R.id.btnRecharge;
      Button btnRecharge = rootView.findViewById(id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.btnRenew;
      Button btnRenew = rootView.findViewById(id);
      if (btnRenew == null) {
        break missingId;
      }

      id = R.id.btnStartGame;
      Button btnStartGame = rootView.findViewById(id);
      if (btnStartGame == null) {
        break missingId;
      }

      id = R.id.freeTimeHour;
      TextView freeTimeHour = rootView.findViewById(id);
      if (freeTimeHour == null) {
        break missingId;
      }

      id = R.id.freeTimeHourUnit;
      TextView freeTimeHourUnit = rootView.findViewById(id);
      if (freeTimeHourUnit == null) {
        break missingId;
      }

      id = R.id.freeTimeMinute;
      TextView freeTimeMinute = rootView.findViewById(id);
      if (freeTimeMinute == null) {
        break missingId;
      }

      id = R.id.freeTimeMinuteUnit;
      TextView freeTimeMinuteUnit = rootView.findViewById(id);
      if (freeTimeMinuteUnit == null) {
        break missingId;
      }

      id = R.id.ivAccountManage;
      ImageView ivAccountManage = rootView.findViewById(id);
      if (ivAccountManage == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivLogout;
      ImageView ivLogout = rootView.findViewById(id);
      if (ivLogout == null) {
        break missingId;
      }

      id = R.id.ivMessage;
      ImageView ivMessage = rootView.findViewById(id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.ivRemainingTimeTips;
      ImageView ivRemainingTimeTips = rootView.findViewById(id);
      if (ivRemainingTimeTips == null) {
        break missingId;
      }

      id = R.id.ivScanCode;
      ImageView ivScanCode = rootView.findViewById(id);
      if (ivScanCode == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ivShowActivity;
      ImageView ivShowActivity = rootView.findViewById(id);
      if (ivShowActivity == null) {
        break missingId;
      }

      id = R.id.layoutCtrl;
      LinearLayout layoutCtrl = rootView.findViewById(id);
      if (layoutCtrl == null) {
        break missingId;
      }

      // There is no lookup or null check here. The cast runs only after the lookups above it
      // succeed, and a root that is not a FrameLayout fails with ClassCastException instead of the
      // missing-view error.
      FrameLayout layoutLaunch = (FrameLayout) rootView;

      id = R.id.llFreeTime;
      LinearLayout llFreeTime = rootView.findViewById(id);
      if (llFreeTime == null) {
        break missingId;
      }

      id = R.id.llMonthlyCardDes;
      LinearLayout llMonthlyCardDes = rootView.findViewById(id);
      if (llMonthlyCardDes == null) {
        break missingId;
      }

      id = R.id.llPaidTime;
      LinearLayout llPaidTime = rootView.findViewById(id);
      if (llPaidTime == null) {
        break missingId;
      }

      id = R.id.monthlyCardStatus;
      TextView monthlyCardStatus = rootView.findViewById(id);
      if (monthlyCardStatus == null) {
        break missingId;
      }

      id = R.id.monthlyCardTitle;
      TextView monthlyCardTitle = rootView.findViewById(id);
      if (monthlyCardTitle == null) {
        break missingId;
      }

      id = R.id.paidTimeHour;
      TextView paidTimeHour = rootView.findViewById(id);
      if (paidTimeHour == null) {
        break missingId;
      }

      id = R.id.paidTimeHourUnit;
      TextView paidTimeHourUnit = rootView.findViewById(id);
      if (paidTimeHourUnit == null) {
        break missingId;
      }

      id = R.id.paidTimeMinute;
      TextView paidTimeMinute = rootView.findViewById(id);
      if (paidTimeMinute == null) {
        break missingId;
      }

      id = R.id.paidTimeMinuteUnit;
      TextView paidTimeMinuteUnit = rootView.findViewById(id);
      if (paidTimeMinuteUnit == null) {
        break missingId;
      }

      id = R.id.tvLaunchHint;
      TextView tvLaunchHint = rootView.findViewById(id);
      if (tvLaunchHint == null) {
        break missingId;
      }

      id = R.id.tvRemainingTime;
      TextView tvRemainingTime = rootView.findViewById(id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = rootView.findViewById(id);
      if (tvUid == null) {
        break missingId;
      }

      // The root is cast again for rootView and passed alongside layoutLaunch, so both arguments
      // are the same FrameLayout.
      return new LayoutLaunchBinding((FrameLayout) rootView, avatar, btnRecharge, btnRenew,
          btnStartGame, freeTimeHour, freeTimeHourUnit, freeTimeMinute, freeTimeMinuteUnit,
          ivAccountManage, ivBackground, ivDownload, ivLogout, ivMessage, ivRemainingTimeTips,
          ivScanCode, ivSetting, ivShowActivity, layoutCtrl, layoutLaunch, llFreeTime,
          llMonthlyCardDes, llPaidTime, monthlyCardStatus, monthlyCardTitle, paidTimeHour,
          paidTimeHourUnit, paidTimeMinute, paidTimeMinuteUnit, tvLaunchHint, tvRemainingTime,
          tvUid);
    }
    // getResourceName turns the numeric id into a "package:type/entry" string. It uses the
    // resources of the root's context.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
