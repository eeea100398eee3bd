/*
 * Binds the cg_activity_message screen layout. The holder keeps the FrameLayout root and six
 * views: a DataEmptyLayout, the title bar FrameLayout, the ivBack ImageView, a MaterialHeader, the
 * rvMessage RecyclerView and a SmartRefreshLayout. Callers obtain a holder from inflate or from
 * bind on an existing view, then reach each child through its public field. bind does all lookups
 * up front and throws on the first missing id, so later code never meets a null child.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.widget.DataEmptyLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CgActivityMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MaterialHeader materialHeader;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  private CgActivityMessageBinding(@NonNull FrameLayout rootView,
      @NonNull DataEmptyLayout dataEmptyLayout, @NonNull FrameLayout flTitleBar,
      @NonNull ImageView ivBack, @NonNull MaterialHeader materialHeader,
      @NonNull RecyclerView rvMessage, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.dataEmptyLayout = dataEmptyLayout;
    this.flTitleBar = flTitleBar;
    this.ivBack = ivBack;
    this.materialHeader = materialHeader;
    this.rvMessage = rvMessage;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is created without attaching. This lets parent provide layout parameters while
    // the caller decides separately, through attachToParent, whether to add the root. That choice
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.cg_activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgActivityMessageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in field order: dataEmptyLayout, fl_title_bar, ivBack, materialHeader,
    // rvMessage, smartRefresh. When several ids are missing, only the first of them in this order
    // is reported.
    missingId: {
      id = R.id.dataEmptyLayout;
      DataEmptyLayout dataEmptyLayout = rootView.findViewById(id);
      if (dataEmptyLayout == null) {
        break missingId;
      }

      // The layout id is fl_title_bar, while the field is flTitleBar. Renaming the id in the
      // layout must be matched here, or bind will throw.
      id = R.id.fl_title_bar;
      FrameLayout flTitleBar = rootView.findViewById(id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.materialHeader;
      MaterialHeader materialHeader = rootView.findViewById(id);
      if (materialHeader == null) {
        break missingId;
      }

      id = R.id.rvMessage;
      RecyclerView rvMessage = rootView.findViewById(id);
      if (rvMessage == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = rootView.findViewById(id);
      if (smartRefresh == null) {
        break missingId;
      }

      // All six children were found at this point. The cast requires the root of
      // cg_activity_message to be a FrameLayout.
      return new CgActivityMessageBinding((FrameLayout) rootView, dataEmptyLayout, flTitleBar,
          ivBack, materialHeader, rvMessage, smartRefresh);
    }
    // getResourceName turns the failed id into its full package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
