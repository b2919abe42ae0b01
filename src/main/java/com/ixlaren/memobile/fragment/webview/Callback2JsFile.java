/*
 * Copies each given file path to the AppFile location and answers with a JSON object listing one
 * FileInfo per file, in input order. The input string is the path itself, and each entry records
 * the copy's local id, name and type along with both the original and copied sizes.
 */
package com.ixlaren.memobile.fragment.webview;

import com.ixlaren.common.util.FileUtils;
import com.ixlaren.memobile.fragment.webview.bean.FileCallbackJsBean;
import com.ixlaren.memobile.utils.json.JSONUtil;

import java.io.File;
import java.util.List;

public class Callback2JsFile extends Callback2Js<String, FileCallbackJsBean.FileInfo, String> {

    /**
     * 类型转换，转换成json格式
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
        String[] nameAndType = FileUtils.getNamePair(newFileName, false);
        fileInfo.setFileName(newFile.getName());
        fileInfo.setFileType(nameAndType[1]);
        // The two sizes come from different files: the original size from the source, the
        // compressed size from the copy.
        fileInfo.setOriginalSize(oldFile.length());
        fileInfo.setCompressedSize(newFile.length());
        return fileInfo;
    }

    //获取文件路径
    @Override
    protected String getFilePath(String s) {
        return s;
    }


    @Override
    protected Action getAction() {
        return Action.Copy;
    }
}
