/*
 * Data holder for an industry name and the names of its sub-industries, with plain accessors.
 */
package com.ixlaren.oaoperation.model;

import java.util.List;

/**
 * An industry with its sub-industries.
 */
public class Industry {
    private String name;
    private List<String> subIndustries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getSubIndustries() {
        return subIndustries;
    }

    public void setSubIndustries(List<String> subIndustries) {
        this.subIndustries = subIndustries;
    }
}
