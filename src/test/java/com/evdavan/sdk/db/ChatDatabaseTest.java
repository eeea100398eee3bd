/*
 * Tests ChatDatabase directly on Robolectric's application context, with accounts and messages
 * built in code or parsed by Gson from the server's JSON shape. History comes in pages of 20,
 * oldest first, chosen by the id of the oldest message already shown. A notice session is unread
 * when it is new or when a newer notice arrives, and stays read when the same notices are saved
 * again. Every store query takes an account, and another account's queries see none of that
 * account's rows.
 */
package com.evdavan.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules of the chat store: history pages in order, new and unread notices, one store per account. */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * One singleton store serves all three tests, and each test uses its own user id: 501, 601 or
     * 701.
     */
    private final ChatDatabase db = ChatDatabase.getInstance(context);

    private static Account account(long userId) {
        Account account = new Account();
        account.setUserId(userId);
        return account;
    }

    /**
     * createTime is 1000 plus the id, so creation order matches id order; the content is "m" plus
     * the id.
     */
    private static Message message(long id, long sessionId, int status) {
        Message message = new Message();
        message.setMessageId(id);
        message.setSessionId(sessionId);
        message.setStatus(status);
        message.setCreateTime(1000 + id);
        message.setContent("m" + id);
        return message;
    }

    /**
     * Builds the session as Gson reads the server's JSON. Each notice's createTime equals its id
     * and it is flagged read, so notices(3, 12, 11) gives session 3 with notices 12 and 11, the
     * newest being 12.
     */
    private static SystemSession notices(long sessionId, long... ids) {
        StringBuilder list = new StringBuilder();
        for (long id : ids) {
            list.append(list.length() == 0 ? "" : ",")
                    .append("{\"messageId\":").append(id).append(",\"createTime\":").append(id).append(",\"read\":true}");
        }
        return new Gson().fromJson("{\"sessionId\":" + sessionId + ",\"sessionType\":1,\"sysMessageList\":[" + list + "]}",
                SystemSession.class);
    }

    @Test
    public void historyPagesComeOldestFirstBeforeTheOldestShownAndSkipFailedSends() {
        Account me = account(501);
        Session session = new Gson().fromJson("{\"sessionId\":7}", Session.class);
        List<Message> saved = new ArrayList<>();
        for (long id = 1; id <= 30; id++) {
            // Message 25 gets status 1 and the rest get 0; message 99 belongs to session 8. The
            // shuffle makes the result order independent of save order.
            saved.add(message(id, 7, id == 25 ? 1 : 0));
        }
        saved.add(message(99, 8, 0));
        Collections.shuffle(saved);
        db.saveMessages(me, saved);

        // Argument 0 asks for the newest page: ids 10 to 30 without 25 make 20 rows, returned
        // oldest first.
        List<Message> newest = db.getMessageHistory(me, session, 0);
        assertEquals(20, newest.size());
        assertEquals(10, newest.get(0).getMessageId());
        assertEquals(30, newest.get(19).getMessageId());
        for (Message m : newest) {
            assertTrue(m.getMessageId() != 25);
        }
        // Passing 10, the oldest id on the first page, returns what lies before it: ids 1 to 9.
        List<Message> older = db.getMessageHistory(me, session, 10);
        assertEquals(9, older.size());
        assertEquals(1, older.get(0).getMessageId());
        assertEquals(9, older.get(8).getMessageId());

        // Account 502 shares the session id but sees no history.
        assertTrue(db.getMessageHistory(account(502), session, 0).isEmpty());
    }

    @Test
    public void aSessionAsTheServerSendsItKeepsItsLastMessageInTheStore() {
        Account me = account(701);
        db.upsertSession(me, new Gson().fromJson("{\"sessionId\":9,\"lastMessage\":{\"messageId\":4,\"content\":\"hi\"}}",
                Session.class));
        // The lastMessage nested in the session JSON is kept and read back.
        assertEquals("hi", db.getNormalSessions(me).get(0).getLastMessage().getContent());
    }

    @Test
    public void noticesOfANewOrChangedSessionAreUnreadUntilMarkedRead() {
        Account me = account(601);
        db.saveSystemSessions(me, Collections.singletonList(notices(3, 12, 11)));
        SystemSession stored = db.getSystemSession(me, 3);
        // Although every notice came flagged read, a new session is stored as having new messages,
        // with 12, the highest createTime, as its last.
        assertTrue(stored.isHasNewMessage());
        assertEquals(12, stored.getLastMessage().getMessageId());
        assertTrue(db.hasUnreadSystemMessages(me, stored));
        List<SystemMessage> shown = db.getSystemMessages(me, stored);
        // Notices are listed newest first.
        assertEquals(12, shown.get(0).getMessageId());

        assertTrue(db.markSystemMessagesRead(me, stored, true));
        assertFalse(db.hasUnreadSystemMessages(me, stored));

        SystemSession again = notices(3, 12);
        // Saving the same notice again leaves the session read.
        db.saveSystemSessions(me, Collections.singletonList(again));
        assertFalse(db.hasUnreadSystemMessages(me, stored));

        // A notice with a later createTime makes the session unread again. The check passes the
        // object fetched earlier, so its answer comes from the store.
        db.saveSystemSessions(me, Collections.singletonList(notices(3, 13)));
        assertTrue(db.hasUnreadSystemMessages(me, stored));
    }
}
