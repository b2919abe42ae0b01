/*
 * Asynchronous calls for sign-in tokens and for listing H5 apps, each posting a request and
 * handing the decoded result to an ActionListener. Most calls wrap the listener in an
 * SJModelListener whose convert step pulls a typed object out of the response model. List results
 * fall back to an empty list when the response holds no list. The by-category listing uses a
 * single signed variant, and the unsigned variant only adapts its result. The unread-count call
 * takes the raw response string and checks its success flag itself.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.addressBook.response.CaToken;
import com.ixlaren.addressBook.response.CaUserToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.exception.JimException;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.model.CategoryH5App;
import com.ixlaren.oaoperation.model.H5App;
import com.ixlaren.oaoperation.model.H5AppUnread;
import com.ixlaren.oaoperation.model.SignedCategoryH5Apps;
import com.ixlaren.oaoperation.service.H5AppService;
import com.ixlaren.preferences.CaUrls;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class H5AppServiceImpl extends BaseCaHttpService implements H5AppService {

    /**
     * Posts the sign-in id and password and decodes the whole response model as a CaToken.
     */
    @Override
    public Cancelable getAccessToken(String signId, String password, ActionListener<CaToken> listener) {
        String url = buildCaUrlWithSuffix("/api/v2/auth/sign_in");
        return new PostRequest()
        .url(url)
        .addParam("signInId", signId)
        .addParam("password", password)
        .enqueue(new SJModelListener<CaToken>(listener) {
            
            @Override
            public CaToken convert(SJModel sjModel, Attributes attributes) throws IOException {
                return sjModel.asClz(CaToken.class);
            }
            
        });
    }
    
    /**
     * Exchanges an access token for a CaUserToken, decoding the whole response model the same way
     * the sign-in call does.
     */
    @Override
    public Cancelable getUserToken(String accessToken, ActionListener<CaUserToken> listener) {
        String url = buildCaUrlWithSuffix("/api/v2/auth/get_token");
        return new PostRequest()
        .url(url)
        .addParam("accessToken", accessToken)
        .enqueue(new SJModelListener<CaUserToken>(listener) {

            @Override
            public CaUserToken convert(SJModel sjModel, Attributes attributes) throws IOException {
                return sjModel.asClz(CaUserToken.class);
            }
        });
    }

    /**
     * Department-scoped tokens are delegated entirely to the injected token retriever, and its
     * Cancelable is returned unchanged.
     */
    @Override
    public Cancelable getAccessToken(String departmentId, ActionListener<CaToken> listener) {
        return tokenRetriever.getAccessToken(departmentId, listener);
    }
    
    @Override
    public Cancelable getH5AppList(String refDeptId,
            ActionListener<List<H5App>> listener) {
        String listUrl = CaUrls.h5AppDataListUrl();
        return new PostRequest()
                .url(listUrl)
                .addParam("refDeptId", refDeptId)
                .enqueue(new SJModelListener<List<H5App>>(listener) {
                    @Override
                    public List<H5App> convert(SJModel sjModel, Attributes attributes) throws IOException {
                        // A TypeToken is needed because List<H5App> loses its element type at
                        // runtime, and Gson needs it to build H5App objects.
                        Type type = new TypeToken<List<H5App>>() {
                        }.getType();
                        List<H5App> h5Apps = sjModel.asClz("companyApp", type);
                        // When "companyApp" is absent, the listener gets an empty list instead of
                        // null.
                        if (h5Apps == null) {
                            h5Apps = new ArrayList<H5App>();
                        }
                        return h5Apps;
                    }
                });
    }

    @Override
    public Cancelable getH5AppListByCategory(String refDeptId,
            final ActionListener<List<CategoryH5App>> listener) {
        // Calls the signed variant with a null sign, which is sent as an empty hashCode. The
        // returned hash is dropped, and only the category list reaches the listener.
        return getH5AppListByCategoryWithSign(refDeptId, null, new ActionListener<SignedCategoryH5Apps>() {

            @Override
            public void onResponse(SignedCategoryH5Apps signedCategoryH5Apps) {
                listener.onResponse(signedCategoryH5Apps.getcH5Apps());
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }
    
    @Override
    public Cancelable getH5AppListByCategoryWithSign(String refDeptId, String sign,
            ActionListener<SignedCategoryH5Apps> listener) {
        if (sign == null) sign = "";
        String url = buildCaUrlWithSuffix("/api/v2/company_app/list_apps_by_category?");
        // The mac and ticket parameters are added first, then the department, hash and the device
        // type from settings as "from".
        return new PostRequest()
                .url(url)
                .params(getParams(MAC_FLAG | TICKET_FLAG))
                .addParam("refDeptId", refDeptId)
                .addParam("hashCode", sign)
                .addParam("from", settings.driveInfo().type())
                .enqueue(new SJModelListener<SignedCategoryH5Apps>(listener) {
                    @Override
                    public SignedCategoryH5Apps convert(SJModel sjModel, Attributes attributes) throws IOException {
                        Type type = new TypeToken<List<CategoryH5App>>() {
                        }.getType();
                        List<CategoryH5App> h5Apps = sjModel.asClz("companyApp", type);
                        if (h5Apps == null) {
                            h5Apps = new ArrayList<CategoryH5App>();
                        }
                        
                        // The hashCode from the response is paired with the list so that callers
                        // can pass it back as sign on a later request.
                        String hasCode = sjModel.asClz("hashCode", String.class);
                        return new SignedCategoryH5Apps(hasCode, h5Apps);
                    }
                });
    }
    
    @Override
    public Cancelable listH5AppUnreadCount(String url,
            final ActionListener<Integer> listener) {
        // Enqueues with a plain string listener rather than SJModelListener, so the success flag
        // is checked here.
        return new PostRequest()
        .url(url)
        .enqueue(new ActionListener<String>() {
            
            @Override
            public void onResponse(String value) {
                H5AppUnread unread = GsonUtils.toClass(value, H5AppUnread.class);
                // A response with success false is routed through this listener's onFailure, which
                // forwards a JimException carrying the server message.
                if (!unread.isSuccess()) {
                    onFailure(new JimException(unread.getMessage()));
                } else {
                    listener.onResponse(unread.getResult());
                }
            }
            
            @Override
            public void onFailure(Throwable ex) {
                listener.onFailure(ex);
            }
        });
    }
}
