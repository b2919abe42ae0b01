/*
 * Data access contract for Session records with String ids. It adds a type-scoped delete, listing
 * from a timestamp or by session type, batch save, clearing every session and looking up a kept
 * message id.
 */
package com.ixlaren.message.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.message.model.Session;

import java.util.List;

public interface SessionDao extends JimGenericDao<Session, String> {
    void delete(String type,String sessionId);

    Session createNotAssociate(Session session);

    void saveList(long fromTime,List<Session> sessions);

    List<Session> list(long fromTime);

    List<Session> listBySessionType(String sessionType);

    void clearAllSessions();

    String findKeptMsgId(String sessionId);
}
