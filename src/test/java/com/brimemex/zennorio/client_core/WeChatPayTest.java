package com.brimemex.zennorio.client_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.brimemex.zennorio.client_core.bean.UserInfo;
import com.brimemex.zennorio.client_core.bean.event.PaySuccessEvent;
import com.brimemex.zennorio.client_core.ui.pay.CloudPayFragment;
import com.brimemex.zennorio.client_core.ui.pay.PayDurationFragment;
import com.brimemex.zennorio.client_core.wxapi.WXPayEntryActivity;
import com.evdavan.sdk.EvdavanPlatform;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay screen's WeChat path: the request handed to WeChat, WeChat's answer through the app's pay
 * entry screen to the pay-type page, the backend's order query, and the products reloaded on a paid order.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void logOut() {
        EvdavanPlatform.getInstance().logoutAccount(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** WeChat installed on the phone, signed as the open SDK checks, with its pay screen and SDK level. */
    private void installWeChat() throws Exception {
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.pay.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The next activity started in the app whose component is of the given package (or class). */
    private Intent started(String name) {
        Intent[] found = new Intent[1];
        ClientScreensTest.await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && !name.equals(intent.getComponent().getPackageName()) && !name.equals(intent.getComponent().getClassName())) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    /** The pay request WeChat got; WeChat answers with errCode through the open SDK's channel, which opens the app's pay entry. */
    private PayReq answer(int errCode) {
        PayReq req = new PayReq();
        req.fromBundle(started("com.tencent.mm").getExtras());
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = req.prepayId;
        Bundle result = new Bundle();
        resp.toBundle(result);
        result.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + req.appId;
        args.bundle = result;
        assertTrue(MMessageActV2.send(app, args));
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class.getName())).setup().get().isFinishing());
        return req;
    }

    private static Fragment shown(CloudPayFragment pay) {
        return pay.getChildFragmentManager().findFragmentById(R.id.container_view);
    }

    @Test
    public void weChatsCancelOrAnUnpaidOrderLeaveTheMinutesAndOnlyAPaidOrderReloadsTheProducts() throws Exception {
        installWeChat();
        Context context = ClientScreensTest.signedIn();
        UserInfo before = ClientScreensTest.userInfo(context);
        CloudPayFragment pay = PayFlowTest.payTypes(before);
        Fragment typePage = PayFlowTest.typePage(pay);
        TextView hint = typePage.requireView().findViewById(R.id.tvHint);

        // WeChat comes first and is chosen: the user cancels in WeChat
        typePage.requireView().findViewById(R.id.btnPay).performClick();
        PayReq req = answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(req.prepayId, req.prepayId.startsWith("prepay-"));
        ClientScreensTest.await(() -> hint.getText().length() > 0);
        assertEquals(context.getString(R.string.cg_pay_canceled), hint.getText().toString());

        // WeChat says paid, the backend's order says not: its word is shown and the products stay
        hint.setText("");
        typePage.requireView().findViewById(R.id.btnPay).performClick();
        answer(BaseResp.ErrCode.ERR_OK);
        ClientScreensTest.await(() -> hint.getText().length() > 0);
        assertTrue(hint.getText().toString(), hint.getText().toString().endsWith("not paid"));
        assertSame(typePage, shown(pay));
        UserInfo after = ClientScreensTest.userInfo(context);
        assertEquals(before.remainedRechargeDuration, after.remainedRechargeDuration);
        assertEquals(before.remainedFreeDuration, after.remainedFreeDuration);

        // a paid order's event reloads the products: the duration page is built anew
        LiveEventBus.get(PaySuccessEvent.class).post(new PaySuccessEvent());
        ClientScreensTest.await(() -> shown(pay) instanceof PayDurationFragment);
    }

    @Test
    public void payingTwiceThenOneWeChatAnswerShowsOneResult() throws Exception {
        installWeChat();
        CloudPayFragment pay = PayFlowTest.payTypes(ClientScreensTest.userInfo(ClientScreensTest.signedIn()));
        View btnPay = PayFlowTest.typePage(pay).requireView().findViewById(R.id.btnPay);
        btnPay.performClick();
        started("com.tencent.mm");
        // the user comes back from WeChat without an answer and pays again (performClick ignores the disabled state)
        btnPay.performClick();
        ShadowToast.reset();
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        ClientScreensTest.await(() -> ShadowToast.shownToastCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
