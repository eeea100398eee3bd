/*
 * Starts games from the home screen against ClientService's nodes. With "recommend nearest node"
 * on, the start goes straight to the enter prompt; with it off, a node-select dialog lists each
 * node's state. A full node puts the user in a queuing dialog, which polls for its place, survives
 * recreation, and can switch node or be left. freeNodes() and closeHome() end every node's games
 * around each test, since node state outlives a test. start(), tapStartGame() and enterOn() each
 * cover a part of the path that the tests chain together: login, the mobile-data warning, node
 * choice and the confirm prompt.
 */
package com.brimemex.zennorio.client_core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.ZennoRioActivity;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.common.widget.CheckboxDialog;
import com.evdavan.sdk.EvdavanPlatform;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.plugin.control.CrashCatchManager;
import standin.plugin.crash.CrashPluginApplication;
import standin.server.ClientService;

/** Starting a game from the home screen on a node the user picks, and the queue when the node is full. */
@RunWith(RobolectricTestRunner.class)
public class HomeQueueTest extends HomeTestSupport {
    private ActivityController<HomeActivity> controller;

    @Before
    public void freeNodes() {
        // Games left over from another test would make nodes busy or full.
        ClientService.endGames();
    }

    /** The user logs out (the OneSDK session outlives the screen) and leaves it; the nodes' games end. */
    @After
    public void closeHome() {
        logout(controller);
        ClientService.endGames();
    }

    /** Logged in, with "recommend nearest node" as given. */
    private HomeActivity start(String phone, boolean recommend) {
        // The flag is set before launch, so it is in place when start game reads it.
        GameConfigStore.setRecommendNode(ApplicationProvider.getApplicationContext(), recommend);
        controller = launch();
        HomeActivity home = controller.get();
        loginPastTips(home, phone);
        return home;
    }

    /** Taps start game and goes on past the mobile-data warning. */
    private static void tapStartGame(HomeActivity home) {
        tapThrottled(home.findViewById(R.id.btnStartGame));
        // Idled so the mobile_data dialog is committed before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment mobile = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("mobile_data");
        mobile.requireView().findViewById(R.id.btnPositive).performClick();
    }

    private static RecyclerView nodeRows(DialogFragment nodeSelect) {
        RecyclerView rows = nodeSelect.requireView().findViewById(R.id.rvNodeList);
        // The node list comes from the server, so the rows are waited for before anyone reads
        // them.
        await(() -> rows.getChildCount() > 0);
        return rows;
    }

    private static String row(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The row of the first node whose name or state (as a resource string) is shown. */
    private static int position(RecyclerView rows, int id, String shown) {
        // The adapter's count bounds the search. A missing text throws an AssertionError, which
        // fails the test and names the text.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (row(rows, i, id).equals(shown)) {
                return i;
            }
        }
        throw new AssertionError(shown + " not listed");
    }

    /** Picks the node of that name in the list, enters and confirms the before-enter prompt. */
    private static void enterOn(HomeActivity home, String nodeName) {
        DialogFragment nodeSelect = shownDialog(home.getSupportFragmentManager(), "nodeSelect");
        RecyclerView rows = nodeRows(nodeSelect);
        rows.findViewHolderForAdapterPosition(position(rows, R.id.tvNodeName, nodeName)).itemView.performClick();
        nodeSelect.requireView().findViewById(R.id.btnEnterGame).performClick();
        // The latest dialog must be a CheckboxDialog that is showing, so an earlier, closed dialog
        // is not taken for the prompt.
        await(() -> ShadowDialog.getLatestDialog() instanceof CheckboxDialog && ShadowDialog.getLatestDialog().isShowing());
        positive(home, ShadowDialog.getLatestDialog());
    }

    private static String queueText(DialogFragment queue, int id) {
        return ((TextView) queue.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void aQueuedStartShowsItsPlacePerPollThenOpensTheGameAtTheFront() {
        // every node plays a game and has one more player waiting
        for (String node : new String[]{"n1", "n2", "n3"}) {
            ClientService.play("busy-" + node, node);
            ClientService.play("waiting-" + node, node);
        }
        // Recommend is on, so no node list is shown and the prompt comes straight after the
        // warning.
        HomeActivity home = start("13900000101", true);
        tapStartGame(home);
        await(() -> ShadowDialog.getLatestDialog() instanceof CheckboxDialog && ShadowDialog.getLatestDialog().isShowing());
        positive(home, ShadowDialog.getLatestDialog());

        DialogFragment queue = shownDialog(home.getSupportFragmentManager(), "queuing_dialog");
        assertEquals(home.getString(R.string.cg_queuing), queueText(queue, R.id.tvTitle));
        assertEquals("Your place: 2 / 2 in the queue", queueText(queue, R.id.tvContentLine1));
        assertEquals(home.getString(R.string.cg_queuing_waiting_time, 4), queueText(queue, R.id.tvContentLine2));
        assertEquals(home.getString(R.string.cg_full), queueText(queue, R.id.tvNodeStatus));
        // Kept so it can be compared with the node the game is finally started on.
        String node = queueText(queue, R.id.tvNodeName);

        // the screen is made again (as on rotation): the queue goes on in the restored dialog
        controller.recreate();
        HomeActivity again = controller.get();
        // The restored dialog is taken from the new activity's fragment manager.
        DialogFragment restored = shownDialog(again.getSupportFragmentManager(), "queuing_dialog");
        // each poll: one game on the node ends, the queue moves up one place
        await(() -> queueText(restored, R.id.tvContentLine1).equals("Your place: 1 / 1 in the queue"));
        // The waiting time follows the place: 4 at place 2, 2 at place 1.
        assertEquals(home.getString(R.string.cg_queuing_waiting_time, 2), queueText(restored, R.id.tvContentLine2));

        Intent game = started(ZennoRioActivity.class);
        assertTrue(game.getStringExtra("schedule").startsWith("{\"auth\":"));
        assertEquals(node, game.getStringExtra("node_name"));
        // Once the game starts, the queuing dialog is gone.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("queuing_dialog"));
    }

    @Test
    public void withRecommendOffTheChosenNodeIsStarted() {
        HomeActivity home = start("13900000102", false);
        tapStartGame(home);
        DialogFragment nodeSelect = shownDialog(home.getSupportFragmentManager(), "nodeSelect");
        RecyclerView rows = nodeRows(nodeSelect);
        // Recommend is off, so all three nodes are listed, the first marked as recommended, and
        // the last one, which has a different name, is picked.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRecommend).getVisibility());
        String last = row(rows, 2, R.id.tvNodeName);
        assertNotEquals(row(rows, 0, R.id.tvNodeName), last);

        enterOn(home, last);
        Intent game = started(ZennoRioActivity.class);
        assertEquals(last, game.getStringExtra("node_name"));
        assertTrue(game.getStringExtra("schedule").startsWith("{\"auth\":"));

        // the screen is made again (as on rotation): the kept start does not open the game a second time
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Every activity started since is drained; none may target ZennoRioActivity.
        while ((next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()) != null) {
            assertNotEquals(new ComponentName(home, ZennoRioActivity.class), next.getComponent());
        }
    }

    @Test
    public void theLoadingDialogGoesEachTimeTheNodeListAnswers() {
        HomeActivity home = start("13900000106", false);
        // Three open-and-close rounds: the loading dialog must be gone each time the list answers,
        // so it never piles up.
        for (int i = 0; i < 3; i++) {
            tapStartGame(home);
            DialogFragment nodeSelect = shownDialog(home.getSupportFragmentManager(), "nodeSelect");
            nodeRows(nodeSelect);
            nodeSelect.requireView().findViewById(R.id.ivClose).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog_loading"));
        }
    }

    @Test
    public void theGameSavesTheSchedulesParamsAndLeavingItFreesItsNode() {
        HomeActivity home = start("13900000107", false);
        tapStartGame(home);
        enterOn(home, "East");
        // The game is built from the intent the home screen started.
        ActivityController<ZennoRioActivity> game = Robolectric.buildActivity(ZennoRioActivity.class, started(ZennoRioActivity.class)).setup();
        ZennoRioActivity player = game.get();
        // the start's schedule is read: its record id and user id reach the crash catch
        String userId = String.valueOf(EvdavanPlatform.getInstance().getCurrentAccount(home).getUserId());
        // The wait ends only when the crash catch has the user id from the schedule and the
        // start-loading view is hidden.
        await(() -> CrashCatchManager.getInstance().crashCatch != null && userId.equals(crash().get("userId"))
                && player.findViewById(R.id.ll_start_loading).getVisibility() == View.GONE);
        assertTrue(String.valueOf(crash().get("recordId")).startsWith("rec-"));

        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The back prompt is answered with its negative button, and the game is then destroyed.
        ShadowDialog.getLatestDialog().findViewById(home.getResources().getIdentifier("negative", "id", home.getPackageName())).performClick();
        game.pause().stop().destroy();
        tapStartGame(home);
        RecyclerView rows = nodeRows(shownDialog(home.getSupportFragmentManager(), "nodeSelect"));
        // East shows cg_good again: leaving the game freed its node.
        assertEquals(home.getString(R.string.cg_good), row(rows, position(rows, R.id.tvNodeName, "East"), R.id.tvQueueStatus));
    }

    private static Map<String, Object> crash() {
        // Reads the settings map the installed crash catch recorded. The cast fails if a different
        // crash catch is installed.
        return ((CrashPluginApplication.StandInCrashCatch) CrashCatchManager.getInstance().crashCatch).settings;
    }

    @Test
    public void switchingNodeWhileQueuedStartsOnTheNodeChosen() {
        // Only n1 is busy, and the user entering East is queued at 1 of 1, so this node is listed
        // as East.
        ClientService.play("busy-n1", "n1");
        HomeActivity home = start("13900000103", false);
        tapStartGame(home);
        enterOn(home, "East");
        DialogFragment queue = shownDialog(home.getSupportFragmentManager(), "queuing_dialog");
        assertEquals("East", queueText(queue, R.id.tvNodeName));
        assertEquals("Your place: 1 / 1 in the queue", queueText(queue, R.id.tvContentLine1));

        queue.requireView().findViewById(R.id.tvSwitch).performClick();
        // Switching opens the node list inside the queuing dialog's own child fragment manager.
        DialogFragment nodeSelect = shownDialog(queue.getChildFragmentManager(), "nodeSelect");
        RecyclerView rows = nodeRows(nodeSelect);
        // the list with each node's state: the queued node full
        assertEquals(home.getString(R.string.cg_full), row(rows, position(rows, R.id.tvNodeName, "East"), R.id.tvQueueStatus));
        // The first node shown as cg_good is the one picked.
        int free = position(rows, R.id.tvQueueStatus, home.getString(R.string.cg_good));
        rows.findViewHolderForAdapterPosition(free).itemView.performClick();
        String chosen = row(rows, free, R.id.tvNodeName);
        nodeSelect.requireView().findViewById(R.id.btnConfirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the switch asks once more with the cg_dialog_prompt_title dialog; its
        // positive button starts the game on the chosen node.
        assertEquals(home.getString(R.string.cg_dialog_prompt_title), dialogTitle(home, confirm));
        positive(home, confirm);

        Intent game = started(ZennoRioActivity.class);
        assertEquals(chosen, game.getStringExtra("node_name"));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("queuing_dialog"));
    }

    @Test
    public void leavingTheQueueAfterConfirmingFreesThePlaceOnTheServer() {
        ClientService.play("busy-n1", "n1");
        HomeActivity home = start("13900000104", false);
        tapStartGame(home);
        enterOn(home, "East");
        DialogFragment queue = shownDialog(home.getSupportFragmentManager(), "queuing_dialog");

        // Leaving asks first; after the positive answer the queuing dialog is awaited until it is
        // gone.
        tapThrottled(queue.requireView().findViewById(R.id.btnExitQueue));
        positive(home, ShadowDialog.getLatestDialog());
        await(() -> home.getSupportFragmentManager().findFragmentByTag("queuing_dialog") == null);

        // the node list now shows East busy but with no queue
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tapStartGame(home);
        DialogFragment nodeSelect = shownDialog(home.getSupportFragmentManager(), "nodeSelect");
        RecyclerView rows = nodeRows(nodeSelect);
        assertEquals("East", row(rows, 2, R.id.tvNodeName));
        // East is still playing a game but has nobody waiting, so it shows cg_crowed rather than
        // cg_full.
        assertEquals(home.getString(R.string.cg_crowed), row(rows, 2, R.id.tvQueueStatus));
        nodeSelect.requireView().findViewById(R.id.ivClose).performClick();
    }

    @Test
    public void withNoPlayTimeLeftTheStartOffersRechargeWhichOpensTheDurationTab() {
        HomeActivity home = start("13900000105", true);
        // the user's free time is played away
        String userId = String.valueOf(EvdavanPlatform.getInstance().getCurrentAccount(home).getUserId());
        // 90 minutes is the sum of the 60 and 30 reward minutes a new user's login tips show.
        ClientService.spend(userId, 90);
        tapStartGame(home);
        await(() -> ShadowDialog.getLatestDialog() instanceof CheckboxDialog && ShadowDialog.getLatestDialog().isShowing());
        positive(home, ShadowDialog.getLatestDialog());

        // The no-duration dialog is found by its title. Its positive button opens the pay screen
        // on tab 1, the duration tab.
        await(() -> home.getString(R.string.cg_dialog_no_duration_title).equals(dialogTitle(home, ShadowDialog.getLatestDialog())));
        positive(home, ShadowDialog.getLatestDialog());
        DialogFragment pay = shownDialog(home.getSupportFragmentManager(), "pay_dialog");
        assertEquals(1, ((TabLayout) pay.requireView().findViewById(R.id.tabLayout)).getSelectedTabPosition());
        pay.requireView().findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
