/*
 * One folder row: an icon as a resource id or a path, a display name and an id, with equals
 * deciding identity by the id alone.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean;

/**
 * folder list bean
 */

public class HomeFolderListBean extends HomeFolderListBaseBean {

    //folder icon res id
    private int folderIconResId;
    //folder icon path
    private String folderIconPath;
    //folder name
    private String folderName;
    // folder id
    private String folderId;


    /**
     * The arguments put folderId before folderName, the reverse of the field order.
     */
    public HomeFolderListBean(int folderIconResId, String folderIconPath, String folderId, String folderName) {
        this.folderIconResId = folderIconResId;
        this.folderIconPath = folderIconPath;
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public int getFolderIconResId() {
        return folderIconResId;
    }

    public void setFolderIconResId(int folderIconResId) {
        this.folderIconResId = folderIconResId;
    }

    public String getFolderIconPath() {
        return folderIconPath;
    }

    public void setFolderIconPath(String folderIconPath) {
        this.folderIconPath = folderIconPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Equal only when the other object is a HomeFolderListBean or subclass and both folderIds are
     * non-null and equal; icon and name are not compared. A null id on either side gives false,
     * even when comparing a bean with itself: a bean built with folderId null is not equal to
     * itself.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if (obj != null && obj instanceof HomeFolderListBean){
            String destFolderId = ((HomeFolderListBean) obj).folderId;
            if (null != destFolderId && destFolderId.equals(folderId))
                isEquals = true;
        }
        return isEquals;
    }
}
