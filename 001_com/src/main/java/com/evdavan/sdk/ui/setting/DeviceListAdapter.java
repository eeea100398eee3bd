/*
 * Lists the account's online devices in an adapter and lets the user force any row after the first
 * offline. Row 0 is treated as the current device: it gets the your-device suffix and its offline
 * controls are hidden. Every other row gets a force-offline button whose click reports an event
 * and runs logoutOfflineDevice through NetworkExecutor. OfflineCallback shows a toast on success
 * and, when the row still shows the same device, swaps the button for an offline label.
 * updateDevices replaces the list and redraws.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.OnLineDevices;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	private Context context;
	private Account account;
	/**
	 * Held by reference and may be null, in which case getCount reports 0 rows.
	 */
	private List<OnLineDevices> devices;

	public DeviceListAdapter(Context context, Account account, List<OnLineDevices> devices) {
		this.context = context;
		this.account = account;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return (devices == null) ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// Assumes position lies within devices; getCount keeps it there for a non-null list.
		final OnLineDevices device = devices.get(position);
		DeviceViewHolder holder;
		// New row views are inflated without a parent, and ViewInjector fills their holder from
		// the ViewMapping ids. Recycled rows reuse the holder stored in the view's tag.
		if(converView == null) {
			converView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_item_login_device_list"), null);
			holder = new DeviceViewHolder();
			ViewInjector.inject(holder, converView);
			converView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) converView.getTag();
		}
		holder.forceOfflineButton.setText(ResourceUtil.getString(context, "lib_force_offline"));
		// Tagging the offline text with this row's device lets OfflineCallback tell later whether
		// the recycled view still shows the same device.
		holder.offlineTextView.setTag(device);
		// Type 2, 1 and 4 pick the android, ios and pc drawables. Any other type clears the
		// background.
		if (device.getType() == 2) {
			holder.imageView.setBackgroundResource(ResourceUtil.getDrawableId(context, "lib_manage_login_device_android"));
		} else if (device.getType() == 1) {
			holder.imageView.setBackgroundResource(ResourceUtil.getDrawableId(context, "lib_manage_login_device_ios"));
		} else if (device.getType() == 4) {
			holder.imageView.setBackgroundResource(ResourceUtil.getDrawableId(context, "lib_manage_login_device_pc"));
		} else {
			holder.imageView.setBackgroundResource(0);
		}
		// Position alone decides the current device, regardless of device id.
		if(position > 0) { // 非当前在线设备
			if (device.getType() == 2) {
				holder.descriptionTextView.setText(device.getDeviceName());
			} else if (device.getType() == 1){
				holder.descriptionTextView.setText(device.getDeviceName());
			} else if (device.getType() == 4){
                holder.descriptionTextView.setText(device.getDeviceName());
            } else {
				// Types other than 2, 1 and 4 get a generic device label and two spaces before the
				// name.
				holder.descriptionTextView.setText(ResourceUtil.getString(context, "lib_device_device") + "  " + device.getDeviceName());
			}
			final DeviceViewHolder holderRef = holder;
			holder.forceOfflineButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventReporter.getInstance().trackTypedEvent(context, 1,
							"clickDeleteDeviceButton", ResourceUtil.getTrackParams(context));
					forceOffline(context, holderRef.forceOfflineButton, holderRef.offlineTextView, device.getDeviceId());
				}
			});
			// Visibility and text are reset on every bind, because a recycled view may come from
			// row 0 with hidden controls or from a row already marked offline.
			holder.offlineTextView.setVisibility(View.VISIBLE);
			holder.forceOfflineButton.setVisibility(View.VISIBLE);
			holder.offlineTextView.setText("");
		} else { // 当前登录设备
			if (device.getType() == 2) {
				holder.descriptionTextView.setText(device.getDeviceName() + " " + ResourceUtil.getString(context, "lib_device_your_device"));
			} else if (device.getType() == 1){
				holder.descriptionTextView.setText(device.getDeviceName() + " " + ResourceUtil.getString(context, "lib_device_your_device"));
			} else if (device.getType() == 4) {
                holder.descriptionTextView.setText(device.getDeviceName() + " " + ResourceUtil.getString(context, "lib_device_your_device"));
            } else {
				holder.descriptionTextView.setText(ResourceUtil.getString(context, "lib_device_device") + "  " + device.getDeviceName() + " " + ResourceUtil.getString(context, "lib_device_your_device"));
			}
			// INVISIBLE rather than GONE, so the current-device row keeps the same layout space.
			holder.offlineTextView.setVisibility(View.INVISIBLE);
			holder.forceOfflineButton.setVisibility(View.INVISIBLE);
		}
		return converView;
	}
	
	/**
	 * Swaps in the new list and redraws; passing null empties the view.
	 */
	public void updateDevices(List<OnLineDevices> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}

	/**
	 * Remembers the device tagged on the text view when the request starts, so a result that
	 * arrives after the row was recycled shows only the toast. For example, a request goes out for
	 * device A, the user scrolls and the view now shows B; the tags differ and the method returns
	 * after the toast.
	 */
	private class OfflineCallback extends NetworkExecutor.NetworkCallback {

		private Context context;
		private TextView textView;
		private Button button;
		private Object device;

		private OfflineCallback(Context context, Button button, TextView textView) {
			this.context = context;
			this.textView = textView;
			this.button = button;
			this.device = textView.getTag();
		}

		@Override
		public void onSuccess(NetworkResponse2 response) {
			super.onSuccess(response);
			ToastUtils.showToast(context, ResourceUtil.getString(context, "lib_device_offline_device_success"));
			if (textView.getTag() != device) {
				return;
			}
			textView.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
			textView.setText(ResourceUtil.getString(context, "lib_device_has_offlined"));
		}
	}
	
	/**
	 * Builds a NetworkTask with a loading message, the offline callback and a callable that calls
	 * logoutOfflineDevice for the stored account and the given device id, then runs it through
	 * NetworkExecutor with the passed context.
	 */
	private void forceOffline(final Context context, final Button button, final TextView textView, final String deviceId) {
		NetworkTask task = new NetworkTask.Builder()
    			.setLoadingMessage(ResourceUtil.getString(this.context, "lib_device_offlining_device"))
    			.setCallback(new OfflineCallback(context, button, textView))
    			.setCallable(new NetworkExecutor.NetworkCallable() {
					@Override
					public NetworkResponse2 onExecuteEvdavanNetworkInterface() {
						return new ApiClient(DeviceListAdapter.this.context).logoutOfflineDevice(account, deviceId);
					}
				}).build();
		NetworkExecutor.getInstance().execute(context, task);
	}

	/**
	 * ViewInjector finds these fields by their ViewMapping resource ids, so renaming a layout id
	 * requires changing the matching str_ID.
	 */
	private class DeviceViewHolder {
		@ViewMapping(str_ID = "lib_login_device_image_view", type = "id")
		private ImageView imageView;
		@ViewMapping(str_ID = "lib_force_device_to_off_line", type = "id")
		private Button forceOfflineButton;
		@ViewMapping(str_ID = "lib_device_off_line_text_view", type = "id")
		private TextView offlineTextView;
		@ViewMapping(str_ID = "lib_login_device_description_text_view", type = "id")
		private TextView descriptionTextView;
	}
}
