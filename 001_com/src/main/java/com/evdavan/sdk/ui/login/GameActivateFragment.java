/*
 * Screen that asks the logged-in user for an activation code. It shows a message with the current
 * account's nick in red bold, rejects blank input with a toast, and sends the trimmed code through
 * ActivateTask in the background. On success, the current account is marked active, saved through
 * NotificationManager and passed to CorePlatform as a finished login. Going back, or choosing
 * another account, logs out silently and returns to the login screen.
 */
package com.evdavan.sdk.ui.login;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

/**
 * 需要激活游戏页面
 */
public class GameActivateFragment extends BaseFragment {
	/**
	 * Filled by ViewInjector.inject in onInitView; they are null before that.
	 */
	@ViewMapping(str_ID = "lib_activation_desc", type = "id") private TextView descText;
	@ViewMapping(str_ID = "lib_input_activation_num", type = "id") private EditText activationInput;
	@ViewMapping(str_ID = "lib_submit", type = "id") private Button submitButton;
	@ViewMapping(str_ID = "lib_change_other_account", type = "id") private Button changeAccountButton;

	@Override
	public void onBackPressed() {
		// Logs out silently first and only then returns to the login screen. The change-account
		// button takes this same path.
		CorePlatform.getInstance().logoutSilently(mContext);
		LoginManager.getInstance().returnToLogin(mContext);
	}

	@Override
	protected View onInitView(View savedInstanceState) {
		setBackgroundTransparent();

		LayoutInflater inflater = mActivity.getLayoutInflater();

		View contextView = inflater.inflate(getResId("lib_fragment_game_activate", "layout"), null);

		// Injection must come before bindActivationDesc, which uses all four mapped fields.
		ViewInjector.inject(this, contextView);

		this.bindActivationDesc();

		return contextView;
	}

	private void bindActivationDesc() {
		Account account = mCorePlatform.getCurrentAccount(mContext);

		// The nick sits between two resource strings, and its span starts at the prefix length. For
		// example, with prefix "Hi " and nick "abc", start is 3 and end is 6. A current account
		// with a non-null nick is required.
		String plainText = this.getResString("GameActivateFragment_1") + account.getNick() + this.getResString("GameActivateFragment_2");
		int start = this.getResString("GameActivateFragment_1").length();
		int end = start + account.getNick().length();

		SpannableStringBuilder ssb = new SpannableStringBuilder(plainText);
		// Exclusive-exclusive spans do not grow when text is inserted at their edges.
		ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		descText.setText(ssb);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimming makes input of only spaces count as empty, so validateInput rejects it.
				String activationNum = activationInput.getText().toString().trim();

				if (validateInput(activationNum)) {
					// A new task is built for each valid click.
					new ActivateTask(activationNum).executeTask();
				}
			}
		});

		changeAccountButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GameActivateFragment.this.onBackPressed();
			}
		});
	}

	private boolean validateInput(String activationNum) {
		if (TextUtils.isEmpty(activationNum)) {
			ToastUtils.show(mContext, this.getResString("GameActivateFragment_3"));
			return false;
		}

		return true;
	}

	private class ActivateTask extends ApiTask {

		private String activationCode;

		public ActivateTask(String activationCode) {
			super(mContext, getResString("GameActivateFragment_4"));
			this.activationCode = activationCode;
		}

		protected NetworkResponse2 activateInBackground(Object... params) {
			ApiClient apiClient = new ApiClient(mContext);
			// The current account is read when the request runs, not when the task was created.
			return apiClient.verifyCode(mCorePlatform.getCurrentAccount(mContext), this.activationCode);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The background step just forwards to activateInBackground, whose NetworkResponse2
			// becomes the task result.
			return activateInBackground(params);
		}

		@Override
		protected void onSuccess2(NetworkResponse2 result) {
			Account account = mCorePlatform.getCurrentAccount(mContext);
			// The account is marked active and saved before onLoginSucceeded is called, so the
			// stored account already carries the new state.
			account.setActiveState(true);

			// 修改账号
			NotificationManager.getInstance().updateAccount(mContext, account);

			mCorePlatform.onLoginSucceeded(mContext, account);
		}
	}
}
