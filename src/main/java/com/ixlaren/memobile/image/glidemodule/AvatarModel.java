/*
 * Value object holding a user id and a user name. Equality and hash cover both fields, and a null
 * field matches only another null, so instances can serve as map or cache keys.
 */
package com.ixlaren.memobile.image.glidemodule;

public class AvatarModel {
    public AvatarModel() {

    }

    public AvatarModel(String userId) {
        this.userId = userId;
    }

    public AvatarModel(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    // 用户id
    private String userId;

    // 用户名
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AvatarModel)) return false;

        AvatarModel that = (AvatarModel) o;

        // A null userId equals only a null userId; otherwise String equality decides.
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return userName != null ? userName.equals(that.userName) : that.userName == null;

    }

    @Override
    public int hashCode() {
        // Both fields null gives 0; otherwise the usual 31-multiplier combination, so equal
        // objects always hash alike.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AvatarModel{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
