/*
 * Produces the JSON returned to the page after images are chosen: it inherits the
 * compress-then-copy action from Callback2JsImg and describes each copy by local id, name, type
 * and size, leaving the original size unset.
 */
package com.ixlaren.memobile.fragment.webview;

import com.ixlaren.common.util.FileUtils;
import com.ixlaren.memobile.fragment.webview.bean.FileCallbackJsBean;
import com.ixlaren.memobile.utils.json.JSONUtil;

import java.io.File;
import java.util.List;

public class Callback2JsChooseImgCompress extends Callback2JsImg {


    @Override
    protected String transformResult(List<FileCallbackJsBean.FileInfo> fileInfoList) {
        FileCallbackJsBean fileCallbackJsBean = new FileCallbackJsBean();
        fileCallbackJsBean.setFiles(fileInfoList);
        return JSONUtil.toJSONString(fileCallbackJsBean);
    }


    @Override
    protected FileCallbackJsBean.FileInfo getUploadInfo(File oldFile, File newFile) {
        FileCallbackJsBean.FileInfo fileInfo = new FileCallbackJsBean.FileInfo();
        // The id comes from LocalIdCache for the copied file, not the original, so the page refers
        // to the copy.
        String localId = LocalIdCache.cache(newFile);
        fileInfo.setLocalId(localId);
        String newFileName = newFile.getName();
        String[] nameAndType = FileUtils.getNamePair(newFileName);
        fileInfo.setFileName(newFile.getName());
        fileInfo.setFileType(nameAndType[1]);
        fileInfo.setCompressedSize(newFile.length());
        return fileInfo;
    }
}
