/*
 * Groups five contact fields of a user in one value; the only constructor takes all five, so there
 * is no empty instance, though setters can change each field afterwards.
 */
package com.ixlaren.addressBook.model;

/**
 * The contact details of a user read on their own (birthday, qq, weiXin, idNumber, room).
 */
public class UserContacts {
    private String birthday;
    private String qq;
    private String weiXin;
    private String idNumber;
    private String room;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    /**
     * Every argument is a String, so passing two in the wrong order compiles without complaint and
     * stores them under the wrong fields.
     */
    public UserContacts(String birthday, String qq, String weiXin, String idNumber, String room) {
        this.birthday = birthday;
        this.qq = qq;
        this.weiXin = weiXin;
        this.idNumber = idNumber;
        this.room = room;
    }
}
