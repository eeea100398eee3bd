/*
 * Gives typed access to the views of the node-selection dialog layout. Either inflate overload
 * builds the tree from R.layout.dialog_node_select and passes its root to bind. bind looks up
 * eight required child views by ID and stores them, with the root, in final fields. A binding
 * exists only when every lookup succeeded, so its public fields are never null. A missing child
 * ends bind with an exception that names the absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class DialogNodeSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to FrameLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnBackQueue;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnEnterGame;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llNodeHeader;

  @NonNull
  public final LinearLayout llQueue;

  @NonNull
  public final RecyclerView rvNodeList;

  @NonNull
  public final TextView tvTitle;

  private DialogNodeSelectBinding(@NonNull FrameLayout rootView, @NonNull Button btnBackQueue,
      @NonNull Button btnConfirm, @NonNull Button btnEnterGame, @NonNull ImageView ivClose,
      @NonNull LinearLayout llNodeHeader, @NonNull LinearLayout llQueue,
      @NonNull RecyclerView rvNodeList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackQueue = btnBackQueue;
    this.btnConfirm = btnConfirm;
    this.btnEnterGame = btnEnterGame;
    this.ivClose = ivClose;
    this.llNodeHeader = llNodeHeader;
    this.llQueue = llQueue;
    this.rvNodeList = rvNodeList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNodeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNodeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused here and done in the next step, so the parent only supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.dialog_node_select, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNodeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this labeled block leaves
    // id on the view that failed. For example, if ivClose is absent, the three buttons are found,
    // id equals R.id.ivClose at the break, and the later views are never searched.
    missingId: {
      id = R.id.btnBackQueue;
      Button btnBackQueue = rootView.findViewById(id);
      if (btnBackQueue == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnEnterGame;
      Button btnEnterGame = rootView.findViewById(id);
      if (btnEnterGame == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llNodeHeader;
      LinearLayout llNodeHeader = rootView.findViewById(id);
      if (llNodeHeader == null) {
        break missingId;
      }

      id = R.id.llQueue;
      LinearLayout llQueue = rootView.findViewById(id);
      if (llQueue == null) {
        break missingId;
      }

      id = R.id.rvNodeList;
      RecyclerView rvNodeList = rootView.findViewById(id);
      if (rvNodeList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new DialogNodeSelectBinding((FrameLayout) rootView, btnBackQueue, btnConfirm,
          btnEnterGame, ivClose, llNodeHeader, llQueue, rvNodeList, tvTitle);
    }
    // Converts the failing numeric ID into its full resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
