/*
 * Holds the views of the cg_dialog_queuing layout under a ConstraintLayout root. These are a
 * Button, a nested ConstraintLayout, a LinearLayout and six TextViews. inflate produces the view
 * tree and passes it to bind, which is also the only path that calls the private constructor. bind
 * finds all nine children by id before creating the holder, and throws with the name of the first
 * id it cannot find.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class CgDialogQueuingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExitQueue;

  @NonNull
  public final ConstraintLayout clQueueGroup;

  @NonNull
  public final LinearLayout llNodeInfo;

  @NonNull
  public final TextView tvContentLine1;

  @NonNull
  public final TextView tvContentLine2;

  @NonNull
  public final TextView tvNodeName;

  @NonNull
  public final TextView tvNodeStatus;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind. That guarantees every field was
   * checked as non-null.
   */
  private CgDialogQueuingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExitQueue,
      @NonNull ConstraintLayout clQueueGroup, @NonNull LinearLayout llNodeInfo,
      @NonNull TextView tvContentLine1, @NonNull TextView tvContentLine2,
      @NonNull TextView tvNodeName, @NonNull TextView tvNodeStatus, @NonNull TextView tvSwitch,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnExitQueue = btnExitQueue;
    this.clQueueGroup = clQueueGroup;
    this.llNodeInfo = llNodeInfo;
    this.tvContentLine1 = tvContentLine1;
    this.tvContentLine2 = tvContentLine2;
    this.tvNodeName = tvNodeName;
    this.tvNodeStatus = tvNodeStatus;
    this.tvSwitch = tvSwitch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgDialogQueuingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgDialogQueuingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed here, the root is never attached by the inflater. Attaching happens
    // below only on request, so a null parent combined with true would fail at addView.
    View root = inflater.inflate(R.layout.cg_dialog_queuing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgDialogQueuingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // There are nine lookups in declaration order, starting at btnExitQueue and ending at tvTitle.
    // A single missing id stops the block, and the error names only that first failure.
    missingId: {
      id = R.id.btnExitQueue;
      Button btnExitQueue = rootView.findViewById(id);
      if (btnExitQueue == null) {
        break missingId;
      }

      id = R.id.clQueueGroup;
      // findViewById also checks rootView itself. A nested clQueueGroup is therefore found
      // anywhere in the tree, as long as the id is unique.
      ConstraintLayout clQueueGroup = rootView.findViewById(id);
      if (clQueueGroup == null) {
        break missingId;
      }

      id = R.id.llNodeInfo;
      LinearLayout llNodeInfo = rootView.findViewById(id);
      if (llNodeInfo == null) {
        break missingId;
      }

      id = R.id.tvContentLine1;
      TextView tvContentLine1 = rootView.findViewById(id);
      if (tvContentLine1 == null) {
        break missingId;
      }

      id = R.id.tvContentLine2;
      TextView tvContentLine2 = rootView.findViewById(id);
      if (tvContentLine2 == null) {
        break missingId;
      }

      id = R.id.tvNodeName;
      TextView tvNodeName = rootView.findViewById(id);
      if (tvNodeName == null) {
        break missingId;
      }

      id = R.id.tvNodeStatus;
      TextView tvNodeStatus = rootView.findViewById(id);
      if (tvNodeStatus == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = rootView.findViewById(id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only after all nine children were found. The root must be a
      // ConstraintLayout for this cast to succeed.
      return new CgDialogQueuingBinding((ConstraintLayout) rootView, btnExitQueue, clQueueGroup,
          llNodeInfo, tvContentLine1, tvContentLine2, tvNodeName, tvNodeStatus, tvSwitch, tvTitle);
    }
    // id is left at the failed lookup. For instance, a missing tvSwitch yields a message ending in
    // id/tvSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
