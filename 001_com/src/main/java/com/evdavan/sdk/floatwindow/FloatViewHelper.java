/*
 * Owns at most one floating button and keeps it in step with the system. init, run from the
 * constructor, registers for notification callbacks and for configuration-change broadcasts;
 * destroy tears down the view and then undoes both. showFloat builds a FloatViewGroup, FloatView
 * or VerticalFloatView from the config type, sets the new-message flag through refreshNewMessage,
 * then shows the view.
 */
package com.evdavan.sdk.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ScreenHelper;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ToastUtils;

public class FloatViewHelper implements AbstractFloatView.FloatViewCallback, NotificationManager.Listener {

    private AbstractFloatView floatView;
    private Context context;
    private WindowManager windowManager;
    /**
     * Holds the last rotation read while not in full screen. Each configuration change compares
     * against it to detect a turn.
     */
    private int rotation;

    public BroadcastReceiver configChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                //配置变化后更新屏幕尺寸
                if (floatView != null) {
                    floatView.updateScreenParams(context);
                }
                // Rotation is re-read only outside full screen. A turn made in full screen is
                // therefore compared with the older stored value at the next non-full-screen
                // change.
                if (!ScreenHelper.getInstance().isFullScreen() &&  rotation != windowManager.getDefaultDisplay().getRotation()) {
                    rotation = windowManager.getDefaultDisplay().getRotation();//获取更新后的，正确的旋转方向
                    Logger2.log("FloatViewHelper", "onReceiver : action(CONFIGURATION_CHANGED)DeviceRotation - currentState" + rotation + "-" + AbstractFloatView.sCurrentState);
                    // An unfolded menu is folded when a turn is detected, so it is not left open
                    // in the new orientation.
                    if (AbstractFloatView.sCurrentState == AbstractFloatView.FloatState.UNFOLDMENU_STATE && floatView != null){
                        //悬浮按钮处于展开状态，收起菜单
                        floatView.fold();
                    }
                }
            }

        }
    };

    public FloatViewHelper(Context context) {
        this.context = context;
        this.init();
    }


    /**
     * Destroys the view before unregistering. It must follow init, because unregisterReceiver
     * rejects a receiver that is not registered.
     */
    public void destroy() {
        if (floatView != null) {
            floatView.destroyView();
            floatView = null;
        }
        context.unregisterReceiver(configChangeReceiver);
        NotificationManager.getInstance().unregister(this);
    }

    @Override
    public void refreshNewMessage() {
        // The channel check uses the application context. When floatView is null, the result is
        // simply not applied.
        boolean hasNewMessage = CorePlatform.getInstance().hasAvailableChannel(context.getApplicationContext());
        if (floatView != null) {
            floatView.setNewMessage(hasNewMessage);
        }
    }

    public void init() {
        windowManager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        rotation = windowManager.getDefaultDisplay().getRotation();// 获得手机方向：竖直还是横向
        NotificationManager.getInstance().register(FloatViewHelper.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        context.registerReceiver(configChangeReceiver, filter);
    }

    public void showFloat(FloatViewConfig floatViewConfig) {
        // Only one floating view exists at a time; call destroy before showing another.
        if (floatView != null) {
            return;
        }
        // Types 3, 1 and 2 each select a view class. Any other value shows an error toast and
        // leaves floatView null, so nothing is shown.
        if (floatViewConfig.getType() == 3) {
            floatView = new FloatViewGroup(context, floatViewConfig.getDirection(), floatViewConfig.getPosition(),
                    floatViewConfig.getOffset(), this);
        } else if (floatViewConfig.getType() == 1) {
            floatView = new FloatView(context, floatViewConfig.getDirection(), floatViewConfig.getPosition(),
                    floatViewConfig.getOffset(), this);
        } else if (floatViewConfig.getType() == 2){
            floatView = new VerticalFloatView(context, floatViewConfig.getDirection(), floatViewConfig.getPosition(),
                    floatViewConfig.getOffset(), this);
        } else {
            ToastUtils.showToast(context.getApplicationContext(), "启动浮标参数错误！");
        }
        refreshNewMessage();
        if (floatView != null) {
            floatView.showFloatView();
        }
    }
}
