/*
 * Calls to the account endpoints for captchas, existence checks, registration, password reset and
 * binding H5 app accounts, each reporting through an ActionListener. Responses are decoded by
 * SJModelListener convert steps. Some read a named boolean or list, and the rest return a fixed
 * true once convert is reached. The bind, unbind, change-bind and list-bind calls hand their
 * prepared request to tokenRetriever.httpTokenService. The captcha, existence, registration and
 * password calls enqueue the request directly.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.H5AppBindInfo;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.model.CaptchaAction;
import com.ixlaren.oaoperation.service.OaAccountService;
import com.ixlaren.preferences.CaUrls;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OaAccountServiceImpl extends BaseCaHttpService implements OaAccountService {

    /**
     * The action is sent as its description string. The listener receives the "sendCaptcha"
     * boolean from the response map.
     */
    @Override
    public Cancelable getCaptcha(String signInId, CaptchaAction action, ActionListener<Boolean> listener) {
        String getUrl = CaUrls.getCaptcha();
        return new PostRequest()
                .url(getUrl)
                .addParam("action", action.getActionDesc())
                .addParam("signInId", signInId)
                .enqueue(new SJModelListener<Boolean>(listener) {
                    @Override
                    public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                        return sjModel.asMapObject().getBoolean("sendCaptcha");
                    }
                });
    }

    /**
     * Unlike getCaptcha, this posts to a CA path built from the suffix and also sends
     * "nationcode".
     */
    @Override
    public Cancelable getCAPhoneCaptcha(String signInId, String nationCode, CaptchaAction action, ActionListener<Boolean> listener) {
        String url = buildCaUrlWithSuffix("/ca/api/v2/ca/auth/get_captcha");
        return new PostRequest()
                .url(url)
                .addParam("action", action.getActionDesc())
                .addParam("signInId", signInId)
                .addParam("nationcode", nationCode)
                .enqueue(new SJModelListener<Boolean>(listener) {
                    // The result is a fixed true, so the Boolean carries no server data; reaching
                    // convert is the only signal.
                    @Override
                    public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                        return true;
                    }
                });
    }

    @Override
    public Cancelable verifyUserExist(String signInId, ActionListener<Boolean> listener) {
        // API-Server: /api/v2/auth/exist
        String url = buildCaUrlWithSuffix("/api/v2/auth/exist");
        return new PostRequest()
                .url(url)
                .addParam("signInId", signInId)
                .enqueue(new SJModelListener<Boolean>(listener) {

                    // Reads the "exist" boolean from the response map as the answer to whether the
                    // sign-in id is registered.
                    @Override
                    public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                        return sjModel.asMapObject().getBoolean("exist");
                    }
                });
    }

    /**
     * Sends the captcha together with the new account fields in one request. Like the other
     * fixed-true calls, it reports true once convert runs.
     */
    @Override
    public Cancelable register(String signInId, String captcha,
            String userName, String password, final ActionListener<Boolean> listener) {
        String url = buildCaUrlWithSuffix("/api/v2/auth/register");
        return new PostRequest()
                .url(url)
                .addParam("signInId", signInId)
                .addParam("captcha", captcha)
                .addParam("userName", userName)
                .addParam("password", password)
                .enqueue(new SJModelListener<Boolean>(listener) {

                    @Override
                    public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                        return true;
                    }
                    
                });
    }
    
    /**
     * The request is built here, but it is sent by tokenRetriever.httpTokenService instead of
     * being enqueued directly.
     */
    @Override
    public Cancelable h5AppBind(String captcha, String signInId, final ActionListener<Boolean> listener) {
        String listUrl = CaUrls.h5AppBind();
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(listUrl)
                .addParam("captcha", captcha)
                .addParam("signInId", signInId), new SJModelListener<Boolean>(listener) {

            @Override
            public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                return true;
            }
        });
    }

    /**
     * Sends only the sign-in id to unbind, again through the token retriever.
     */
    @Override
    public Cancelable h5AppUnBind(String signInId, final ActionListener<Boolean> listener) {
        String listUrl = CaUrls.h5AppUnbind();
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(listUrl)
                .addParam("signInId", signInId), new SJModelListener<Boolean>(listener) {
            
            @Override
            public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                return true;
            }
        });
    }

    /**
     * Sends the captcha with both the old and new sign-in ids, so the rebind is a single request.
     */
    @Override
    public Cancelable h5AppChangeBind(String captcha, String oldSignInId, String newSignInId, final ActionListener<Boolean> listener) {
        String listUrl = CaUrls.h5AppChangeBind();
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(listUrl)
                .addParam("captcha", captcha)
                .addParam("oldSignInId", oldSignInId)
                .addParam("newSignInId",newSignInId), new SJModelListener<Boolean>(listener) {
            
            @Override
            public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                return true;
            }
        });
    }

    /**
     * The request carries no parameters of its own and goes through the token retriever.
     */
    @Override
    public Cancelable h5AppListBind(ActionListener<List<H5AppBindInfo>> listener) {
        String listUrl = CaUrls.h5AppListBind();
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(listUrl), new SJModelListener<List<H5AppBindInfo>>(listener) {
            
            @Override
            public List<H5AppBindInfo> convert(SJModel sjModel, Attributes attributes) throws IOException {
                Type type = new TypeToken<List<H5AppBindInfo>>() {
                }.getType();
                // Bound accounts come from the "accounts" field, and an absent field gives an
                // empty list.
                List<H5AppBindInfo> h5Apps = sjModel.asClz("accounts", type);
                if (h5Apps == null) {
                    h5Apps = new ArrayList<H5AppBindInfo>();
                }
                return h5Apps;
            }
        });
    }

    /**
     * Enqueued directly rather than through the token retriever. Both password fields are
     * forwarded as given, with no local comparison.
     */
    @Override
    public Cancelable h5AppForgetPassword(String captcha, String signInId, String newPassword, String confirmPassword, final ActionListener<Boolean> listener) {
        String listUrl = CaUrls.h5AppForgetPassword();
        PostRequest postRequest =
                new PostRequest().url(listUrl)
                .addParam("captcha", captcha)
                .addParam("signInId", signInId)
                .addParam("newPassword", newPassword)
                .addParam("confirmPassword", confirmPassword);
        return postRequest.enqueue(new SJModelListener<Boolean>(listener) {
            
            @Override
            public Boolean convert(SJModel sjModel, Attributes attributes) throws IOException {
                return true;
            }
        });
    }
    
}
