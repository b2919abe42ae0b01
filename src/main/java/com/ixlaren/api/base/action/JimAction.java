/*
 * Single descriptor for the generic JIM action; BaseService routes every JimRequest under this
 * name, and newResponse supplies blank JimResponse objects.
 */
package com.ixlaren.api.base.action;

import com.ixlaren.api.GenericAction;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;

public class JimAction extends GenericAction<JimRequest,JimResponse> {
    public static final String NAME = "JIM";
    public static final JimAction INSTANCE = new JimAction();


    private JimAction() {
        super(NAME);
    }

    @Override
    public JimResponse newResponse() {
        return new JimResponse();
    }
}
