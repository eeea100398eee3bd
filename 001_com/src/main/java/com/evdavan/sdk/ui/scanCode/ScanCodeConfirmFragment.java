/*
 * Reads the QR value and game name from the arguments and shows the name. Either button sends the
 * current account and the QR value to the server through NetworkExecutor. Both buttons close the
 * activity in onEnd, whatever the answer. A successful confirm also sends a local broadcast so
 * listeners in this app can react to the PC login.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Confirms a PC login by QR code: the game's name, then confirm (the PC logs in with this
 * account; "evdavan.intent.action.PCLOIGN_SUCCESS" is sent) or cancel.
 */
public class ScanCodeConfirmFragment extends BaseFragment {
    @ViewMapping(str_ID = "lib_game_name")
    private TextView gameNameText;
    @ViewMapping(str_ID = "lib_confirm")
    private View confirmButton;
    @ViewMapping(str_ID = "lib_cancel")
    private View cancelButton;
    /**
     * This stays null without arguments and is then sent to the server as null.
     */
    private String qrValue;

    @Override
    protected void onInitData() {
        setFragmentSize(SMALL_FRAGMENT_DIALOG_CORNERS);
        if (getArguments() != null) {
            qrValue = getArguments().getString("scan_code_qrvalue");
        }
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_scan_code_confirm"), null);
        ViewInjector.inject(this, view);
        if (getArguments() != null) {
            gameNameText.setText(getArguments().getString("scan_code_gamename"));
        }
        confirmButton.setOnClickListener(v -> send(true));
        cancelButton.setOnClickListener(v -> send(false));
        return view;
    }

    private void send(final boolean confirm) {
        // With no current account, nothing is sent and the screen simply closes.
        final Account account = mCorePlatform.getCurrentAccount(mContext);
        if (account == null) {
            finishActivity();
            return;
        }
        // The callable runs the confirm or the cancel call chosen by the button. The account it
        // uses is read before the request starts.
        NetworkExecutor.getInstance().execute(mContext, new NetworkTask.Builder()
                .setCallable(() -> confirm ? new ApiClient(mContext).confirmQrLogin(account, qrValue)
                        : new ApiClient(mContext).cancelQrLogin(account, qrValue))
                .setCallback(new NetworkExecutor.NetworkCallback<Object>() {
                    @Override
                    public void onSuccess(NetworkResponse2<Object> response) {
                        // A cancelled login sends no broadcast. The broadcast goes through
                        // LocalBroadcastManager, so only receivers inside this app get it.
                        if (confirm) {
                            LocalBroadcastManager.getInstance(mContext)
                                    .sendBroadcast(new Intent("evdavan.intent.action.PCLOIGN_SUCCESS"));
                        }
                    }

                    @Override
                    public void onEnd() {
                        finishActivity();
                    }
                }).build());
    }
}
