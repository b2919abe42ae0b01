package com.ixlaren.memobile.image.glidemodule;

/**
 * One member's avatar in a group icon: the user, and the local file of the avatar when it has
 * been downloaded (null draws the default head with the name).
 */
public class LoadAvatarModel extends AvatarModel {

    private String filePath;

    public LoadAvatarModel(String userId, String userName, String filePath) {
        super(userId, userName);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Equal when user, name and file are; a group icon is drawn again when any avatar file changes.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o) || !(o instanceof LoadAvatarModel)) {
            return false;
        }
        LoadAvatarModel that = (LoadAvatarModel) o;
        return filePath != null ? filePath.equals(that.filePath) : that.filePath == null;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (filePath != null ? filePath.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadAvatarModel{userId=" + getUserId() + ", userName=" + getUserName() + ", filePath=" + filePath + "}";
    }
}
