/*
 * Data access contract for MessageCache records with String ids, limited to the generic
 * operations.
 */
package com.ixlaren.message.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.message.model.MessageCache;

public interface MessageCacheDao extends JimGenericDao<MessageCache, String> {
}
