/*
 * Groups string constants as interface fields, which are implicitly public, static and final.
 * Being compile-time constants, their values are copied into the classes that use them, so
 * changing one requires recompiling those classes. Several names do not match their values, so
 * searches should use the value.
 */
package com.ixlaren.preferences;

public interface ApiKeys {
    String CLIENT_CONFIG_KEY = "clientConfig";
    String NEWEST_APP = "newest";
    String READY_KEY = "ready";
    String LIST_MESSAGE_KEY = "listMessage";
    String MESSAGE_KEY = "message";
    String ACK_MESSAGE = "ackMessage";

    String REMOVE_MESSAGE = "removeMessage";
    String SET_GROUP = "setGroup";
    String REMOVE_GROUP = "removeGroup";
    String ADD_GROUP_MEMBER = "addGroupMember";
    String REMOVE_GROUP_MEMBER = "removeGroupMember";
    String ADD_GROUP_ADMIN = "addGroupAdmin";
    String REMOVE_GROUP_ADMIN = "removeGroupAdmin";
    String MOD_GROUP = "modGroup";
    String MOD_DEPARTMENT = "modDepartment";
    String MOD_USER = "modUser";
    String MOD_HEAD = "modHead";

    String LOGIN = "login";
    /**
     * The name says query but the value is getUser; the value is what any comparison sees.
     */
    String QUERY_USER = "getUser";
    String SEARCH_USER = "searchUser";
    String LIST_FRIEND = "listFriend";
    /**
     * Named session but valued listLastContact, matching REMOVE_LAST_SESSION below.
     */
    String LIST_LAST_SESSION = "listLastContact";
    String SET_UNREAD = "setUnread";
    String REMOVE_LAST_SESSION = "removeLastContact";
    String SET_USER = "setUser";
    String ADD_FRIEND = "addFriend";
    String ACCEPT_FRIEND = "acceptFriend";
    String REFUSE_FRIEND = "refuseFriend";
    String REMOVE_FRIEND = "removeFriend";
    String LIST_FREQUENCY_CONTACT = "listFreqContact";
    String READ = "read";
    String UNREAD = "unread";
    String KICK = "kick";
    String ROOM = "room";
    /**
     * The value is the bare word status, not prefixed with room.
     */
    String ROOM_STATUS = "status";
    String CIRCLE = "circle";
    String PUSH_CODE = "pushCode";
    String LOGOUT = "logout";
    String CIRCLE_MY_NEWS = "circleMyNews";
    String CIRCLE_MY_MESSAGE = "circleMyMessage";
    String CIRCLE_NEWS = "circleNews";
    String LOG_UPLOAD = "logUpload";
    String LIST_ENTRANCE = "listEntrance";
    /**
     * Named organ info but valued listUser.
     */
    String LIST_ORGAN_INFO = "listUser";
    /**
     * Both friendly-corps keys carry social-prefixed values, and LIST_OWN_CORPS below carries
     * ownCorp.
     */
    String LIST_FRIENDLY_CORPS = "socialCorp";
    String LIST_FRIENDLY_CORPS_USER = "socialUser";
    String LIST_GROUP = "listGroup";
    String QUERY_GROUP = "queryGroup";
    String CREATE_GROUP = "createGroup";
    String GROUP_INVITE = "groupInvite";

    String SEARCH_SYSTEM_GROUP_USER = "searchGroupUser";
    String ACCEPT_GROUP = "acceptGroup";
    String REFUSE_GROUP = "refuseGroup";
    String LIST_GROUP_FILE = "listGroupFile";
    String LIST_OWN_CORPS = "ownCorp";
    String QUIT_GROUP = "quitGroup";
    String REMOVE_FROM_GROUP = "removeFromGroup";

    String PASSWORD = "password";

    String UNBIND = "unbind";


}
