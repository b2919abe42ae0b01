/*
 * Builds the JSON for files chosen without compression: it inherits the Copy action and path
 * handling from Callback2JsFile, so each path is copied to AppFile, and each entry reports local
 * id, name, type and copied size but no original size.
 */
package com.ixlaren.memobile.fragment.webview;

import com.ixlaren.common.util.FileUtils;
import com.ixlaren.memobile.fragment.webview.bean.FileCallbackJsBean;
import com.ixlaren.memobile.utils.json.JSONUtil;

import java.io.File;
import java.util.List;

public class Callback2JsChooseImgNotCompress extends Callback2JsFile {

    /**
     * 转换成json格式
     */

    @Override
    protected String transformResult(List<FileCallbackJsBean.FileInfo> fileInfoList) {
        FileCallbackJsBean fileCallbackJsBean = new FileCallbackJsBean();
        fileCallbackJsBean.setFiles(fileInfoList);
        return JSONUtil.toJSONString(fileCallbackJsBean);
    }


    /**
     * 返回文件属性
     */
    @Override
    protected FileCallbackJsBean.FileInfo getUploadInfo(File oldFile, File newFile) {
        FileCallbackJsBean.FileInfo fileInfo = new FileCallbackJsBean.FileInfo();
        String localId = LocalIdCache.cache(newFile);
        fileInfo.setLocalId(localId);
        String newFileName = newFile.getName();
        fileInfo.setFileName(newFileName);
        // Index 1 of the pair is read as the file type; the name itself is set from newFileName
        // directly, not from the pair.
        String[] nameAndType = FileUtils.getNamePair(newFileName, false);
        fileInfo.setFileType(nameAndType[1]);
        fileInfo.setCompressedSize(newFile.length());
        return fileInfo;

    }

}
