/*
 * Cloud-gaming screen built on CloudPlayerActivity that ties the stream player to the SDK bridge.
 * onCreate builds a ClientConfig and then initSdkBridge starts the player and registers login and
 * logout listeners. Player callbacks drive the loading view, and onPlayerReady applies the user's
 * bitrate, shows the floating window, reports safe zones and starts watching the network. Incoming
 * cloud bytes are decoded with the app key and routed by type. Replies are wrapped in
 * ResultCommon, encoded with the same key and sent back. Lifecycle callbacks are forwarded to
 * BridgeManager.
 */
package com.brimemex.zennorio.client_core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.core.BasePopupView;
import com.brimemex.zennorio.client_bridge.BridgeManager;
import com.brimemex.zennorio.client_bridge.LoginListener;
import com.brimemex.zennorio.client_bridge.LogoutListener;
import com.brimemex.zennorio.client_bridge.Sender;
import com.brimemex.zennorio.client_bridge.activity.BridgeRegistry;
import com.brimemex.zennorio.client_bridge.core.bean.RequestCommon;
import com.brimemex.zennorio.client_bridge.core.bean.ResultCommon;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKLogin;
import com.brimemex.zennorio.client_core.bean.RequestCommonInputEventKeyboard;
import com.brimemex.zennorio.client_core.bean.ResultCommonGetSafeZoneInfo;
import com.brimemex.zennorio.client_core.bean.ResultCommonInputEventKeyboard;
import com.brimemex.zennorio.client_core.biz.ZennoRioClient;
import com.brimemex.zennorio.client_core.biz.NetStatusListener;
import com.brimemex.zennorio.client_core.biz.StreamQualityMonitor;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.client_core.constant.SettingType;
import com.brimemex.zennorio.client_core.ui.HomeActivity;
import com.brimemex.zennorio.client_core.ui.MobileDataDialog;
import com.brimemex.zennorio.client_core.widget.DialogLifecycleListener;
import com.brimemex.zennorio.client_core.widget.NetworkStatusBar;
import com.brimemex.zennorio.client_core.widget.SettingDrawerLayout;
import com.brimemex.zennorio.client_core.widget.floatwindow.FloatWindowManager;
import com.brimemex.zennorio.client_player.CloudPlayerActivity;
import com.brimemex.zennorio.client_player.event.StringListener;
import com.brimemex.zennorio.client_player.model.GameStatisticBean;
import com.brimemex.zennorio.common.analytics.AnalyticsHelper;
import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.JsonBytesCodec;
import com.brimemex.zennorio.common.util.JsonUtils;
import com.brimemex.zennorio.common.widget.CheckboxDialog;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.eldanex.gamesdk.WLCGConfig;

import org.json.JSONObject;

public class ZennoRioActivity extends CloudPlayerActivity {

    /**
     * Created in initSdkBridge to observe web events; onDestroy calls stopKeepAlive on it.
     */
    private ZennoRioClient playerHelper;
    /**
     * Non-null only while a countdown is running; cancelCountDown resets it, so a new countdown
     * never overlaps an old one.
     */
    private CountDownTimer countDownTimer;
    private NetworkStatusBar networkStatusBar;
    private NetReceiver netReceiver;
    private SettingDrawerLayout settingDrawer;
    /**
     * Same object as settingDrawer. The floating window shows it, and the back dialog's continue
     * button dismisses it.
     */
    private BasePopupView popupView;
    private ViewGroup loadingLayout;
    /**
     * Receives every statistics sample; login success enables it.
     */
    private StreamQualityMonitor sessionTracker;
    /**
     * Holds the app id and key. The key encodes and decodes each message exchanged with the cloud,
     * so config must be built before initSdkBridge runs or any data arrives.
     */
    private ClientConfig config;
    private TextView loadingText;

    /**
     * Watches connectivity broadcasts and shows a dialog when the active network changes to mobile
     * data.
     */
    public class NetReceiver extends BroadcastReceiver {
        private MobileDataDialog mobileDataDialog;
        /**
         * Last seen ConnectivityManager type; -1 means no active network was found when the
         * receiver was built.
         */
        private int networkType = -1;

        public NetReceiver(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            if (networkInfo != null) {
                networkType = networkInfo.getType();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network the broadcast is ignored and networkType keeps its old
                // value, so coming back on that same type afterwards triggers nothing.
                if (networkInfo != null) {

                    if (networkType == networkInfo.getType()) { //同网络类型
                        return;
                    }
                    // Example: networkType is TYPE_WIFI and a TYPE_MOBILE connection becomes
                    // active. The type is stored, the dialog is shown, and a later broadcast still
                    // on mobile returns early.
                    networkType = networkInfo.getType();

                    if (networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { //移动数据
                            showMobileDataDialog();
                        }
                    }
                }
            }
        }

        private void showMobileDataDialog() {
            // The dialog and its listener are built once and reused for every later change to
            // mobile data.
            if (mobileDataDialog == null) {
                mobileDataDialog = new MobileDataDialog();
                // Showing the dialog stops the player and finishes the activity; dismissing it
                // unregisters this receiver.
                mobileDataDialog.setListener(new DialogLifecycleListener() {
                    @Override
                    public void onShow(DialogFragment dialogFragment) {
                        exitGame();
                    }

                    @Override
                    public void onDismiss(DialogFragment dialogFragment) {
                        unregisterNetReceiver();
                    }
                });
                mobileDataDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Dimen_Style);
            }

            // Skips showing when the fragment is already added or visible, so repeated broadcasts
            // do not stack copies.
            if (!mobileDataDialog.isAdded() && !mobileDataDialog.isVisible()) {
                mobileDataDialog.showFragment(getSupportFragmentManager(), "mobile_data");
            }
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void sendSafeZoneInfo() {
        DebugLog.info("ZennoRioActivity", "commonGetSafeZoneInfo: ");
        // Cutout insets exist only from Android P; on older versions nothing is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Insets already available are reported at once. The listener below reports later
            // changes, and since setOnApplyWindowInsetsListener replaces any earlier listener,
            // repeated calls keep just one.
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                reportSafeZoneInsets(insets);
            }
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    // Inset changes that arrive while the window lacks focus are not reported.
                    if (hasWindowFocus()) {
                        reportSafeZoneInsets(insets);
                    }
                    return insets;
                }
            });
        }
    }

    /**
     * Parses the message's nested params object into a keyboard request and opens the input view
     * on the UI thread with the request text, using an empty string for null. The entered text is
     * sent back as a commonInputEventKeyboard result with the request's contextId. Malformed JSON
     * throws into the catch, which only prints the stack trace.
     */
    private void handleInputEventKeyboard(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String params = null;
            if (jsonObject.has("params")) {
                params = jsonObject.getJSONObject("params").toString();
            }
            // If the message has no params object, params stays null and is passed to fromJson as
            // is; a null result ends the handling here.
            RequestCommonInputEventKeyboard request = JsonUtils.fromJson(params, RequestCommonInputEventKeyboard.class);
            if (request == null) {
                Log.e("ZennoRioActivity", "onReceiveRemoteData: request is null");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInputView(request.getText() == null ? "" : request.getText(), new StringListener() {
                        @Override
                        public void onMessage(String message) {
                            ResultCommonInputEventKeyboard value = new ResultCommonInputEventKeyboard(message, request.getContextId());
                            String resultJson = JsonUtils.toJson(new ResultCommon<>("commonInputEventKeyboard", value),
                                    ResultCommon.class);
                            byte[] bytes = JsonBytesCodec.jsonToBytes(config.getOneAppKey(),
                                    resultJson);
                            sendClientDataToCloud(bytes);
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for 30 s with 1 s ticks. Each tick rewrites the negative button with the whole seconds
     * left, so 29500 ms left shows 29. When the timer finishes, the dialog closes and the game
     * exits. Any earlier timer is cancelled first.
     */
    private void startCountDown(final CheckboxDialog dialog) {
        cancelCountDown();
        countDownTimer = new CountDownTimer(30000L, 1000) {
            @Override
            public void onTick(long l) {
                dialog.setNegativeText(String.format(getString(R.string.cg_dialog_before_enter_game_negative), l / 1000));
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                exitGame();
            }
        };
        countDownTimer.start();
    }

    /**
     * Shared exit used by the dialogs, the countdown and the pay-monthly button: stops the stream,
     * then finishes.
     */
    private void exitGame() {
        stopPlayer();
        finish();
    }

    /**
     * Needs config to be built first, because the bridge and the login replies read its app id and
     * key. The player starts only when an intent exists. Login and logout listeners are registered
     * under this class's simple name, the same key onDestroy uses to remove them.
     */
    private void initSdkBridge() {
        BridgeManager.initDateBridge(this, config.getOneAppId(), config.getOneAppKey());

        if (getIntent() != null) {
            startPlayer();
        }
        //登录
        LoginListener loginListener = new LoginListener() {

            @Override
            public void onLoginSucceed(String s, String s2) {
                String userIP = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getUserIP();
                ResultOneSDKLogin resultOneSDKLogin = new ResultOneSDKLogin("success", s, s2, null, userIP);
                String resultJson = JsonUtils.toJson(new ResultCommon<>("onesdkLogin",
                        resultOneSDKLogin), ResultCommon.class);
                sendClientDataToCloud(JsonBytesCodec.jsonToBytes(config.getOneAppKey(), resultJson));
                // Quality tracking is switched on only here. A failed login sends its error but
                // leaves tracking as it was.
                sessionTracker.setEnabled(true);
            }

            @Override
            public void onLoginFailed(String s) {
                String userIP = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getUserIP();
                ResultOneSDKLogin resultOneSDKLogin = new ResultOneSDKLogin("fail", null, null, s, userIP);
                String resultJson = JsonUtils.toJson(new ResultCommon<>("onesdkLogin",
                        resultOneSDKLogin), ResultCommon.class);
                sendClientDataToCloud(JsonBytesCodec.jsonToBytes(config.getOneAppKey(), resultJson));
            }

            @Override
            public void onLoginCancelled() {
            }
        };
        BridgeRegistry.getInstance().addLoginListener(getClass().getSimpleName(), loginListener);

        BridgeRegistry.getInstance().addLogoutListener(getClass().getSimpleName(), new LogoutListener() {
            @Override
            public void onLogoutFailed(String s) {

            }

            @Override
            public void onLogoutSucceed() {
                // A successful logout stops the stream and closes this screen, the same two steps
                // as exitGame.
                stopPlayer();
                finish();
            }
        });

        playerHelper = new ZennoRioClient();
        playerHelper.observeWebEvents(this);
    }

    /**
     * Returns early if a receiver is already registered, so repeated onPlayerReady calls register
     * only one.
     */
    private void registerNetReceiver(Context context) {
        if (netReceiver != null) {
            return;
        }
        netReceiver = new NetReceiver(context);
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netReceiver, netFilter);
    }

    /**
     * Sends the screen size, an orientation flag and the safe insets, but only when the display
     * has a cutout. The flag is 0 when width exceeds height: a real size of 2400x1080 gives 0,
     * while 1080x2400 or a square screen gives 1.
     */
    private void reportSafeZoneInsets(@NonNull WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = insets.getDisplayCutout();
            if (null != displayCutout) {
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                Point outPoint = new Point();
                // getRealSize includes the system bars, so the sizes describe the whole display,
                // not the app window.
                defaultDisplay.getRealSize(outPoint);
                int pWidth = outPoint.x;
                int pHeight = outPoint.y;

                ResultCommonGetSafeZoneInfo zoneInfo = new ResultCommonGetSafeZoneInfo(
                        pWidth, pHeight,
                        pWidth > pHeight ? 0 : 1,
                        displayCutout.getSafeInsetLeft(),
                        displayCutout.getSafeInsetTop(),
                        displayCutout.getSafeInsetRight(),
                        displayCutout.getSafeInsetBottom()
                );
                String resultJson = JsonUtils.toJson(new ResultCommon<>("commonGetSafeZoneInfo",
                        zoneInfo), ResultCommon.class);
                byte[] data = JsonBytesCodec.jsonToBytes(config.getOneAppKey(), resultJson);
                sendClientDataToCloud(data);
            }
        }
    }

    /**
     * Continue closes the settings popup only if it is showing. Back-to-main exits the game.
     */
    private void showBackDialog() {
        getContext();
        CheckboxDialog.Builder builder = new CheckboxDialog.Builder(this);
        builder.setTitle(getString(R.string.cg_dialog_prompt_title));
        builder.setMessage(getString(R.string.cg_dialog_back_message));
        builder.setPositiveButton(getString(R.string.cg_dialog_continue_game), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (popupView.isShow()) {
                    popupView.dismiss();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cg_dialog_back_to_main), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitGame();
            }
        });
        CheckboxDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Non-cancelable prompt shown from showNoDurationTip. The negative label starts at 30 to match
     * the countdown's first value, then startCountDown updates it every second. Recharge returns
     * RESULT_OK with the cloud-pay sub-action to the caller before exiting.
     */
    private void showNoDurationDialog(String message) {
        getContext();
        CheckboxDialog.Builder builder = new CheckboxDialog.Builder(this);
        builder.setTitle(getString(R.string.cg_dialog_no_duration_title));
        builder.setMessage(message);
        builder.setNegativeButton(String.format(getString(R.string.cg_dialog_before_enter_game_negative),
                30), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitGame();
            }
        });
        builder.setPositiveButton(getString(R.string.cg_dialog_to_recharge), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra(HomeActivity.subActionKey, HomeActivity.openCloudPayAction);
                setResult(Activity.RESULT_OK, intent);
                exitGame();
            }
        });
        builder.setCancelable(false);
        CheckboxDialog dialog = builder.create();
        dialog.show();
        // The dismiss listener is attached before the countdown starts. Any dismissal, including
        // the one in the timer's onFinish, therefore cancels the timer.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelCountDown();
            }
        });
        startCountDown(dialog);
    }

    /**
     * Clears the field after unregistering, so the dialog's dismiss and onDestroy can both call
     * this without unregistering twice.
     */
    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    protected void showNoDurationTip(String message) {
        super.showNoDurationTip(message);
        showNoDurationDialog(message);
    }

    @Override
    protected void onReconnectSucceed(String msg) {
        super.onReconnectSucceed(msg);
        hideLoading();
    }

    /**
     * Shows the loading layout with the reconnect message; onReconnectSucceed hides it again.
     */
    @Override
    protected void onReconnecting(String msg) {
        super.onReconnecting(msg);
        showLoading();
        loadingText.setText(msg);
    }

    @Override
    protected void enableSuperResolution() {
        super.enableSuperResolution();
        settingDrawer.showEnhancementSwitch();
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Applies the bitrate and auto-adjust flag of the Resolution with this id to WLCGConfig. An
     * unknown id changes nothing, unlike ClientStateManager.getBitRate, which falls back to SUPER.
     */
    public void setResolution(int id) {
        for (SettingType.Resolution resolution : SettingType.Resolution.values()) {
            if (id == resolution.id) {
                DebugLog.info("ZennoRioActivity", "setResolutionAction: definition = " + resolution.definition);
                WLCGConfig.setBitrate(resolution.definition);
                WLCGConfig.autoBitrateAdjust(resolution.adjust);
                return;
            }
        }
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_game;
    }

    /**
     * This and the lifecycle overrides below forward each callback to BridgeManager after the
     * parent has handled it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BridgeManager.onAttachedToWindow();
    }

    /**
     * Back never leaves directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeepScreenConfig screenConfig = ClientStateManager.getInstance().loadConfig(this);
        if (screenConfig != null && screenConfig.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Integer.parseInt throws if the app id string resource is not numeric, which would fail
        // onCreate.
        config = new ClientConfig.Builder()
                .setOneAppInfo(Integer.parseInt(getString(R.string.one_sdk_app_id)), getString(R.string.one_sdk_app_appkey))
                .build();
        initSdkBridge();
        EvdavanPlatform platform = EvdavanPlatform.getInstance();
        getContext();
        Account account = platform.getCurrentAccount(this);
        sessionTracker = new StreamQualityMonitor(this, String.valueOf(account.getUserId()));
        AnalyticsHelper.trackEventEmptyHint(this, "startCloudGamingBegin");

        BridgeManager.onCreate(savedInstanceState);
    }

    /**
     * BridgeManager gets a Sender only once the data channel is ready; from then on its outgoing
     * bytes go through sendClientDataToCloud.
     */
    @Override
    public void onDataChannelReady() {
        super.onDataChannelReady();
        BridgeManager.setSender(new Sender() {
            @Override
            public void sendClientData(byte[] data) {
                //发送消息到Cloud
                sendClientDataToCloud(data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetReceiver();
        cancelCountDown();
        BridgeManager.onDestroy();
        FloatWindowManager.getInstance().dismiss();
        BridgeRegistry.getInstance().removeLoginListener(getClass().getSimpleName());
        BridgeRegistry.getInstance().removeLogoutListener(getClass().getSimpleName());
        playerHelper.stopKeepAlive();
    }

    /**
     * Net type values 10, 11 and 12 select NONE, SIMPLE and DETAIL; any other value leaves the
     * bar's model as it was. The drawer gets the node name from the intent, and its network-model
     * listener updates the status bar directly.
     */
    @Override
    protected void onInitViews() {
        super.onInitViews();
        networkStatusBar = findViewById(R.id.network_status_bar);
        loadingLayout = findViewById(R.id.ll_start_loading);
        settingDrawer = new SettingDrawerLayout(this);
        loadingText = findViewById(R.id.tvLoadingText);
        getContext();
        switch (GameConfigStore.getNetType(this)) {
            case 10: {
                networkStatusBar.setNetModel(NetworkStatusBar.NetModel.NONE);
                break;
            }
            case 11: {
                networkStatusBar.setNetModel(NetworkStatusBar.NetModel.SIMPLE);
                break;
            }
            case 12: {
                networkStatusBar.setNetModel(NetworkStatusBar.NetModel.DETAIL);
                break;
            }
        }
        if (getIntent() != null) {
            String nodeName = getIntent().getStringExtra("node_name");
            settingDrawer.setNodeName(nodeName);
        }
        settingDrawer.setNetworkModelListener(new NetStatusListener() {
            @Override
            public void onNetStatusChanged(NetworkStatusBar.NetModel model) {
                networkStatusBar.setNetModel(model);
            }
        });

        getContext();
        XPopup.Builder builder = new XPopup.Builder(this);
        // Closing the popup refreshes the floating window.
        builder.setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                FloatWindowManager.getInstance().refresh();
            }

        });
        builder.dismissOnTouchOutside(true);
        builder.asCustom(settingDrawer);
        // popupView and settingDrawer refer to the same object, attached to the XPopup builder
        // just above.
        popupView = settingDrawer;
        FloatWindowManager.getInstance().setListener(new FloatWindowManager.Listener() {
            @Override
            public void onAction() {
                popupView.show();
            }
        });

        settingDrawer.setOnClickBackListener(new SettingDrawerLayout.OnBackClickListener() {
            @Override
            public void onClick(View view) {
                showBackDialog();
            }
        });
        // Pay monthly returns the same result as the recharge button: RESULT_OK with the cloud-pay
        // sub-action, then exit.
        settingDrawer.setOnClickPayMonthlyListener(new SettingDrawerLayout.OnPayMonthlyClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(HomeActivity.subActionKey, HomeActivity.openCloudPayAction);
                setResult(Activity.RESULT_OK, intent);
                exitGame();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        BridgeManager.onPause();
    }

    @Override
    public void onPlayerDestroy() {
        finish();
    }

    @Override
    public void onPlayerReady() {
        hideLoading();
        EvdavanPlatform platform = EvdavanPlatform.getInstance();
        getContext();
        Account account = platform.getCurrentAccount(this);
        getContext();
        int id = GameConfigStore.getBitrateId(this, account.getUserId());
        setResolution(id);
        DebugLog.info("ZennoRioActivity", "onGameReady:" + System.currentTimeMillis());
        settingDrawer.setStartTime(System.currentTimeMillis());
        FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
        getContext();
        floatWindowManager.show(this);
        networkStatusBar.setVisibility(View.VISIBLE);
        BridgeManager.initActivitySDK(this, config.getOneAppId(), config.getOneAppKey(), true);
        sendSafeZoneInfo();
        getContext();
        registerNetReceiver(this);
    }

    @Override
    public void onPlayerStart() {
        showLoading();
    }

    /**
     * Data is decoded with the app key before routing. Keyboard-input and safe-zone requests are
     * handled here, and any other type goes to BridgeManager as decoded JSON. A null parse result
     * is dropped.
     */
    @Override
    public void onReceiveRemoteData(byte[] data) {
        super.onReceiveRemoteData(data);
        String jsonData = JsonBytesCodec.bytesToJson(config.getOneAppKey(), data);
        DebugLog.info("ZennoRioActivity", "onReceiveRemoteData: " + jsonData);
        RequestCommon request = JsonUtils.fromJson(jsonData, RequestCommon.class);
        if (request != null) {
            if (request.getType().equals("commonInputEventKeyboard")) {
                handleInputEventKeyboard(jsonData);
            } else if (request.getType().equals("commonGetSafeZoneInfo")) {
                sendSafeZoneInfo();
            } else {
                BridgeManager.notifyRemoteData(jsonData);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BridgeManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeManager.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BridgeManager.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BridgeManager.onStop();
    }

    @Override
    protected void onGameStatistic(GameStatisticBean statisticBean) {
        networkStatusBar.setNetworkInfo(statisticBean.latency);
        networkStatusBar.setFps(String.valueOf(statisticBean.fps));
        networkStatusBar.setBandWidth(statisticBean.bandWidth);
        networkStatusBar.setPacketLoss(statisticBean.packetLossRate);
        networkStatusBar.setBitrate(statisticBean.bitrate);
        settingDrawer.updateDelayView(statisticBean.latency);
        sessionTracker.checkStreamStatus(statisticBean);
    }
}
