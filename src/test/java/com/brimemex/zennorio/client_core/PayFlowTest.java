/*
 * Covers the pay dialog from opening to choosing a pay type, and the order in which PayTypeAdapter
 * offers pay types. payTypes stores the user info, shows CloudPayFragment on a bare host and
 * presses its pay button. It then waits until the child in container_view is a
 * CloudPayTypeFragment listing two types; typePage returns that child, or null. The Alipay test
 * checks that an order that is not paid leaves both minute balances unchanged.
 */
package com.brimemex.zennorio.client_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.zennorio.client_core.adapter.PayTypeAdapter;
import com.brimemex.zennorio.client_core.bean.PayTypeInfo;
import com.brimemex.zennorio.client_core.bean.UserInfo;
import com.brimemex.zennorio.client_core.ui.pay.CloudPayFragment;
import com.brimemex.zennorio.client_core.ui.pay.CloudPayTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The pay screen's pay flow against the stand-in backend and the stand-in Alipay, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    @Test
    public void anUnpaidAlipayOrderLeavesTheMinutesUnchanged() throws Exception {
        Context context = ClientScreensTest.signedIn();
        UserInfo before = ClientScreensTest.userInfo(context);
        CloudPayFragment pay = payTypes(before);
        View page = typePage(pay).requireView();
        RecyclerView types = page.findViewById(R.id.rvPayType);
        // Draining the looper lets the type list lay out, so row 1 exists.
        shadowOf(Looper.getMainLooper()).idle();
        View alipay = types.getLayoutManager().findViewByPosition(1);
        // Row 1 must actually be on screen, not just bound, before it is clicked.
        assertTrue(alipay.getGlobalVisibleRect(new Rect()));
        assertEquals("Alipay", ((TextView) alipay.findViewById(R.id.tv_type_name)).getText().toString());
        alipay.performClick();
        // Pay is pressed with the Alipay row selected.
        page.findViewById(R.id.btnPay).performClick();

        TextView hint = page.findViewById(R.id.tvHint);
        // The hint stays empty until the pay result comes back; the canceled text is what the
        // unpaid result shows.
        ClientScreensTest.await(() -> hint.getText().length() > 0);
        assertEquals(context.getString(R.string.cg_pay_canceled), hint.getText().toString());
        UserInfo after = ClientScreensTest.userInfo(context);
        // Both the recharge and the free balances must match what they were before paying.
        assertEquals(before.remainedRechargeDuration, after.remainedRechargeDuration);
        assertEquals(before.remainedFreeDuration, after.remainedFreeDuration);
    }

    /**
     * The pay screen as HomeActivity's recharge button opens it for the user of that info (HomeActivity keeps
     * it; the pay screen loads its products once fresh info matches it), past its pay button to the pay types.
     */
    static CloudPayFragment payTypes(UserInfo info) {
        // Stored first, so the fresh info the dialog loads matches it and the products are loaded.
        ClientStateManager.getInstance().setUserInfo(info);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudPayFragment pay = new CloudPayFragment();
        Bundle args = new Bundle();
        // Opens on tab 1, whereas the settings screen's quality prompt opens tab 0.
        args.putInt("tab", 1);
        pay.setArguments(args);
        pay.show(host.getSupportFragmentManager(), "pay_dialog");
        ClientScreensTest.await(() -> pay.getView() != null && pay.getView().findViewById(R.id.btnPay) != null);
        pay.requireView().findViewById(R.id.btnPay).performClick();
        // Waits for the second step: the child must be a CloudPayTypeFragment with its view
        // created and exactly two types listed, which the Alipay test indexes into.
        ClientScreensTest.await(() -> typePage(pay) != null && typePage(pay).getView() != null
                && ((RecyclerView) typePage(pay).requireView().findViewById(R.id.rvPayType)).getAdapter().getItemCount() == 2);
        return pay;
    }

    static Fragment typePage(CloudPayFragment pay) {
        Fragment shown = pay.getChildFragmentManager().findFragmentById(R.id.container_view);
        // Any other child, such as the first step, counts as not there yet.
        return shown instanceof CloudPayTypeFragment ? shown : null;
    }

    @Test
    public void payTypesAreOfferedBySeqAndTheFirstIsPreselected() {
        PayTypeAdapter adapter = new PayTypeAdapter();
        // The types are given out of seq order. seq 1 belongs to pay type 6, so 6 must come first
        // and be preselected even though 9 is first in the list.
        adapter.setPayTypes(Arrays.asList(type(9, 3), type(6, 1), type(7, 2)));
        PayTypeInfo first = adapter.getSelectedPayType();
        assertNotNull(first);
        assertEquals(6, first.optionPayType);
    }

    private static PayTypeInfo type(int payType, int seq) {
        PayTypeInfo info = new PayTypeInfo();
        info.optionPayType = payType;
        info.seq = seq;
        return info;
    }
}
