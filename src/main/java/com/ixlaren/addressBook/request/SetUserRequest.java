/*
 * One-to-one chat settings request for userId: the inherited pin and do-not-disturb fields plus
 * four secret-message flags (open, talk, right, group), all boxed and so nullable.
 */
package com.ixlaren.addressBook.request;

public class SetUserRequest extends SetChatRequest{

    private String userId;

    /**
     * 密信开启
     */
    private Boolean open;

    /**
     * 是否可发密信
     */
    private Boolean talk;

    /**
     * 是否有权限打开
     */
    private Boolean right;

    /**
     * 我发起的密信群
     */
    private Boolean group;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * These overrides read and write the same protected fields as the inherited accessors, so they
     * behave as the base versions do.
     */
    @Override
    public Boolean getTop() {
        return top;
    }

    @Override
    public void setTop(Boolean top) {
        this.top = top;
    }

    @Override
    public Integer getDisturb() {
        return disturb;
    }

    @Override
    public void setDisturb(Integer disturb) {
        this.disturb = disturb;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public Boolean getTalk() {
        return talk;
    }

    public void setTalk(Boolean talk) {
        this.talk = talk;
    }

    public Boolean getRight() {
        return right;
    }

    public void setRight(Boolean right) {
        this.right = right;
    }

    public Boolean getGroup() {
        return group;
    }

    public void setGroup(Boolean group) {
        this.group = group;
    }
}
