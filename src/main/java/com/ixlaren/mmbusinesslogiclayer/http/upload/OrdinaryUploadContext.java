/*
 * Describes a plain form upload to a given URL. The constructor turns each path into an
 * UploadKeyFile, and the extra form fields live in the inherited interaction map.
 */
package com.ixlaren.mmbusinesslogiclayer.http.upload;

import com.ixlaren.http.request.UploadKeyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通上传：把文件连同参数表单提交到指定地址，交互对象为附加的表单参数
 */
public class OrdinaryUploadContext extends UploadCategory<Map<String, Object>> {
    private final String url;
    private final List<UploadKeyFile> uploadList = new ArrayList<>();

    /**
     * @param url   上传地址
     * @param paths 上传文件的路径
     */
    public OrdinaryUploadContext(String url, List<String> paths) {
        // Starts with an empty mutable map as the interaction object, so callers add form
        // parameters through initializeObj.
        super(Category.ORDINARY, new HashMap<>());
        this.url = url;
        // A null path list leaves uploadList empty instead of failing. Each path becomes one
        // UploadKeyFile, in the given order.
        if (paths != null) {
            for (String path : paths) {
                uploadList.add(new UploadKeyFile(new File(path)));
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public List<UploadKeyFile> getUploadList() {
        return uploadList;
    }
}
