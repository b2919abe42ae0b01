/*
 * Data layer for creating, updating and removing company users through an injected OaUserService.
 * Create and update first turn the request bean into a parameter map, reducing department and
 * position ids to two comma-joined strings of equal count. A failure in that step reaches the
 * listener directly. On success the map goes to the service, with the listener wrapped by
 * getActionDelegate. Remove skips the map step and forwards straight to the service.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.UserModel;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.utils.FieldUtils;
import com.ixlaren.oaoperation.request.CreateCompanyUserRequest;
import com.ixlaren.oaoperation.request.UpdateCompanyUserRequest;
import com.ixlaren.oaoperation.service.OaUserService;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.utils.JoinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

public class EditUserMode extends UserModel implements IEditUserMode {

    /**
     * Supplied by Guice injection; every method here assumes it is set.
     */
    @Inject
    OaUserService oaUserService;

    @Override
    public void removeCompanyUser(String companyId, List<String> userIds, final ActionListener<Boolean> listener) {
        // Wraps the caller's listener so both outcomes pass through the delegate from UserModel.
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        oaUserService.removeUser(companyId, userIds, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response)
            {
                delegate.onResponse(response);
            }

            @Override
            public void onFailure(Throwable t)
            {
                delegate.onFailure(t);
            }
        });
    }

    @Override
    public void createCompanyUser(final String companyId, final List<String> positions, final CreateCompanyUserRequest request,
        final ActionListener<Boolean> listener) {
        // fromCallable runs the check on subscription, so a BizException from parseDPEquals goes
        // to the error action below instead of escaping this method.
        Observable.fromCallable(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception
            {
                return checkCreateRequest(request);
            }
        }).compose(RxSchedulers.<Map<String, Object>>io2Main()).subscribe(new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> param)
            {
                doCreateRequest(companyId, positions, request, param, listener);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable)
            {
                // Validation failures go straight to the caller's listener, not through
                // getActionDelegate.
                listener.onFailure(throwable);
            }
        });

    }

    @Override
    public void updateCompanyUser(final String companyId, final List<String> positions, final UpdateCompanyUserRequest request,
        final ActionListener<Boolean> listener) {
        // Same flow as createCompanyUser, but the map is built by checkUpdateRequest and sent
        // through updateUser.
        Observable.fromCallable(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception
            {
                return checkUpdateRequest(request);
            }
        }).compose(RxSchedulers.<Map<String, Object>>io2Main()).subscribe(new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> param)
            {
                doUpdateRequest(companyId, positions, request, param, listener);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable)
            {
                listener.onFailure(throwable);
            }
        });
    }

    private void doUpdateRequest(String companyId, List<String> positions, UpdateCompanyUserRequest request, Map<String, Object> param, ActionListener<Boolean> listener) {
        ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        oaUserService.updateUser(companyId, positions, param, delegate);
    }

    private void doCreateRequest(String companyId, List<String> positions, CreateCompanyUserRequest request, Map<String, Object> param, ActionListener<Boolean> listener) {
        ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        oaUserService.createUser(companyId, positions, param, delegate);
    }


    private Map<String, Object> checkUpdateRequest(UpdateCompanyUserRequest request) throws Exception {
        List<String> departmentIds = request.getDepartmentIds();
        List<String> positionIds = request.getPositionIds();

        Map<String, Object> dpEquals = parseDPEquals(departmentIds, positionIds);
        // bean2Map is called with an extra true argument here, unlike checkCreateRequest.
        Map<String, Object> map = FieldUtils.bean2Map(request, true);
        // The bracketed keys from parseDPEquals are added, then any plain departmentIds and
        // positionIds entries are removed, so the lists go out only in joined form.
        map.putAll(dpEquals);
        map.remove("departmentIds");
        map.remove("positionIds");
        return map;
    }


    private Map<String, Object> checkCreateRequest(CreateCompanyUserRequest request) throws Exception {
        List<String> departmentIds = request.getDepartmentIds();
        List<String> positionIds = request.getPositionIds();

        Map<String, Object> dpEquals = parseDPEquals(departmentIds, positionIds);
        Map<String, Object> map = FieldUtils.bean2Map(request);
        map.putAll(dpEquals);
        map.remove("departmentIds");
        map.remove("positionIds");
        return map;
    }

    private Map<String, Object> parseDPEquals(List<String> departmentIds, List<String> positionIds) throws Exception {
        Map<String, Object> map = new HashMap<>();
        // Departments are required; positions may be absent and are treated as an empty list.
        if (departmentIds == null) {
            throw new BizException("部门id不能为空！");
        }
        if (positionIds == null) {
            positionIds = new ArrayList<>();
        }

        int dSize = departmentIds.size();
        int pSize = positionIds.size();

        // Every department needs a matching position slot, so fewer departments than positions is
        // rejected and missing positions are padded with empty strings. For example, three
        // department ids and one position id give diff 2. Two empty strings are appended, both
        // lists reach size three, and each position lines up with the department at the same
        // index.
        if (dSize != pSize) {
            if (dSize < pSize) {
                throw new BizException("部门信息不能少于职位信息！");
            } else {
                int diff = dSize - pSize;
                for (int i = 0; i < diff; i ++) {
                    positionIds.add("");
                }
            }
        }

        // Both lists are joined with a comma separator into single values under keys ending in [].
        String dStr = JoinUtils.join(departmentIds, ",");
        String pStr = JoinUtils.join(positionIds, ",");

        map.put("departmentIds[]", dStr);
        map.put("positionIds[]", pStr);
        return map;
    }
}
