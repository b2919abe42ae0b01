/*
 * Implements SessionDao with no storage behind it: value-returning methods return null and void
 * methods do nothing.
 */
package com.ixlaren.message.dao;

import com.ixlaren.message.model.Session;

import java.util.List;

public class SessionDaoImpl implements SessionDao {
    /**
     * Two-argument delete declared by SessionDao, separate from the generic delete by id alone
     * further down.
     */
    @Override
    public void delete(String type, String sessionId) {

    }

    @Override
    public Session createNotAssociate(Session session) {
        return null;
    }

    @Override
    public void saveList(long fromTime, List<Session> sessions) {

    }

    @Override
    public List<Session> list(long fromTime) {
        return null;
    }

    @Override
    public List<Session> listBySessionType(String sessionType) {
        return null;
    }

    @Override
    public void clearAllSessions() {

    }

    @Override
    public String findKeptMsgId(String sessionId) {
        return null;
    }

    /**
     * The methods from here on come from the generic interface rather than SessionDao.
     */
    @Override
    public Session create(Session model) {
        return null;
    }

    @Override
    public Session get(String id) {
        return null;
    }

    @Override
    public List<Session> list() {
        return null;
    }

    @Override
    public Session update(Session model) {
        return null;
    }

    @Override
    public void delete(String id) {

    }
}
