package com.evdavan.sdk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.ui.login.task.VerifyTokenTask;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ToastUtils;

import com.evdavan.sdk.manager.AppPreferences;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Automatic login with the current account's token, and the third-party sign-ins. WeChat goes
 * through the WeChat open SDK, which refuses when WeChat is not installed; the QQ and Weibo
 * sign-in SDKs are not part of this program. A refused sign-in leaves the login screen open and
 * tells the user the login failed.
 */
public class LiteLoginManager {
    private static final LiteLoginManager INSTANCE = new LiteLoginManager();

    public static LiteLoginManager getInstance() {
        return INSTANCE;
    }

    public void autoLogin(Context context, Account account, boolean saveAccount, boolean showProgress,
                          VerifyTokenTask.Callback callback) {
        new VerifyTokenTask(context, account.getUserId(), account.getToken(), saveAccount, showProgress, callback)
                .execute();
    }

    public void loginWithPlatform(Activity activity, ThirdPlatform platform, boolean bind) {
        boolean sent = false;
        if (platform == ThirdPlatform.WEIXIN) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, AppPreferences.getInstance().getWeixinAppId(activity), true);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "evdavan_login";
            sent = api.isWXAppInstalled() && api.sendReq(req);
        }
        if (!sent) {
            Logger2.info("LiteLoginManager", platform + " sign-in refused");
            ToastUtils.show(activity, ResourceUtil.getString(activity, "lib_login_failed"));
        }
    }

    /** Sign-in SDKs answer through the Activity result; none of them is served here. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("LiteLoginManager", "activity result " + requestCode + "/" + resultCode);
    }
}
