/*
 * Binds the item_cloud_game_node layout to a FrameLayout root and four TextViews: tvNodeName,
 * tvNodePing, tvQueueStatus and tvRecommend. The view IDs here are camelCase and match the field
 * names, unlike the snake_case IDs in the other item layouts. bind is the only caller of the
 * private constructor, so every instance holds four non-null children.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class ItemZennoRioNodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvNodeName;

  @NonNull
  public final TextView tvNodePing;

  @NonNull
  public final TextView tvQueueStatus;

  @NonNull
  public final TextView tvRecommend;

  private ItemZennoRioNodeBinding(@NonNull FrameLayout rootView, @NonNull TextView tvNodeName,
      @NonNull TextView tvNodePing, @NonNull TextView tvQueueStatus, @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.tvNodeName = tvNodeName;
    this.tvNodePing = tvNodePing;
    this.tvQueueStatus = tvQueueStatus;
    this.tvRecommend = tvRecommend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZennoRioNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZennoRioNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is item_cloud_game_node, so its name does not follow from this class
    // name; code that changes the layout must edit that XML file.
    View root = inflater.inflate(R.layout.item_cloud_game_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZennoRioNodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order tvNodeName, tvNodePing, tvQueueStatus, tvRecommend. If both
    // tvNodePing and tvRecommend are absent, only tvNodePing is reported because the search stops
    // there.
    missingId: {
      id = R.id.tvNodeName;
      TextView tvNodeName = rootView.findViewById(id);
      if (tvNodeName == null) {
        break missingId;
      }

      id = R.id.tvNodePing;
      TextView tvNodePing = rootView.findViewById(id);
      if (tvNodePing == null) {
        break missingId;
      }

      id = R.id.tvQueueStatus;
      TextView tvQueueStatus = rootView.findViewById(id);
      if (tvQueueStatus == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = rootView.findViewById(id);
      if (tvRecommend == null) {
        break missingId;
      }

      return new ItemZennoRioNodeBinding((FrameLayout) rootView, tvNodeName, tvNodePing,
          tvQueueStatus, tvRecommend);
    }
    // The id at this point is the one from the lookup that broke out, since no later assignment
    // runs after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
