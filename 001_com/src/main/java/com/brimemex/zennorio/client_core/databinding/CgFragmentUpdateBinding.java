/*
 * Holds typed references to the views of the cg_fragment_update layout: a FrameLayout root with a
 * title, content text, a progress bar with its own text, and positive and negative buttons each
 * wrapped in a frame. Callers either use an inflate overload, which builds the view tree and
 * passes its root to bind, or call bind on a tree they already have. bind resolves every child
 * once by id, so later code reads the public fields instead of searching the tree again. A binding
 * is tied to the one view tree it was built from.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.common.widget.FontButton;
import com.brimemex.zennorio.common.widget.FontTextView;

public final class CgFragmentUpdateBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to FrameLayout so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final FontTextView content;

  @NonNull
  public final FontButton negative;

  @NonNull
  public final FrameLayout negativeLayout;

  @NonNull
  public final FontButton positive;

  @NonNull
  public final FrameLayout positiveLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private so that instances come only from bind, which has already checked that none of the ten
   * children is null.
   */
  private CgFragmentUpdateBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull FontTextView content, @NonNull FontButton negative,
      @NonNull FrameLayout negativeLayout, @NonNull FontButton positive,
      @NonNull FrameLayout positiveLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull FontTextView title,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.content = content;
    this.negative = negative;
    this.negativeLayout = negativeLayout;
    this.positive = positive;
    this.positiveLayout = positiveLayout;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.title = title;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root gets no layout params from a
   * container and stays detached until the caller adds it.
   */
  @NonNull
  public static CgFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit the parent without
    // attaching the root; the addView below does the attaching. With attachToParent true and a
    // null parent, the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.cg_fragment_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgFragmentUpdateBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block sends every failed lookup to one shared error path below; reaching the
    // return inside means all ten views were found.
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.content;
      FontTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.negative;
      FontButton negative = rootView.findViewById(id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.negative_layout;
      FrameLayout negativeLayout = rootView.findViewById(id);
      if (negativeLayout == null) {
        break missingId;
      }

      id = R.id.positive;
      FontButton positive = rootView.findViewById(id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.positive_layout;
      FrameLayout positiveLayout = rootView.findViewById(id);
      if (positiveLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout, even when every
      // child was found.
      return new CgFragmentUpdateBinding((FrameLayout) rootView, buttonLayout, content, negative,
          negativeLayout, positive, positiveLayout, progressBar, progressLayout, title, tvProgress);
    }
    // getResourceName gives the full name in the form package:id/name, so the message names the
    // view that is missing. For example, if buttonLayout and content resolve but negative does
    // not, id still holds R.id.negative here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
