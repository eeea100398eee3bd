/*
 * Exercises two user-centre screens through taps against the social service. For login devices, a
 * second device is recorded on the server. The list then shows this device first, with its
 * sign-out control hidden, and the other device second. Signing the other device out removes it on
 * the server and marks its row offline. For phone binding, a code is requested and a wrong code
 * submitted, then the sent one. After that the server, the current account and the screen all show
 * the number.
 */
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.setting.CancelBindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.EvdavanSocialService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanUserCentreTest extends EvdavanTestSupport {
    @Test
    public void loginDevicesListThisDeviceFirstAndSignAnotherOut() {
        game = EvdavanTestSupport.startGame();
        Account carol = EvdavanMessagesTest.signIn(game, "centre-cid");
        // Adds a second device, so the list expects two rows: this device at 0 and the office PC
        // at 1.
        EvdavanSocialService.seenOn(carol.getUserId(), "pc-office", "Office PC");

        EvdavanPlatform.getInstance().startAccountManage(game);
        ActivityPersonCenter centre = next(ActivityPersonCenter.class);
        tap(centre, "lib_login_devices");
        ListView list = view(centre, "lib_login_device_manage_list_view");
        await(() -> list.getAdapter().getCount() == 2);
        View office = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) office.findViewById(id(centre, "lib_login_device_description_text_view")))
                .getText().toString().contains("Office PC"));
        // The current device's row keeps its sign-out control INVISIBLE.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list)
                .findViewById(id(centre, "lib_force_device_to_off_line")).getVisibility());

        // The click acts on the row view built above, and that same view shows its offline label
        // once the server's list drops to one device.
        office.findViewById(id(centre, "lib_force_device_to_off_line")).performClick();
        await(() -> EvdavanSocialService.devicesOf(carol.getUserId()).size() == 1);
        assertTrue(!EvdavanSocialService.devicesOf(carol.getUserId()).contains("pc-office"));
        assertEquals(View.VISIBLE, office.findViewById(id(centre, "lib_device_off_line_text_view")).getVisibility());
    }

    @Test
    public void bindAPhoneWithTheCodeSentToIt() {
        game = EvdavanTestSupport.startGame();
        Account dave = EvdavanMessagesTest.signIn(game, "centre-dan");

        EvdavanPlatform.getInstance().startAccountManage(game);
        ActivityPersonCenter centre = next(ActivityPersonCenter.class);
        tap(centre, "lib_bind_phone");
        type(centre, "lib_account", "13900000007");
        tap(centre, "lib_send");
        await(() -> EvdavanSocialService.sentCode("13900000007") != null);
        // Submits a code that differs from the sent one: 111111 when the server sent 000000,
        // otherwise 000000. The real code is submitted after it.
        type(centre, "lib_code", "000000".equals(EvdavanSocialService.sentCode("13900000007")) ? "111111" : "000000");
        tap(centre, "lib_submit");
        type(centre, "lib_code", EvdavanSocialService.sentCode("13900000007"));
        tap(centre, "lib_submit");
        // Binding has succeeded once the screen moves to CancelBindFragment.
        await(() -> screen(centre) instanceof CancelBindFragment);

        assertEquals("13900000007", EvdavanSocialService.boundOf(dave.getUserId()).get("phone"));
        assertEquals("13900000007", EvdavanPlatform.getInstance().getCurrentAccount(game).getPhone());
        assertEquals("13900000007", ((TextView) view(centre, "lib_bind_account")).getText().toString());
    }

    /**
     * Resolves a view id name in the activity's package; getIdentifier gives 0 for an unknown
     * name.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
