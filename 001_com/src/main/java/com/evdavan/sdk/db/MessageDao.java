/*
 * Reads and writes Message rows through an ORMLite RuntimeExceptionDao taken from the helper. Each
 * query method builds a WHERE clause with QueryBuilder or DeleteBuilder and runs it at once. Saves
 * use createOrUpdate, which inserts or updates by the entity's id.
 */
package com.evdavan.sdk.db;

import com.evdavan.sdk.bean.Message;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class MessageDao {

    /**
     * Keeps the helper strongly reachable, which holds ChatDatabase's weak cache entry for it
     * alive.
     */
    private ChatDBHelper helper;
    private RuntimeExceptionDao<Message, Long> dao;

    public MessageDao(ChatDBHelper helper) {
        this.helper = helper;
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(Message.class);
        }
    }

    public void saveMessage(Message message) {
        dao.createOrUpdate(message);
    }

    public List<Message> getRecentMessages(long sessionId) throws SQLException {
        // 24*60*60*7*1000 = 604,800,000 ms; the int product stays below 2,147,483,647, so it does
        // not overflow before widening to long.
        final long expireTime =  24 * 60 * 60 * 7 * 1000; /*7 days*/
        QueryBuilder<Message, Long> messageQueryBuilder = dao.queryBuilder();
        // Keeps rows of this session whose messageType is not 1, whose sendState is 1 and whose
        // createTime falls inside the window, in ascending createTime order.
        messageQueryBuilder.where()
        .ne("messageType", 1)
        .and()
        .eq("sessionId", sessionId)
        .and()
        .eq("sendState", 1)
        .and()
        .gt("createTime", System.currentTimeMillis() - expireTime);
        messageQueryBuilder.orderBy("createTime", true);
        List<Message> messages = messageQueryBuilder.query();
        return messages;
    }

    public int deleteMessage(long messageId) throws SQLException {
        DeleteBuilder<Message, Long> messageDeleteBuilder = dao.deleteBuilder();
        messageDeleteBuilder.where().eq("messageId", messageId);
        return messageDeleteBuilder.delete();
    }

    /**
     * The opposite sendState filter to getRecentMessages: here rows with sendState 1 are excluded.
     */
    public List<Message> getMessagesBefore(long sessionId, long messageId) throws SQLException {
        QueryBuilder<Message, Long> messageQueryBuilder = dao.queryBuilder();
        Where<Message, Long> where = messageQueryBuilder.where()
                .eq("sessionId", sessionId)
                .and()
                .ne("sendState", 1)
                .and()
                .ne("messageType", 1);
        // A messageId of 0 skips the upper bound, so the newest rows are returned.
        if (messageId != 0) {
            where.and().lt("messageId",messageId);
        }
        // Newest 20 by messageId; 20l is a long literal.
        messageQueryBuilder.orderBy("messageId", false).limit(20l);
        List<Message> messages = messageQueryBuilder.query();
        return messages;
    }

    public boolean hasMessages(long sessionId) throws SQLException{
        QueryBuilder<Message, Long> messageQueryBuilder = dao.queryBuilder();
        messageQueryBuilder.where()
                .eq("sessionId", sessionId)
                .and()
                .ne("sendState", 1)
                .and()
                .ne("messageType", 1);
        // Uses the same filter as getMessagesBefore; queryForFirst gives null when no row matches.
        return messageQueryBuilder.queryForFirst() != null;
    }

    /**
     * Deletes every message whose sessionId is not in the list; returns the number of rows
     * deleted.
     */
    public int deleteMessagesNotIn(List<Long> sessionIds) throws SQLException {
        DeleteBuilder<Message, Long> messageDeleteBuilder = dao.deleteBuilder();
        messageDeleteBuilder.where().notIn("sessionId", sessionIds);
        return messageDeleteBuilder.delete();
    }
}
