/*
 * Puts a configurable ban list in front of service execution. A request whose action appears in
 * the "im.server.request.ban.actions" setting fails with JimActionForbiddenException and is never
 * passed to BaseService.
 */
package com.ixlaren.global.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.service.BaseService;
import com.ixlaren.exception.JimActionForbiddenException;

import java.util.List;

public class IMServiceEntrance extends BaseService{

    @Override
    public void execute(JimRequest request, ActionListener<JimResponse> listener) {
        if(request != null){
            String action = request.action();
            if(action != null){
                Object bannedActions = settings.getProperty("im.server.request.ban.actions");
                // A missing setting or one that is not a List bans nothing. Null requests and null
                // actions also skip the check and go straight to the superclass.
                if(bannedActions instanceof List){
                    if(((List)bannedActions).contains(action)){
                        listener.onFailure(new JimActionForbiddenException(action, "当前业务请求已经被禁止."));
                        return;
                    }
                }
            }
        }
        super.execute(request, listener);
    }
}
