/*
 * Declares the user operations: login, automatic login and logout, password change, profile edits,
 * friend requests and friend lists, user search, and bulk saving of user lists. Many calls exist
 * twice, once returning a value and once reporting to an ActionListener, as getUser and
 * removeFriend do. loginAutoAble returns a boolean directly, while login and loginAuto report the
 * User through a listener.
 */
package com.ixlaren.addressBook.service;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.model.UserContacts;
import com.ixlaren.addressBook.model.UserRelation;
import com.ixlaren.addressBook.request.ListFriendlyCorpUserRequest;
import com.ixlaren.addressBook.request.ModUserRequest;
import com.ixlaren.addressBook.request.SetAppRemindRequest;
import com.ixlaren.addressBook.request.SetUserRequest;
import com.ixlaren.api.ActionListener;

import java.util.List;

public interface UserService {

    /**
     * Takes the User together with its UserRelation, unlike create, which takes the User alone.
     */
    void addUser(User user, UserRelation userRelation);

    void create(User user);

    void createIfNotExist(User user);

    void delete(String userId);

    void update(User user);

    User get(String userId);

    UserContacts getUserContacts(String userid);

    /**
     * Searches users by keyword: on the server when fromServer, else in the local store.
     */
    void search(String keyword, boolean fromServer, int deep, ActionListener<List<User>> actionListener);

    /** The server search, answered synchronously (GlobalSearchModel#searchUserOnline). */
    List<User> syncSearch(String keyword, boolean allUser, int deep);

    void getUser(String userId, ActionListener<User> actionListener);

    /**
     * This getUser returns the User directly instead of through the listener of the overload
     * above.
     */
    User getUser(String userId);

    void listFriends(ActionListener<List<User>> actionListener);

    void listFreqContact(ActionListener<List<User>> actionListener);

    void addFriend(String userId, String mobile, String action, ActionListener<Boolean> actionListener);

    void refuseFriend(String userId, String userType, ActionListener<Boolean> actionListener);

    /**
     * Returns a boxed Boolean, which unlike a primitive boolean can be null, so unboxing it
     * without a check can throw.
     */
    Boolean removeFriend(String userId, String uid);

    void removeFriend(String userId, String uid, ActionListener<Boolean> actionListener);

    void acceptFriend(String userId, ActionListener<Boolean> actionListener);

    List<User> localFriends();

    List<User> listFriends();

    void unbind(ActionListener<Boolean> callback);

    void changePassword(String oldPass, String newPass, ActionListener<Boolean> actionListener);

    void modUser(ModUserRequest request, ActionListener<User> actionListener);

    void resetUserCache();

    boolean saveOrUpdateName(String userId, String name);

    void saveFriendList(List<User> userList);

    void saveUserList(List<User> userList);

    /**
     * Takes the Organ together with the users to save, unlike saveUserList, which takes only the
     * list.
     */
    void saveUserListBlowOrgan(Organ organ, List<User> userList);

    void login(String loginAccount, String password, ActionListener<User> loginListener);

    void loginAuto(ActionListener<User> loginListener);

    boolean loginAutoAble();

    void logout(ActionListener<Boolean> actionListener);

    /**
     * Takes the same keyword and deep inputs as syncSearch but has no server flag, and returns its
     * list directly.
     */
    List<User> searchOffline(String keyword, int deep);

    void listFriendlyCorpUsers(ListFriendlyCorpUserRequest request, ActionListener<List<User>> actionListener);

    void setCI(String ci, ActionListener<Boolean> voidActionListener);

    void setAppRemindChat(SetAppRemindRequest request, ActionListener<Boolean> actionListener);

    void setUserChat(SetUserRequest request, ActionListener<Boolean> actionListener);
}
