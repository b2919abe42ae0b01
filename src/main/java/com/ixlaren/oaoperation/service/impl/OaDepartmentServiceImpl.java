/*
 * Department create, update and remove calls sent through the token retriever. Each convert step
 * mirrors the server result into the local organ store. Create and update both rebuild the local
 * record through createDbDepartment from the department the server returned. Remove deletes the
 * local organ and its organ users.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.OrganType;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.service.OrganUserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.model.OaDepartment;
import com.ixlaren.oaoperation.service.OaDepartmentService;

import java.io.IOException;

public class OaDepartmentServiceImpl extends BaseCaHttpService implements OaDepartmentService {

    @Inject
    OrganService organService;
    
    @Inject
    OrganUserService organUserService;
    
    /**
     * Sends the name and parent id. The local copy is created from the department in the response,
     * not from these arguments.
     */
    @Override
    public Cancelable createDepartment(String departmentName,
                                       String parentDepartmentId,
                                       ActionListener<OaDepartment> listener) {
        String getUrl = buildCaUrlWithSuffix("/api/v2/department/create?");

        PostRequest request = new PostRequest().url(getUrl)
                .addParam("departmentName", departmentName)
                .addParam("parentDepartmentId", parentDepartmentId);

        return tokenRetriever.httpTokenService(request, new SJModelListener<OaDepartment>(listener) {
            
            @Override
            public OaDepartment convert(SJModel sjModel, Attributes attributes) throws IOException {
                OaDepartment department = sjModel.asClz("department", OaDepartment.class);
                createDbDepartment(department);
                return department;
            }
        });
    }
    
    /**
     * The new organ inherits its owner from the locally stored parent. If the parent is not stored
     * locally, nothing is created.
     */
    private void createDbDepartment(OaDepartment department) {
        String parentId = department.getParentId();
        Organ organ = organService.get(parentId, null, 0);
        if (organ != null) {
            String owner = organ.getOwner();
            Organ createOrgan = new Organ();
            createOrgan.setParentId(parentId);
            createOrgan.setOrganId(department.getId());
            createOrgan.setName(department.getName());
            createOrgan.setOrder(department.getSn());
            createOrgan.setOwner(owner);
            // Records are marked as Department type, whereas companies use the Enterprise type.
            createOrgan.setType(OrganType.Department.getType());
            organService.create(createOrgan);
        }
    }
    
    @Override
    public Cancelable updateDepartment(final String departmentId,
                                       String departmentName,
                                       String parentDepartmentId,
                                       ActionListener<OaDepartment> listener) {
        // The department id is sent along with the new name and parent, so a single request can
        // both rename and move.
        String getUrl = buildCaUrlWithSuffix("/api/v2/department/update?");

        PostRequest request = new PostRequest().url(getUrl)
                .addParam("departmentId", departmentId)
                .addParam("departmentName", departmentName)
                .addParam("parentDepartmentId", parentDepartmentId);

        return tokenRetriever.httpTokenService(request, new SJModelListener<OaDepartment>(listener) {

            @Override
            public OaDepartment convert(SJModel sjModel, Attributes attributes) throws IOException {
                OaDepartment department = sjModel.asClz("department", OaDepartment.class);
                // Update removes the local organ and reuses createDbDepartment, so the local step
                // stores the department the server returned.
                organService.delete(departmentId, null);
                // The delete above is unconditional, so if the new parent is missing locally, the
                // department ends up absent from the local store.
                createDbDepartment(department);
                return department;
            }
        });
    }
    
    @Override
    public Cancelable removeDepartment(final String departmentId, ActionListener<String> listener) {
        // Only the department id is sent to the remove endpoint.
        String getUrl = buildCaUrlWithSuffix("/api/v2/department/remove?");

        PostRequest request = new PostRequest().url(getUrl).addParam("departmentId", departmentId);

        return tokenRetriever.httpTokenService(request, new SJModelListener<String>(listener) {

            @Override
            public String convert(SJModel sjModel, Attributes attributes) throws IOException {
                // The server's "departmentRemoved" string is passed to the listener. Both the
                // organ and its organ users are deleted locally first.
                String removed = sjModel.asMapObject().getString("departmentRemoved");
                organService.delete(departmentId, null);
                organUserService.deleteByOrganId(departmentId, null);
                return removed;
            }
        });
    }
}
