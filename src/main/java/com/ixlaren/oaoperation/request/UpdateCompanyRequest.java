/*
 * Mutable bean carrying one company update: an id plus ten more strings for name, contact, profile
 * and two references. Every field is a String with a plain getter and setter and no checks or
 * defaults, so any field never set stays null, and size is free text rather than a number. The
 * class holds no logic of its own.
 */
package com.ixlaren.oaoperation.request;

/**
 * company/update
 */
public class UpdateCompanyRequest {
    /**
     * Identifies the company to update; its getter and setter sit at the end of the class, after
     * the refUserId pair.
     */
    private String id;
    private String name;
    private String logo;
    private String phone;
    private String email;
    private String website;
    private String size;
    private String industry;
    private String city;
    /**
     * Both ref ids are opaque strings; nothing here checks that they point at anything.
     */
    private String refDeptId;
    private String refUserId;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRefDeptId() {
        return refDeptId;
    }

    public void setRefDeptId(String refDeptId) {
        this.refDeptId = refDeptId;
    }

    public String getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(String refUserId) {
        this.refUserId = refUserId;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
