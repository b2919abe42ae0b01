/*
 * Implements SessionService over an injected SessionDao, and most methods forward straight to it.
 * localList turns a null time into 0 before listing. delete first asks the server to remove the
 * chat from its last contacts through execute; only on success does it delete the local session
 * and report true. sessionDao is field-injected, so every method depends on the injector having
 * filled it first.
 */
package com.ixlaren.message.service.impl;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.message.dao.SessionDao;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;

import java.util.List;

/**
 * Session storage delegates to SessionDao; delete also removes the chat from the server's list of
 * last contacts (removeLastContact).
 */
public class SessionServiceImpl extends IMServiceEntrance implements SessionService {

    @Inject
    SessionDao sessionDao;

    @Override
    public Session create(Session session) {
        return sessionDao.create(session);
    }

    @Override
    public Session update(Session session) {
        return sessionDao.update(session);
    }

    @Override
    public Session get(String sessionId) {
        return sessionDao.get(sessionId);
    }

    @Override
    public List<Session> listBySessionType(String sessionType) {
        return sessionDao.listBySessionType(sessionType);
    }

    /**
     * A null time lists every session.
     */
    @Override
    public List<Session> localList(Long sessionTime) {
        // Passing 0L for null makes a null time and an explicit 0 list the same sessions.
        return sessionDao.list(sessionTime == null ? 0L : sessionTime);
    }

    @Override
    public void clearAllSessions() {
        sessionDao.clearAllSessions();
    }

    @Override
    public Session createNotAssociate(Session session) {
        return sessionDao.createNotAssociate(session);
    }

    /**
     * The local session goes only after the server removed it from the last contacts.
     */
    @Override
    public void delete(final String userId, final String type, final boolean isSingle, final ActionListener<Boolean> listener) {
        // The server identifies the chat by its id together with its type, so both are sent.
        JimRequest request = JimRequest.newRequest("removeLastContact");
        request.putData("id", userId);
        request.putData("type", type);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                // A failed response throws here, inside onResponse, instead of calling
                // listener.onFailure. The local session is then left in place.
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                // Deletes by type and id, while deleteSessionById deletes by the session id alone.
                sessionDao.delete(type, userId);
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                // On a transport failure the error is passed to the caller and the local session
                // is not deleted.
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void deleteSessionById(String sessionId) {
        sessionDao.delete(sessionId);
    }
}
