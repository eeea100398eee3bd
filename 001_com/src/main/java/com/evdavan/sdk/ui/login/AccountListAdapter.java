/*
 * Backs a list of saved accounts. getView inflates a row only when the list has none to recycle,
 * caches the row's child views in an AccountViewHolder kept as its tag, and then fills the row
 * from the account at that position. A row whose account is flagged create-new shows only the add
 * label. Any other row shows name, nickname, last login time and platform icon, and its delete
 * control reports a click event and hands the account to the listener given to setListener.
 * setAccounts swaps the list and asks the view to redraw.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.util.PlatformIconUtil;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.ResourceUtil;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * May be null; getCount then reports zero rows, so getView and getItem are not reached for it.
	 */
	private List<Account> accounts;
	/**
	 * Must be set before any delete control is clicked, since the click handler calls it directly.
	 */
	private OnDeleteListener listener;

	public AccountListAdapter(Context context, List<Account> list) {
		this.context = context;
		this.accounts = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (accounts == null || accounts.size() == 0) {
			return 0;
		}
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so the same id names a different account once the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		AccountViewHolder holder;
		if (view == null) {
			view = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_item_myaccount"), null);
			holder = new AccountViewHolder();
			holder.areaLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(context,
					"lib_account_item_area"));
			holder.nameText = (TextView) view.findViewById(ResourceUtil.getId(context, "lib_name"));
			holder.loginTimeText = (TextView) view.findViewById(ResourceUtil.getId(context, "lib_login_time"));
			holder.nicknameText = (TextView) view.findViewById(ResourceUtil.getId(context, "lib_login_nickname"));
			holder.deleteButton = (FrameLayout) view.findViewById(ResourceUtil.getId(context, "lib_delete"));
			holder.platformIcon = (ImageView) view.findViewById(ResourceUtil.getId(context, "lib_platform_tip"));
			holder.addText = (TextView) view.findViewById(ResourceUtil.getId(context, "lib_account_add"));
			view.setTag(holder);
		} else {
			// A recycled row always carries the holder that was set when it was first inflated.
			holder = (AccountViewHolder) view.getTag();
		}

		Account account = accounts.get(position);
		if (account != null && account.isCreateNew()) {
			// Both visibilities are set on every bind because a recycled row may have shown the
			// other kind of item.
			holder.areaLayout.setVisibility(View.GONE);
			holder.addText.setVisibility(View.VISIBLE);
		} else {
			holder.areaLayout.setVisibility(View.VISIBLE);
			holder.addText.setVisibility(View.GONE);
			ResourceUtil.showAccountName(holder.nameText, holder.nicknameText, account);
			ResourceUtil.showLastLoginTime(holder.loginTimeText, account);
			int platformIconId = PlatformIconUtil.getIconResId(context, account);
			holder.platformIcon.setImageResource(platformIconId);

			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventReporter.getInstance().track(context, 1,
							"clickDeleteTokenButton", ResourceUtil.getParams());
					// The account is read again at click time, from whatever list the adapter
					// holds then, using the position captured at bind time.
					Account account = accounts.get(position);
					listener.onDelete(account);
				}
			});
		}

		return view;
	}

	static class AccountViewHolder {
		RelativeLayout areaLayout;
		TextView nameText;
		TextView loginTimeText;
		TextView nicknameText;
		FrameLayout deleteButton;
		ImageView platformIcon;
		TextView addText;
	}

	public void setAccounts(List<Account> accounts) {
		this.accounts = accounts;
		notifyDataSetChanged();
	}

	public void setListener(OnDeleteListener listener) {
		this.listener = listener;
	}

	public interface OnDeleteListener {
		public void onDelete(Account account);
	}
}
