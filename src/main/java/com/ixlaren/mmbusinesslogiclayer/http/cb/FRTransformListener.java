/*
 * Lets a listener that expects a File receive Resource results. Each Resource is unwrapped with
 * getFile and passed on, and a null File is turned into a BizException failure by
 * TransformListener.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import com.ixlaren.api.ActionListener;
import com.ixlaren.resource.model.Resource;

import java.io.File;

/**
 * 将 Resource 转换为 File
 */

public class FRTransformListener extends TransformListener<File, Resource> {

    public FRTransformListener(ActionListener<File> original) {
        super(original);
    }

    @Override
    public File transform(Resource resource) {
        return resource.getFile();
    }

}
