/*
 * Declares the group operations callers can run: listing, creating, querying and searching groups,
 * managing members, admins and group files, and answering invitations. Results arrive
 * asynchronously through ActionListener, and the generic methods take an IMapper to convert
 * service types into the caller's T. In GroupModel, the list and single-group queries may call
 * back twice, first with local data and then with server data.
 */
package com.ixlaren.memobile.fragment.address.group;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ListGroupFileRequest;
import com.ixlaren.addressBook.request.ModGroupRequest;
import com.ixlaren.addressBook.request.SearchSystemGroupRequest;
import com.ixlaren.addressBook.request.SetGroupRequest;
import com.ixlaren.addressBook.response.GroupFileInfo;
import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.activity.address.createchat.ICreateChatMode;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.List;

public interface IGroupModel extends ICreateChatMode {

    <T> void listGroup(ActionListener<List<T>> listGroupListener, IMapper<Group, T> mapper);

    <T> void createGroup(String name, boolean fixed, List<String> userIds, ActionListener<T> listener, IMapper<Group, T> mapper);

    <T> void queryGroup(String groupId, ActionListener<T> listener, IMapper<Group, T> mapper);

    <T> void listGroupFile(ListGroupFileRequest request, ActionListener<List<T>> listener, IMapper<GroupFileInfo, T> mapper);

    /**
     * In GroupModel, null is returned when the path is empty or the file is missing, and both that
     * failure and later copy errors are posted as UploadEvents.
     */
    Cancelable uploadGroupFile(String uploadPath, boolean compress,String targetId, String targetName, String identifier);

    /**
     * 修改群名称 or 群头像 or 是否启用群头像开关
     */
    void modGroup(ModGroupRequest request,ActionListener<Boolean> listener);

    void setGroup(SetGroupRequest request,ActionListener<Boolean> listener);

    void removeGroup(String groupId,String groupName,ActionListener<Boolean> listener);

    /**
     * In GroupModel, quitGroup, addGroupMember and removeGroupAdmin report true on any success,
     * while removeGroupMember and addGroupAdmin forward the server value.
     */
    void quitGroup(String groupId, String groupName,ActionListener<Boolean> listener);

    /**
     * simpleUsers must be non-null, because GroupModel iterates it to build matching id and name
     * lists.
     */
    void addGroupMember(String groupId, String groupName, List<SimpleUser> simpleUsers,ActionListener<Boolean> listener);

    void removeGroupMember(String groupId, String groupName, List<SimpleUser> simpleUsers,ActionListener<Boolean> listener);

    void addGroupAdmin(String groupId, String groupName, List<SimpleUser> simpleUsers,ActionListener<Boolean> listener);

    void removeGroupAdmin(String groupId, String groupName, List<SimpleUser> simpleUsers,ActionListener<Boolean> listener);

    void acceptGroup(String msgId,ActionListener<Group> listener);// 接受群邀请，并返回群组

    void refuseGroup(String msgId, ActionListener<Boolean> listener);// 拒绝加入群

    /**
     * 根据关键字搜索我未加入的系统群数组
     *
     * @param request 请求参数
     */
    <T> void searchSystemGroup(SearchSystemGroupRequest request,ActionListener<List<T>> listener,IMapper<User, T> mapper);

    void removeGroupFile(String groupFileId, ActionListener<Boolean> listener);
}
