/*
 * Wraps an ORMLite RuntimeExceptionDao for SystemSession rows: saves, full or by-id lookups, and a
 * column update of the new-message flag. It also reads a session's last message by session type,
 * which ChatDatabase turns into a message id.
 */
package com.evdavan.sdk.db;

import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class SystemSessionDao {

    /**
     * Strong reference that keeps the helper alive for ChatDatabase's weak cache.
     */
    private ChatDBHelper helper;
    private RuntimeExceptionDao<SystemSession, Long> dao;

    public SystemSessionDao(ChatDBHelper helper) {
        this.helper = helper;
        if (dao == null) {
            this.dao = helper.getRuntimeExceptionDao(SystemSession.class);
        }
    }

    public void saveSession(SystemSession session) {
        dao.createOrUpdate(session);
    }

    /**
     * Every stored system session, unsorted; ChatDatabase sorts them.
     */
    public List<SystemSession> getAllSessions() throws SQLException {
        QueryBuilder<SystemSession, Long> queryBuilder = dao.queryBuilder();
        return queryBuilder.query();
    }

    public SystemSession getSession(long sessionId) throws SQLException {
        QueryBuilder<SystemSession, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("sessionId", sessionId);
        return queryBuilder.queryForFirst();
    }

    /**
     * Takes the first session whose sessionType equals the argument, with no ordering, and returns
     * its lastMessage, or null when no session matches.
     */
    public SystemMessage getLastMessageByType(int catalogType) throws SQLException{
        QueryBuilder<SystemSession, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("sessionType", catalogType);
        SystemSession session = queryBuilder.queryForFirst();
        if (session != null) {
            return session.getLastMessage();
        }
        return null;
    }

    /**
     * Changes only isHasNewMessage for the given session; returns the number of rows updated.
     */
    public int updateHasNewMessage(long sessionId, boolean isHasNewMessage) throws SQLException {
        UpdateBuilder<SystemSession, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("isHasNewMessage", isHasNewMessage)
            .where()
            .eq("sessionId", sessionId);
        return updateBuilder.update();
    }
}
