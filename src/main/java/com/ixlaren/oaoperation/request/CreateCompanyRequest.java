/*
 * Request body for creating a company: the company name, an industry, a province and a city. All
 * four are plain String fields with getters and setters and no checks.
 */
package com.ixlaren.oaoperation.request;

/**
 * company/create
 */
public class CreateCompanyRequest {
    private String companyName;
    private String industry;
    private String province;
    private String city;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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
}
