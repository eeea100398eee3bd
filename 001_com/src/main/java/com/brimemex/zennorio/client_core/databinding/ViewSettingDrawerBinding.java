/*
 * Binds a layout's views to typed fields so callers can reach each child view without looking it
 * up themselves. Use either inflate method, or bind on an existing view. Both inflate methods
 * build the view tree from R.layout.view_setting_drawer and hand it to bind. bind looks up every
 * required id under the given root and stops at the first one that is absent. When all are
 * present, the private constructor stores the root and each found view in final fields. After that
 * the binding only hands those references out and holds no other state.
 */
package com.brimemex.zennorio.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brimemex.zennorio.client_core.R;

public final class ViewSettingDrawerBinding implements ViewBinding {
  /**
   * The top view of the layout, which getRoot returns. bind casts whatever view it receives to
   * LinearLayout, so the root passed to bind must be a LinearLayout or the cast throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and is set once, in the constructor, to a view that bind has
   * already checked is non-null. So no field is null after construction, and none can be pointed
   * at another view later; a different view tree needs a new binding.
   */
  @NonNull
  public final Button btn1;

  @NonNull
  public final Switch enhancementSwitch;

  @NonNull
  public final EditText et7;

  @NonNull
  public final EditText et8;

  /**
   * Only the reference is held. No adapter or layout manager is set on this RecyclerView here, nor
   * on the other two RecyclerView fields.
   */
  @NonNull
  public final RecyclerView frameListView;

  @NonNull
  public final ImageView imageDelay;

  @NonNull
  public final ImageView imageSettingDownload;

  @NonNull
  public final ImageView imgGoBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final LinearLayout ll7;

  @NonNull
  public final LinearLayout ll8;

  @NonNull
  public final RecyclerView netStateListView;

  @NonNull
  public final RecyclerView resolutionListView;

  @NonNull
  public final RelativeLayout rlCustomBitrate;

  @NonNull
  public final RelativeLayout rlEnhancement;

  @NonNull
  public final Switch startSwitch;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvMonthlyCardPay;

  @NonNull
  public final TextView tvMonthlyCardStatus;

  @NonNull
  public final TextView tvMonthlyCardTitle;

  @NonNull
  public final TextView tvNode;

  @NonNull
  public final TextView tvPaidTimeTitle;

  @NonNull
  public final TextView tvQualityEnDes1;

  @NonNull
  public final TextView tvQualityEnDes2;

  @NonNull
  public final TextView tvRechargeTimeRechargePay;

  @NonNull
  public final TextView tvRechargeTimeRemain;

  @NonNull
  public final TextView tvTipsTimeConsuming;

  @NonNull
  public final TextView txCurrentTimeState;

  @NonNull
  public final TextView txDelay;

  @NonNull
  public final TextView txFreeTimeRemain;

  @NonNull
  public final TextView txPassId;

  /**
   * This constructor is private, so instances come only from bind, which the inflate methods also
   * reach. Many parameters share a type, for example all the TextViews, so swapping two arguments
   * in bind's call would still compile but store views in the wrong fields.
   */
  private ViewSettingDrawerBinding(@NonNull LinearLayout rootView, @NonNull Button btn1,
      @NonNull Switch enhancementSwitch, @NonNull EditText et7, @NonNull EditText et8,
      @NonNull RecyclerView frameListView, @NonNull ImageView imageDelay,
      @NonNull ImageView imageSettingDownload, @NonNull ImageView imgGoBack,
      @NonNull ImageView ivHelp, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout ll3, @NonNull LinearLayout ll4, @NonNull LinearLayout ll7,
      @NonNull LinearLayout ll8, @NonNull RecyclerView netStateListView,
      @NonNull RecyclerView resolutionListView, @NonNull RelativeLayout rlCustomBitrate,
      @NonNull RelativeLayout rlEnhancement, @NonNull Switch startSwitch, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6,
      @NonNull TextView tv7, @NonNull TextView tv8, @NonNull TextView tv9,
      @NonNull TextView tvMonthlyCardPay, @NonNull TextView tvMonthlyCardStatus,
      @NonNull TextView tvMonthlyCardTitle, @NonNull TextView tvNode,
      @NonNull TextView tvPaidTimeTitle, @NonNull TextView tvQualityEnDes1,
      @NonNull TextView tvQualityEnDes2, @NonNull TextView tvRechargeTimeRechargePay,
      @NonNull TextView tvRechargeTimeRemain, @NonNull TextView tvTipsTimeConsuming,
      @NonNull TextView txCurrentTimeState, @NonNull TextView txDelay,
      @NonNull TextView txFreeTimeRemain, @NonNull TextView txPassId) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.enhancementSwitch = enhancementSwitch;
    this.et7 = et7;
    this.et8 = et8;
    this.frameListView = frameListView;
    this.imageDelay = imageDelay;
    this.imageSettingDownload = imageSettingDownload;
    this.imgGoBack = imgGoBack;
    this.ivHelp = ivHelp;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll7 = ll7;
    this.ll8 = ll8;
    this.netStateListView = netStateListView;
    this.resolutionListView = resolutionListView;
    this.rlCustomBitrate = rlCustomBitrate;
    this.rlEnhancement = rlEnhancement;
    this.startSwitch = startSwitch;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvMonthlyCardPay = tvMonthlyCardPay;
    this.tvMonthlyCardStatus = tvMonthlyCardStatus;
    this.tvMonthlyCardTitle = tvMonthlyCardTitle;
    this.tvNode = tvNode;
    this.tvPaidTimeTitle = tvPaidTimeTitle;
    this.tvQualityEnDes1 = tvQualityEnDes1;
    this.tvQualityEnDes2 = tvQualityEnDes2;
    this.tvRechargeTimeRechargePay = tvRechargeTimeRechargePay;
    this.tvRechargeTimeRemain = tvRechargeTimeRemain;
    this.tvTipsTimeConsuming = tvTipsTimeConsuming;
    this.txCurrentTimeState = txCurrentTimeState;
    this.txDelay = txDelay;
    this.txFreeTimeRemain = txFreeTimeRemain;
    this.txPassId = txPassId;
  }

  /**
   * Returns the same LinearLayout that was passed to bind. This is the view a caller adds to a
   * container or displays; with the one-argument inflate it is not attached to anything yet.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The root therefore gets no layout params from any container
   * and is not attached, so the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static ViewSettingDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is always called with attachToRoot false, even when the caller asks to
    // attach. That way inflate returns the layout's own root rather than the parent, and bind
    // receives the LinearLayout it expects. A non-null parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.view_setting_drawer, parent, false);
    // Attaching is done by hand here. A true flag therefore requires a non-null parent; with a
    // null parent the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required id is absent, the exception is thrown
    // while the root is already a child of the parent.
    return bind(root);
  }

  /**
   * Checks each required id in a fixed order and constructs the binding only if every lookup
   * succeeds. The view need not come from this class's inflate methods, but its subtree must
   * contain all the ids and the view itself must be a LinearLayout.
   */
  @NonNull
  public static ViewSettingDrawerBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out with the failing id kept in "id".
    int id;
    // A break from this labeled block skips the return and falls through to the throw after the
    // block. So the code after the block runs only when a lookup has failed, and a full pass
    // returns from inside the block.
    missingId: {
      // findViewById searches rootView and all its descendants and returns the first match. If an
      // id appears twice in the tree, the field gets whichever view that search reaches first.
      id = R.id.btn1;
      Button btn1 = rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.enhancementSwitch;
      Switch enhancementSwitch = rootView.findViewById(id);
      if (enhancementSwitch == null) {
        break missingId;
      }

      id = R.id.et7;
      EditText et7 = rootView.findViewById(id);
      if (et7 == null) {
        break missingId;
      }

      id = R.id.et8;
      EditText et8 = rootView.findViewById(id);
      if (et8 == null) {
        break missingId;
      }

      id = R.id.frameListView;
      RecyclerView frameListView = rootView.findViewById(id);
      if (frameListView == null) {
        break missingId;
      }

      // The resource ids mix naming styles, so the R.id name and the field name can differ:
      // R.id.image_delay fills imageDelay, while R.id.tvNode fills tvNode unchanged. Renaming an
      // id in the layout removes the old R.id constant, so this line stops compiling until it is
      // updated.
      id = R.id.image_delay;
      ImageView imageDelay = rootView.findViewById(id);
      if (imageDelay == null) {
        break missingId;
      }

      id = R.id.image_setting_download;
      ImageView imageSettingDownload = rootView.findViewById(id);
      if (imageSettingDownload == null) {
        break missingId;
      }

      id = R.id.img_go_back;
      ImageView imgGoBack = rootView.findViewById(id);
      if (imgGoBack == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = rootView.findViewById(id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = rootView.findViewById(id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll4;
      LinearLayout ll4 = rootView.findViewById(id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.ll7;
      LinearLayout ll7 = rootView.findViewById(id);
      if (ll7 == null) {
        break missingId;
      }

      id = R.id.ll8;
      LinearLayout ll8 = rootView.findViewById(id);
      if (ll8 == null) {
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

      id = R.id.rlCustomBitrate;
      RelativeLayout rlCustomBitrate = rootView.findViewById(id);
      if (rlCustomBitrate == null) {
        break missingId;
      }

      id = R.id.rlEnhancement;
      RelativeLayout rlEnhancement = rootView.findViewById(id);
      if (rlEnhancement == null) {
        break missingId;
      }

      id = R.id.startSwitch;
      Switch startSwitch = rootView.findViewById(id);
      if (startSwitch == null) {
        break missingId;
      }

      // The tv2 through tv9 fields are all looked up by their own same-named ids. A missing one is
      // reported under its own name, because id is overwritten just before each lookup.
      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = rootView.findViewById(id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = rootView.findViewById(id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = rootView.findViewById(id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv8;
      TextView tv8 = rootView.findViewById(id);
      if (tv8 == null) {
        break missingId;
      }

      id = R.id.tv9;
      TextView tv9 = rootView.findViewById(id);
      if (tv9 == null) {
        break missingId;
      }

      // Snake-case ids such as tv_monthly_card_pay map to camel-case fields such as
      // tvMonthlyCardPay. Search the layout for the snake-case form when tracing a field back to
      // its view.
      id = R.id.tv_monthly_card_pay;
      TextView tvMonthlyCardPay = rootView.findViewById(id);
      if (tvMonthlyCardPay == null) {
        break missingId;
      }

      id = R.id.tv_monthly_card_status;
      TextView tvMonthlyCardStatus = rootView.findViewById(id);
      if (tvMonthlyCardStatus == null) {
        break missingId;
      }

      id = R.id.tv_monthly_card_title;
      TextView tvMonthlyCardTitle = rootView.findViewById(id);
      if (tvMonthlyCardTitle == null) {
        break missingId;
      }

      id = R.id.tvNode;
      TextView tvNode = rootView.findViewById(id);
      if (tvNode == null) {
        break missingId;
      }

      id = R.id.tv_paid_time_title;
      TextView tvPaidTimeTitle = rootView.findViewById(id);
      if (tvPaidTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvQualityEnDes1;
      TextView tvQualityEnDes1 = rootView.findViewById(id);
      if (tvQualityEnDes1 == null) {
        break missingId;
      }

      id = R.id.tvQualityEnDes2;
      TextView tvQualityEnDes2 = rootView.findViewById(id);
      if (tvQualityEnDes2 == null) {
        break missingId;
      }

      id = R.id.tvRechargeTimeRechargePay;
      TextView tvRechargeTimeRechargePay = rootView.findViewById(id);
      if (tvRechargeTimeRechargePay == null) {
        break missingId;
      }

      id = R.id.tvRechargeTimeRemain;
      TextView tvRechargeTimeRemain = rootView.findViewById(id);
      if (tvRechargeTimeRemain == null) {
        break missingId;
      }

      id = R.id.tvTipsTimeConsuming;
      TextView tvTipsTimeConsuming = rootView.findViewById(id);
      if (tvTipsTimeConsuming == null) {
        break missingId;
      }

      id = R.id.txCurrentTimeState;
      TextView txCurrentTimeState = rootView.findViewById(id);
      if (txCurrentTimeState == null) {
        break missingId;
      }

      id = R.id.txDelay;
      TextView txDelay = rootView.findViewById(id);
      if (txDelay == null) {
        break missingId;
      }

      id = R.id.txFreeTimeRemain;
      TextView txFreeTimeRemain = rootView.findViewById(id);
      if (txFreeTimeRemain == null) {
        break missingId;
      }

      // This is the last required lookup. Once it passes, every local view above is non-null,
      // which matches the @NonNull parameters of the constructor.
      id = R.id.txPassId;
      TextView txPassId = rootView.findViewById(id);
      if (txPassId == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed. So a root of the wrong
      // type with every id present fails here with ClassCastException, not with the missing-view
      // exception.
      return new ViewSettingDrawerBinding((LinearLayout) rootView, btn1, enhancementSwitch, et7,
          et8, frameListView, imageDelay, imageSettingDownload, imgGoBack, ivHelp, ll1, ll2, ll3,
          ll4, ll7, ll8, netStateListView, resolutionListView, rlCustomBitrate, rlEnhancement,
          startSwitch, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvMonthlyCardPay,
          tvMonthlyCardStatus, tvMonthlyCardTitle, tvNode, tvPaidTimeTitle, tvQualityEnDes1,
          tvQualityEnDes2, tvRechargeTimeRechargePay, tvRechargeTimeRemain, tvTipsTimeConsuming,
          txCurrentTimeState, txDelay, txFreeTimeRemain, txPassId);
    }
    // id still holds the lookup that failed first. For example, if btn1 and enhancementSwitch are
    // found but et7 is absent, id is R.id.et7. getResourceName then returns a name of the form
    // package:id/et7, and the later lookups are never run.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed lookup ends in an exception rather than a null return, so a caller never receives a
    // partly filled binding. The message names only the first missing view, so fixing it may
    // reveal another missing id on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
