/*
 * Sends user-management calls to the server: remove, create, update and a request to join a
 * company. After the server answers a remove, create or update, the change is mirrored into the
 * local organ-user store behind organUserService. These local writes happen inside each listener's
 * convert, so they run only when the response reaches conversion. createUser and updateUser share
 * updateUserOrgans, which rebuilds a user's department and position rows from the same parameter
 * map that was posted. requestJoinCompany only returns the request id from the response.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.service.OrganUserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.service.OaUserService;
import com.ixlaren.preferences.CaUrls;
import com.ixlaren.utils.JoinUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OaUserServiceImpl extends BaseCaHttpService implements OaUserService {

    @Inject
    OrganUserService organUserService;

    @Override
    public Cancelable removeUser(String companyId, List<String> userIds, ActionListener<Boolean> listener) {
        // The delete and create endpoints come from CaUrls, while update and join build their
        // paths from the server base.
        String listUrl = CaUrls.oaDeleteUser();
        String join = JoinUtils.join(userIds, ",");
        // The user ids are sent as one comma-joined value under userIds[], with companyId as a
        // separate parameter.
        return tokenRetriever.httpTokenService(new PostRequest().url(listUrl).addParam("companyId", companyId).addParam("userIds[]", join), new SJModelListener<Boolean>(listener) {
            @Override
            public Boolean convert(SJModel model, Attributes extr) throws IOException {
                // A null or empty id list skips local cleanup; otherwise each listed user has its
                // rows for this company deleted.
                if (userIds != null && userIds.size() > 0) {
                    for (String userId : userIds) {
                        organUserService.deleteByUserId(userId, companyId);
                    }
                }
                return Boolean.TRUE;
            }
        });
    }

    @Override
    public Cancelable createUser(final String companyId, final List<String> positions, final Map<String, Object> param, ActionListener<Boolean> listener) {
        String listUrl = CaUrls.oaCreateUser();
        return tokenRetriever.httpTokenService(new PostRequest().url(listUrl).params(param), new SJModelListener<Boolean>(listener) {
            @Override
            public Boolean convert(SJModel model, Attributes extr) throws IOException {
                // The local rows are rebuilt from the posted map, so it needs the userId and
                // departmentIds[] entries the server received.
                updateUserOrgans(companyId, param, positions);
                return Boolean.TRUE;
            }
        });
    }

    @Override
    public Cancelable updateUser(final String companyId, final List<String> positions, final Map<String, Object> param, ActionListener<Boolean> listener) {
        String listUrl = buildCaUrlWithSuffix("/api/v2/user/update?");
        return tokenRetriever.httpTokenService(new PostRequest().url(listUrl).params(param), new SJModelListener<Boolean>(listener) {
            @Override
            public Boolean convert(SJModel model, Attributes extr) throws IOException {
                updateUserOrgans(companyId, param, positions);
                return Boolean.TRUE;
            }
        });
    }

    private void updateUserOrgans(String companyId, Map<String, Object> param, List<String> positions) {
        // The map values are cast to String, so a non-String value under these keys throws
        // ClassCastException; a blank departmentIds[] leaves the local rows untouched.
        String departmentIds = (String) param.get("departmentIds[]");
        if (!Strings.isBlank(departmentIds)) {
            String positionIds = (String) param.get("positionIds[]");
            // positionIds[] only has to be present here; the position values paired with
            // departments come from the positions argument.
            if (positionIds != null) {
                String[] departmentId = departmentIds.split(",");
                String[] positionId = positions.toArray(new String[positions.size()]);
                String userId = (String) param.get("userId");
                // Departments and positions are paired by index, so the counts must match. For
                // example, departmentIds[] of d1,d2 with positions [p1, p2] and userId u gives
                // rows (u, d1, p1) and (u, d2, p2). Two departments with one position leave local
                // data unchanged.
                if (departmentId.length == positionId.length && !Strings.isBlank(userId)) {
                    // Existing rows for the user in this company are removed first, so the saved
                    // list replaces them instead of adding duplicates.
                    organUserService.deleteByUserId(userId, companyId);
                    List<OrganUser> organUserList = new ArrayList<>();
                    for (int i = 0; i < departmentId.length; i++) {
                        OrganUser organUser = new OrganUser();
                        organUser.setOwnerId(companyId);
                        organUser.setUserId(userId);
                        organUser.setPosition(positionId[i]);
                        organUser.setOrganId(departmentId[i]);
                        organUserList.add(organUser);
                    }
                    organUserService.saveList(organUserList);
                }
            }
        }
    }

    @Override
    public Cancelable requestJoinCompany(String companyId, boolean notification, String description, ActionListener<String> listener) {
        String listUrl = buildCaUrlWithSuffix("/api/v2/user/request_join_in_company?");
        return tokenRetriever.httpTokenService(new PostRequest().url(listUrl).addParam("companyId", companyId)
                .addParam("notification", notification).addParam("description", description), new SJModelListener<String>(listener) {
            @Override
            public String convert(SJModel model, Attributes extr) throws IOException {
                // The listener receives the requestId string read from the response object.
                return model.asMapObject().getString("requestId");
            }
        });
    }
}
