/*
 * Calls the server's role endpoints: paged search, create, remove, rename, and the roles held by
 * one user. Each method builds a POST request against a path under the server base. It passes that
 * request to tokenRetriever.httpTokenService with a listener whose convert turns the response
 * model into the result, and returns the Cancelable from that call. Only getOaRole does more than
 * map a field, because its rows value can arrive as a blank string instead of an array.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.model.OaRole;
import com.ixlaren.oaoperation.model.RoleInfo;
import com.ixlaren.oaoperation.service.OaRoleService;
import com.ixlaren.utils.JoinUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OaRoleServiceImpl extends BaseCaHttpService implements OaRoleService {
    @Override
    public Cancelable getOaRole(String keyword, ActionListener<OaRole> listener ) {
        String listUrl = buildCaUrlWithSuffix("/api/v2/role/page?");
        PostRequest request = new PostRequest();
        // A blank keyword adds no search parameter, so the request carries no filter.
        if (!Strings.isBlank(keyword)) {
            request.addParam("search", keyword);
        }
        return tokenRetriever.httpTokenService(request.url(listUrl), new SJModelListener<OaRole>(listener) {
            @Override
            public OaRole convert(SJModel model, Attributes extr) throws IOException {
                OaRole oaRole = model.asClz(OaRole.class);
                // rows is kept as a raw JsonElement because it can hold either an array of roles
                // or a string with no content.
                JsonElement element = oaRole.getRows();
                // Stripping quotes turns a JSON empty string into empty text: rows sent as ""
                // prints as two quote characters, which become empty and blank, so the role list
                // is set empty. A null rows skips this branch and goes to the Gson parse.
                if (element != null && Strings.isBlank(element.toString().replace("\"", ""))) {
                    oaRole.setRoleList(new ArrayList<OaRole.Role>());
                } else {
                    Type type = new TypeToken<List<OaRole.Role>>() {
                    }.getType();
                    // A new Gson instance parses the rows array into Role objects, using the type
                    // captured by the TypeToken.
                    List<OaRole.Role> roleList = new Gson().fromJson(element, type);
                    oaRole.setRoleList(roleList);
                }
               return oaRole;
            }
        });
    }

    @Override
    public Cancelable createRole(String roleName, ActionListener<RoleInfo> listener) {
        String listUrl = buildCaUrlWithSuffix("/api/v2/role/create?");
        return tokenRetriever.httpTokenService(new PostRequest().url(listUrl).addParam("roleName", roleName), new SJModelListener<RoleInfo>(listener) {
            @Override
            public RoleInfo convert(SJModel model, Attributes extr) throws IOException {
                return model.asClz(RoleInfo.class);
            }
        });
    }

    @Override
    public Cancelable removeRole(List<String> roleIds, ActionListener<Boolean> listener) {
        String listUrl = buildCaUrlWithSuffix("/api/v2/role/remove?");
        // All ids travel as one comma-joined value under roleIds[]; for example, ids r1 and r2
        // become the single parameter r1,r2.
        String join = JoinUtils.join(roleIds, ",");
        return tokenRetriever.httpTokenService(new PostRequest().url(listUrl).addParam("roleIds[]", join), new SJModelListener<Boolean>(listener) {
            @Override
            public Boolean convert(SJModel model, Attributes extr) throws IOException {
                // The response body is not read: reaching convert counts as success, so the
                // listener receives true.
                return true;
            }
        });
    }

    @Override
    public Cancelable updateRole(String roleId, String roleName, ActionListener<RoleInfo> listener) {
        String listUrl = buildCaUrlWithSuffix("/api/v2/role/update?");
        return tokenRetriever.httpTokenService(new PostRequest().url(listUrl).addParam("roleId", roleId).addParam("roleName", roleName), new SJModelListener<RoleInfo>(listener) {
            @Override
            public RoleInfo convert(SJModel model, Attributes extr) throws IOException {
                return model.asClz(RoleInfo.class);
            }
        });
    }

    @Override
    public Cancelable getUserRole(String userId, ActionListener<List<OaRole.Role>> listener) {
        String listUrl = buildCaUrlWithSuffix("/api/v2/role/list_roles?");
        return tokenRetriever.httpTokenService(new PostRequest().url(listUrl).addParam("userId", userId), new SJModelListener<List<OaRole.Role>>(listener) {
            @Override
            public List<OaRole.Role> convert(SJModel model, Attributes extr) throws IOException {
                Type type = new TypeToken<List<OaRole.Role>>() {
                }.getType();
                // Roles come from the role field of the response; a missing field gives an empty
                // list rather than null.
                List<OaRole.Role> list = model.asClz("role", type);
                if (list == null) {
                    list = new ArrayList<>();
                }
                return list;
            }
        });
    }
}
