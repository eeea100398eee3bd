/*
 * Drives the user-centre screens of the SDK under Robolectric against EvdavanAccountService and
 * EvdavanSocialService. Each test registers a user there, signs in through signIn, opens a screen,
 * then types and taps by view id name with helpers inherited from EvdavanTestSupport. Confirmation
 * dialogs are answered through confirm, which searches the latest dialog's views by text with
 * click. Each test then checks both the record held by the services and what EvdavanPlatform
 * reports for the current account, so a change must reach both.
 */
package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.setting.AccountManageFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.setting.AuthCodeFragment;
import com.evdavan.sdk.ui.setting.BindPhoneOrEmailFragment;
import com.evdavan.sdk.ui.setting.BindWmPassportFragment;
import com.evdavan.sdk.ui.setting.CancelBindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.EvdavanAccountService;
import standin.server.EvdavanSocialService;

/** The user centre's bound phone, e-mail, contact phone, passport and password. */
@RunWith(RobolectricTestRunner.class)
public class EvdavanAccountBindingTest extends EvdavanTestSupport {

    /** The registered user of name, logged in on this device. */
    private Account signIn(String name) {
        game = startGame();
        // The password must match the one given at registration, and every test here registers its
        // user with "pw-" followed by the name.
        Account account = new ApiClient(game).loginWithPassword(name, "pw-" + name).getData();
        // The account is saved locally as well as logged in, since the tests later read it back
        // through EvdavanPlatform.getCurrentAccount.
        NotificationManager.getInstance().saveAccount(game, account);
        return account;
    }

    private ActivityPersonCenter accountManage() {
        // Uses the game activity started in signIn, so signIn must run first; next picks up the
        // ActivityPersonCenter this call starts.
        EvdavanPlatform.getInstance().startAccountManage(game);
        return next(ActivityPersonCenter.class);
    }

    /** Taps the button of the dialog shown last that reads text. */
    private static void confirm(String text) {
        // Fails with the wanted text as its message when no view in the dialog matches. Idling the
        // main looper afterwards runs whatever the click posted, so the caller sees its effect.
        assertTrue(text, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView, buttons included, whose text equals text. performClick
     * returns false when the view has no click listener, so such a match does not end the search
     * and a later view with the same text may still be clicked. Only a click that runs a listener
     * stops it.
     */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void changeTheBoundPhoneWithACodeToTheOldAndOneToTheNewPhone() {
        EvdavanAccountService.register("bind-olga", "13900000011", null, "pw-bind-olga");
        Account olga = signIn("bind-olga");
        ActivityPersonCenter centre = accountManage();
        tap(centre, "lib_bind_phone");
        assertTrue(screen(centre) instanceof CancelBindFragment);
        // With a phone already bound, change-bind first verifies the old number: the code sent to
        // 13900000011 is read back from the social service and submitted before the form for the
        // new number opens.
        tap(centre, "lib_change_bind");
        await(() -> screen(centre) instanceof AuthCodeFragment);
        type(centre, "lib_code", EvdavanSocialService.sentCode("13900000011"));
        tap(centre, "lib_submit");
        await(() -> screen(centre) instanceof BindPhoneOrEmailFragment);

        // The new number gets its own code through lib_send; awaiting sentCode first keeps the
        // test from typing null before the request has reached the service.
        type(centre, "lib_account", "13900000012");
        tap(centre, "lib_send");
        await(() -> EvdavanSocialService.sentCode("13900000012") != null);
        type(centre, "lib_code", EvdavanSocialService.sentCode("13900000012"));
        tap(centre, "lib_submit");
        await(() -> screen(centre) instanceof CancelBindFragment);
        // Both the bound record on the service and the locally held account must show the new
        // number.
        assertEquals("13900000012", EvdavanSocialService.boundOf(olga.getUserId()).get("phone"));
        assertEquals("13900000012", EvdavanPlatform.getInstance().getCurrentAccount(game).getPhone());
    }

    @Test
    public void bindAnEmailWithTheCodeSentToIt() {
        EvdavanAccountService.register("bind-pia", null, null, "pw-bind-pia");
        Account pia = signIn("bind-pia");
        ActivityPersonCenter centre = accountManage();
        tap(centre, "lib_bind_email");
        type(centre, "lib_account", "pia@mail.example");
        tap(centre, "lib_send");
        await(() -> EvdavanSocialService.sentCode("pia@mail.example") != null);
        type(centre, "lib_code", EvdavanSocialService.sentCode("pia@mail.example"));
        tap(centre, "lib_submit");
        await(() -> screen(centre) instanceof CancelBindFragment);
        assertEquals("pia@mail.example", EvdavanSocialService.boundOf(pia.getUserId()).get("email"));
        assertEquals("pia@mail.example", EvdavanPlatform.getInstance().getCurrentAccount(game).getEmail());
    }

    @Test
    public void unlinkTheContactPhone() {
        long quin = EvdavanAccountService.register("bind-quin", null, null, "pw-bind-quin");
        // Only a contact phone is linked here, yet lib_bind_phone still shows it in
        // lib_bind_account.
        EvdavanSocialService.linkContactPhone(quin, "13900000013");
        signIn("bind-quin");
        ActivityPersonCenter centre = accountManage();
        tap(centre, "lib_bind_phone");
        assertEquals("13900000013", ((TextView) view(centre, "lib_bind_account")).getText().toString());
        // For the contact phone, change-bind asks for confirmation in a dialog instead of sending
        // a code. The button text is looked up by resource name, so the test follows the app's
        // string.
        tap(centre, "lib_change_bind");
        confirm(centre.getString(centre.getResources().getIdentifier("lib_dialog_confirm", "string", centre.getPackageName())));
        // Unlinking returns to AccountManageFragment and removes the "link" entry from the
        // service's bound map.
        await(() -> screen(centre) instanceof AccountManageFragment);
        assertNull(EvdavanSocialService.boundOf(quin).get("link"));
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() {
        EvdavanAccountService.register("bind-rita", null, null, "pw-bind-rita");
        signIn("bind-rita");
        // startChangePassword opens an ActivityLogin of its own. The test waits for that activity
        // to finish, then a fresh login with the new password must come back with code 0.
        EvdavanPlatform.getInstance().startChangePassword(game);
        ActivityLogin password = next(ActivityLogin.class);
        type(password, "lib_password", "new-secret");
        tap(password, "lib_confirm");
        await(password::isFinishing);
        assertEquals(0, new ApiClient(game).loginWithPassword("bind-rita", "new-secret").getCode());
    }

    @Test
    public void bindTheGamePassportOnceTheUserHasOneThenUnbindIt() {
        EvdavanAccountService.register("bind-sam", null, null, "pw-bind-sam");
        Account sam = signIn("bind-sam");
        List<String> bound = new ArrayList<>();
        EvdavanPlatform.getInstance().gameBindWmPassport(game, bound::add);
        ActivityPersonCenter bind = next(ActivityPersonCenter.class);
        assertTrue(screen(bind) instanceof BindWmPassportFragment);
        // The user has no passport on the service yet, so the first confirm must end in the
        // lib_verify_failed toast.
        tap(bind, "lib_confirm");
        String failed = bind.getString(bind.getResources().getIdentifier("lib_verify_failed", "string", bind.getPackageName()));
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // Binding the passport on the service side lets the second confirm succeed: the listener
        // gets its name, the screen finishes and the platform reports it.
        EvdavanAccountService.bindWmPassport(sam.getUserId(), "wm-sam");
        tap(bind, "lib_confirm");
        await(() -> bound.contains("wm-sam"));
        assertTrue(bind.isFinishing());
        assertEquals("wm-sam", EvdavanPlatform.getInstance().showWmPassport(game));

        // Unbinding goes through the same confirm dialog as the contact phone. Afterwards the
        // passport is gone from both service and platform, and its entry on the account page is no
        // longer shown.
        ActivityPersonCenter centre = accountManage();
        tap(centre, "lib_wm_passport");
        assertEquals("wm-sam", ((TextView) view(centre, "lib_bind_account")).getText().toString());
        tap(centre, "lib_change_bind");
        confirm(centre.getString(centre.getResources().getIdentifier("lib_dialog_confirm", "string", centre.getPackageName())));
        await(() -> screen(centre) instanceof AccountManageFragment);
        assertNull(EvdavanAccountService.wmPassportOf(sam.getUserId()));
        assertNull(EvdavanPlatform.getInstance().showWmPassport(game));
        assertFalse(view(centre, "lib_wm_passport").isShown());
    }
}
