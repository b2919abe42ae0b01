/*
 * Synchronous asset lookups that return lists directly and propagate failures as Exception,
 * instead of taking a listener.
 */
package com.ixlaren.oaoperation.service;

import com.ixlaren.oaoperation.model.H5CacheAssets;
import com.ixlaren.oaoperation.model.PathMd5;

import java.util.List;

public interface H5AssetsService {

    List<H5CacheAssets> listCacheAssets() throws Exception;

    /**
     * 比较path的md5
     * @param appId
     * @param paths
     * @return
     * @throws Exception
     */
    List<PathMd5> listPathMd5(String appId, List<String> paths) throws Exception;

}
