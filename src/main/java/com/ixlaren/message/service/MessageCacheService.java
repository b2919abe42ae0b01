/*
 * Declares storage operations for MessageCache records addressed by a string id, plus a bulk load
 * returning them as a list.
 */
package com.ixlaren.message.service;

import com.ixlaren.message.model.MessageCache;

import java.util.List;

public interface MessageCacheService {
    MessageCache create(MessageCache item);

    MessageCache update(MessageCache item);

    MessageCache get(String id);

    void delete(String id);

    List<MessageCache> loadCache();
}
