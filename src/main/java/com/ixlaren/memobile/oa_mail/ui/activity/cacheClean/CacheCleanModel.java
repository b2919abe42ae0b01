/*
 * Empty model for the cache-clean screen, adding nothing to BaseModel.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.cacheClean;

import com.ixlaren.memobile.base.BaseModel;

public class CacheCleanModel extends BaseModel implements CacheCleanContract.ICacheCleanModel {
}
