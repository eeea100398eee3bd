/*
 * Wraps view_network_status_bar, a FrameLayout root holding ten views. They are two layout groups,
 * a bitrate container, and several text and image views. The resource ids are snake_case, such as
 * float_setting_packet_loss, and each maps to a camelCase field, such as floatSettingPacketLoss.
 * Both inflate overloads end in bind, which looks up every id in declaration order. On the first
 * null, bind throws NullPointerException carrying that id's resource name, so a finished binding
 * has all ten views.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

/**
 * Instances exist only after bind has found all ten views, so every public field is non-null.
 */
public final class ViewNetworkStatusBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The fields are declared in alphabetical order of their resource ids, and bind uses that same
   * order for lookups and constructor arguments.
   */
  @NonNull
  public final TextView floatSettingBandwidth;

  @NonNull
  public final TextView floatSettingBitrate;

  @NonNull
  public final LinearLayout floatSettingBitrateLayout;

  @NonNull
  public final TextView floatSettingFps;

  @NonNull
  public final LinearLayout floatSettingLayoutDetailed;

  @NonNull
  public final LinearLayout floatSettingLayoutSample;

  @NonNull
  public final TextView floatSettingNetwork;

  @NonNull
  public final TextView floatSettingPacketLoss;

  @NonNull
  public final ImageView ivNetworkSimple;

  @NonNull
  public final TextView tvNetworkSimple;

  /**
   * Six of the ten parameters are TextViews and three are LinearLayouts. Keeping the argument
   * order in bind identical to this list is what keeps each field pointing at the right view.
   */
  private ViewNetworkStatusBarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView floatSettingBandwidth, @NonNull TextView floatSettingBitrate,
      @NonNull LinearLayout floatSettingBitrateLayout, @NonNull TextView floatSettingFps,
      @NonNull LinearLayout floatSettingLayoutDetailed,
      @NonNull LinearLayout floatSettingLayoutSample, @NonNull TextView floatSettingNetwork,
      @NonNull TextView floatSettingPacketLoss, @NonNull ImageView ivNetworkSimple,
      @NonNull TextView tvNetworkSimple) {
    this.rootView = rootView;
    this.floatSettingBandwidth = floatSettingBandwidth;
    this.floatSettingBitrate = floatSettingBitrate;
    this.floatSettingBitrateLayout = floatSettingBitrateLayout;
    this.floatSettingFps = floatSettingFps;
    this.floatSettingLayoutDetailed = floatSettingLayoutDetailed;
    this.floatSettingLayoutSample = floatSettingLayoutSample;
    this.floatSettingNetwork = floatSettingNetwork;
    this.floatSettingPacketLoss = floatSettingPacketLoss;
    this.ivNetworkSimple = ivNetworkSimple;
    this.tvNetworkSimple = tvNetworkSimple;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetworkStatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the status bar root is not attached and gets no parent-derived
    // layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetworkStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root proper layout params while inflate
    // still returns the root, which bind requires.
    View root = inflater.inflate(R.layout.view_network_status_bar, parent, false);
    // Attaching adds the root as the parent's last child. This branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetworkStatusBarBinding bind(@NonNull View rootView) {
    // Holds the most recent id looked up. After a break, this is the id that had no matching view.
    int id;
    // Any break out of this labeled block skips the constructor and goes to the throw below.
    missingId: {
      // Lookups search the whole tree under the root. Example: if only float_setting_fps is
      // missing, the first three lookups succeed, the fourth breaks with id set to
      // R.id.float_setting_fps, and the remaining six lookups never run.
      id = R.id.float_setting_bandwidth;
      TextView floatSettingBandwidth = rootView.findViewById(id);
      if (floatSettingBandwidth == null) {
        break missingId;
      }

      id = R.id.float_setting_bitrate;
      TextView floatSettingBitrate = rootView.findViewById(id);
      if (floatSettingBitrate == null) {
        break missingId;
      }

      id = R.id.float_setting_bitrate_layout;
      LinearLayout floatSettingBitrateLayout = rootView.findViewById(id);
      if (floatSettingBitrateLayout == null) {
        break missingId;
      }

      id = R.id.float_setting_fps;
      TextView floatSettingFps = rootView.findViewById(id);
      if (floatSettingFps == null) {
        break missingId;
      }

      // The detailed and sample layouts are both required. The binding cannot be created unless
      // both containers are present in the layout.
      id = R.id.float_setting_layout_detailed;
      LinearLayout floatSettingLayoutDetailed = rootView.findViewById(id);
      if (floatSettingLayoutDetailed == null) {
        break missingId;
      }

      id = R.id.float_setting_layout_sample;
      LinearLayout floatSettingLayoutSample = rootView.findViewById(id);
      if (floatSettingLayoutSample == null) {
        break missingId;
      }

      id = R.id.float_setting_network;
      TextView floatSettingNetwork = rootView.findViewById(id);
      if (floatSettingNetwork == null) {
        break missingId;
      }

      id = R.id.float_setting_packet_loss;
      TextView floatSettingPacketLoss = rootView.findViewById(id);
      if (floatSettingPacketLoss == null) {
        break missingId;
      }

      // The image and text views for the simple network display are looked up last, so a missing
      // one is reported only when every float_setting view was found.
      id = R.id.iv_network_simple;
      ImageView ivNetworkSimple = rootView.findViewById(id);
      if (ivNetworkSimple == null) {
        break missingId;
      }

      id = R.id.tv_network_simple;
      TextView tvNetworkSimple = rootView.findViewById(id);
      if (tvNetworkSimple == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here. A different root type fails with ClassCastException
      // after all lookups have succeeded.
      return new ViewNetworkStatusBarBinding((FrameLayout) rootView, floatSettingBandwidth,
          floatSettingBitrate, floatSettingBitrateLayout, floatSettingFps,
          floatSettingLayoutDetailed, floatSettingLayoutSample, floatSettingNetwork,
          floatSettingPacketLoss, ivNetworkSimple, tvNetworkSimple);
    }
    // Resolves the failing numeric id to its "package:type/entry" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the name of the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
