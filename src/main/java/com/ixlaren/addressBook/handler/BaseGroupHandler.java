/*
 * Shared base for the group handlers: it supplies an empty JimRequest as the decoded type, the
 * GroupService, and a sync-position update built from a group payload.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.response.PrimaryGroup;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.api.JimRequest;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;

public abstract class BaseGroupHandler extends BaseBizTransportReceiveHandler<JimRequest> {
    @Inject
    GroupService groupService;

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    protected void updateLastSyncId(JimRequest jimRequest, PrimaryGroup pg) {
        // A null payload is skipped; otherwise its group id, message id and time are passed on.
        if (pg != null) {
            updateLastSyncId(jimRequest, pg.getGroupId(), pg.getId(), pg.getTime());
        }
    }
}
