/*
 * Keeps per-user chat storage behind one process-wide instance. Each data method takes an Account
 * and calls initDaos, which points the four DAOs and the database field at that user's SQLite
 * file, then hands the query or write to the DAOs. Multi-step writes run inside an Android SQLite
 * transaction that commits only once setTransactionSuccessful is reached; endTransaction closes it
 * in a finally block, so a failure rolls the step back. All public methods are synchronized, and
 * since the DAO and database fields are shared they always belong to the account of the latest
 * call. Errors are printed and become null, false, 0 or an empty list, or are dropped by void
 * methods.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.manager.AppPreferences;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDatabase {

    // 单例模式
    private static ChatDatabase instance = null;

    /**
     * Returns the single instance and, on every call, swaps the stored context for the application
     * context of the one passed, so the context given last wins.
     */
    public static synchronized ChatDatabase getInstance(Context context){
        if (instance == null) {
            instance = new ChatDatabase();
        }
        instance.setContext(context);
        return instance;
    }

    /**
     * Used to open each user's database helper and to write the system-message flag into
     * preferences.
     */
    private Context context;
    private SessionDao sessionDao;
    private MessageDao messageDao;
    private SystemSessionDao systemSessionDao;
    private SystemMessageDao systemMessageDao;
    private SQLiteDatabase database;
    /**
     * Holds one ChatDBHelper per database name. Entries are weak, but each DAO built from a helper
     * keeps a strong reference to it, so the current account's helper stays reachable and is
     * reused.
     */
    private Map<String, WeakReference<ChatDBHelper>> helperRefs = new HashMap<String, WeakReference<ChatDBHelper>>();

    // 设置Context
    private void setContext(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Derives the database name from the account's user id. It reuses the cached helper when it is
     * still reachable, or creates and caches a new one. It then opens the writable database and
     * rebuilds all four DAOs over that helper, so switching accounts between calls switches every
     * DAO. Failures to open propagate to the caller's catch blocks.
     */
    private synchronized void initDaos(Account account) throws Exception {
        long userId = account.getUserId();
        String key = DatabaseNames.getDatabaseName(userId);
        WeakReference<ChatDBHelper> ref = helperRefs.get(key);
        ChatDBHelper dbHelper = ref == null ? null : ref.get();
        if (dbHelper == null) {
            dbHelper = new ChatDBHelper(context, key);
            helperRefs.put(key, new WeakReference<ChatDBHelper>(dbHelper));
        }
        {
            // The transaction calls and endTransaction work on this field rather than through the
            // DAOs, so it must match the helper the DAOs use.
            this.database = dbHelper.getWritableDatabase();
            sessionDao = new SessionDao(dbHelper);
            messageDao = new MessageDao(dbHelper);
            systemSessionDao = new SystemSessionDao(dbHelper);
            systemMessageDao = new SystemMessageDao(dbHelper);
        }
    }

    /**
     * Returns the session's messages from the last seven days, oldest first, as filtered by
     * MessageDao.getRecentMessages; null on a null argument or any failure.
     */
    public synchronized List<Message> getSessionMessages(Account account, Session session){
        if (account == null || session == null) { return null; }
        try {
            initDaos(account);
            List<Message> messages = messageDao.getRecentMessages(session.getSessionId());
            return messages;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pinned sessions only, most recently pinned first; null on a null account or failure.
     */
    public synchronized List<Session> getTopSessions(Account account) {
        if (account == null) { return null; }
        try {
            initDaos(account);
            List<Session> sessions = sessionDao.getTopSessions();
            return sessions;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    // Insert or Update

    public synchronized void upsertSession(Account account, Session session) {
        // Saves one session while keeping its stored pin state; the read and the write share one
        // transaction.
        if (account == null || session == null) { return; }
        try {
            initDaos(account);
            database.beginTransaction();
            // When a stored row exists, its isTop and topTime overwrite the incoming object's
            // values, so this save never changes pin state; the caller's object is modified in
            // place.
            Session oldSession = sessionDao.getSession(session.getSessionId());
            if (oldSession != null) {
                session.setTop(oldSession.isTop());
                session.setTopTime(oldSession.getTopTime());
            }
            sessionDao.saveSession(session);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If setTransactionSuccessful was not reached, the save is rolled back here.
            endTransaction();
        }
    }

    /**
     * Saves a batch of system sessions with their messages in one transaction. It decides per
     * session whether the session carries new messages and sets the preference flag when any
     * session does.
     */
    public synchronized void saveSystemSessions(Account account, List<SystemSession> sessions) {
        if (account == null || sessions == null) { return; }
        try {
            initDaos(account);
            database.beginTransaction();
            boolean hasNewMessage = false;
            for (SystemSession session : sessions) {
                List<SystemMessage> messages = session.getSysMessageList();
                // A session with a null or empty message list is skipped: it is neither saved nor
                // counted toward the flag.
                if (messages == null || messages.isEmpty()) {
                    continue;
                }
                // 判断是否有新消息
                SystemSession oldSession = getSystemSession(account, session.getSessionId());
                // The nested lookups re-enter this instance's lock and re-run initDaos for the
                // same account, which finds the same helper, so they read inside the open
                // transaction. A known session is flagged when more than one message arrives. With
                // exactly one message, it is flagged when that message's id is not stored yet or
                // the session still has unread messages. An unknown session is always flagged. In
                // any other case the incoming flag is left as it was; for example, a known session
                // with one already-stored message and nothing unread keeps its own value.
                if (oldSession != null) {
                    if (messages.size() > 1) {
                        session.setHasNewMessage(true);
                    } else if (messages.size() == 1) {
                        SystemMessage lastMessage = getSystemMessage(account, messages.get(0).getMessageId());
                        if (lastMessage == null || hasUnreadSystemMessages(account, session)) {
                            session.setHasNewMessage(true);
                        }
                    }
                } else {
                    session.setHasNewMessage(true);
                }
                if (session.isHasNewMessage()) {
                    hasNewMessage = true;
                }

                // The first element of the incoming list becomes the session's last message, so
                // the caller's list order decides it.
                session.setLastMessage(messages.get(0));
                systemSessionDao.saveSession(session);
                for (SystemMessage message : messages) {
                    message.setSessionId(session.getSessionId());
                    // Messages of a flagged session are stored as unread. Otherwise each keeps the
                    // read state it arrived with, and createOrUpdate overwrites any stored row
                    // with the same id.
                    if (session.isHasNewMessage()) {
                        message.setRead(false);
                    }
                    systemMessageDao.saveMessage(message);
                }
            }
            // This method only ever sets the preference flag to true; it never clears it.
            if (hasNewMessage) {
                AppPreferences.getInstance().getMessageStore().setSystemNewMessage(this.context, true);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    /**
     * No transaction here: each message is saved on its own, so a failure midway leaves the
     * earlier ones stored.
     */
    public synchronized void saveMessages(Account account, List<Message> messages) {
        if (account == null || messages == null) { return; }
        try {
            initDaos(account);
            for (Message message : messages) {
                messageDao.saveMessage(message);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one row passes the MessageDao.hasMessages filter; false on a null
     * argument or failure.
     */
    public synchronized boolean hasMessages(Account account, Session session) {
        if (account == null || session == null) { return false; }
        try {
            initDaos(account);
            boolean hasMessages = messageDao.hasMessages(session.getSessionId());
            return hasMessages;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Delete

    public synchronized void deleteMessage(Account account, Message message) {
        // Deletes by message id only; the rest of the Message object is ignored.
        if (account == null || message == null) { return; }
        try {
            initDaos(account);
            messageDao.deleteMessage(message.getMessageId());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored session set with the given list in one transaction. For example, if
     * sessions 1, 2 and 3 are stored and 2 and 4 arrive, sessions 1 and 3 and their messages are
     * deleted, 2 is updated with its pin state kept, and 4 is created.
     */
    public synchronized void saveSessions(Account account, List<Session> sessions) {
        if (account == null || sessions == null) { return; }
        try {
            initDaos(account);
            database.beginTransaction();
            List<Long> sessionIds = new ArrayList<Long>();
            for (Session session : sessions) {
                // Copy old session's isTop field
                Session oldSession = sessionDao.getSession(session.getSessionId());
                // As in upsertSession, the stored pin fields overwrite the incoming ones before
                // saving.
                if (oldSession != null) {
                    session.setTop(oldSession.isTop());
                    session.setTopTime(oldSession.getTopTime());
                }
                sessionIds.add(session.getSessionId());
            }
            // Delete sessions and message which does not in this sessions list
            messageDao.deleteMessagesNotIn(sessionIds);
            // Messages are removed first, then sessions, both by session ids missing from the
            // incoming list; the incoming sessions are saved only after both deletes.
            sessionDao.deleteSessionsNotIn(sessionIds);
            // Save this sessions
            for (Session s : sessions) {
                sessionDao.saveSession(s);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    /**
     * Looks up one system message by id; null when absent, on a null account or on failure.
     */
    public synchronized SystemMessage getSystemMessage(Account account, long messageId) {
        if (account == null) { return null; }
        try {
            initDaos(account);
            SystemMessage message = systemMessageDao.getMessage(messageId);
            return message;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the third argument as-is into isRead for every message of the session. Returns true
     * only when at least one row changed, so a session with no stored messages gives false.
     */
    public synchronized boolean markSystemMessagesRead(Account account, SystemSession session, boolean isHasNewMessage){
        if (account == null || session == null) { return false; }
        try {
            initDaos(account);
            int affectCount = systemMessageDao.updateRead(session.getSessionId(), isHasNewMessage);
            return affectCount > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the session has any message with isRead false.
     */
    public synchronized boolean hasUnreadSystemMessages(Account account, SystemSession session) {
        if (account == null || session == null) { return false; }
        try {
            initDaos(account);
            boolean hasUnread = systemMessageDao.hasUnread(session.getSessionId());
            return hasUnread;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unpinned sessions, in no particular order.
     */
    public synchronized List<Session> getNormalSessions(Account account) {
        if (account == null ) { return null; }
        try {
            initDaos(account);
            List<Session> sessions = sessionDao.getNormalSessions();
            return sessions;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other readers, this returns an empty list rather than null on a null account, a
     * null query result or a failure.
     */
    public synchronized List<SystemSession> getSystemSessions(Account account) {
        List<SystemSession> sessions = new ArrayList<SystemSession>();
        if (account == null) { return sessions; }
        try {
            initDaos(account);
            List<SystemSession> allSessions = systemSessionDao.getAllSessions();
            if (allSessions != null) {
                // Sort
                Collections.sort(allSessions, new Comparator() {
                    // Sorts newest last-message createTime first and puts sessions with no last
                    // message at the end. For example, times 500, none and 900 sort to 900, 500,
                    // none.
                    public int compare(Object object1, Object object2) {
                        SystemSession session1 = (SystemSession) object1;
                        SystemSession session2 = (SystemSession) object2;
                        SystemMessage lastMessage1 = session1.getLastMessage();
                        SystemMessage lastMessage2 = session2.getLastMessage();
                        if (lastMessage1 == null && lastMessage2 == null) {
                            return 0;
                        }
                        if (lastMessage1 == null) {
                            return 1;
                        }
                        if (lastMessage2 == null) {
                            return -1;
                        }
                        if (lastMessage1.getCreateTime() < lastMessage2.getCreateTime()) {
                            return 1;
                        } else if (lastMessage1.getCreateTime() > lastMessage2.getCreateTime()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                return allSessions;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessions;
    }

    /**
     * Sets the flag on the object and saves the whole session, then writes the column directly. It
     * commits only when that update touched at least one row; otherwise the save is rolled back as
     * well and false is returned. Any exception also gives false.
     */
    public synchronized boolean updateSessionHasNewMessage(Account account, Session session, boolean hasNewMessage) {
        if (account == null || session == null) { return false; }
        boolean updated = false;
        try {
            initDaos(account);
            database.beginTransaction();
            session.setHasNewMessage(hasNewMessage);
            sessionDao.saveSession(session);
            updated = sessionDao.updateHasNewMessage(session.getSessionId(), hasNewMessage) > 0;
            if (updated) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
        return updated;
    }

    /**
     * Saves the session, then stores lastMessage as Gson JSON in that row's lastMessage column.
     * Commit and the true result both depend on the update hitting a row, as in
     * updateSessionHasNewMessage.
     */
    public synchronized boolean updateSessionLastMessage(Account account, Session session, Message lastMessage){
        if (account == null || session == null || lastMessage == null) { return false; }
        boolean updated = false;
        try {
            initDaos(account);
            database.beginTransaction();
            sessionDao.saveSession(session);
            Gson gson = new Gson();
            String messageStr = gson.toJson(lastMessage);
            updated = sessionDao.updateLastMessage(session.getSessionId(), messageStr) > 0;
            if (updated) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
        return updated;
    }


    /**
     * database is null when no initDaos call has ever succeeded, and it is not in a transaction
     * when the failure came before beginTransaction. Ending without setTransactionSuccessful rolls
     * back.
     */
    private void endTransaction() {
        if (database != null && database.inTransaction()) {
            database.endTransaction();
        }
    }

    /**
     * Single insert-or-update with no transaction.
     */
    public synchronized void saveMessage(Account account, Message message) {
        if (account == null || message == null) { return; }
        try {
            initDaos(account);
            messageDao.saveMessage(message);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of older messages. MessageDao returns up to 20 rows below oldestId, newest
     * first, and this re-sorts them by ascending id. For example, ids 100 down to 81 come back as
     * 81 up to 100. An oldestId of 0 means no upper bound.
     */
    public synchronized List<Message> getMessageHistory(Account account, Session session, long oldestId) {
        if (account == null || session == null) { return null; }
        try {
            initDaos(account);
            List<Message> messages = messageDao.getMessagesBefore(session.getSessionId(), oldestId);
            if (messages != null) {
                Collections.sort(messages, new Comparator() {
                    public int compare(Object object1, Object object2) {
                        Message message1 = (Message) object1;
                        Message message2 = (Message) object2;
                        if (message1.getMessageId() > message2.getMessageId()) {
                            return 1;
                        } else if (message1.getMessageId() < message2.getMessageId()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            return messages;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized SystemSession getSystemSession(Account account, long sessionId) {
        if (account == null) { return null; }
        try {
            initDaos(account);
            SystemSession session = systemSessionDao.getSession(sessionId);
            return session;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the id of the last message of the first system session found with the given type.
     * There is no ordering, so with several matches the first row the query returns is used; 0
     * means no account, no match, no last message or a failure.
     */
    public synchronized long getLastSystemMessageId(Account account, int type) {
        if (account == null) {
            return 0;
        }
        try {
            initDaos(account);
            SystemMessage message = systemSessionDao.getLastMessageByType(type);
            if (message != null) {
                return message.getMessageId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike updateSessionHasNewMessage, this commits whether or not the column update touched a
     * row, and returns whether it did.
     */
    public synchronized boolean updateSystemSessionHasNewMessage(Account account, SystemSession session,
            boolean hasNewMessage) {
        if (account == null || session == null) { return false; }
        try {
            initDaos(account);
            database.beginTransaction();
            session.setHasNewMessage(hasNewMessage);
            systemSessionDao.saveSession(session);
            boolean isAffect = systemSessionDao.updateHasNewMessage(session.getSessionId(),
                    hasNewMessage) > 0;
            database.setTransactionSuccessful();
            return isAffect;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return false;
    }

    /**
     * All system messages of the session, newest first.
     */
    public synchronized List<SystemMessage> getSystemMessages(Account account,
            SystemSession session) {
        if (account == null || session == null) { return null; }
        try {
            initDaos(account);
            List<SystemMessage> messages = systemMessageDao.getMessagesBySession(session.getSessionId());
            return messages;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
