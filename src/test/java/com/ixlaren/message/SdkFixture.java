package com.ixlaren.message;

import com.ixlaren.IJim;
import com.ixlaren.Jim;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.context.JimContext;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.preferences.ReplaceablePattern;
import com.ixlaren.settings.JimSettings;
import com.ixlaren.settings.Settings;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The SDK (one Jim per JVM) pointed at the stand-in server through its settings, as MMClient does.
 */
public final class SdkFixture {

    private SdkFixture() {
    }

    public static StubServer server() {
        return StubServer.startDefault();
    }

    public static synchronized IJim jim() {
        StubServer server = server();
        Settings settings = JimSettings.settingsBuilder()
                .put("transport.server.ip", server.host())
                .put("transport.server.http.port", server.httpPort())
                .put("transport.server.https.port", server.httpPort())
                .put("transport.id.prefix", "a")
                .build();
        IJim jim = Jim.init(settings);
        jim.start();
        // the CA base comes from the app's config (Ca_Host/Ca_Port) in MMClient.updateDefaultCaConn
        jim.getInstance(JimContext.class).setAttribute("user.appUrl", server.caBase());
        return jim;
    }

    public static <T> T service(Class<T> type) {
        return jim().getInstance(type);
    }

    /**
     * Connects (when not connected) and logs in through UserService. The current user's id and
     * name are then offered through ReplaceablePattern, as the app's Replaceable does.
     */
    public static User login(String loginId, String password) {
        MessageService messageService = service(MessageService.class);
        if (!messageService.isConnected()) {
            messageService.connect();
        }
        PlainActionFuture<User> future = PlainActionFuture.newFuture();
        service(UserService.class).login(loginId, password, future);
        final User user = future.actionGet(10, TimeUnit.SECONDS);
        ReplaceablePattern.USER_ID.setConverter(s -> user.getUserId());
        ReplaceablePattern.USER_NAME.setConverter(s -> user.getName());
        return user;
    }

    /**
     * The JimServiceException (server code and msg) a failure carries, possibly wrapped.
     */
    public static JimServiceException serviceCause(Throwable t) {
        Throwable cause = t;
        while (cause != null && !(cause instanceof JimServiceException)) {
            cause = cause.getCause();
        }
        if (cause == null) {
            throw new AssertionError("no server error in " + t, t);
        }
        return (JimServiceException) cause;
    }

    public static <T> T await(PlainActionFuture<T> future) {
        return future.actionGet(10, TimeUnit.SECONDS);
    }
}
