/*
 * Drives one-to-one chat end to end through the SDK's screens against the account and social
 * services. A peer registered on the server writes first, the signed-in user reads and answers,
 * and the server's copy of the chat is checked. The first test also checks that text left in the
 * reply box when the chat closes comes back when the same session reopens through
 * MessageListFragment. The second turns the emulated network off so a send fails, then resends it
 * from the row's icon. signIn is reused by the other SDK test classes to get a logged-in user
 * without any screen.
 */
package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.message.MessageDetailFragment;
import com.evdavan.sdk.ui.message.MessageListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.server.EvdavanAccountService;
import standin.server.EvdavanSocialService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanMessagesTest {
    private Activity game;

    /**
     * Logs out the account the test signed in, so the next test starts without one; it is skipped
     * when the test failed before startGame set game.
     */
    @After
    public void logout() {
        if (game != null) {
            EvdavanPlatform.getInstance().logoutAccount(game);
        }
    }

    /** The user of name, registered on the server and logged in on this device. */
    static Account signIn(Activity game, String name) {
        EvdavanAccountService.register(name, null, name + "@mail.example", "secret-" + name);
        // The password is "secret-" plus the name, so logging in needs only the name.
        // loginWithPassword answers synchronously, and saveAccount stores the account without a
        // login screen.
        Account account = new ApiClient(game).loginWithPassword(name, "secret-" + name).getData();
        NotificationManager.getInstance().saveAccount(game, account);
        return account;
    }

    /**
     * Joins the text of each adapter row's lib_message_content view, each followed by '|', so two
     * messages read "hi alice|hello bob|". Rows without that view add nothing. getView with no
     * recycled view builds each row from the current data.
     */
    private static String rowTexts(Activity chat) {
        ListView list = view(chat, "lib_message_listview");
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView content = list.getAdapter().getView(i, null, list)
                    .findViewById(chat.getResources().getIdentifier("lib_message_content", "id", chat.getPackageName()));
            if (content != null) {
                texts.append(content.getText()).append('|');
            }
        }
        return texts.toString();
    }

    @Test
    public void chatShowsThePeersMessagesSendsMineAndKeepsTheDraft() {
        game = EvdavanTestSupport.startGame();
        long bob = EvdavanAccountService.register("chat-ben", null, null, "pw-ben");
        Account alice = signIn(game, "chat-ann");
        EvdavanSocialService.sendAs(bob, alice.getUserId(), "hi alice");

        game.startActivity(ActivityContainer.createIntent(game, String.valueOf(bob), "bob"));
        ActivityContainer chat = next(ActivityContainer.class);
        // Messages load on worker threads, so this check repeats while the main looper runs, until
        // the peer's message is the only row.
        await(() -> rowTexts(chat).equals("hi alice|"));

        type(chat, "lib_reply_edit", "hello bob");
        tap(chat, "lib_message_send");
        // The send is awaited on the server and then on screen; the assertion below checks that
        // the server holds exactly these two messages in this order.
        await(() -> EvdavanSocialService.chatTexts(bob, alice.getUserId()).contains("hello bob"));
        await(() -> rowTexts(chat).equals("hi alice|hello bob|"));
        assertEquals(Arrays.asList("hi alice", "hello bob"), EvdavanSocialService.chatTexts(bob, alice.getUserId()));

        // Text typed but not sent before leaving the chat is the draft checked after the session
        // reopens.
        type(chat, "lib_reply_edit", "see you");
        chat.onBackPressed();
        // The session is read from the local store and handed to the list screen as its "session"
        // argument.
        Session stored = ChatDatabase.getInstance(game).getNormalSessions(alice).get(0);
        Bundle args = new Bundle();
        args.putParcelable("session", stored);
        game.startActivity(ActivityContainer.newIntent(game, MessageListFragment.class, args));
        ActivityContainer again = next(ActivityContainer.class);
        await(() -> rowTexts(again).equals("hi alice|hello bob|"));
        // The reopened screen shows the same two messages and puts the draft back in the reply
        // box.
        assertEquals("see you", ((TextView) view(again, "lib_reply_edit")).getText().toString());
    }

    @Test
    public void aMessageThatFailedWithoutNetworkIsResentFromItsResendIcon() {
        game = EvdavanTestSupport.startGame();
        long bob = EvdavanAccountService.register("resend-ben", null, null, "pw-ben");
        Account alice = signIn(game, "resend-ann");
        EvdavanSocialService.sendAs(bob, alice.getUserId(), "you there?");
        game.startActivity(ActivityContainer.createIntent(game, String.valueOf(bob), "bob"));
        ActivityContainer chat = next(ActivityContainer.class);
        await(() -> rowTexts(chat).equals("you there?|"));
        // Leaves the first chat screen before the same session is opened through
        // MessageDetailFragment.
        chat.onBackPressed();

        Bundle args = new Bundle();
        args.putParcelable("session", ChatDatabase.getInstance(game).getNormalSessions(alice).get(0));
        game.startActivity(ActivityContainer.newIntent(game, MessageDetailFragment.class, args));
        ActivityContainer older = next(ActivityContainer.class);
        await(() -> rowTexts(older).equals("you there?|"));
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored, and clearing it leaves the SDK
        // with no active network when the reply is sent.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        type(older, "lib_reply_edit", "yes, here");
        tap(older, "lib_message_send");
        // The reply still shows as a row while offline.
        await(() -> rowTexts(older).equals("you there?|yes, here|"));
        shadowOf(network).setActiveNetworkInfo(online);

        ListView list = view(older, "lib_message_listview");
        // Index header count + 1 is the second message row, the reply sent offline. Its resend
        // icon must be visible, and performClick returning true means a click listener handled the
        // tap.
        View resend = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
                .findViewById(older.getResources().getIdentifier("lib_message_resend_image_view", "id", older.getPackageName()));
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertTrue(resend.performClick());
        // With the network restored, the resend delivers the reply to the server.
        await(() -> EvdavanSocialService.chatTexts(bob, alice.getUserId()).contains("yes, here"));
    }
}
