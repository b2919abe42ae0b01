/*
 * Mutable data holder for one company record with plain getters and setters. It holds the profile
 * fields (name, logo, contact data, website, size, industry, province and city), the ids of the
 * root department and the referenced user, a position and an ordering number. There is no
 * validation or derived logic, so every value is exactly what was last set.
 */
package com.ixlaren.oaoperation.model;

/**
 * A company on the CA server; rootDepartmentId is its root organ, refUserId the current user in
 * it with position and sn.
 */
public class Company {
    private String id;
    private String name;
    private String logo;
    private String phone;
    private String email;
    private String website;
    /**
     * size is kept as a String, not a number, so any text form is stored as-is.
     */
    private String size;
    private String industry;
    private String province;
    private String city;
    private String rootDepartmentId;
    private String refUserId;
    private String position;
    /**
     * Primitive int, so it reads 0 when never set, while every String field stays null.
     */
    private int sn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRootDepartmentId() {
        return rootDepartmentId;
    }

    public void setRootDepartmentId(String rootDepartmentId) {
        this.rootDepartmentId = rootDepartmentId;
    }

    public String getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(String refUserId) {
        this.refUserId = refUserId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }
}
