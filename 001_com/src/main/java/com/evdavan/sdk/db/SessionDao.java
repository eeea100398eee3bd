/*
 * Wraps an ORMLite RuntimeExceptionDao for Session rows: whole-row saves through createOrUpdate,
 * and queries split by the isTop column. Two single-column updates on sessionId let ChatDatabase
 * change the new-message flag or the stored last message. It also has a bulk delete of sessions
 * not in a given id list.
 */
package com.evdavan.sdk.db;

import com.evdavan.sdk.bean.Session;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class SessionDao {

    /**
     * Strong reference that keeps the helper alive for ChatDatabase's weak cache.
     */
    private ChatDBHelper helper;
    private RuntimeExceptionDao<Session, Long> dao;

    public SessionDao(ChatDBHelper helper) {
        this.helper = helper;
        if (dao == null) {
            this.dao = helper.getRuntimeExceptionDao(Session.class);
        }
    }

    public void saveSession(Session session) {
        dao.createOrUpdate(session);
    }

    /**
     * Pinned sessions ordered by topTime descending.
     */
    public List<Session> getTopSessions() throws SQLException {
        QueryBuilder<Session, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("isTop", Boolean.TRUE);
        queryBuilder.orderBy("topTime", false);
        return queryBuilder.query();
    }

    /**
     * Unpinned sessions with no ORDER BY, so the order is whatever the database returns.
     */
    public List<Session> getNormalSessions() throws SQLException {
        QueryBuilder<Session, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("isTop", Boolean.FALSE);
        return queryBuilder.query();
    }

    /**
     * First row with this sessionId, or null.
     */
    public Session getSession(long sessionId) throws SQLException {
        QueryBuilder<Session, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("sessionId", sessionId);
        return queryBuilder.queryForFirst();
    }

    /**
     * Changes only isHasNewMessage; returns how many rows were updated, 0 when the session is not
     * stored.
     */
    public int updateHasNewMessage(long sessionId, boolean isHasNewMessage) throws SQLException {
        UpdateBuilder<Session, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("isHasNewMessage", isHasNewMessage).where().eq("sessionId", sessionId);
        return updateBuilder.update();
    }

    /**
     * Stores the given string in lastMessage; ChatDatabase passes Gson JSON here.
     */
    public int updateLastMessage(long sessionId,String lastMessage)throws SQLException {
        UpdateBuilder<Session, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("lastMessage", lastMessage).where().eq("sessionId", sessionId);
        return updateBuilder.update();
    }

    /**
     * Removes every session whose id is missing from the list; returns the deleted row count.
     */
    public int deleteSessionsNotIn(List<Long> sessionIds) throws SQLException {
        DeleteBuilder<Session, Long> sessionDeleteBuilder = dao.deleteBuilder();
        sessionDeleteBuilder.where().notIn("sessionId", sessionIds);
        return sessionDeleteBuilder.delete();
    }
}
