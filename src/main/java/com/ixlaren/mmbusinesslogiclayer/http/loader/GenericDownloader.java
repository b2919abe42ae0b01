/*
 * Loader that, once a download succeeds, records the file's absolute path in FileMappingCache
 * under the given key, then lets the wrapped listener receive the resource.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.resource.model.Resource;

/**
 * 通用下载器
 */
public class GenericDownloader extends GenericLoader {

    private String cachedKey;

    public GenericDownloader(ProgressListener<Resource> resourceDetailProgressListener, String cachedKey) {
        super(resourceDetailProgressListener);
        this.cachedKey = cachedKey;
    }


    @Override
    protected boolean beforeResponse(Resource resource) {
        // 缓存文件路径
        if (cachedKey != null) {
            FileMappingCache.putFileMapping(cachedKey, resource.getFile().getAbsolutePath());
        }
        // false keeps the normal flow, so the wrapped listener still gets the response and
        // onComplete runs.
        return false;
    }
}
