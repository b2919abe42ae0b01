/*
 * Maps a string code to an organization kind, falling back to Invalidate.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.common.Strings;

public enum  OrganType {

    Enterprise("enterprise"),
    Department("department"),
    Invalidate("invalidate");

    private String type;

    private OrganType(String type){
        this.type  = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Matching is exact and case-sensitive: "department" gives Department, while an empty string,
     * "Department", "invalidate" or any unknown text gives Invalidate.
     */
    public static OrganType create(String type){
        OrganType organType = Invalidate;

        if(Strings.isEmpty(type)){
        }else{
            switch (type) {
                case "enterprise":
                    organType = Enterprise;
                    break;
                case "department":
                    organType = Department;
                    break;
            }
        }

        return organType;
    }

}
