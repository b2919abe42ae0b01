/*
 * Plain holder of a profile card's basic fields, set and read through getters and setters with no
 * checks.
 */
package com.ixlaren.memobile.fragment.personinformation.bean;

/**
 * 个人名片的基本信息: 姓名, 性别(1 男, 2 女), 签名
 */
public class Basic {
    private String name;
    /**
     * Stays 0 until set, which matches neither of the two coded values.
     */
    private int sex;
    private String signature;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
