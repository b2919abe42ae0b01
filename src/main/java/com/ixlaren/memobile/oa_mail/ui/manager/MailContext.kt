package com.ixlaren.memobile.oa_mail.ui.manager

/**
 * In-memory cache of mail data for the signed-in user (account configs, mailbox lists), keyed by
 * request tag. Cleared on logout through dispose().
 */
object MailContext {

    private val cacheMap: MutableMap<String, Any> = HashMap()

    /**
     * Runs [operation] on the cache map while holding its lock and returns what it returns.
     */
    fun <T> mailContextCacheOperation(operation: MutableMap<String, Any>.() -> T): T =
        synchronized(cacheMap) { cacheMap.operation() }

    /**
     * Stores [value] under [key], replacing an earlier entry.
     */
    fun cache(key: String, value: Any) {
        synchronized(cacheMap) { cacheMap[key] = value }
    }

    /**
     * Drops every cached entry.
     */
    fun dispose() {
        synchronized(cacheMap) { cacheMap.clear() }
    }
}
