package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserAuthInfo;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.scanCode.ScanCodeConfirmFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.EvdavanAccountService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanQrLoginTest {
    private Activity game;

    @After
    public void logout() {
        if (game != null) {
            EvdavanPlatform.getInstance().logoutAccount(game);
        }
    }

    @Test
    public void aLoginCodeIsConfirmedOnItsScreenAndAnAuthCodeHandsOverItsAccount() {
        game = EvdavanTestSupport.startGame();
        Account gil = EvdavanMessagesTest.signIn(game, "qr-gil");
        List<String> heard = new ArrayList<>();
        EvdavanPlatform.OnQrCodeValidateListener listener = new EvdavanPlatform.OnQrCodeValidateListener() {
            @Override
            public void onFail(int code, String message) {
                heard.add("fail " + code);
            }

            @Override
            public void onValidateSuccess(UserAuthInfo info) {
                heard.add(info.getUserId() + " " + info.getToken());
            }
        };

        String login = EvdavanAccountService.createLoginQr("Star Fleet", "pc-7");
        EvdavanPlatform.getInstance().validateQrCode(game, login, listener);
        ScanCodeActivity confirm = next(ScanCodeActivity.class);
        assertTrue(screen(confirm) instanceof ScanCodeConfirmFragment);
        assertTrue(((TextView) view(confirm, "lib_game_name")).getText().toString().contains("Star Fleet"));
        tap(confirm, "lib_confirm");
        await(() -> EvdavanAccountService.qrState(login).equals("confirmed:" + gil.getUserId()));
        await(confirm::isFinishing);

        EvdavanPlatform.getInstance().validateQrCode(game, EvdavanAccountService.createAuthQr(gil.getUserId()), listener);
        await(() -> !heard.isEmpty());
        assertEquals(gil.getUserId() + " " + gil.getToken(), heard.get(0));

        EvdavanPlatform.getInstance().validateQrCode(game, "not-a-code", listener);
        await(() -> heard.size() == 2);
        assertTrue(heard.get(1).startsWith("fail "));
    }
}
