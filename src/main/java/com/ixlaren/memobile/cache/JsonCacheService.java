/*
 * Marker subtype of the router's JsonService that adds no methods of its own.
 */
package com.ixlaren.memobile.cache;

import com.ixlaren.xrouter.service.JsonService;

public interface JsonCacheService extends JsonService {

}
