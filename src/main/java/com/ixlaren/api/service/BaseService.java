/*
 * Base for services that send actions through the injected ApiService: named requests are passed
 * on unchanged, and shortcuts route a JimRequest under JimAction.NAME. Both fields are filled by
 * injection after construction, so the execute methods work only once injection has finished.
 */
package com.ixlaren.api.service;

import com.google.inject.Inject;
import com.ixlaren.api.ActionFuture;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ActionRequest;
import com.ixlaren.api.ActionResponse;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.base.action.JimAction;
import com.ixlaren.settings.Settings;

/**
 * <p>
 * <b>功能：</b> 服务基本操作类<br>
 * </p>
 */
public abstract class BaseService {

    @Inject
    protected ApiService apiService;

    @Inject
    protected Settings settings;

    public <Request extends ActionRequest,Response extends ActionResponse> ActionFuture<Response> execute(String action,Request request) {
        return apiService.execute(action,request);
    }

    public <Request extends ActionRequest, Response extends ActionResponse> void execute(String action,Request request,ActionListener<Response> listener) {
        apiService.execute(action, request, listener);
    }

    /**
     * Like the other execute methods, this throws ApiNotFoundException when no transport action is
     * registered under JimAction.NAME.
     */
    public ActionFuture<JimResponse> execute(JimRequest request) {
        return execute(JimAction.NAME,request);
    }

    public void execute(JimRequest request, ActionListener<JimResponse> listener) {
        apiService.execute(JimAction.NAME, request, listener);
    }
}
