/*
 * Plain holder for one row of the USER table, keyed by the string userId. UserOrmDao maps each
 * field to its own column, storing sex in an INTEGER column and the extras map in a single TEXT
 * column through MapConverter. The full constructor takes its arguments in the same order as the
 * DAO's column indices 0 to 16, which is how the DAO's readEntity builds instances from a cursor.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 人员
 */
public class UserOrm {

    /**
     * Primary key of the table: UserOrmDao stores it as a non-null TEXT key and uses it, not the
     * SQLite row id, as the entity's identity.
     */
    private String userId;
    private String name;
    private String mobile;
    private String email;
    private String telephone;
    private String signature;
    private String fillPY;
    private String shortPY;
    private String headImg;
    /**
     * Primitive, so it can never be null: a fresh object holds 0, and UserOrmDao also reads a NULL
     * SEX column back as 0, so an unset value and a stored 0 look the same.
     */
    private int sex;
    private String md5;
    private String birthday;
    private String qq;
    private String weiXin;
    private String idNumber;
    private String room;
    /**
     * Extra attributes kept in one serialized TEXT column by UserOrmDao's MapConverter. A null map
     * is stored as NULL and read back as null, and changing the map after loading does not touch
     * the database until the entity is written again.
     */
    private Map<String, Object> extras;

    public UserOrm() {
    }

    public UserOrm(String userId, String name, String mobile, String email, String telephone, String signature, String fillPY, String shortPY, String headImg, int sex, String md5, String birthday, String qq, String weiXin, String idNumber, String room, Map<String, Object> extras) {
        this.userId = userId;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.telephone = telephone;
        this.signature = signature;
        this.fillPY = fillPY;
        this.shortPY = shortPY;
        this.headImg = headImg;
        this.sex = sex;
        this.md5 = md5;
        this.birthday = birthday;
        this.qq = qq;
        this.weiXin = weiXin;
        this.idNumber = idNumber;
        this.room = room;
        this.extras = extras;
    }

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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFillPY() {
        return fillPY;
    }

    public void setFillPY(String fillPY) {
        this.fillPY = fillPY;
    }

    public String getShortPY() {
        return shortPY;
    }

    public void setShortPY(String shortPY) {
        this.shortPY = shortPY;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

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

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
