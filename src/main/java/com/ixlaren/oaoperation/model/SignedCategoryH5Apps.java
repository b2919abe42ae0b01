/*
 * Carries a sign string together with a list of category apps as a single result.
 */
package com.ixlaren.oaoperation.model;

import java.util.List;

public class SignedCategoryH5Apps {

    private String sign;

    private List<CategoryH5App> cH5Apps;

    /**
     * Leaves both sign and list null until the setters are called.
     */
    public SignedCategoryH5Apps(){}

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public SignedCategoryH5Apps(String sign, List<CategoryH5App> categoryH5Apps){
        this.sign = sign;
        this.cH5Apps = categoryH5Apps;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<CategoryH5App> getcH5Apps() {
        return cH5Apps;
    }

    public void setcH5Apps(List<CategoryH5App> cH5Apps) {
        this.cH5Apps = cH5Apps;
    }

}
