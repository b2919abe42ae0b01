/*
 * Company create, query, update and fetch calls sent through the token retriever, with results
 * decoded from the response model. After a successful create or rename, the convert step also
 * writes the change into the local organ and organ-user stores. The server call therefore happens
 * first, and the local stores are changed only from its response.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.OrganType;
import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.service.OrganUserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.model.Company;
import com.ixlaren.oaoperation.model.CompanyObject;
import com.ixlaren.oaoperation.service.OaCompanyService;

import java.io.IOException;
import java.util.Map;

public class OaCompanyServiceImpl extends BaseCaHttpService implements OaCompanyService {

    /**
     * Local organ store, written after create and rename responses.
     */
    @Inject
    OrganService organService;
    
    /**
     * Local membership store, used to link the creating user to a new company.
     */
    @Inject
    OrganUserService organUserService;
    
    @Override
    public Cancelable createCompany(Map<String, Object> param, ActionListener<Company> listener) {
        // The caller's map is sent as the request parameters without any changes.
        String getUrl = buildCaUrlWithSuffix("/api/v2/company/create?");

        PostRequest request = new PostRequest().url(getUrl)
                .params(param);

        return tokenRetriever.httpTokenService(request, new SJModelListener<Company>(listener) {

            @Override
            public Company convert(SJModel sjModel, Attributes attributes) throws IOException {
                Company company = sjModel.asClz("company", Company.class);
                String companyId = company.getId();
                String rootDepartmentId = company.getRootDepartmentId();
                String ownerId;
                // Owner selection: a company with a blank root department id is its own owner. For
                // example, id "c1" with root "" gives owner "c1", and root "d1" gives owner "d1".
                if (Strings.isBlank(rootDepartmentId)) {
                    ownerId = companyId;
                } else {
                    ownerId = rootDepartmentId;
                }
                
                String userId = company.getRefUserId();
                // The local write happens only when both the company id and the user id are
                // non-blank. Otherwise the company is returned without touching the stores.
                if (!Strings.isBlank(companyId) && !Strings.isBlank(userId)) {
                    Organ organ = new Organ();
                    organ.setType(OrganType.Enterprise.getType());
                    organ.setName(company.getName());
                    organ.setOrganId(companyId);
                    organ.setOwner(ownerId);

                    OrganUser organUser = new OrganUser();
                    organUser.setUserId(userId);
                    organUser.setOrganId(companyId);
                    organUser.setOwnerId(ownerId);
                    // A null position is stored as an empty string, and the company's sn becomes
                    // the member's order.
                    organUser.setPosition(company.getPosition() == null ? "" : company.getPosition());
                    organUser.setOrder(company.getSn());
                    
                    // The organ is created before the organ user that references its id is saved.
                    organService.create(organ);
                    organUserService.save(organUser);
                }
                return company;
            }
        });
    }

    @Override
    public Cancelable queryCompany(Map<String, Object> queryCompanyRequestParam, ActionListener<CompanyObject> listener) {
        // The paged company result is decoded from the "companies" field as one CompanyObject.
        String getUrl = buildCaUrlWithSuffix("/api/v2/company/page?");

        PostRequest request = new PostRequest().url(getUrl).params(queryCompanyRequestParam);

        return tokenRetriever.httpTokenService(request, new SJModelListener<CompanyObject>(listener) {

            @Override
            public CompanyObject convert(SJModel sjModel, Attributes attributes) throws IOException {
                return sjModel.asClz("companies", CompanyObject.class);

            }
        });
    }

    @Override
    public Cancelable updateCompany(Map<String, Object> updateCompanyRequestParam, ActionListener<Boolean> listener) {
        String getUrl = buildCaUrlWithSuffix("/api/v2/company/update?");

        PostRequest request = new PostRequest().url(getUrl).params(updateCompanyRequestParam);

        return tokenRetriever.httpTokenService(request, new SJModelListener<Boolean>(listener) {

            @Override
            public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                // Name and id are read back from the map that was sent, so they must be Strings
                // when present. Without a "name" entry, no local change happens.
                String name = (String) updateCompanyRequestParam.get("name");
                String id = (String) updateCompanyRequestParam.get("id");
                if (name != null) {
                    // The id is passed as both the first and second argument of the lookup.
                    Organ organ = organService.get(id, id, 0);
                    // The local organ is rewritten only when it exists and its name differs, which
                    // avoids a redundant update.
                    if (organ != null && !name.equals(organ.getName())) {
                        organ.setName(name);
                        organService.update(organ);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public Cancelable getCompanyById(String rootDepartmentId, ActionListener<Company> listener) {
        // The root department id is sent under the parameter name "id".
        String getUrl = buildCaUrlWithSuffix("/api/v2/company/get?");

        PostRequest request = new PostRequest().url(getUrl).addParam("id", rootDepartmentId);

        return tokenRetriever.httpTokenService(request, new SJModelListener<Company>(listener) {

            @Override
            public Company convert(SJModel sjModel, Attributes attributes) throws IOException {
                Company company = sjModel.asClz("company", Company.class);
                return company;
            }
        });
    }
}
