/*
 * Data holder for a province name and the list of its city names, with plain accessors and no
 * validation.
 */
package com.ixlaren.oaoperation.model;

import java.util.List;

/**
 * A province with its cities (citylist).
 */
public class Area {
    private String name;
    private List<String> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCity() {
        return city;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }
}
