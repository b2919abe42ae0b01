/*
 * One corp the current user is a member of, as an entry of an ownCorp reply. It holds the corp's
 * id and name, plus the contact person, phone, email, city and website. All are plain strings with
 * no validation.
 */
package com.ixlaren.addressBook.response;

/**
 * A corp the current user belongs to (ownCorp).
 */
public class OwnCrop {
    /**
     * The key of the entry; the other fields are display data set independently of it.
     */
    private String corpId;
    private String name;
    private String contact;
    private String phone;
    private String email;
    private String city;
    private String website;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
