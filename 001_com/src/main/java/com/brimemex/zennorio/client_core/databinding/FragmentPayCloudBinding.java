/*
 * Gives typed access to the views of the cloud payment screen, inflated from
 * R.layout.fragment_pay_cloud. inflate builds the tree and hands the root to bind. bind finds five
 * required children, among them a container FrameLayout and a TabLayout, and returns a binding
 * holding them with the root. Some field names differ from their resource IDs: containerView is
 * found under container_view and flActionBar under fl_action_bar. A missing child makes bind
 * throw, naming the absent ID.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.widget.DataEmptyLayout;

public final class FragmentPayCloudBinding implements ViewBinding {
  /**
   * Must be a FrameLayout, since bind casts the supplied root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final DataEmptyLayout dataEmptyLayout;

  @NonNull
  public final FrameLayout flActionBar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentPayCloudBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerView, @NonNull DataEmptyLayout dataEmptyLayout,
      @NonNull FrameLayout flActionBar, @NonNull ImageView ivClose, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.dataEmptyLayout = dataEmptyLayout;
    this.flActionBar = flActionBar;
    this.ivClose = ivClose;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent; adding the root to a hierarchy is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; any attachment happens in the following step.
    View root = inflater.inflate(R.layout.fragment_pay_cloud, parent, false);
    // A true flag with a null parent fails at addView, so callers must pass both or neither.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayCloudBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The snake_case ID is read into a camelCase variable. A rename must change the layout ID,
      // not just the field.
      id = R.id.container_view;
      FrameLayout containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.dataEmptyLayout;
      DataEmptyLayout dataEmptyLayout = rootView.findViewById(id);
      if (dataEmptyLayout == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      FrameLayout flActionBar = rootView.findViewById(id);
      if (flActionBar == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only once all five lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException.
      return new FragmentPayCloudBinding((FrameLayout) rootView, containerView, dataEmptyLayout,
          flActionBar, ivClose, tabLayout);
    }
    // Looks up the resource name of the ID left in id, which is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
