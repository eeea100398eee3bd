/*
 * Drives the launcher screen from splash to login, account display, node choice and the hand-off
 * into the streaming activity. onCreate wires the SDKs, views and listeners and registers login
 * and logout callbacks under this class's simple name; a login success loads user info, may show
 * reward tips and then reveals the control panel. Start Game may ask about mobile data, then
 * fetches the SDK node list, merges it with server node status, sorts it and either starts the
 * best node or lets the user pick. Starting checks the account, asks the backend for launch data,
 * may show a queuing dialog, and finally opens ZennoRioActivity through an activity-result
 * launcher. The fields loggedIn, oneSdkInit, showLoginReward, first and the shared countdown timer
 * carry state between these callbacks, all on the main thread.
 */
package com.brimemex.zennorio.client_core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.one.networksdk.ApiServiceManager;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.open.CrashSDKAPI;
import com.brimemex.zennorio.client_bridge.BridgeManager;
import com.brimemex.zennorio.client_bridge.LoginListener;
import com.brimemex.zennorio.client_bridge.LogoutListener;
import com.brimemex.zennorio.client_bridge.OnInitListener;
import com.brimemex.zennorio.client_bridge.core.bean.event.WebCloseEvent;
import com.brimemex.zennorio.client_bridge.login.LoginBridgeManager;
import com.brimemex.zennorio.client_core.ZennoRioActivity;
import com.brimemex.zennorio.client_core.ZennoRioManager;
import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.bean.InitConfig;
import com.brimemex.zennorio.client_core.bean.NodeBean;
import com.brimemex.zennorio.client_core.bean.NodeItem;
import com.brimemex.zennorio.client_core.bean.NodeListResult;
import com.brimemex.zennorio.client_core.bean.ResponseCommon;
import com.brimemex.zennorio.client_core.bean.StartGameInfo;
import com.brimemex.zennorio.client_core.bean.UntreatedCountInfo;
import com.brimemex.zennorio.client_core.bean.UserInfo;
import com.brimemex.zennorio.client_core.bean.event.LogoutEvent;
import com.brimemex.zennorio.client_core.biz.AccountBizManager;
import com.brimemex.zennorio.client_core.biz.StartGameManager;
import com.brimemex.zennorio.client_core.constant.ApiConstants;
import com.brimemex.zennorio.client_core.net.ApiCallback;
import com.brimemex.zennorio.client_core.net.ApiRequestHelper;
import com.brimemex.zennorio.client_core.net.ApiService;
import com.brimemex.zennorio.client_core.settings.NodeSettings;
import com.brimemex.zennorio.client_core.ui.pay.CloudPayFragment;
import com.brimemex.zennorio.client_core.widget.MobileDataListener;
import com.brimemex.zennorio.client_core.widget.RoundedCornersTransformation;
import com.brimemex.zennorio.common.base.BaseActivity;
import com.brimemex.zennorio.common.util.AppUtils;
import com.brimemex.zennorio.common.util.ClickUtils;
import com.brimemex.zennorio.common.util.CommonUtils;
import com.brimemex.zennorio.common.util.JsonUtils;
import com.brimemex.zennorio.common.util.Logger;
import com.brimemex.zennorio.common.util.NetworkUtils;
import com.brimemex.zennorio.common.util.ResUtils;
import com.brimemex.zennorio.common.widget.CommonDialog;
import com.brimemex.zennorio.common.widget.dialog.ConfirmDialog;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.WLCGConfig;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.models.GameUserInfo;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import live.event.bus.EventBus;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    /**
     * Set by the first back press and cleared by MSG_EXIT two seconds later; a second press while
     * it is still true exits.
     */
    private boolean exitPending;
    /**
     * Registered in onCreate, as AndroidX requires before the activity starts, and used by
     * launchZennoRio so the streaming activity's result comes back to the callback in
     * initLaunchers.
     */
    private ActivityResultLauncher<Intent> zennoRioLauncher;
    /**
     * A single timer is shared by the enter-game and no-duration dialogs, so starting one
     * countdown always cancels any other that is running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Becomes true only after the activity list opens successfully, so the next WebCloseEvent
     * refreshes the monthly card icon once and then clears it again.
     */
    private boolean first;

    /**
     * Cancels the countdown and drops the reference. It is safe to call when nothing is running,
     * and it is called from every dialog button as well as from onDestroy.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Counts down 30 seconds in 1-second ticks, rewriting the dialog's negative button with the
     * whole seconds left. For example, 29400 ms left gives 29, because integer division drops the
     * remainder. When the count ends the dialog is dismissed if it is still showing.
     */
    private void startCountDown(CommonDialog dialog) {
        cancelCountDown();

        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The builders set the same string with 30 first, so the label stays consistent as
                // the ticks take over.
                dialog.setNegativeText(getString(R.string.cg_dialog_before_enter_game_negative, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * The what-codes handled by mHandler. Both splash steps and the back-press reset are scheduled
     * as delayed messages, and onDestroy removes them.
     */
    private static final int MSG_SPLASH_PIC = 1;
    private static final int MSG_SPLASH_TEXT = 2;
    private static final int MSG_EXIT = 100;

    /**
     * The handler is bound to the main looper so it can touch views directly. With both splash
     * images present the sequence is studio mark for 1500 ms, then text image for 3000 ms, then
     * the splash is hidden and launchLayout is enabled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SPLASH_PIC:
                    int resId = ResUtils.getDrawableId(getContext(), "ic_splash_text");
                    // A non-positive id means the optional drawable is absent, so control falls
                    // through to MSG_SPLASH_TEXT and the splash ends at once.
                    if (resId > 0) {
                        splashImage.setImageResource(ResUtils.getDrawableId(getContext(), "ic_splash_text"));
                        sendEmptyMessageDelayed(MSG_SPLASH_TEXT, 3000);
                        break;
                    }
                    // 没有文字图时直接结束闪屏
                case MSG_SPLASH_TEXT:
                    splashImage.setVisibility(View.GONE);
                    // Login by tapping launchLayout is allowed only once the splash is gone.
                    launchLayout.setEnabled(true);
                    break;
                case MSG_EXIT:
                    // The two-second window for the second back press has expired.
                    exitPending = false;
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Double-press exit. A press within 2000 ms of the previous one calls exitApp; otherwise
        // it arms the flag and shows a toast.
        if (exitPending) {
            exitApp();
        } else {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(MSG_EXIT, 2000);
        }
    }

    private ViewGroup launchLayout;
    private ImageView splashImage;
    private ViewGroup controlLayout;
    private ViewGroup freeTipsLayout;
    private ImageView avatarImage;
    private TextView uidText;
    private TextView freeHourText;
    private TextView freeMinuteText;
    private TextView paidHourText;
    private TextView paidMinuteText;
    private TextView monthlyCardTitle;
    private TextView monthlyCardStatus;
    private TextView freeTipsDescText;
    private Button renewButton;
    private Button startGameButton;
    private TextView launchHintText;
    private ImageView messageImage;
    private ImageView showMonthlyCardImage;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initLaunchers();

        initViews();

        initOneSDK();

        initListeners();

        registerLoginCallbacks();

        // Attaches this activity to AccountBizManager after all of the setup above.
        AccountBizManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        // Removes pending splash and exit messages so the handler never touches views of a
        // destroyed activity, then releases the activity SDK and stops the countdown.
        super.onDestroy();
        mHandler.removeMessages(MSG_SPLASH_PIC);
        mHandler.removeMessages(MSG_SPLASH_TEXT);
        mHandler.removeMessages(MSG_EXIT);
        ActivitySDK.getInstance().release();
        cancelCountDown();
        // Unregisters by the same simple-name key used in registerLoginCallbacks, so a new
        // instance of this screen can register fresh listeners.
        LoginBridgeManager.getInstance().unregisterLoginCallback(getClass().getSimpleName());
        LoginBridgeManager.getInstance().unregisterLogoutCallback(getClass().getSimpleName());
    }

    /**
     * Starts the crash SDK only when both the app id and key string resources are non-empty;
     * otherwise crash reporting is skipped.
     */
    private void initCrashSDK() {
        String id = ResUtils.getStringByName(getContext(), "cg_crash_app_id");
        String key = ResUtils.getStringByName(getContext(), "cg_crash_app_key");
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
            CrashSDKAPI.INSTANCE.initCrashSDK(getContext(), id, key, NetCoreAPI.Net.NET_MAINLAND);
        }
    }

    /**
     * Reads the SDK credentials from resources, hides the platform floating view, and initialises
     * the bridge. The id string must parse as an int, and it is parsed again in onStart.
     */
    private void initOneSDK() {
        oneSdkAppId = getString(R.string.one_sdk_app_id);
        oneSdkAppKey = getString(R.string.one_sdk_app_appkey);
        EvdavanPlatform.getInstance().setHideFloatView(this, "", true); // 隐藏掉老虎sdk的悬浮球
        BridgeManager.initOneSDK(this, Integer.parseInt(oneSdkAppId), oneSdkAppKey, new OnInitListener() {
            @Override
            public void onInitSucceed() {

                // onStart reads this flag to re-initialise the activity SDK each time the screen
                // becomes visible.
                oneSdkInit = true;

                // Config is requested without a callback here. If it is still missing when Start
                // Game is tapped, that click requests it again with a callback.
                StartGameManager.getInstance().initConfig(getContext(), null);
                BridgeManager.initActivitySDK(getActivity(), Integer.parseInt(oneSdkAppId),
                        oneSdkAppKey, false);

                // init is also called in initLaunchers, so it runs both before and after the SDK
                // is ready.
                StartGameManager.getInstance().init(getContext());
            }

            @Override
            public void onInitFailed() {
            }
        });
    }

    /**
     * Runs first in onCreate. It initialises crash reporting and the shared managers, registers
     * the result launcher and subscribes to the web-close and logout events for this activity's
     * lifecycle.
     */
    private void initLaunchers() {
        initCrashSDK();
        AppUtils.init(getApplicationContext());
        ZennoRioManager.getInstance().init(getContext());
        StartGameManager.getInstance().init(getContext());

        zennoRioLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result whose extra sub_action equals open_cloud_pay triggers
                        // anything; it opens the pay dialog on tab 0, as the renew button does.
                        if (result.getResultCode() == Activity.RESULT_OK) {

                            Intent data = result.getData();
                            if (data != null) {
                                String action = data.getStringExtra("sub_action");
                                if ("open_cloud_pay".equals(action)) {

                                    CloudPayFragment dialogFragment = new CloudPayFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tab", 0);
                                    dialogFragment.setArguments(bundle);
                                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                                            R.style.ZennoRio_Full_DialogFragment_Dimen_Style);
                                    dialogFragment.show(getSupportFragmentManager(),
                                            "pay_dialog");

                                }
                            }
                        }
                    }
                });

        EventBus.with(WebCloseEvent.class).observe(this, new Observer<WebCloseEvent>() {
            @Override
            public void onChanged(WebCloseEvent event) {
                Logger.i(TAG, "WebCloseEvent ：" + first);
                // Ignores web-close events unless the activity list was opened from here, and
                // resets the flag so only one refresh happens per opening.
                if (first) {
                    first = false;
                    refreshMonthlyCardImage();
                }
            }
        });

        // Fires both for this activity's own logout success, which posts the event, and for
        // logouts posted from elsewhere on the same bus.
        EventBus.with(LogoutEvent.class).observe(this, new Observer<LogoutEvent>() {
            @Override
            public void onChanged(LogoutEvent event) {
                showLoggedOutView();
            }
        });

    }

    private void initListeners() {

        // launchLayout is enabled only while logged out, so tapping it starts login.
        launchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Callbacks can be missing if they were unregistered, so they are registered again
                // before the login call to make sure the result is received.
                if(!LoginBridgeManager.getInstance().hasLoginCallback(LoginActivity.class.getSimpleName())){
                    registerLoginCallbacks();
                }
                BridgeManager.login();
            }
        });

        startGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps that ClickUtils treats as too fast, so two start flows
                // cannot run at once.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Node loading needs the start-game config. If it is not ready it is fetched
                // first, and the mobile-data check and node loading run in its success callback;
                // on failure the tap only logs.
                if (StartGameManager.getInstance().isInitialized()) {
                    if (NetworkUtils.isMobileData(getContext())) {
                        showMobileDataDialog();
                    } else {
                        reloadNodes();
                    }
                } else {
                    StartGameManager.getInstance().initConfig(getContext(), new StartGameManager.InitCallback() {
                        @Override
                        public void onSuccess() {
                            if (NetworkUtils.isMobileData(getContext())) {
                                showMobileDataDialog();
                            } else {
                                reloadNodes();
                            }
                        }

                        @Override
                        public void onFail() {
                            Logger.w(TAG, "initConfig onFailed");
                        }
                    });
                }
            }
        });

        findViewById(R.id.iv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                confirmDialog.setMessage(getString(R.string.cg_confirm_logout_game));
                confirmDialog.setNegativeButton(getString(R.string.cloud_game_cancel), null);
                confirmDialog.setPositiveButton(getString(R.string.cloud_game_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the login path, listeners are registered again if the logout one is
                        // missing, so onLogoutSucceed can switch to the logged-out view.
                        if(!LoginBridgeManager.getInstance().hasLogoutCallback(LoginActivity.class.getSimpleName())){
                            registerLoginCallbacks();
                        }
                        BridgeManager.logout();
                    }
                });
                Dialog dialog = confirmDialog.create();
                dialog.show();
            }
        });

        // Steps through the reward tips. showLoginReward is true only after a first-game tip, so
        // one tap may show the daily tip. For example, with a first reward of 60 and a daily
        // reward of 30, the first tap shows 30 and the next tap hides the tips and shows the
        // control panel.
        freeTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLoginReward) {
                    showLoginReward = false;
                    // Read from the manager's cached user info, which fetchUserInfo filled before
                    // the first-game tip was shown.
                    int dailyReward = ZennoRioManager.getInstance().getUserInfo().getPerDayFirstLoginGiveDuration();
                    if (dailyReward > 0) {
                        showLoginRewards(false, dailyReward);
                        return;
                    }
                }
                freeTipsLayout.setVisibility(View.GONE);
                showControlPanel();
                showAccountInfo();
            }
        });

        findViewById(R.id.iv_scan_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result flag is not used; the callback body is empty.
                OneFunctionSDK.extensionAPI().launchPCScanLogin(getActivity(), new IExtensionCallback.IScanLoginCallback() {
                    @Override
                    public void iScanLoginCallback(boolean b) {

                    }
                });
            }
        });


        findViewById(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Opens the browser only when the optional URL resource is non-empty.
               String url = ResUtils.getStringByName(getContext(), "cg_official_url");
               if (!TextUtils.isEmpty(url)) {
                   CommonUtils.openBrowser(getActivity(), url);
               }
            }
        });

        findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });

        findViewById(R.id.iv_account_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AccountManageActivity.class));
            }
        });

        findViewById(R.id.iv_remaining_time_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded config there are no values to fill the help text, so the tap
                // does nothing.
                InitConfig config = ZennoRioManager.getInstance().getConfig();
                if (config != null) {
                    DescDialog.showDialog(getSupportFragmentManager(),
                            getString(R.string.cg_tips_remain_time_help_title),
                            getString(R.string.cg_tips_remain_time_help_content,
                                    config.getPerDayFirstLoginGiveDuration(), config.getPerDayResetTimePoint()));
                }
            }
        });

        // Opens the pay dialog on tab 0; showRechargeDialog uses tab 1.
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudPayFragment dialogFragment = new CloudPayFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tab", 0);
                dialogFragment.setArguments(bundle);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                        R.style.ZennoRio_Full_DialogFragment_Dimen_Style);
                dialogFragment.show(getSupportFragmentManager(), "pay_dialog");
            }
        });

        showMonthlyCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog stays up until the SDK reports success or failure. On
                // success, setting first lets the next WebCloseEvent refresh the monthly card
                // icon.
                showLoadingDialog();
                BridgeManager.showActivityListWithExtend(getActivity(), new ActivitySDK.OnShowActivityListByTypeListener() {
                    @Override
                    public void onSuccess() {
                        first = true;
                        dismissLoadingDialog();
                        Logger.i(TAG, "showActivityListWithExtend onSuccess: ");
                    }

                    @Override
                    public void onFail(int i, String s) {
                        dismissLoadingDialog();
                        Logger.w(TAG, "showActivityListWithExtend onFail: code = " + i + " msg = " + s);
                    }
                });

            }
        });

        findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRechargeDialog();
            }
        });

        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Fills the avatar and UID from the platform's current account. With no account both views
     * keep their previous content.
     */
    private void showAccountInfo() {
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(getContext());
        if (account != null) {
            // The avatar is loaded with rounded corners of radius 22 through
            // RoundedCornersTransformation.
            com.bumptech.glide.e.r(this).r(account.getAvatar())
                    .F(new com.bumptech.glide.load.resource.bitmap.e(getContext()),
                            new RoundedCornersTransformation(getContext(), 22))
                    .k(avatarImage);

            uidText.setText(getString(R.string.cg_center_uid, account.getUserId()));
        }
    }

    /**
     * Binds the time and monthly card views to the user-info LiveData for this activity's
     * lifecycle. onLoginSucceed calls it, and a fresh fetch then updates the views.
     */
    private void observeUserInfo() {
        ZennoRioManager.getInstance().getUserInfoLiveData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {

                int freeDuration = userInfo.getRemainedFreeDuration(); // 剩余免费时长, 单位: 分钟
                // Minutes are split into hours and leftover minutes; for example 135 free minutes
                // shows 2 and 15.
                int freeHour = freeDuration / 60;
                int freeMinute = freeDuration % 60;
                int remainDuration = userInfo.getRemainedRechargeDuration(); // 剩余付费时长, 单位: 分钟
                int remainHour = remainDuration / 60;
                int remainMinute = remainDuration % 60;
                freeHourText.setText(String.valueOf(freeHour));
                freeMinuteText.setText(String.valueOf(freeMinute));
                paidHourText.setText(String.valueOf(remainHour));
                paidMinuteText.setText(String.valueOf(remainMinute));

                // A positive vip value selects the card title and shows the days left, and the
                // button reads renew; otherwise the button offers to create a card.
                if (userInfo.getVip() > 0) { // 包月卡用户
                    monthlyCardTitle.setSelected(true);
                    int remainDays = userInfo.getRemainedVipDuration();
                    monthlyCardStatus.setText(getString(R.string.cg_launch_monthly_card_remain, remainDays));
                    renewButton.setText(R.string.cg_renew);
                } else {
                    monthlyCardTitle.setSelected(false);
                    monthlyCardStatus.setText(R.string.cg_no_activated);
                    renewButton.setText(R.string.cg_create_card);
                }

            }
        });
    }

    /**
     * The icon's selected state mirrors whether activity material exists. On failure the previous
     * state is kept and the failure is logged.
     */
    private void refreshMonthlyCardImage() {
        BridgeManager.getActivityMaterialActIdExist(new ActivitySDK.OnGetArticleMaterialStatusListListener() {
            @Override
            public void onSuccess(boolean exist) {
                Logger.i(TAG, "getActivityMaterialActIdExist: exist = " + exist);
                showMonthlyCardImage.setSelected(exist);
            }

            @Override
            public void onFail(int i, String s) {
                Logger.e(TAG, "getActivityMaterialActIdExist: code = " + i + s);
            }
        });
    }

    /**
     * The control panel and the logged-out view are opposite states. launchLayout is disabled
     * while the panel shows so a background tap cannot start another login.
     */
    private void showControlPanel() {
        launchHintText.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        launchLayout.setEnabled(false);
    }

    private void showLoggedOutView() {
        launchHintText.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        launchLayout.setEnabled(true);
    }

    /**
     * Looks up and prepares all views. launchLayout starts disabled and is enabled only when the
     * splash ends, or at once when there is no studio mark.
     */
    private void initViews() {
        launchLayout = findViewById(R.id.layout_launch);
        ImageView backgroundImage = findViewById(R.id.ivBackground);
        // Drawables are found by name at runtime, so the background and splash images are
        // optional; a non-positive id means the resource is absent.
        int resId = ResUtils.getDrawableId(getContext(), "cg_ic_background");
        if (resId > 0) {
            backgroundImage.setImageResource(resId);
        }
        launchLayout.setEnabled(false);
        splashImage = findViewById(R.id.iv_splash);

        int markId = ResUtils.getDrawableId(getContext(), "ic_splash_studio");
        if (markId > 0) {
            splashImage.setImageResource(markId);

            // Starts the splash sequence handled by mHandler.
            mHandler.sendEmptyMessageDelayed(MSG_SPLASH_PIC, 1500);
        } else {
            splashImage.setVisibility(View.GONE);
            launchLayout.setEnabled(true);
        }

        controlLayout = findViewById(R.id.layout_ctrl);
        controlLayout.setVisibility(View.GONE);
        freeTipsLayout = findViewById(R.id.layout_login_free_tips);
        launchHintText = findViewById(R.id.tv_launch_hint);
        avatarImage = findViewById(R.id.avatar);
        uidText = findViewById(R.id.uid);
        freeHourText = findViewById(R.id.free_time_hour);
        freeMinuteText = findViewById(R.id.free_time_minute);
        freeTipsMinuteText = findViewById(R.id.tv_free_tips_minute);
        freeTipsDescText = findViewById(R.id.tv_free_tips_desc);
        startGameButton = findViewById(R.id.btn_start_game);
        paidHourText = findViewById(R.id.paid_time_hour);
        paidMinuteText = findViewById(R.id.paid_time_minute);
        monthlyCardTitle = findViewById(R.id.monthly_card_title);
        monthlyCardStatus = findViewById(R.id.monthly_card_status);
        renewButton = findViewById(R.id.btn_renew);
        messageImage = findViewById(R.id.iv_message);

        showMonthlyCardImage = findViewById(R.id.iv_show_activity);
    }

    /**
     * Registers listeners with LoginBridgeManager under this class's simple name, the key that
     * hasLoginCallback, hasLogoutCallback and onDestroy also use.
     */
    private void registerLoginCallbacks() {
        LoginBridgeManager.getInstance().registerLoginCallback(getClass().getSimpleName(), new LoginListener() {
            @Override
            public void onLoginSucceed(String uid, String token) {
                // onStart uses this flag to decide whether to refresh user data when the screen
                // returns.
                loggedIn = true;

                // Gives the activity SDK the logged-in identity before the refresh calls below,
                // some of which go through that SDK.
                ActivitySDK.getInstance().setGameUserInfo(getContext(),
                        new GameUserInfo.Builder()
                                .setAppId(oneSdkAppId)
                                .setUid(uid)
                                .setToken(token)
                                .build());
                // true lets the fetched user info decide between reward tips and the control
                // panel; onStart passes false so that returning to the screen does not show
                // rewards again.
                loadUserInfo(true);
                observeUserInfo();
                refreshUntreatedCount();
                refreshMonthlyCardImage();
            }

            @Override
            public void onLoginCancelled() {
                Toast.makeText(getContext(), "登录取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoginFailed(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
        LoginBridgeManager.getInstance().registerLogoutCallback(getClass().getSimpleName(), new LogoutListener() {
            @Override
            public void onLogoutSucceed() {
                // Clears the state, updates this screen, and broadcasts LogoutEvent so other
                // observers react too.
                loggedIn = false;
                showLoggedOutView();
                EventBus.with(LogoutEvent.class).post(new LogoutEvent());
            }

            @Override
            public void onLogoutFailed(String message) {

            }
        });

    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen. It points the bridge at this activity again and,
        // when logged in, refreshes user info without rewards, the unread badge, the card icon and
        // the account header.
        super.onStart();

        BridgeManager.resetActivity(getActivity());

        if (loggedIn) {
            loadUserInfo(false);
            refreshUntreatedCount();
            refreshMonthlyCardImage();
            showAccountInfo();
        }

        // Re-initialises the activity SDK only after the bridge init has succeeded, since the
        // callback that sets oneSdkInit is what reads the credentials first.
        if (oneSdkInit) {
            BridgeManager.initActivitySDK(getActivity(), Integer.parseInt(oneSdkAppId),
                    oneSdkAppKey, false);
        }
    }

    /**
     * Fetches user info. When processReward is true it shows the first-game reward if it is
     * positive, otherwise the daily reward if positive, otherwise the control panel. A failed
     * fetch always shows the logged-out view.
     */
    private void loadUserInfo(boolean processReward) {
        StartGameManager.getInstance().fetchUserInfo(getContext(), new StartGameManager.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                if (processReward) {
                    int firstReward = info.getFirstGameGiveDuration();
                    int dailyReward = info.getPerDayFirstLoginGiveDuration();
                    // The first-game reward takes precedence. Its tip then chains to the daily tip
                    // through the freeTipsLayout click handler.
                    if (firstReward > 0) {
                        showLoginRewards(true, firstReward);
                        launchHintText.setVisibility(View.GONE);
                    } else if (dailyReward > 0) {
                        launchHintText.setVisibility(View.GONE);
                        showLoginRewards(false, dailyReward);
                    } else {
                        showControlPanel();
                        showAccountInfo();
                    }
                }
            }

            @Override
            public void onFailure() {
                showLoggedOutView();
            }
        });
    }

    /**
     * Shows the reward minutes inside the free tips layout; it is assigned in initViews.
     */
    private TextView freeTipsMinuteText;

    /**
     * Fills and shows the tips layout. Storing firstGame in showLoginReward is what makes the next
     * tap on the layout check the daily reward; for a daily tip it becomes false, so the next tap
     * closes the tips.
     */
    private void showLoginRewards(boolean firstGame, int duration) {
        showLoginReward = firstGame;
        freeTipsDescText.setText(firstGame ? R.string.cg_first_game_login_rewards : R.string.cg_daily_login_rewards);
        freeTipsLayout.setVisibility(View.VISIBLE);
        freeTipsMinuteText.setText(String.valueOf(duration));
    }

    /**
     * Asks before using mobile data. Confirm goes on to load nodes; cancel leaves the flow
     * stopped.
     */
    private void showMobileDataDialog() {
        MobileDataDialog dialogFragment = new MobileDataDialog();
        dialogFragment.setListener(new MobileDataListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                reloadNodes();
            }

            @Override
            public void onCancel(DialogFragment dialogFragment) {

            }
        });
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.ZennoRio_Full_DialogFragment_Dimen_Style);
        dialogFragment.show(getSupportFragmentManager(), "mobile_data");
    }

    /**
     * Lets the user pick a node from the sorted list. The list is copied into an ArrayList because
     * the Bundle method needs one, and state loss is allowed because this can run from a network
     * callback.
     */
    private void showNodeSelectDialog(List<NodeBean> nodeList) {
        NodeSelectFragment dialogFragment = new NodeSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("node_list", new ArrayList<>(nodeList));
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(new NodeSelectFragment.NodeSelectListener() {
            @Override
            public void onNodeSelected(NodeBean node) {
                // The enter-game hint is shown unless the user has asked to skip it; either way
                // the chosen node goes on to startZennoRio.
                if (!NodeSettings.isEnterGameHintSkipped(getContext())) {
                    showEnterGameDialog(node);
                } else {
                    startZennoRio(node);
                }
            }

            @Override
            public void onClose() {

            }
        });
        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "nodeSelect");
    }

    /**
     * When auto-recommend is set the best node starts on its own; otherwise the selection dialog
     * is shown.
     */
    private void reloadNodes() {
        fetchNodeList(ZennoRioManager.getInstance().isAutoRecommend());
    }


    /**
     * Creates the dialog lazily. dismissLoadingDialog drops the reference, so the next show uses a
     * new instance.
     */
    private LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        }
        return mLoadingDialog;
    }

    private void showLoadingDialog() {
        // Skips the show when the dialog is already added or visible, so nested callers such as
        // fetchNodeList followed by startZennoRio do not add it twice.
        if (!getLoadingDialog().isAdded() && !getLoadingDialog().isVisible()) {
            getLoadingDialog().showAllowingStateLoss(getSupportFragmentManager(), "dialog_loading");
        }
    }

    private void dismissLoadingDialog() {
        // Dismisses only a visible dialog. A dialog that is added but not yet visible is left
        // alone and keeps its reference.
        if (mLoadingDialog != null && mLoadingDialog.isVisible()) {
            mLoadingDialog.dismissAllowingStateLoss();
            mLoadingDialog = null;
        }
    }


    /**
     * Builds a non-cancellable confirmation with a 30-second countdown that dismisses it on
     * timeout. The message depends on isVip. Only the positive button starts the game, after
     * saving the skip choice when the hint box is ticked.
     */
    private void showEnterGameDialog(final NodeBean node) {
        UserInfo userInfo = ZennoRioManager.getInstance().getUserInfo();
        int messageString = userInfo.isVip() ? R.string.cg_dialog_vip_before_enter_game_message :
                R.string.cg_dialog_before_enter_game_message;
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
        builder.setTitle(getString(R.string.cg_dialog_before_enter_game_title));
        builder.setMessage(getString(messageString));
        builder.setHint(getString(R.string.cg_dialog_before_enter_game_hint));
        builder.setNegativeButton(getString(R.string.cg_dialog_before_enter_game_negative, 30),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCountDown();
                    }
                });
        builder.setPositiveButton(getString(R.string.cg_dialog_before_enter_game_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCountDown();

                        CommonDialog dialog1 = (CommonDialog) dialog;
                        // hint是否勾选
                        if (dialog1.isChecked()) {
                            // 修改配置项, 后续不再提示
                            NodeSettings.setEnterGameHintSkipped(getContext(), true);
                        }

                        startZennoRio(node);
                    }
                });
        builder.setCancelable(false);
        CommonDialog dialog = builder.build();
        dialog.show();
        // Started after show so the first tick can update the negative button that now exists.
        startCountDown(dialog);
    }


    /**
     * Starts a session on the node. The call returns early without the loading dialog when no
     * platform account is present; otherwise the dialog stays until onComplete.
     */
    private void startZennoRio(NodeBean node) {
        if (EvdavanPlatform.getInstance().getCurrentAccount(getContext()) == null) {
            Logger.e(TAG, "startZennoRio: not login");
            return;
        }

        showLoadingDialog();

        WindowInsets insets = null;
        // getRootWindowInsets exists only from API 23, so older devices pass null insets to
        // startGame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            insets = getWindow().getDecorView()
                    .getRootWindowInsets();
        }

        StartGameManager.getInstance().startGame(getContext(), node, insets, new StartGameManager.StartGameCallback() {
            @Override
            public void onStartGameInfo(StartGameInfo info) {
                // A non-empty sdkMsg means the session is ready and can be launched at once.
                // Otherwise only statuses 9001 and 9002 lead to the queuing dialog, which passes
                // its own sdkMsg back when the queue finishes.
                if (!TextUtils.isEmpty(info.sdkMsg)) {
                    launchZennoRio(info.sdkMsg, node);
                } else {
                    int status = info.status;
                    // 排队状态
                    if (status == 9001 || status == 9002) {

                        QueuingDialog queuingDialog = new QueuingDialog();
                        queuingDialog.setCallback(new QueuingDialog.QueuingCallback() {
                            @Override
                            public void onQueueSuccess(String sdkMsg, NodeBean node) {

                                launchZennoRio(sdkMsg, node);
                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("start_game_info", info);
                        bundle.putParcelable("node_bean", node);
                        queuingDialog.setArguments(bundle);
                        queuingDialog.showAllowingStateLoss(getSupportFragmentManager(), "queuing_dialog");

                    }
                }
            }

            @Override
            public void onFail(int status, String message) {
                // -1 is only logged, 20001 opens the no-duration dialog with recharge, 10004
                // switches to the logged-out view with a toast, and any other status shows the
                // message as a toast.
                switch (status) {
                    case -1:
                        // 忽略, 不向用户显示
                        Logger.w(TAG, "startGame onFail: " + message);
                        break;
                    case 20001:
                        showNoDurationDialog(message);
                        break;
                    case 10004:
                        showLoggedOutView();
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        break;
                }

            }

            // Checks the account again at launch time, since queuing can take a while, and passes
            // the user id, launch data and node name as extras through the result launcher.
            private void launchZennoRio(String sdkMsg, NodeBean node) {
                Account account = EvdavanPlatform.getInstance().getCurrentAccount(getContext());

                if (account != null) {
                    Intent intent = new Intent(getActivity(), ZennoRioActivity.class);
                    intent.putExtra("user_id", String.valueOf(account.getUserId()));
                    intent.putExtra("sdk_msg", sdkMsg);
                    intent.putExtra("node_name", node.nodeName);
                    zennoRioLauncher.launch(intent);
                }
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Uses the same non-cancellable 30-second countdown as the enter-game dialog; the positive
     * button opens recharge on tab 1.
     */
    private void showNoDurationDialog(String msg) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
        builder.setTitle(getString(R.string.cg_dialog_no_duration_title));
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.cg_dialog_to_recharge),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCountDown();
                        showRechargeDialog();
                    }
                });
        builder.setNegativeButton(getString(R.string.cg_dialog_before_enter_game_negative, 30),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCountDown();
                    }
                });
        builder.setCancelable(false);
        CommonDialog dialog = builder.build();
        dialog.show();
        startCountDown(dialog);
    }

    private void showRechargeDialog() {
        CloudPayFragment dialogFragment = new CloudPayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", 1);
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.ZennoRio_Full_DialogFragment_Dimen_Style);
        dialogFragment.show(getSupportFragmentManager(), "pay_dialog");
    }

    /**
     * Asks the game SDK for nodes by the config's game id and passes a non-empty list on to
     * sortNodesByStatus, which dismisses the loading dialog when the server answers. An unparsable
     * or empty result dismisses it here.
     */
    private void fetchNodeList(boolean autoStart) {
        showLoadingDialog();
        long startTime = System.currentTimeMillis();
        Logger.i(TAG, "getNodeList start: " + startTime);
        InitConfig config = ZennoRioManager.getInstance().getConfig();
        // Without a config no request is made.
        if (config != null) {
            WLCGConfig.getNodeList(config.getWeilingGameId(), new ResutCallBackListener() {

                @Override
                public void succes(String s) {
                    Logger.i(TAG, "getNodeList end: " + (System.currentTimeMillis() - startTime));
                    Logger.i(TAG, "getNodeList succes: " + s);

                    NodeListResult nodeListResult = JsonUtils.fromJson(s, NodeListResult.class);
                    if (nodeListResult == null) {
                        dismissLoadingDialog();
                        return;
                    }

                    List<NodeBean> nodeList = nodeListResult.getNodeResult();
                    if (nodeList != null && nodeList.size() > 0) {
                        sortNodesByStatus(nodeList, autoStart);
                    } else {
                        dismissLoadingDialog();
                    }

                }

                @Override
                public void error(int i, String s) {
                    dismissLoadingDialog();
                    Toast.makeText(getContext(), getString(R.string.cg_tips_get_node_error), Toast.LENGTH_LONG).show();
                    Logger.w(TAG, "getNodeList: code  = " + i + " - msg = " + s);
                }
            });
        }
    }

    /**
     * Keeps only nodes reported by both the SDK and the server, copies the server status onto
     * each, then sorts ascending by status and, on ties, by ping parsed as an int. For example, A
     * (status 1, ping 40), B (1, 25) and C (0, 90) sort as C, B, A. autoStart launches the first
     * node; otherwise the list is offered for selection.
     */
    private void sortNodesByStatus(List<NodeBean> list, boolean autoStart) {
        ApiServiceManager.getInstance().obtainService(ApiService.class)
                .nodeList(ApiConstants.URL_NODE_LIST, ApiRequestHelper.buildNodeListParams(getContext()))
                .enqueue(new ApiCallback<ResponseCommon<List<NodeItem>>>() {
                    @Override
                    public void onResponse(final Call<ResponseCommon<List<NodeItem>>> call,
                                           final Response<ResponseCommon<List<NodeItem>>> response) {
                        super.onResponse(call, response);

                        // Dismissed before any branch, so the node dialog or the start flow begins
                        // without the loading overlay; startZennoRio shows its own.
                        dismissLoadingDialog();

                        final ResponseCommon<List<NodeItem>> body = response.body();
                        // Acts only on HTTP 200 with a body whose code is 0; anything else just
                        // ends the loading state.
                        if (response.code() == 200 && body != null && body.getCode() == 0) {
                            List<NodeBean> recommendList = new ArrayList<>();
                            List<NodeItem> statusList = body.getResult();
                            for (NodeItem item : statusList) {
                                for (NodeBean bean : list) {
                                    // The inner loop stops at the first matching nodeId, so each
                                    // server item adds at most one node.
                                    if (item.node.equals(bean.nodeId)) {
                                        bean.nodeStatus = item.nodeStatus;
                                        recommendList.add(bean);
                                        break;
                                    }
                                }
                            }
                            Collections.sort(recommendList, new Comparator<NodeBean>() {
                                @Override
                                public int compare(NodeBean o1, NodeBean o2) {
                                    if (o1.nodeStatus - o2.nodeStatus == 0) {
                                        return Integer.parseInt(o1.pingResult) - Integer.parseInt(o2.pingResult);
                                    }
                                    return o1.nodeStatus - o2.nodeStatus;
                                }
                            });
                            // If no node matches, nothing is shown and the loading dialog is
                            // already gone.
                            if (recommendList.size() > 0) {
                                if (autoStart) {
                                    NodeBean node = recommendList.get(0);
                                    Logger.i(TAG, "start recommend node: status = " + node.nodeStatus + "-- ping = " + node.pingResult);
                                    if (!NodeSettings.isEnterGameHintSkipped(getContext())) {
                                        showEnterGameDialog(node);
                                    } else {
                                        startZennoRio(node);
                                    }
                                } else {
                                    showNodeSelectDialog(recommendList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseCommon<List<NodeItem>>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoadingDialog();
                    }
                });
    }

    // 是否有未读消息
    private void refreshUntreatedCount() {
        // The message icon is selected when the unread count is positive. Failures and missing
        // bodies leave the icon as it was.
        ApiServiceManager.getInstance().obtainService(ApiService.class)
                .untreatedCount(ApiConstants.URL_UNTREATED_COUNT, ApiRequestHelper.buildUntreatedCountParams(getContext()))
                .enqueue(new ApiCallback<ResponseCommon<UntreatedCountInfo>>() {
                    @Override
                    public void onResponse(final Call<ResponseCommon<UntreatedCountInfo>> call,
                                           final Response<ResponseCommon<UntreatedCountInfo>> response) {
                        super.onResponse(call, response);

                        ResponseCommon<UntreatedCountInfo> body = response.body();
                        if (response.code() == 200 && body != null) {
                            UntreatedCountInfo info = body.getResult();
                            if (info != null) {
                                messageImage.setSelected(info.count > 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseCommon<UntreatedCountInfo>> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }

    /**
     * True only while a first-game reward tip is showing; it tells the tips click handler to check
     * the daily reward next.
     */
    private boolean showLoginReward;
    /**
     * Set by the login and logout listeners and read by onStart.
     */
    private boolean loggedIn;
    /**
     * Set when the bridge SDK init succeeds; onStart reads it.
     */
    private boolean oneSdkInit;

    /**
     * Read from resources in initOneSDK and reused for the activity SDK and GameUserInfo; the id
     * must be numeric for the parseInt calls.
     */
    private String oneSdkAppId;
    private String oneSdkAppKey;

}
