/*
 * Wraps layout_start_loading, a LinearLayout root with one text view. The root itself doubles as
 * llStartLoading, so bind needs only one id lookup. If tvLoadingText is absent, bind throws
 * NullPointerException with that view's resource name.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

/**
 * Created only through bind, which guarantees that tvLoadingText was found before the constructor
 * runs.
 */
public final class LayoutStartLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout llStartLoading;

  @NonNull
  public final TextView tvLoadingText;

  private LayoutStartLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llStartLoading, @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.llStartLoading = llStartLoading;
    this.tvLoadingText = tvLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStartLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload attaches nothing. The caller adds getRoot() to its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStartLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the new root because attachToRoot is false. Attaching, when requested, goes
    // through addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_start_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStartLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before tvLoadingText is searched for.
      LinearLayout llStartLoading = (LinearLayout) rootView;

      // This is the only assignment to id and the only break, so a failure always reports
      // tvLoadingText.
      id = R.id.tvLoadingText;
      TextView tvLoadingText = rootView.findViewById(id);
      if (tvLoadingText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llStartLoading.
      return new LayoutStartLoadingBinding((LinearLayout) rootView, llStartLoading, tvLoadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
