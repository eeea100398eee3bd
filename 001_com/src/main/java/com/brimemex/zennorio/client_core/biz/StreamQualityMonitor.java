/*
 * Watches streaming statistics during a game. When the top resolution is selected and five weak
 * samples arrive in a row, it offers to drop to the high resolution. enabled starts false, so
 * setEnabled(true) must be called before checkStreamStatus does anything. Accepting applies the
 * new bitrate to the game SDK, stores the choice, and posts a ResolutionChangeEvent. Closing the
 * dialog with its checkbox ticked stops all further checks for this instance.
 */
package com.brimemex.zennorio.client_core.biz;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.bean.event.ResolutionChangeEvent;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.client_core.constant.SettingType;
import com.brimemex.zennorio.client_player.model.GameStatisticBean;
import com.brimemex.zennorio.common.widget.CheckboxDialog;
import com.eldanex.gamesdk.WLCGConfig;

public class StreamQualityMonitor {
    private boolean enabled;
    private String gameId;
    private boolean dialogShowing;
    private boolean dismissed;
    private int weakCount = 0;
    private final Context context;

    public StreamQualityMonitor(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
    }

    /**
     * 监控流状态
     */
    public void checkStreamStatus(GameStatisticBean statisticBean) {
        if (!enabled) return;
        if (dismissed) return;
        if (TextUtils.isEmpty(gameId)) return;
        // A gameId that is not a number throws NumberFormatException here.
        int resolutionId = GameConfigStore.getBitrateId(context, Long.parseLong(gameId));
        if (resolutionId != SettingType.Resolution.SUPER.id) return;
        if (dialogShowing) return;
        // A sample is weak when latency is above 150 with loss above 3, or when loss is above 4 on
        // its own. For example, latency 100 with loss 4.5 is weak, but latency 200 with loss 3 is
        // not.
        if ((statisticBean.latency > 150 && statisticBean.packetLossRate > 3) || statisticBean.packetLossRate > 4) {
            Log.i("One_ZennoRioClient", "notifyStreamStatus weakNum = " + weakCount);
            // 弱网
            weakCount += 1;
            // The test is for exactly 5, and samples are skipped while the dialog is open. After
            // it closes, the count keeps rising past 5, so the dialog appears again only after a
            // good sample resets the count and five fresh weak samples follow.
            if (weakCount == 5) {
                CheckboxDialog.Builder builder = new CheckboxDialog.Builder(context);
                builder.setTitle(context.getString(R.string.cg_dialog_prompt_title));
                builder.setMessage(context.getString(R.string.cg_tips_reduce_quality));
                builder.setHint(context.getString(R.string.cg_dialog_network_reduce_quality_hint));
                // With a null listener the "no" button only closes the dialog.
                builder.setNegativeButton(context.getString(R.string.cg_no), null);
                builder.setPositiveButton(context.getString(R.string.cg_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingType.Resolution resolution = SettingType.Resolution.HIGH;
                        WLCGConfig.setBitrate(resolution.definition);
                        WLCGConfig.autoBitrateAdjust(resolution.adjust);
                        GameConfigStore.setBitrateId(context, resolution.id);
                        LiveEventBus.get(ResolutionChangeEvent.class).post(new ResolutionChangeEvent(resolution.id));
                    }
                });
                CheckboxDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CheckboxDialog checkboxDialog = (CheckboxDialog) dialog;
                        // The checkbox state alone decides whether monitoring stops for good.
                        dismissed = checkboxDialog.isChecked();
                        dialogShowing = false;
                    }
                });
                dialog.show();
                dialogShowing = true;
            }
        } else {
            weakCount = 0;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
