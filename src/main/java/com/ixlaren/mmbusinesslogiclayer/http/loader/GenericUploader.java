/*
 * Plain loader for uploads; it adds nothing to the base wrapper and serves as the base for
 * upload-specific loaders.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.resource.model.Resource;

public class GenericUploader extends GenericLoader {

    public GenericUploader(ProgressListener<Resource> origin) {
        super(origin);
    }
}
