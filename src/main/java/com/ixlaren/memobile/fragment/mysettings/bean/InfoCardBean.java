package com.ixlaren.memobile.fragment.mysettings.bean;

import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * The user card on top of the Mine page: name, company, position and e-mail besides the usual
 * row fields (id, avatar settings, click listener).
 */
public class InfoCardBean extends AddressItemBean {

    private String userName;
    private String companyName;
    private String postionName;
    private String emilName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPostionName() {
        return postionName;
    }

    public void setPostionName(String postionName) {
        this.postionName = postionName;
    }

    public String getEmilName() {
        return emilName;
    }

    public void setEmilName(String emilName) {
        this.emilName = emilName;
    }
}
