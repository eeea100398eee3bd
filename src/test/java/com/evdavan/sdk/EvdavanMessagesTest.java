package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ActivityContainer;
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

    @After
    public void logout() {
        if (game != null) {
            EvdavanPlatform.getInstance().logoutAccount(game);
        }
    }

    /** The user of name, registered on the server and logged in on this device. */
    static Account signIn(Activity game, String name) {
        EvdavanAccountService.register(name, null, name + "@mail.example", "secret-" + name);
        Account account = new ApiClient(game).loginWithPassword(name, "secret-" + name).getData();
        NotificationManager.getInstance().saveAccount(game, account);
        return account;
    }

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
        await(() -> rowTexts(chat).equals("hi alice|"));

        type(chat, "lib_reply_edit", "hello bob");
        tap(chat, "lib_message_send");
        await(() -> EvdavanSocialService.chatTexts(bob, alice.getUserId()).contains("hello bob"));
        await(() -> rowTexts(chat).equals("hi alice|hello bob|"));
        assertEquals(Arrays.asList("hi alice", "hello bob"), EvdavanSocialService.chatTexts(bob, alice.getUserId()));

        type(chat, "lib_reply_edit", "see you");
        chat.onBackPressed();
        Session stored = ChatDatabase.getInstance(game).getNormalSessions(alice).get(0);
        Bundle args = new Bundle();
        args.putParcelable("session", stored);
        game.startActivity(ActivityContainer.newIntent(game, MessageListFragment.class, args));
        ActivityContainer again = next(ActivityContainer.class);
        await(() -> rowTexts(again).equals("hi alice|hello bob|"));
        assertEquals("see you", ((TextView) view(again, "lib_reply_edit")).getText().toString());
    }
}
