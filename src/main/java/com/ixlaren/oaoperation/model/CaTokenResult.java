package com.ixlaren.oaoperation.model;

import com.ixlaren.addressBook.response.CaToken;

/**
 * A CA token together with the department id and ticket it was requested for.
 */
public class CaTokenResult {
    private final String departmentId;
    private final String ticket;
    private final CaToken token;

    public CaTokenResult(String departmentId, String ticket, CaToken token) {
        this.departmentId = departmentId;
        this.ticket = ticket;
        this.token = token;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getTicket() {
        return ticket;
    }

    public CaToken getToken() {
        return token;
    }
}
