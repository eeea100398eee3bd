package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.PhoneLoginFragment;
import com.evdavan.sdk.ui.login.SetPasswordFragment;
import com.evdavan.sdk.ui.login.VerificationCodeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.EvdavanAccountService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanLoginTest {
    private Activity game;

    @After
    public void logout() {
        if (game != null) {
            EvdavanPlatform.getInstance().logoutAccount(game);
        }
    }

    @Test
    public void phoneAndSmsCodeLoginRegistersTheAccountAndTellsTheGame() {
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(game, codes::add);

        ActivityStartAccount login = next(ActivityStartAccount.class);
        assertTrue(screen(login) instanceof PhoneLoginFragment);
        type(login, "lib_account", "13800000001");
        ((CheckBox) view(login, "lib_cb_user_protocol")).setChecked(true);
        tap(login, "lib_next");
        await(() -> screen(login) instanceof VerificationCodeFragment);

        type(login, "lib_code", EvdavanAccountService.sentCode("13800000001"));
        tap(login, "lib_submit");
        ActivityLogin setPassword = next(ActivityLogin.class);
        assertTrue(screen(setPassword) instanceof SetPasswordFragment);
        tap(setPassword, "lib_skip");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));

        Account account = EvdavanPlatform.getInstance().getCurrentAccount(game);
        assertEquals("13800000001", account.getPhone());
        assertEquals(1, EvdavanPlatform.getInstance().getLoginStatus(game));
    }
}
