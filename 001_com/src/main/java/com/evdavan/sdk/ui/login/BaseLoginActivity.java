/*
 * Base for login choice screens. One click listener reads an integer login type from the clicked
 * view's tag and opens the matching flow: third-party, account selection, email or Tortatix, each
 * only after checkTermsAgreed passes. checkTerms is the hook subclasses override; its default
 * always passes, and a failure shows a toast instead of starting anything. Third-party logins
 * first need a consent dialog whose acceptance is stored in AppPreferences, then go to
 * LiteLoginManager, whose result comes back through onActivityResult. filterLoginTypes trims the
 * configured types to the enabled ones, and bindDebugToggle turns on debug mode after repeated
 * taps.
 */
package com.evdavan.sdk.ui.login;

import android.content.Intent;
import android.view.View;

import com.evdavan.pay.common.PayDebugInfo;
import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.ConfigManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.common.LoginKeys;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.lite.LiteLoginManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.ui.view.AlertTitleDialog;
import com.evdavan.sdk.util.ArrayUtil;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ToastUtils;

/**
 * 登录界面基类，{@link #loginButtonListener}统一处理各种登录点击事件
 */
public abstract class BaseLoginActivity extends TranslucentFragment {

	private static final String TAG = BaseLoginActivity.class.getCanonicalName();

	/**
	 * Shared by every view passed to bindDebugToggle, so taps on different views add up.
	 */
	private int clickCount = 0;

	/**
	 * Stays null until filterLoginTypes runs, and after it runs if no option config is stored.
	 */
	protected int[] loginTypes = null;

	protected View.OnClickListener loginButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every view using this listener needs an Integer tag, because a missing tag makes the
			// unboxing fail. A key matching no case does nothing.
			int key = (Integer) v.getTag();

			final boolean isTablet = ConfigManager.getInstance().isTablet(mContext);

			// Types 1, 2 and 13 are the third-party logins that loginThirdPlatform maps to QQ,
			// Weibo and WeChat. Type -100 opens account selection, 0 opens email login and 93
			// opens Tortatix login.
			switch (key) {
				case 1:
					EventReporter.getInstance().track(mContext, 1, "clickQQLoginButton",
							ResourceUtil.getParams());
					if (checkTermsAgreed(LoginKeys.QQ)) {
						startThirdPartyLogin((short) 1);
					}
					break;
				case 2:
					EventReporter.getInstance().track(mContext, 1, "clickWeiBoLoginButton",
							ResourceUtil.getParams());
					if (checkTermsAgreed(LoginKeys.WEIBO)) {
						startThirdPartyLogin((short) 2);
					}
					break;
				case 13:
					EventReporter.getInstance().track(mContext, 1, "clickWeChatLoginButton",
							ResourceUtil.getParams());
					if (checkTermsAgreed(LoginKeys.WECHAT)) {
						startThirdPartyLogin((short) 13);
					}
					break;

				case -100:
					if (checkTermsAgreed(LoginKeys.ACCOUNT)) {
						// The current screen is finished before the account selection screen
						// starts.
						finishActivity();
						ActivityStartAccount.start(mContext, FastLoginFragment.class);
					}
					break;

				case 0:
					EventReporter.getInstance().track(mContext, 1,
							"clickEvdaVanEmailLoginButton", ResourceUtil.getParams());
					if (checkTermsAgreed(LoginKeys.EMAIL)) {
						// The host activity must implement LoginManager.LoginHost, or this cast
						// throws.
						ActivityLogin.start(mContext, EmailLoginFragment.class, (short) 0,
								((LoginManager.LoginHost) getActivity()).isPrimaryLogin(), isTranslucent, isTablet);
					}
					break;
				case 93: {
					EventReporter.getInstance().trackEvent(mContext, "clickNativeTortatixLoginButton",
							ResourceUtil.getParams());
					if (checkTermsAgreed(LoginKeys.TORTATIX)) {
						ActivityLogin.start(mContext, TortatixLoginFragment.class, (short) 93,
								((LoginManager.LoginHost) getActivity()).isPrimaryLogin(), isTranslucent, isTablet);
					}

				}
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger2.debug(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		// Every result is forwarded so that a flow started through loginWithPlatform can complete.
		LiteLoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		((ActivityStartAccount) mActivity).finishSelf();
		// Only a primary login reports the new login state to CorePlatform. The host must be both
		// an ActivityStartAccount and a LoginHost.
		if (((LoginManager.LoginHost) this.getActivity()).isPrimaryLogin()) {
			CorePlatform.getInstance().setLoginState(this.mContext, 3);
		}
	}

	private boolean checkTermsAgreed(String loginType) {
		boolean termsAgreed = checkTerms(loginType);
		if (!termsAgreed) {
			ToastUtils.show(mActivity, getResString("lib_please_check_terms"));
		}
		return termsAgreed;
	}

	/**
	 * Hook for subclasses; returning false makes checkTermsAgreed show the terms toast and stop
	 * the login.
	 */
	protected boolean checkTerms(String loginType) {
		return true;
	}

	/**
	 * The negative button has no listener of its own, so declining starts no login and stores
	 * nothing.
	 */
	private void showSensitiveInfoDialog(final short loginType) {
		String title = getResString("lib_tips_third_login_sensitive_info_title");
		String message = getResString("lib_tips_third_login_sensitive_info_message");
		String positiveButtonText = getResString("lib_serve_terms_agree");
		String negativeButtonText = getResString("lib_serve_terms_disagree");

		AlertTitleDialog alertTitleDialog = new AlertTitleDialog.Builder(mContext,
				getResStyleId("LibDialog")).setAlertTitle(title).setAlertMessage(message)
				.setPositiveButton(positiveButtonText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 用户点击同意后缓存该状态并继续第三方登录
						AppPreferences.getInstance().saveThirdLoginProtocolAccepted(mContext, true);
						loginThirdPlatform(loginType);
					}
				}).setNegativeButton(negativeButtonText, null).create();
		// On tablets the dialog window is adjusted before it is shown.
		if (ConfigManager.getInstance().isTablet(mContext)){
			DensityUtil.adjustWindow(alertTitleDialog.getWindow());
		}
		alertTitleDialog.show();
	}

	/**
	 * Any type other than 1, 2 or 13 starts nothing.
	 */
	private void loginThirdPlatform(short loginType) {
		if (loginType == 1) {
			LiteLoginManager.getInstance().loginWithPlatform(mActivity, ThirdPlatform.QQ, false);
		} else if (loginType == 2) {
			LiteLoginManager.getInstance().loginWithPlatform(mActivity, ThirdPlatform.SINA, false);
		} else if (loginType == 13) {
			LiteLoginManager.getInstance().loginWithPlatform(mActivity, ThirdPlatform.WEIXIN, false);
		}
	}

	protected void filterLoginTypes() {
		loginTypes = AppPreferences.getInstance().getLoginOptionConfig(mContext);
		if (loginTypes == null) {
			return;
		}

		// Removing an entry shifts the later ones left, so i is stepped back to check the same
		// index again. For example, with types {0, 5, 93} and 5 disabled, i = 1 removes 5 and
		// leaves {0, 93}. i then drops to 0, and the loop raises it back to 1, which checks 93.
		for (int i = 0; i < loginTypes.length; i++) {
			if (!NotificationManager.isLoginTypeEnabled(loginTypes[i])) {
				loginTypes = ArrayUtil.removeAt(loginTypes, i);
				i--;
			}
		}

	}

	protected void bindDebugToggle(View view) {
		if (view == null) {
			throw new IllegalArgumentException();
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first 20 taps only count. The 21st shows the debug info toast, enables debug
				// mode and resets the count, so the next cycle again needs 21 taps.
				if (clickCount < 20) {
					clickCount++;
				} else {
					ToastUtils.show(mContext, PayDebugInfo.getDebugInfo());
					EvdavanPlatform.getInstance().setDebugMode(mContext, true);
					clickCount = 0;
				}
			}
		});
	}

	protected void startThirdPartyLogin(short loginType) {
		// 是否已经同意第三方登录信息使用协议
		boolean thirdLoginProtocolAccepted = AppPreferences.getInstance().isThirdLoginProtocolAccepted(mContext);
		// Once consent is stored, the dialog is skipped and the login starts at once.
		if (thirdLoginProtocolAccepted) {
			loginThirdPlatform(loginType);
		} else {
			showSensitiveInfoDialog(loginType);
		}
	}
}
