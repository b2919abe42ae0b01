/*
 * Handles the "modDepartment" push by refreshing the cached organisation tree for that department
 * from the server, then firing the ModDepartment to API listeners. A department unknown locally
 * skips the refresh. A self-only change reloads just that node at level 0. Otherwise the
 * department's children and its organ users are cleared locally first and then reloaded at level
 * 1.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.request.ListOrganInfoRequest;
import com.ixlaren.addressBook.response.ModDepartment;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.service.OrganUserService;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.transport.TransportChannel;

public class ModDepartmentHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    @Inject
    OrganService organService;
    @Inject
    OrganUserService organUserService;

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "modDepartment";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        ModDepartment modDepartment = request.asClass(ModDepartment.class);
        final String departmentId = modDepartment.getDepartmentId();
        // Looked up with null and 0 as the other arguments; a null result means there is nothing
        // local to refresh.
        final Organ organ = organService.get(departmentId, null, 0);
        if (organ == null) {
            fireApiObj(modDepartment);
            return;
        }
        final String ownerId = organ.getOwner();
        ListOrganInfoRequest listOrganInfoRequest = new ListOrganInfoRequest();
        // The organ's owner is sent as corpId and also scopes the deletions below; the stored md5
        // goes along with the request.
        listOrganInfoRequest.setCorpId(ownerId);
        listOrganInfoRequest.setDepartmentId(departmentId);
        listOrganInfoRequest.setMd5(organ.getMd5());
        if (modDepartment.isSelf()) {
            // 仅限自己
            listOrganInfoRequest.setLevel(0);
        } else {
            // 先把目标树删除, 在请求服务器
            organService.deleteByParentId(departmentId, ownerId);
            organUserService.deleteByOrganId(departmentId, ownerId);

            listOrganInfoRequest.setLevel(1);
        }
        tryLoadOrganInfo(listOrganInfoRequest);
        fireApiObj(modDepartment);
    }

    /**
     * Any Throwable from the reload is logged and dropped, so fireApiObj still runs after a failed
     * refresh.
     */
    private void tryLoadOrganInfo(ListOrganInfoRequest request) {
        try {
            organService.listOrganInfo(request);
        } catch (Throwable throwable) {
            JimLog.error("department发生变化，重新请求数据发生错误", throwable);
        }
    }
}
