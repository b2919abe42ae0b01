/*
 * Request body for editing the current user's profile. UserServiceImpl.modUser sends it whole as a
 * modUser request, then stores the user the server answers with. Every field is an object type and
 * starts null, which is what lets a caller change only some fields.
 */
package com.ixlaren.addressBook.request;

/**
 * modUser: the current user's new profile fields. A field left null is not sent and stays as it is.
 */
public class ModUserRequest {
    private String userId;
    private String name;
    /**
     * Integer rather than int, so an untouched request leaves sex null instead of sending 0.
     */
    private Integer sex;
    private String mobile;
    private String email;
    private String telephone;
    /**
     * Kept as a plain string; no date format is checked here.
     */
    private String birthday;
    private String signature;
    private String qq;
    private String weiXin;
    private String idNumber;
    private String room;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSex() {
        return sex;
    }

    /**
     * Takes a primitive int that is boxed on assignment. Once this is called, sex cannot be set
     * back to null through the setter.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
