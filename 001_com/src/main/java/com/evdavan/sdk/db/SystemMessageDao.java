/*
 * Wraps an ORMLite RuntimeExceptionDao for SystemMessage rows. ChatDatabase uses it to save
 * messages, look them up by id or session, check for unread rows and write the isRead column for a
 * whole session.
 */
package com.evdavan.sdk.db;

import com.evdavan.sdk.bean.SystemMessage;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class SystemMessageDao {

    /**
     * Strong reference that keeps the helper alive for ChatDatabase's weak cache.
     */
    private ChatDBHelper helper;
    private RuntimeExceptionDao<SystemMessage, Long> dao;

    public SystemMessageDao(ChatDBHelper helper) {
        this.helper = helper;
        if (dao == null) {
            this.dao = helper.getRuntimeExceptionDao(SystemMessage.class);
        }
    }

    public void saveMessage(SystemMessage message) {
        dao.createOrUpdate(message);
    }

    /**
     * True as soon as one message of the session has isRead false.
     */
    public boolean hasUnread(long sessionId) throws SQLException {
        QueryBuilder<SystemMessage, Long> systemMessageQueryBuilder = dao.queryBuilder();
        systemMessageQueryBuilder.where()
            .eq("sessionId", sessionId).and().eq("isRead", Boolean.FALSE);
        return systemMessageQueryBuilder.queryForFirst() != null;
    }

    /**
     * First row with this messageId, or null.
     */
    public SystemMessage getMessage(long messageId) throws SQLException {
        QueryBuilder<SystemMessage, Long> messageQueryBuilder = dao.queryBuilder();
        messageQueryBuilder.where().eq("messageId", messageId);
        SystemMessage message = messageQueryBuilder.queryForFirst();
        return message;
    }

    /**
     * Ordered by createTime descending, so the newest message comes first.
     */
    public List<SystemMessage> getMessagesBySession(long sessionId)
            throws SQLException{
        QueryBuilder<SystemMessage, Long> builder = dao.queryBuilder();
        builder.where().eq("sessionId", sessionId);
        builder.orderBy("createTime", false);
        return builder.query();
    }

    /**
     * Writes the given value into isRead for every message of the session; returns the number of
     * rows changed.
     */
    public int updateRead(long sessionId, boolean isHasRead) throws SQLException {
        UpdateBuilder<SystemMessage, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("isRead", isHasRead)
                .where()
                .eq("sessionId", sessionId);

        return updateBuilder.update();
    }
}
