/*
 * Single descriptor for the ping action; ping replies carry no data, so newResponse hands back the
 * shared empty response instead of making a new one.
 */
package com.ixlaren.api.base.action;

import com.ixlaren.api.ActionResponse;
import com.ixlaren.api.GenericAction;
import com.ixlaren.api.base.model.PingRequest;

public class PingAction extends GenericAction<PingRequest,ActionResponse> {
    public final static String NAME="ping";
    public final static PingAction INSTANCE = new PingAction();

    private PingAction() {
        super(NAME);
    }

    @Override
    public ActionResponse newResponse() {
        return ActionResponse.EmptyActionResponse.INSTANCE;
    }
}
