/*
 * Adds only localPath to GroupFileInfo; it stays null until setLocalPath is called.
 */
package com.ixlaren.memobile.fragment.groupfileshare.bean;

import com.ixlaren.addressBook.response.GroupFileInfo;

/**
 * 群文件列表的一项: 服务器给的群文件信息, 另记下本机已下载的文件路径(未下载时为空)。
 */
public class GroupFile extends GroupFileInfo {
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
