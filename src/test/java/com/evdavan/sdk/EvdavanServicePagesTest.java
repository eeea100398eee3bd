/*
 * Opens each web page entry point from a signed-in game whose role was reported through
 * setRoleAndServer, and checks the URL that the page's WebView last loaded. loaded and find take
 * that URL from the first WebView met in a depth-first walk of the window's views, so a screen
 * with more than one reports only the first. The big-R test expects loadBigRState to answer for
 * the role reported last. It should call back with 0 for a role the server has not granted, and
 * with 1 after grantBigR for that server and role.
 */
package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.game.BigRWebviewFragment;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.EvdavanSocialService;

/** Customer service, the policy page and the big-R (VIP) state and page of the role the game reported. */
@RunWith(RobolectricTestRunner.class)
public class EvdavanServicePagesTest extends EvdavanTestSupport {
    /**
     * Returns null when the window holds no WebView.
     */
    private static String loaded(Activity page) {
        WebView web = find(page.getWindow().getDecorView());
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Pre-order depth-first search: the root itself, then each child subtree left to right,
     * stopping at the first hit.
     */
    private static WebView find(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = find(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void customerServiceAndPolicyPagesOpenForTheRole() {
        game = EvdavanTestSupport.startGame();
        Account ivy = EvdavanMessagesTest.signIn(game, "pages-ivy");
        // The role name and server id set here must appear in the customer-service URL, together
        // with the user id.
        EvdavanPlatform.getInstance().setRoleAndServer(game, "role-9", "Mage", 4, "South");

        EvdavanPlatform.getInstance().startCustomer(game);
        ActivityContainer service = next(ActivityContainer.class);
        assertTrue(screen(service) instanceof GameSupportWebviewFragment);
        String url = loaded(service);
        // The URL is the failure message, so a mismatch shows what was actually loaded.
        assertTrue(url, url.contains("/login/page?") && url.contains("userId=" + ivy.getUserId())
                && url.contains("roleName=Mage") && url.contains("serverId=4"));

        // The policy page loads the given address unchanged.
        EvdavanPlatform.getInstance().openPolicyOnWebView(game, "https://policy.example/terms");
        assertEquals("https://policy.example/terms", loaded(next(ActivityContainer.class)));
    }

    @Test
    public void aBigRRoleGetsItsStateAndServicePage() {
        game = EvdavanTestSupport.startGame();
        EvdavanMessagesTest.signIn(game, "pages-jon");
        EvdavanPlatform.getInstance().setRoleAndServer(game, "role-1", "Rogue", 5, "East");
        List<Integer> states = new ArrayList<>();
        // Each call adds one state to the list, so its size counts the answers received.
        EvdavanPlatform.getInstance().loadBigRState(game, (state, message) -> states.add(state));
        await(() -> states.size() == 1);
        assertEquals(0, (int) states.get(0));

        EvdavanSocialService.grantBigR(5, "role-2");
        // The role is reported again before the second query, because the expected state is the
        // one for role-2.
        EvdavanPlatform.getInstance().setRoleAndServer(game, "role-2", "Bard", 5, "East");
        EvdavanPlatform.getInstance().loadBigRState(game, (state, message) -> states.add(state));
        await(() -> states.size() == 2);
        assertEquals(1, (int) states.get(1));

        EvdavanPlatform.getInstance().showBigRService(game);
        ActivityContainer page = next(ActivityContainer.class);
        assertTrue(screen(page) instanceof BigRWebviewFragment);
        // The page URL carries server id 5 and the id of the role reported last.
        assertTrue(loaded(page).endsWith("/bigr/page?serverId=5&roleId=role-2"));
    }
}
