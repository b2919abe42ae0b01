/*
 * Supplies storage settings by reading the current user id and disk root path from their
 * singletons on every call, with no caching.
 */
package com.ixlaren.memobile.plugins.mmail;

import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.valdatro.config.StorageConfig;

public class SetupConfigImpl implements StorageConfig {


    @Override
    public String userId() {
        return TempStatus.get().getUserId();
    }

    @Override
    public String diskRootPath() {
        return FileSupport.get().getRootDir();
    }
}
