/*
 * Applies a "modUser" update to the locally stored session and user record, then passes the parsed
 * request to fireApiObj. The session name is synced first. The user record is then patched field
 * by field, so a null field in the request leaves the stored value untouched. If no user is stored
 * for the id, only the session step and the firing run.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.response.ModUser;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.transport.TransportChannel;

public class ModUserHandler extends BaseBizTransportReceiveHandler<JimRequest> {
    @Inject
    SessionService sessionService;
    @Inject
    UserService userService;

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "modUser";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        ModUser modUser = request.asClass(ModUser.class);
        Session session = sessionService.get(modUser.getUserId());
        String name = modUser.getName();
        // A null session or a null name skips the update, and an unchanged name avoids a needless
        // write.
        if (session != null && name != null && !name.equals(session.getSessionName())) {
            session.setSessionName(name);
            sessionService.update(session);
        }

        User user = userService.get(modUser.getUserId());
        // No user record is created when none is stored; the request is still fired below.
        if (user != null) {
            if (modUser.getName() != null) {
                user.setName(modUser.getName());
            }
            if (modUser.getMobile() != null) {
                user.setMobile(modUser.getMobile());
            }
            if (modUser.getEmail() != null) {
                user.setEmail(modUser.getEmail());
            }
            if (modUser.getTelephone() != null) {
                user.setTelephone(modUser.getTelephone());
            }
            if (modUser.getBirthday() != null) {
                user.setBirthday(modUser.getBirthday());
            }
            if (modUser.getSignature() != null) {
                user.setSignature(modUser.getSignature());
            }
            if (modUser.getSex() != null) {
                user.setSex(modUser.getSex());
            }
            if (modUser.getQq() != null) {
                user.setQq(modUser.getQq());
            }
            if (modUser.getWeiXin() != null) {
                user.setWeiXin(modUser.getWeiXin());
            }
            if (modUser.getIdNumber() != null) {
                user.setIdNumber(modUser.getIdNumber());
            }
            // Unlike the fields above, md5 is copied even when the request carries null, so it
            // always replaces the stored value.
            user.setMd5(modUser.getMd5());
            userService.update(user);
        }
        fireApiObj(modUser);
    }
}
