/*
 * Handles the "modHead" push by deleting the stored user image resource for the given userId, then
 * firing that userId to API listeners.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.IMapObject;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.transport.TransportChannel;

public class ModHeadHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    @Inject
    ResourceService resourceService;

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "modHead";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        IMapObject object = request.asMapObject();
        final String userId = object.getString("userId");
        object.getString("headImg");
        // Removes the ResourceType.UserImg resource for userId, passing null for the second
        // argument.
        resourceService.deleteImgById(userId, null, ResourceType.UserImg);

        fireApiObj(userId);
    }

}
