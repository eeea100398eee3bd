/*
 * Checks the saved-account list kept by AccountDatabase. Logging in through the SDK's login screen
 * moves an account to the front without repeating it. Deleting an account from the quick-login
 * screen's drop-down removes it from the list and logs it out. login drives that screen as a user
 * would and waits for the success code on the game's callback; names reads the stored user names
 * in list order.
 */
package com.evdavan.sdk.ui.login;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.EvdavanTestSupport;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.EvdavanAccountService;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    private static void login(Activity game, String name, String password) {
        List<Integer> codes = new ArrayList<>();
        // Each login adds its response codes here, and only PLATFORM_LOGIN_SUCCESS ends the wait.
        EvdavanPlatform.getInstance().doEvdavanLogin(game, codes::add);
        ActivityLogin login = next(ActivityLogin.class);
        type(login, "lib_account", name);
        type(login, "lib_password", password);
        tap(login, "lib_login");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
    }

    private static List<String> names(Activity game) {
        List<String> names = new ArrayList<>();
        for (Account account : AccountDatabase.getInstance(game).getAccounts()) {
            names.add(account.getUserName());
        }
        return names;
    }

    @Test
    public void theLastLoginComesFirstAndADeletedAccountLeavesTheListAndTheLogin() {
        EvdavanAccountService.register("jane", null, null, "pw-jane");
        EvdavanAccountService.register("kate", null, null, "pw-kate");
        Activity game = EvdavanTestSupport.startGame();
        login(game, "jane", "pw-jane");
        login(game, "kate", "pw-kate");
        login(game, "jane", "pw-jane");
        // Logins as jane, kate and jane leave two entries, with jane, the latest, first.
        assertEquals(List.of("jane", "kate"), names(game));

        EvdavanPlatform.getInstance().startAccountManage(game);
        // Switching account from the user centre opens the quick-login screen, which shows the
        // first saved account, jane.
        tap(next(com.evdavan.sdk.ui.setting.ActivityPersonCenter.class), "lib_switch_account");
        ActivityStartAccount fast = next(ActivityStartAccount.class);
        FastLoginFragment list = (FastLoginFragment) screen(fast);
        assertEquals("jane", ((TextView) EvdavanTestSupport.view(fast, "lib_name")).getText().toString());
        // The popupWindow's list holds one row per saved account, and row 0 is jane.
        ListView rows = list.popupWindow.getListView();
        View janeRow = rows.getAdapter().getView(0, null, rows);
        // Advances the emulated clock by a second before the delete tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        janeRow.findViewById(fast.getResources().getIdentifier("lib_delete", "id", fast.getPackageName())).performClick();
        // The delete asks for confirmation in a dialog, and its OK button is found by its text.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(confirm, "OK");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("kate"), names(game));
        // jane was the logged-in account, so after her deletion there is no current account and
        // kate becomes the name shown.
        assertNull(EvdavanPlatform.getInstance().getCurrentAccount(game));
        assertEquals("kate", ((TextView) EvdavanTestSupport.view(fast, "lib_name")).getText().toString());
        assertTrue(screen(fast) instanceof FastLoginFragment);
        // This class does not extend EvdavanTestSupport, so no shared teardown runs and the
        // platform is ended here.
        EvdavanPlatform.getInstance().onDestroy("");
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly. It returns true once a
     * matching view's performClick reports a handled click, and keeps searching past a match whose
     * click returns false.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
