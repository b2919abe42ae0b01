/*
 * Declares the operations on Group records, their members and admins, and group files. Some
 * methods return a value directly, such as list, get and listMembers, while others pass their
 * result to an ActionListener. queryGroup comes in both forms for the same groupId. Member and
 * admin changes take a group id, an acting user id, and two parallel lists of contact user ids and
 * model types. Request objects such as SetGroupRequest, ModGroupRequest and ListGroupFileRequest
 * carry the inputs of the larger calls.
 */
package com.ixlaren.addressBook.service;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ListGroupFileRequest;
import com.ixlaren.addressBook.request.ModGroupRequest;
import com.ixlaren.addressBook.request.SearchSystemGroupRequest;
import com.ixlaren.addressBook.request.SetGroupRequest;
import com.ixlaren.addressBook.response.GroupFileInfo;
import com.ixlaren.api.ActionListener;

import java.util.List;

public interface GroupService {

    void create(Group group);

    void delete(String groupId);

    void update(Group group);

    List<Group> list();

    Group get(String id);

    /**
     * This is the listener form of queryGroup; the overload below returns the Group itself instead
     * of calling back.
     */
    void queryGroup(String groupId, ActionListener<Group> actionListener);

    Group queryGroup(String groupId);

    void createIfNotExist(Group group);

    void listGroup(ActionListener<List<Group>> actionListener);

    /**
     * create addressbook group
     *
     * @param name
     * @param isPublic
     * @param userIds
     * @param actionListener
     */
    void createGroup(String name, boolean isPublic, List<String> userIds, ActionListener<Group> actionListener);

    void setGroup(SetGroupRequest request, ActionListener<Boolean> actionListener);

    /**
     * modify group info
     *
     * @param request
     * @param actionListener
     */
    void modGroup(ModGroupRequest request, ActionListener<Boolean> actionListener);

    void removeGroup(String groupId, String userId, ActionListener<Boolean> actionListener);

    void quitGroup(String groupId, String userId, ActionListener<Boolean> actionListener);

    /**
     * Takes contact user ids and model types as two separate lists beside the group id and acting
     * user id. The three member and admin methods below use the same parameter shape.
     */
    void addGroupMember(String groupId, String userId, List<String> contactUserId, List<String> modelType, ActionListener<Boolean> actionListener);

    void removeGroupMember(String groupId, String removeUserId, List<String> contactUserId, List<String> modelType, ActionListener<Boolean> actionListener);

    void addGroupAdmin(String groupId, String userId, List<String> contactUserId, List<String> modelType, ActionListener<Boolean> actionListener);

    void removeGroupAdmin(String groupId, String userId, List<String> contactUserId, List<String> modelType, ActionListener<Boolean> actionListener);

    void acceptGroup(String groupId, ActionListener<Group> actionListener);

    void refuseGroup(String groupId, ActionListener<Boolean> actionListener);

    /**
     * listMembers, listManagers and listCommonMembers each take only a groupId and return
     * Group.GroupMember lists directly rather than through a listener.
     */
    List<Group.GroupMember> listMembers(String groupId);

    List<Group.GroupMember> listManagers(String groupId);

    List<Group.GroupMember> listCommonMembers(String groupId);

    void listGroupFile(ListGroupFileRequest request, ActionListener<List<GroupFileInfo>> actionListener);

    void removeGroupFile(String fileId, ActionListener<Boolean> actionListener);

    /**
     * Reports its outcome as a returned boolean, not through a listener; UserService declares a
     * method of the same shape for user names.
     */
    boolean saveOrUpdateName(String groupId, String name);

    List<Group> search(String keyword, int deep);

    /**
     * Takes a SearchSystemGroupRequest but reports a List of User, not of Group, to its listener.
     */
    void searchSystemGroup(SearchSystemGroupRequest request, ActionListener<List<User>> listener);

    List<Group> listSystemAndFix();
}
