/*
 * Client-side user service. Local reads and writes go straight to UserDao and UserRelationService.
 * Every server action builds a JimRequest, hands it to the inherited execute, and gets the reply
 * through one of three adapters: UserListListener unwraps a user list, SuccessListener turns
 * success into true, and LoginListener records the login in the shared JimContext. After the
 * server accepts a friend action, the parsed sync id and time go to the matching handler's local
 * method so the action is applied locally as well. Blocking variants wrap the async ones in a
 * PlainActionFuture.
 */
package com.ixlaren.addressBook.service.impl;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.UserDao;
import com.ixlaren.addressBook.handler.AcceptFriendHandler;
import com.ixlaren.addressBook.handler.AddFriendHandler;
import com.ixlaren.addressBook.handler.RefuseFriendHandler;
import com.ixlaren.addressBook.handler.RemoveFriendHandler;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.model.UserContacts;
import com.ixlaren.addressBook.model.UserRelation;
import com.ixlaren.addressBook.request.ListFriendlyCorpUserRequest;
import com.ixlaren.addressBook.request.ModUserRequest;
import com.ixlaren.addressBook.request.SetAppRemindRequest;
import com.ixlaren.addressBook.request.SetUserRequest;
import com.ixlaren.addressBook.service.UserRelationService;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimCustomRequest;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.Strings;
import com.ixlaren.context.JimContext;
import com.ixlaren.exception.JimException;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.settings.DeviceInfo;
import com.ixlaren.settings.model.UserChatSetting;
import com.ixlaren.settings.service.SettingService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Users: local storage through UserDao and UserRelationService, the account actions (login,
 * logout, password) and the user and friend actions on the server. A successful login keeps the
 * user id, ticket and login id in the JimContext ("user.id", "user.ticket", "login.id").
 */
public class UserServiceImpl extends IMServiceEntrance implements UserService {

    /**
     * Field injection: these stay null until Guice injects the instance, so no method here works
     * on an object built with new.
     */
    @Inject
    UserDao userDao;
    @Inject
    UserRelationService userRelationService;
    /**
     * Holds the login state this class reads and writes: user.id, user.ticket, login.id, login.ci
     * and user.caAccessToken.
     */
    @Inject
    JimContext jimContext;
    /**
     * Used only by setUserChat, to read and rewrite the per-user chat setting.
     */
    @Inject
    SettingService settingService;

    @Override
    public void addUser(User user, UserRelation userRelation) {
        // The user is written first, then the relation. They are separate calls, so a failure in
        // the second leaves the user stored without the relation.
        userDao.create(user);
        userRelationService.create(userRelation);
    }

    @Override
    public void create(User user) {
        userDao.create(user);
    }

    @Override
    public void createIfNotExist(User user) {
        userDao.createIfNotExist(user);
    }

    @Override
    public void delete(String userId) {
        userDao.delete(userId);
    }

    @Override
    public void update(User user) {
        userDao.update(user);
    }

    @Override
    public User get(String userId) {
        return userDao.get(userId);
    }

    @Override
    public UserContacts getUserContacts(String userId) {
        return userDao.getUserContacts(userId);
    }

    @Override
    public void search(String keyword, boolean fromServer, int deep, final ActionListener<List<User>> listener) {
        // Offline search answers on the calling thread with the DAO's result and never contacts
        // the server.
        if (!fromServer) {
            listener.onResponse(searchOffline(keyword, deep));
            return;
        }
        // The reply goes through UserListListener, so the users found are not stored locally,
        // unlike in getUser.
        JimRequest request = JimRequest.newRequest("searchUser");
        request.putData("key", keyword);
        // deep goes to the server as the limit value.
        request.putData("limit", deep);
        execute(request, new UserListListener(listener));
    }

    @Override
    public List<User> syncSearch(String keyword, boolean allUser, int deep) {
        // The online search (GlobalSearchModel#searchUserOnline); the offline one is searchOffline.
        PlainActionFuture<List<User>> future = PlainActionFuture.newFuture();
        // Always searches the server, whatever is asked, and blocks the calling thread until the
        // listener is called.
        search(keyword, true, deep, future);
        return future.actionGet();
    }

    /**
     * The user is stored before the listener hears of it.
     */
    @Override
    public void getUser(String userId, final ActionListener<User> listener) {
        JimRequest request = JimRequest.newRequest("getUser");
        request.putData("userId", userId);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                // A failed reply is thrown as a JimServiceException carrying the server's code and
                // msg; this listener does not call onFailure itself.
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                User user = response.asClass(User.class);
                // When asClass gives null, nothing is stored and the listener still receives null.
                if (user != null) {
                    userDao.create(user);
                }
                listener.onResponse(user);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public User getUser(String userId) {
        PlainActionFuture<User> future = PlainActionFuture.newFuture();
        // Blocking form of getUser; the user is already stored when this returns.
        getUser(userId, future);
        return future.actionGet();
    }

    /**
     * The server's friend list replaces the local one.
     */
    @Override
    public void listFriends(final ActionListener<List<User>> listener) {
        JimRequest request = JimRequest.newRequest("listFriend");
        execute(request, new UserListListener(new ActionListener<List<User>>() {
            @Override
            public void onResponse(List<User> users) {
                // Stored before the listener runs, so a listener that reads localFriends already
                // sees the new list.
                saveFriendList(users);
                listener.onResponse(users);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        }));
    }

    @Override
    public List<User> listFriends() {
        PlainActionFuture<List<User>> future = PlainActionFuture.newFuture();
        // Blocking form; the local friend list has already been replaced when this returns.
        listFriends(future);
        return future.actionGet();
    }

    @Override
    public void listFreqContact(ActionListener<List<User>> listener) {
        // Frequent contacts are only returned to the listener, never stored.
        execute(JimRequest.newRequest("listFreqContact"), new UserListListener(listener));
    }

    /**
     * action is the message sent with the request.
     */
    @Override
    public void addFriend(final String userId, String mobile, final String action, final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("addFriend");
        request.putData("userId", userId);
        request.putData("mobile", mobile);
        request.putData("message", action);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                // Same failure handling as getUser: the error is thrown, not passed to the
                // listener.
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                // nameOf gives null when the user is not stored locally, and that null is passed
                // on as the name.
                AddFriendHandler.localAddFriendBiz(response.getRequestId(), MsgUtils.parseSyncBiz(response), action, userId, nameOf(userId));
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * userType is the reason given for refusing.
     */
    @Override
    public void refuseFriend(final String userId, final String userType, final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("refuseFriend");
        request.putData("userId", userId);
        request.putData("reason", userType);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                // The argument order differs from addFriend: the reason comes last, after userId
                // and the name.
                RefuseFriendHandler.localRefuseFriendBiz(response.getRequestId(), MsgUtils.parseSyncBiz(response), userId, nameOf(userId), userType);
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public Boolean removeFriend(String userId, String uid) {
        // Blocks until the async removeFriend reports.
        PlainActionFuture<Boolean> future = PlainActionFuture.newFuture();
        removeFriend(userId, uid, future);
        return future.actionGet();
    }

    /**
     * uid is the friend's name, used for the local notice.
     */
    @Override
    public void removeFriend(final String userId, final String uid, final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("removeFriend");
        // Only userId is sent; uid stays on the client for RemoveFriendHandler.
        request.putData("userId", userId);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                // Unlike the other friend actions, the name here is the caller's uid rather than a
                // nameOf lookup.
                RemoveFriendHandler.localRemoveFriendBiz(response.getRequestId(), MsgUtils.parseSyncBiz(response), userId, uid);
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void acceptFriend(final String userId, final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("acceptFriend");
        request.putData("userId", userId);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                // Same local step as addFriend, without a message.
                AcceptFriendHandler.localAcceptFriendBiz(response.getRequestId(), MsgUtils.parseSyncBiz(response), userId, nameOf(userId));
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * The stored users the current user has a friend relation with.
     */
    @Override
    public List<User> localFriends() {
        List<User> friends = new ArrayList<>();
        // A null from listRelation is treated as no friends. A relation whose user is not stored
        // is skipped, so the result can be shorter than the relation list.
        List<UserRelation> relations = userRelationService.listRelation(UserRelation.RelationShip.Friend);
        if (relations != null) {
            for (UserRelation relation : relations) {
                User user = userDao.get(relation.getUserId());
                if (user != null) {
                    friends.add(user);
                }
            }
        }
        return friends;
    }

    @Override
    public void unbind(ActionListener<Boolean> callback) {
        // unbind sends no data; only the reply's success is reported.
        execute(JimRequest.newRequest("unbind"), new SuccessListener(callback));
    }

    @Override
    public void changePassword(String oldPass, String newPass, ActionListener<Boolean> listener) {
        // The old and new passwords travel in one request; only success comes back, and nothing is
        // stored locally.
        JimRequest request = JimRequest.newRequest("password");
        request.putData("oldPassword", oldPass);
        request.putData("newPassword", newPass);
        execute(request, new SuccessListener(listener));
    }

    /**
     * The server answers with the changed user, which is stored and passed on.
     */
    @Override
    public void modUser(ModUserRequest modUserRequest, final ActionListener<User> listener) {
        JimCustomRequest request = JimCustomRequest.newRequest("modUser", modUserRequest);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                User user = response.asClass(User.class);
                // Stored only when the reply carries a user with an id. The listener is called
                // either way, possibly with null.
                if (user != null && user.getUserId() != null) {
                    userDao.update(user);
                }
                listener.onResponse(user);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Forgets the logged-in user kept in the context.
     */
    @Override
    public void resetUserCache() {
        // Clears the keys that LoginListener and setCI write, plus user.caAccessToken. After this,
        // loginAutoAble is false until the next login.
        jimContext.removeAttribute("user.id");
        jimContext.removeAttribute("user.ticket");
        jimContext.removeAttribute("login.id");
        jimContext.removeAttribute("login.ci");
        jimContext.removeAttribute("user.caAccessToken");
    }

    @Override
    public boolean saveOrUpdateName(String userId, String name) {
        return userDao.saveOrUpdateName(userId, name);
    }

    /**
     * Stores the users and makes them the friends: relations to users not in the list are
     * removed.
     */
    @Override
    public void saveFriendList(List<User> userList) {
        // A null list changes nothing, whereas an empty list removes every stored friend relation.
        if (userList == null) {
            return;
        }
        userDao.saveUserList(userList);
        Set<String> ids = new HashSet<>();
        List<UserRelation> relations = new ArrayList<>();
        for (User user : userList) {
            // Duplicate ids collapse in the set, but each one still adds a relation to the list.
            ids.add(user.getUserId());
            relations.add(new UserRelation(user.getUserId()));
        }
        // Read after the users are saved and before the new relations are written, so only stale
        // relations are deleted. For example, with stored friends A and B and a server list of B
        // and C, A is deleted, then B and C are saved.
        List<UserRelation> old = userRelationService.listRelation(UserRelation.RelationShip.Friend);
        if (old != null) {
            for (UserRelation relation : old) {
                if (!ids.contains(relation.getUserId())) {
                    userRelationService.deleteRelation(relation.getUserId(), UserRelation.RelationShip.Friend);
                }
            }
        }
        userRelationService.saveRelations(relations);
    }

    @Override
    public void saveUserList(List<User> userList) {
        // Stores the users without touching any relation, unlike saveFriendList.
        userDao.saveUserList(userList);
    }

    @Override
    public void saveUserListBlowOrgan(Organ organ, List<User> userList) {
        userDao.saveUserListBlowOrgan(organ, userList);
    }

    /**
     * Manual login with the account and password, from this device (mac, version, ci).
     */
    @Override
    public void login(String loginAccount, String password, ActionListener<User> loginListener) {
        // settings is inherited. A null DeviceInfo simply leaves mac, deviceType, version and ci
        // out of the request.
        DeviceInfo device = settings.driveInfo();
        JimRequest request = JimRequest.newRequest("login");
        request.putData("loginId", loginAccount);
        request.putData("password", password);
        if (device != null) {
            request.putData("mac", device.mac());
            request.putData("deviceType", device.type());
            request.putData("version", device.version());
            request.putData("ci", device.ci());
        }
        // LoginListener stores the login account as login.id; ci is passed only when a device is
        // known.
        execute(request, new LoginListener(loginAccount, device == null ? null : device.ci(), loginListener));
    }

    /**
     * Login again with the ticket of the last login.
     */
    @Override
    public void loginAuto(ActionListener<User> loginListener) {
        if (!loginAutoAble()) {
            // Fails at once, without any request, when no ticket or user id is stored.
            loginListener.onFailure(new JimException("没有可用的登录凭证!"));
            return;
        }
        DeviceInfo device = settings.driveInfo();
        JimRequest request = JimRequest.newRequest("login");
        // The stored ticket and user id take the place of the account and password used in a
        // manual login.
        request.putData("ticket", jimContext.getAttribute("user.ticket", String.class));
        request.putData("userId", jimContext.getAttribute("user.id", String.class));
        if (device != null) {
            request.putData("mac", device.mac());
            request.putData("deviceType", device.type());
            request.putData("version", device.version());
            request.putData("ci", device.ci());
        }
        // Reuses the stored login.id, so a successful auto-login writes it back unchanged. When
        // none is stored, LoginListener leaves it alone.
        execute(request, new LoginListener(jimContext.getAttribute("login.id", String.class), device == null ? null : device.ci(), loginListener));
    }

    /**
     * A ticket and a user id of an earlier login are kept.
     */
    @Override
    public boolean loginAutoAble() {
        // Both values must be non-blank. logout clears only the ticket, which is enough to make
        // this false.
        return !Strings.isBlank(jimContext.getAttribute("user.ticket", String.class))
                && !Strings.isBlank(jimContext.getAttribute("user.id", String.class));
    }

    /**
     * The ticket is forgotten once the server has ended the login.
     */
    @Override
    public void logout(final ActionListener<Boolean> listener) {
        execute(JimRequest.newRequest("logout"), new SuccessListener(new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                // Only the ticket is removed, and only on success; user.id and login.id stay in
                // the context.
                jimContext.removeAttribute("user.ticket");
                listener.onResponse(result);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        }));
    }

    @Override
    public List<User> searchOffline(String keyword, int deep) {
        return userDao.searchOffline(keyword, deep);
    }

    @Override
    public void listFriendlyCorpUsers(ListFriendlyCorpUserRequest request, ActionListener<List<User>> listener) {
        // The request object is the data of a socialUser request; a reply without a list becomes
        // an empty list.
        execute(JimCustomRequest.newRequest("socialUser", request), new UserListListener(listener));
    }

    /**
     * The ci the server knows is kept in the context as "login.ci".
     */
    @Override
    public void setCI(final String ci, final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("setCI");
        request.putData("ci", ci);
        execute(request, new SuccessListener(new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                // Written only after the server accepts it, so login.ci never holds a ci the
                // server refused.
                jimContext.setAttribute("login.ci", ci);
                // Unlike in the other methods, listener may be null here, and both branches check
                // for it.
                if (listener != null) {
                    listener.onResponse(result);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }
        }));
    }

    @Override
    public void setAppRemindChat(SetAppRemindRequest request, ActionListener<Boolean> listener) {
        // The request object is the data; nothing is stored locally afterwards.
        execute(JimCustomRequest.newRequest("setAppRemind", request), new SuccessListener(listener));
    }

    /**
     * Once the server accepts it, the top and disturb flags are merged into the stored chat
     * setting as SetUserHandler merges them (the server tells only my other devices).
     */
    @Override
    public void setUserChat(final SetUserRequest request, final ActionListener<Boolean> listener) {
        execute(JimCustomRequest.newRequest("setUser", request), new SuccessListener(new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                // A read-modify-write of the stored setting. A missing setting starts fresh, and a
                // null top or disturb leaves that part as it was.
                UserChatSetting setting = settingService.getChatSetting(request.getUserId(), UserChatSetting.class);
                if (setting == null) {
                    setting = new UserChatSetting();
                }
                if (request.getTop() != null) {
                    // Top is kept as a time: true stores the current millis, false stores -1.
                    setting.setTopTime(request.getTop() ? System.currentTimeMillis() : -1);
                }
                if (request.getDisturb() != null) {
                    // Only disturb 1 means on; for example, 0 or 2 both turn it off.
                    setting.setDisturb(request.getDisturb() == 1);
                }
                // Writes the merged setting back under the user's id, whether or not one existed
                // before.
                settingService.createChatSetting(request.getUserId(), setting);
                listener.onResponse(result);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        }));
    }

    /**
     * The stored name of a user, null when the user is not stored.
     */
    private String nameOf(String userId) {
        User user = userDao.get(userId);
        return user == null ? null : user.getName();
    }

    /**
     * Keeps the login in the context, then passes the user on. A refused login reaches the
     * listener as a JimServiceException with the server's code and msg.
     */
    private class LoginListener implements ActionListener<JimResponse> {
        /**
         * The login.id to record; from loginAuto this is null when none is stored.
         */
        private final String loginId;
        private final String ci;
        private final ActionListener<User> listener;

        LoginListener(String loginId, String ci, ActionListener<User> listener) {
            this.loginId = loginId;
            this.ci = ci;
            this.listener = listener;
        }

        @Override
        public void onResponse(JimResponse response) {
            // Returns before touching the context, so a refused login leaves the earlier ticket
            // and ids in place.
            if (!response.isSuccess()) {
                listener.onFailure(new JimServiceException(response.getCode(), response.getMsg()));
                return;
            }
            User user = response.asClass(User.class);
            // A successful reply without a user id also fails, before anything is stored.
            if (user == null || Strings.isBlank(user.getUserId())) {
                listener.onFailure(new JimException("登录返回的用户为空!"));
                return;
            }
            // user.id is always overwritten. A blank ticket keeps the previous one, so a later
            // auto-login still uses the older ticket.
            jimContext.setAttribute("user.id", user.getUserId());
            if (!Strings.isBlank(user.getTicket())) {
                jimContext.setAttribute("user.ticket", user.getTicket());
            }
            if (loginId != null) {
                jimContext.setAttribute("login.id", loginId);
            }
            if (ci != null) {
                jimContext.setAttribute("login.ci", ci);
            }
            // The context is written before the listener runs, so inside it loginAutoAble is
            // already true whenever a ticket is held.
            listener.onResponse(user);
        }

        @Override
        public void onFailure(Throwable e) {
            listener.onFailure(e);
        }
    }

    /**
     * A list of users under "list"; empty when there is none.
     */
    private static class UserListListener implements ActionListener<JimResponse> {
        private final ActionListener<List<User>> listener;

        UserListListener(ActionListener<List<User>> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(JimResponse response) {
            if (!response.isSuccess()) {
                throw new JimServiceException(response.getCode(), response.getMsg());
            }
            // The TypeToken keeps the generic List<User> type, so Gson builds User objects rather
            // than maps.
            Type type = new TypeToken<List<User>>() {
            }.getType();
            // The users are read from the reply's list field, not from its top level.
            List<User> users = response.asClass("list", type);
            // A reply without a list gives an empty list, so callers never get null from this
            // adapter.
            listener.onResponse(users == null ? new ArrayList<User>() : users);
        }

        @Override
        public void onFailure(Throwable e) {
            listener.onFailure(e);
        }
    }

    /**
     * true on success.
     */
    private static class SuccessListener implements ActionListener<JimResponse> {
        private final ActionListener<Boolean> listener;

        SuccessListener(ActionListener<Boolean> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(JimResponse response) {
            // A failed reply is thrown rather than reported, so the wrapped listener only ever
            // receives true from here.
            if (!response.isSuccess()) {
                throw new JimServiceException(response.getCode(), response.getMsg());
            }
            listener.onResponse(true);
        }

        @Override
        public void onFailure(Throwable e) {
            listener.onFailure(e);
        }
    }
}
