/*
 * Warning page whose message and button labels come from its arguments. The type picks the labels
 * for leaving authentication (2), leaving info completion (3) or leaving the account (4). The
 * right button only goes back. The left one finishes the screen; for types 2 and 4 it first clears
 * the temporary account, logs out and clears the login page stack unless the page was opened
 * before login, and then reports the login flow finished.
 */
package com.evdavan.sdk.ui.login;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.LoginPageManager;
import com.evdavan.sdk.util.ViewInjector;

/**
 * 提醒页面，包括认证提醒、完善信息提醒和退出账号提醒
 */

public class TipsWarnFragment extends BaseFragment {

	/**
	 * Compared with the short read from the arguments under EXTRA_TIPS_TYPE.
	 */
	public static short TYPE_AUTH_EXIT = 2; // 确认退出认证
	public static short TYPE_COMPLETE_INFO = 3; // 完善信息
	public static short TYPE_EXIT_ACCOUNT = 4; // 确认退出账号登录

	public static String EXTRA_TIPS_TYPE = "type_of_tips";
	public static String EXTRA_TIPS_CONTENT = "content_of_tips";

	@ViewMapping(str_ID = "tipsWarnTextView", type = "id")
	private TextView warnText;
	@ViewMapping(str_ID = "leftBtn", type = "id")
	private Button leftButton;
	@ViewMapping(str_ID = "rightBtn", type = "id")
	private Button rightButton;

	/** 类型 */
	private short tipsType;
	/** 提示语 */
	private String tipsContent;
	/** 是否在登录前触发 */
	private boolean beforeLogin;

	@Override
	public void onBackPressed() {
		this.goBack();
	}

	@Override
	protected void onInitData() {
		setIsSameLayoutBetweenLandAndPort(false);
		// Without arguments the type stays 0: no labels are set, and the left button does nothing
		// unless the checked flag is on.
		if (null != getArguments()) {
			this.tipsType = getArguments().getShort(EXTRA_TIPS_TYPE);
			this.tipsContent = getArguments().getString(EXTRA_TIPS_CONTENT);
			// This flag uses a literal key of its own, not one of the EXTRA constants.
			beforeLogin = getArguments().getBoolean("EXTRA_IS_BEFORE_LOGIN");
		}
	}

	@Override
	protected View onInitView(View savedInstanceState) {
		setBackgroundHalfTransparent();

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View contextView = inflater.inflate(getResLayoutId("lib_fragment_tips_warn"), null);

		// Injection must come before bindTips, which uses the mapped fields.
		ViewInjector.inject(this, contextView);

		this.bindTips();

		return contextView;
	}

	private void bindTips() {
		warnText.setText(tipsContent);

		// 根据类型显示不同的按钮
		if (tipsType == TYPE_AUTH_EXIT) {
			leftButton.setText(getResString("lib_confirm_and_exit"));
			rightButton.setText(getResString("lib_continue_auth"));
		} else if (tipsType == TYPE_COMPLETE_INFO) {
			leftButton.setText(getResString("lib_next_complete"));
			rightButton.setText(getResString("lib_continue_complete_info"));
		} else if (tipsType == TYPE_EXIT_ACCOUNT) {
			leftButton.setText(getResString("lib_exit_account"));
			rightButton.setText(getResString("lib_continue_complete"));
		}

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

	}

	private void confirmExit() {
		// When the checked flag is set, the screen just finishes, whatever the type.
		if (CorePlatform.getInstance().isCheckedFlag()) {
			finishActivity();
			return;
		}
		if (this.tipsType == TYPE_COMPLETE_INFO) {
			// 退出完善信息页面
			finishActivity();
		} else if (tipsType == TYPE_AUTH_EXIT || tipsType == TYPE_EXIT_ACCOUNT) {
			// Read from the host before any state is cleared; the host must implement
			// LoginManager.LoginHost.
			boolean needLoadMoreInfo = ((LoginManager.LoginHost) this.getActivity()).isPrimaryLogin();
			// 清除辅助数据
			LoginManager.getInstance().setAccountTemp(null);
			// When the page was opened before login, it skips the logout and stack clearing and
			// only ends the flow.
			if (!beforeLogin) {
				CorePlatform.getInstance().logoutSilently(mContext);
				LoginPageManager.getInstance().clearStack();
			}
			LoginManager.getInstance().onLoginFinished(mContext, needLoadMoreInfo);
			finishActivity();
		}
	}
}
