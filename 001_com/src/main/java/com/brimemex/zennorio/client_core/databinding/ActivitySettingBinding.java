/*
 * View binding for the settings layout over a FrameLayout root. It exposes the RecyclerViews
 * frameListView, netStateListView and resolutionListView, the Switches startSwitch and switch720p,
 * the TextViews tv1, tv2 and tv720p, and a back ImageView. inflate() creates the view tree and
 * defers to bind(). bind() searches for the nine children in a fixed order and builds the binding
 * only when every one of them exists.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView frameListView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView netStateListView;

  @NonNull
  public final RecyclerView resolutionListView;

  @NonNull
  public final Switch startSwitch;

  @NonNull
  public final Switch switch720p;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv720p;

  private ActivitySettingBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView frameListView, @NonNull ImageView ivBack,
      @NonNull RecyclerView netStateListView, @NonNull RecyclerView resolutionListView,
      @NonNull Switch startSwitch, @NonNull Switch switch720p, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv720p) {
    this.rootView = rootView;
    this.frameListView = frameListView;
    this.ivBack = ivBack;
    this.netStateListView = netStateListView;
    this.resolutionListView = resolutionListView;
    this.startSwitch = startSwitch;
    this.switch720p = switch720p;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv720p = tv720p;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done below when requested, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, and the first null leaves the block by break while id still holds
    // that view's id. For example, if startSwitch is found but switch720p is absent, the message
    // names switch720p, and tv1, tv2 and tv720p are never searched.
    missingId: {
      id = R.id.frameListView;
      RecyclerView frameListView = rootView.findViewById(id);
      if (frameListView == null) {
        break missingId;
      }

      // This lookup uses the iv_back id name, as the account-manage layout does; the
      // expenses-record binding uses a separate ivBack id.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.netStateListView;
      RecyclerView netStateListView = rootView.findViewById(id);
      if (netStateListView == null) {
        break missingId;
      }

      id = R.id.resolutionListView;
      RecyclerView resolutionListView = rootView.findViewById(id);
      if (resolutionListView == null) {
        break missingId;
      }

      // findViewById's generic result is cast at this assignment, so a view of another class under
      // this id throws ClassCastException here.
      id = R.id.startSwitch;
      Switch startSwitch = rootView.findViewById(id);
      if (startSwitch == null) {
        break missingId;
      }

      id = R.id.switch720p;
      Switch switch720p = rootView.findViewById(id);
      if (switch720p == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv720p;
      TextView tv720p = rootView.findViewById(id);
      if (tv720p == null) {
        break missingId;
      }

      // Built only when all nine views were found. The root must be a FrameLayout, or the cast
      // fails.
      return new ActivitySettingBinding((FrameLayout) rootView, frameListView, ivBack,
          netStateListView, resolutionListView, startSwitch, switch720p, tv1, tv2, tv720p);
    }
    // The failing int id is turned back into its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
