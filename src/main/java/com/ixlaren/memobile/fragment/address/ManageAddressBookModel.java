/*
 * Forwards company and dictionary requests to injected OA services, wrapping each caller's
 * listener in an ActionDelegate from the base model first. Company create and query requests are
 * flattened into field maps by FieldUtils before being sent. Only company creation adds its own
 * steps on success: it refreshes the cached current user and posts a change event before the
 * delegate hears of the new company. The services are filled by @Inject, so an instance must come
 * from the injector to have them.
 */
package com.ixlaren.memobile.fragment.address;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.event.CompanyChangedEvent;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.FieldUtils;
import com.ixlaren.oaoperation.model.Area;
import com.ixlaren.oaoperation.model.Company;
import com.ixlaren.oaoperation.model.CompanyObject;
import com.ixlaren.oaoperation.model.Industry;
import com.ixlaren.oaoperation.request.CreateCompanyRequest;
import com.ixlaren.oaoperation.request.QueryCompanyRequest;
import com.ixlaren.oaoperation.service.OaCompanyService;
import com.ixlaren.oaoperation.service.OaDictService;
import com.ixlaren.oaoperation.service.OaUserService;

import java.util.List;
import java.util.Map;

public class ManageAddressBookModel extends BaseModel implements IManageAddressBookModel {

    @Inject
    OaDictService dictService;
    @Inject
    OaCompanyService companyService;
    @Inject
    OaUserService oaUserService;
    @Inject
    UserService userService;

    /**
     * The request bean becomes a map of its field values for the company service; a failure is
     * forwarded to the delegate unchanged, with no cache or event side effects.
     */
    @Override
    public void createCompany(CreateCompanyRequest createCompanyRequest, ActionListener<Company> listener) {
        //转Map
        Map<String, Object> fieldValueMap = FieldUtils.bean2Map(createCompanyRequest);
        //转化器
        final ActionDelegate<Company> delegate = getActionDelegate(listener);
        companyService.createCompany(fieldValueMap, new ActionListener<Company>() {
            @Override
            public void onResponse(Company company) {
                //更新缓存中对象信息
                String userId = TempStatus.get().getUserId();
                // With no current user ID the cached user is left as is, but the event and
                // response below still go out.
                if (!TextUtils.isEmpty(userId)) {
                    User user = userService.get(userId);
                    // A user missing from the local store leaves TempStatus untouched rather than
                    // clearing it.
                    if (user != null) {
                        TempStatus.get().setUser(user);
                    }
                }
                // The event carries the new company's root department ID and is posted before the
                // caller's listener runs.
                postEvent(new CompanyChangedEvent(company.getRootDepartmentId()), false);
                delegate.onResponse(company);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }

    @Override
    public void requestIndustry(ActionListener<List<Industry>> listener) {
        final ActionDelegate<List<Industry>> delegate = getActionDelegate(listener);
        dictService.requestIndustry(delegate);
    }

    @Override
    public void requestCities(ActionListener<List<Area>> listener) {
        final ActionDelegate<List<Area>> delegate = getActionDelegate(listener);
        dictService.requestCities(delegate);
    }

    @Override
    public void requestJoinCompany(String comapnyId, boolean noticeTenant, String description, ActionListener<String> listener) {
        final ActionDelegate<String> delegate = getActionDelegate(listener);
        oaUserService.requestJoinCompany(comapnyId, noticeTenant, description, delegate);
    }

    /**
     * Unlike createCompany, the query bean is flattened with an extra true flag, and the service
     * result goes straight through the delegate.
     */
    @Override
    public void searchCompany(QueryCompanyRequest queryCompanyRequest, ActionListener<CompanyObject> listener) {
        //转Map
        Map<String, Object> fieldValueMap = FieldUtils.bean2Map(queryCompanyRequest, true);
        final ActionDelegate<CompanyObject> delegate = getActionDelegate(listener);
        companyService.queryCompany(fieldValueMap, delegate);
    }
}
