/*
 * Lists the devices logged into the current account. The list passed in the "onLineDevice"
 * parcelable argument is shown first, then ApiClient.getOnlineDevices is called and the count text
 * and adapter are refreshed with the result. setupDeviceList must run before loadDevices because
 * the success callback updates the adapter it creates.
 */
package com.evdavan.sdk.ui.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.OnLineDevices;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录设备管理
 */
public class LoginDeviceManageFragment extends BaseFragment {
    @ViewMapping(str_ID = "lib_login_device_manage_list_view")
    private ListView deviceListView;

    @ViewMapping(str_ID = "lib_login_device_account_textview")
    private TextView accountText;

    private Account account;
    /**
     * Null when no arguments were given; the count then shows 0 until the request returns.
     */
    private List<OnLineDevices> devices;
    private DeviceListAdapter adapter;

    @Override
    protected void onInitData() {
        super.onInitData();
        account = mCorePlatform.getCurrentAccount(mContext);
        if (getArguments() != null) {
            // The arguments list gives the screen content immediately while the network refresh is
            // pending.
            devices = getArguments().getParcelableArrayList("onLineDevice");
        }
    }

    @Override
    protected void onInitTitle(boolean showBack) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("SettingFragment_Login_Device_Manage"));

    }

    @Override
    protected View onInitView(View view) {
        View rootView = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_login_device_manage", "layout"),
                null);
        ViewInjector.inject(this, rootView);
        setupDeviceList();
        loadDevices(account);
        return rootView;
    }

    /**
     * 初始化设备列表
     */
    private void setupDeviceList() {
        // Count text is the prefix string, the number and the suffix string joined; with 3 devices
        // the number 3 sits between the two resource strings.
        accountText.setText(ResourceUtil.getString(mContext,"lib_device_online_1") + (devices == null ? 0 : devices.size()) + ResourceUtil.getString(mContext,"lib_device_online_2"));
        // Built even when the list is null; updateDevices later replaces its data.
        adapter = new DeviceListAdapter(mContext, account, devices);
        deviceListView.setAdapter(adapter);
    }

    private void loadDevices(final Account account) {
        NetworkTask networkTask = new NetworkTask.Builder().setCallback(
                new NetworkExecutor.NetworkCallback() {
                    @Override
                    public void onSuccess(NetworkResponse2 response) {
                        super.onSuccess(response);
                        // Raw cast of the response data to ArrayList, replacing the argument list.
                        devices = (ArrayList) response.getData();
                        // Rebuilds the count text the same way as setupDeviceList, using the new
                        // size.
                        accountText.setText(ResourceUtil.getString(LoginDeviceManageFragment.this.mContext,"lib_device_online_1") + devices.size() + ResourceUtil.getString(LoginDeviceManageFragment.this.mContext,"lib_device_online_2"));
                        adapter.updateDevices(devices);
                    }
                }).setCallable(new NetworkExecutor.NetworkCallable() {
            @Override
            public NetworkResponse2 onExecuteEvdavanNetworkInterface() {
                // Fetches the online devices of the account captured when loadDevices was called.
                return new ApiClient(LoginDeviceManageFragment.this.mContext).getOnlineDevices(account);
            }
        }).build();
        NetworkExecutor.getInstance().execute(mContext, networkTask);
    }
}
