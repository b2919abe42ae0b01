/*
 * Declares storage and lookup operations for Session objects, including a listener-based delete
 * that reports a Boolean result.
 */
package com.ixlaren.message.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.message.model.Session;

import java.util.List;

public interface SessionService {

    Session create(Session session);

    Session update(Session session);

    Session get(String sessionId);

    List<Session> listBySessionType(String sessionId);

    /**
     * sessionTime is a boxed Long, so callers can pass null.
     */
    List<Session> localList(Long sessionTime);

    void clearAllSessions();

    Session createNotAssociate(Session session);

    void delete(String userId, String type, boolean isSingle, ActionListener<Boolean> actionListener);

    void deleteSessionById(String userId);

}
