package com.ixlaren.memobile.filepicker.entity;

/**
 * The folders on the file picker's home page.
 */
public enum FolderType {
    CHAT_FILE("聊天文件"),
    LOCAL_FILE("本地文件");

    private final String folderName;

    FolderType(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
