/*
 * Keeps a local cache of chat groups in step with a remote server and exposes group actions to
 * callers. Local reads and writes go straight to GroupDao, and list() hides any group id held in
 * SettingService's exclusion list. Remote actions build a named JimRequest, pass it to the
 * inherited execute, and turn the JimResponse into a typed result for the caller's ActionListener.
 * queryGroup and listGroup send stored md5 hashes so the server can say what changed, then write
 * new data into the DAO. A failed queryGroup hands the group id to GroupUtils.excludeGroup, and a
 * successful one calls removeExcludes for that id.
 */
package com.ixlaren.addressBook.service.impl;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.ServerRequestEvent;
import com.ixlaren.addressBook.dao.GroupDao;
import com.ixlaren.addressBook.handler.ModGroupHandler;
import com.ixlaren.addressBook.handler.QuitGroupHandler;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ListGroupFileRequest;
import com.ixlaren.addressBook.request.ModGroupRequest;
import com.ixlaren.addressBook.request.SearchSystemGroupRequest;
import com.ixlaren.addressBook.request.SetGroupRequest;
import com.ixlaren.addressBook.response.GroupFileInfo;
import com.ixlaren.addressBook.response.ModGroup;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.addressBook.utils.GroupUtils;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimCustomRequest;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.IMapObject;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.common.util.Pair;
import com.ixlaren.context.JimContext;
import com.ixlaren.event.EventManager;
import com.ixlaren.exception.JimException;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.request.QueryGroupRequest;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.nlb.service.NLBService;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.model.GroupChatSetting;
import com.ixlaren.settings.model.SettingModel;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.settings.service.SettingType;
import com.ixlaren.utils.JoinUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Each remote call goes through execute, inherited from IMServiceEntrance, which takes a
 * JimRequest and an ActionListener of JimResponse. Each anonymous listener below checks isSuccess
 * first and throws JimServiceException with the server code and message when it is false. Only on
 * success does it call the caller's listener.
 */
public class GroupServiceImpl extends IMServiceEntrance implements GroupService {

    /**
     * Injected collaborators. groupDao is the local group store behind the plain CRUD methods.
     * sessionService and eventManager are used when a refreshed group renames a session.
     * settingService holds exclusions, md5 markers and per-group chat settings. settings,
     * jimContext and nlbService supply the URL, ticket and mac for the HTTP file removal.
     */
    @Inject
    GroupDao groupDao;

    @Inject
    SessionService sessionService;

    @Inject
    EventManager eventManager;

    @Inject
    SettingService settingService;

    @Inject
    Settings settings;

    @Inject
    JimContext jimContext;

    @Inject
    NLBService nlbService;

    @Override
    public boolean saveOrUpdateName(String groupId, String name) {
        return groupDao.saveOrUpdateName(groupId, name);
    }

    @Override
    public Group get(String groupId) {
        return groupDao.get(groupId);
    }

    @Override
    public void create(Group newGroup) {
        groupDao.create(newGroup);
    }

    @Override
    public void createIfNotExist(Group newGroup) {
        groupDao.createIfNotExist(newGroup);
    }

    @Override
    public void update(Group mod) {
        groupDao.update(mod);
    }

    @Override
    public void delete(String groupId) {
        groupDao.delete(groupId);
    }

    @Override
    public List<Group> list() {
        // A null result from the DAO becomes an empty list, so callers never get null.
        List<Group> list = groupDao.list();
        if (list == null) {
            list = Collections.emptyList();
        } else {
            // Ids in the exclusion list are dropped in place through the iterator, so the DAO list
            // must be modifiable. For example, with DAO groups g1, g2, g3 and excludes [g2], the
            // method returns g1 and g3. A null or empty exclusion list skips the filter.
            List<String> excludes = settingService.listExcludes();
            if (excludes != null && !excludes.isEmpty()) {
                Iterator<Group> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Group next = iterator.next();
                    if (excludes.contains(next.getGroupId())) {
                        iterator.remove();
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<Group> listSystemAndFix() {
        // Builds on list(), so excluded groups are already gone. It keeps only groups flagged
        // fixed or system. listGroup uses this as its answer when the server's list md5 has not
        // changed.
        List<Group> list = list();
        List<Group> systemAndFix;
        if (list != null && !list.isEmpty()) {
            systemAndFix = new ArrayList<>();
            for (Group group : list) {
                if (group.isFixed() || group.isSystem()) {
                    systemAndFix.add(group);
                }
            }
        } else {
            systemAndFix = Collections.emptyList();
        }
        return systemAndFix;
    }

    @Override
    public List<Group.GroupMember> listMembers(String groupId) {
        // Reads only the local DAO and makes no server call. A missing group, or one whose members
        // are null or empty, gives an empty list.
        Group group = this.get(groupId);
        List<Group.GroupMember> members = null;
        if (group == null) {
            members = Collections.emptyList();
        } else {
            members = group.getMembers();
            if (members == null || members.isEmpty()) {
                members = Collections.emptyList();
            }
        }
        return members;
    }

    @Override
    public List<Group.GroupMember> listManagers(String groupId) {
        // Keeps every member whose role key is not the MEMBER key.
        return listExcludeCondition(groupId, Group.Role.MEMBER.getKey());
    }

    private List<Group.GroupMember> listExcludeCondition(String groupId, String condition) {
        // listExcludeCondition removes matches from the list that listMembers returned. When
        // members exist, that is the group object's own member list, so the removal works on that
        // list directly. The empty-list case has nothing to iterate, so nothing is removed.
        List<Group.GroupMember> members = listMembers(groupId);
        Iterator<Group.GroupMember> iterator = members.iterator();
        while (iterator.hasNext()) {
            Group.GroupMember next = iterator.next();
            // The comparison is written as condition.equals(role), so a member with a null role is
            // kept rather than failing here.
            if (condition.equals(next.getRole())) {
                iterator.remove();
            }
        }
        return members;
    }

    @Override
    public List<Group.GroupMember> listCommonMembers(String groupId) {
        // Keeps every member whose role key is not the MANAGER key.
        return listExcludeCondition(groupId, Group.Role.MANAGER.getKey());
    }

    @Override
    public List<Group> search(String keyword, int limit) {
        return groupDao.search(keyword, limit);
    }

    @Override
    public void searchSystemGroup(SearchSystemGroupRequest request, final ActionListener<List<User>> listener) {
        JimRequest requestClient = JimCustomRequest.newRequest("searchGroupUser", request);
        execute(requestClient, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // A TypeToken is needed because the "list" field holds a generic List<User>. A
                    // plain class literal cannot carry the element type. A missing list is turned
                    // into an empty list before it reaches the listener.
                    Type listType = new TypeToken<List<User>>() {
                    }.getType();
                    List<User> mList = response.asClass("list", listType);
                    mList = mList == null ? Collections.<User>emptyList()
                            : mList;
                    listener.onResponse(mList);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }

        });
    }

    @Override
    public Group queryGroup(String groupId) {
        // Blocking form. It runs the async queryGroup with a PlainActionFuture as the listener,
        // and actionGet waits until that listener is answered with a group or a failure.
        PlainActionFuture<Group> future = PlainActionFuture.newFuture();
        queryGroup(groupId, future);
        return future.actionGet();
    }

    @Override
    public void queryGroup(final String groupId, final ActionListener<Group> queryGroupListener) {
        QueryGroupRequest requestData = new QueryGroupRequest(groupId);
        // The cached group supplies three hashes: the whole group, its heads and its members. A
        // missing group, or a missing hash, is sent as "" so the server sees that nothing of that
        // kind is held locally.
        final Group group = this.get(groupId);
        String md5 = group == null ? "" : (group.getMd5() == null ? "" : group.getMd5());
        String headMd5 = group == null ? "" : (group.getHeadMd5() == null ? "" : group.getHeadMd5());
        String memberMd5 = group == null ? "" : (group.getMemberMd5() == null ? "" : group.getMemberMd5());
        requestData.setMd5(md5);
        requestData.setHeadMd5(headMd5);
        requestData.setMemberMd5(memberMd5);
        final JimRequest request = JimCustomRequest.newRequest("queryGroup", requestData);
        // Final copies of the sent hashes, so the callback can compare them with the hashes the
        // server returns.
        final String md5Copy = md5;
        final String headMd5Copy = headMd5;
        final String memberMd5Copy = memberMd5;
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {

                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // An empty successful reply returns the cached group unchanged. That cached
                    // group may be null when nothing was stored.
                    if (response.isEmpty()) {
                        queryGroupListener.onResponse(group);
                    } else {
                        IMapObject mapObject = response.asMapObject();
                        // Absent hash fields default to "", which matches the "" sent for a
                        // missing cache. So if the cache was empty and the server sends no md5,
                        // nothing counts as changed for that part.
                        String newlyMd5 = mapObject.getString("md5", "");
                        String newlyHeadMd5 = mapObject.getString("headMd5", "");
                        String newlyMemberMd5 = mapObject.getString("memberMd5", "");
                        Group mNewGroup = group;
                        boolean mc = false;
                        Type listType = new TypeToken<List<Group.GroupMember>>() {}.getType();
                        boolean modified = false;
                        // If the group hash differs, a whole new Group is parsed from the response
                        // and mc records that. For example, with sent md5 "a" and returned md5
                        // "b", mNewGroup becomes the parsed object and modified becomes true.
                        if (!md5Copy.equals(newlyMd5)) {
                            mNewGroup = response.asClass(Group.class);
                            mc = true;
                            modified = true;
                        }
                        // 头像
                        if (!headMd5Copy.equals(newlyHeadMd5)) {
                            modified = true;
                            if (!mc) {
                                List<Group.GroupMember> heads = response.asClass("heads", listType);
                                if (mNewGroup != null) {
                                    mNewGroup.setHeads(heads);
                                    mNewGroup.setHeadMd5(newlyHeadMd5);
                                } else {
                                    JimLog.error("weird responseGroup==null");
                                }
                            }
                        } else if (mc) {
                            // When the head hash is unchanged but the group was replaced, the
                            // cached heads are copied onto the new object so they are not lost. A
                            // cache with no prior group gives null heads.
                            mNewGroup.setHeads(group == null ? null : group.getHeads());
                        }
                        // 群成员
                        if (!memberMd5Copy.equals(newlyMemberMd5)) {
                            modified = true;
                            if (!mc) {
                                List<Group.GroupMember> members = response.asClass("members", listType);
                                if (mNewGroup != null) {
                                    mNewGroup.setMembers(members);
                                    mNewGroup.setMemberMd5(newlyMemberMd5);
                                } else {
                                    JimLog.error("weird responseGroup==null");
                                }
                            }
                        } else if (mc) {
                            mNewGroup.setMembers(group == null ? null : group.getMembers());
                        }
                        // Any change found in the group, its heads or its members writes mNewGroup
                        // back through create. When nothing changed, no DAO write happens.
                        if (modified) {
                            create(mNewGroup);
                        }
                        // A successful answer calls removeExcludes for this group id. The failure
                        // path below passes the same id to GroupUtils.excludeGroup, and list()
                        // filters by the exclusion list.
                        if (mNewGroup != null) {
                            settingService.removeExcludes(mNewGroup.getGroupId());
                        }
                        // This runs on every non-empty successful reply, even when no hash
                        // changed.
                        coordinateModData(group, mNewGroup);
                        queryGroupListener.onResponse(mNewGroup);
                    }
                }
            }

            // Does nothing unless both the cached group and the refreshed group exist. It copies
            // the new name and intro into a ModGroup and gives it, with the stored session and the
            // old group, to ModGroupHandler.modifiedData. Only the first flag of the returned pair
            // is read. When it is true, the session is saved and a "modGroup" ServerRequestEvent
            // is fired with the same ModGroup.
            private void coordinateModData(final Group group, final Group newGroup) {
                if (group != null && newGroup != null) {
                    String groupName = newGroup.getName();
                    ModGroup modGroup = new ModGroup();
                    modGroup.setGroupName(groupName);
                    modGroup.setGroupId(newGroup.getGroupId());
                    modGroup.setName(groupName);
                    modGroup.setIntro(newGroup.getIntro());
                    Session session = sessionService.get(groupId);
                    Pair<Boolean, Boolean> modifiedSessionAndGroupPair =  ModGroupHandler.modifiedData(
                            session, group, modGroup);
                    if (modifiedSessionAndGroupPair.first) {
                        sessionService.update(session);
                        eventManager.fire(new ServerRequestEvent("modGroup", modGroup));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The group id and the error go to GroupUtils.excludeGroup before the caller is
                // told of the failure.
                GroupUtils.excludeGroup(settingService, groupId, e);
                queryGroupListener.onFailure(e);
            }
        });
    }

    @Override
    public void listGroupFile(ListGroupFileRequest requestData, final ActionListener<List<GroupFileInfo>> listener) {
        JimRequest requestClient = JimCustomRequest.newRequest("listGroupFile", requestData);
        execute(requestClient, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    Type listType = new TypeToken<List<GroupFileInfo>>() {
                    }.getType();
                    // The "list" field is read as a generic list of GroupFileInfo, and a missing
                    // list becomes empty for the listener.
                    List<GroupFileInfo> list = response.asClass("list", listType);
                    list = list == null ? Collections.<GroupFileInfo>emptyList()
                            : list;
                    listener.onResponse(list);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }

        });
    }

    @Override
    public void modGroup(ModGroupRequest request, final ActionListener<Boolean> listener) {
        JimRequest requestClient = JimCustomRequest.newRequest("modGroup", request);
        execute(requestClient, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // Success carries no data back. The listener just gets true, and no local
                    // group record is changed here.
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }

        });
    }

    @Override
    public void listGroup(final ActionListener<List<Group>> listGroupListener) {
        // The md5 of the last group list is stored as an MD5 setting under "listGroup". With no
        // stored setting, "" is sent, which asks for the full list.
        SettingModel setting = settingService.get(SettingType.MD5, "listGroup");
        final JimRequest request = JimRequest.newRequest("listGroup");
        String oldMd5 = "";
        if (setting != null) {
            oldMd5 = setting.getValue();
            request.putData("md5", oldMd5);
        } else {
            request.putData("md5", "");
        }
        request.putData("key", "");
        final String md5Copy = oldMd5;
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // An empty reply answers from the local cache through list(), with excluded
                    // groups removed.
                    if (response.isEmpty()) {
                        List<Group> list = list();
                        listGroupListener.onResponse(list);
                    } else {
                        List<Group> list;
                        IMapObject mapObject = response.asMapObject();
                        // This getString has no default, so a missing md5 gives null. null never
                        // equals md5Copy, so that case takes the refresh branch.
                        String newlyMd5 = mapObject.getString("md5");
                        // An unchanged md5 returns only the fixed and system groups from the
                        // filtered local cache.
                        if (md5Copy.equals(newlyMd5)) {
                            list = listSystemAndFix();
                        } else {
                            Type listType = new TypeToken<List<Group>>() {
                            }.getType();
                            // When the md5 has changed, the server list becomes the result as it
                            // stands, with no exclusion filter applied.
                            list = response.asClass("list", listType);
                            list = list == null ? Collections.<Group>emptyList()
                                    : list;
                            // A server group is written locally only when no local copy exists or
                            // its stored count is not positive. For example, a local group with
                            // count 5 keeps its cached data, while one with count 0 is overwritten
                            // by the server copy.
                            for (Group group : list) {
                                Group dbGroup = GroupServiceImpl.this.get(group.getGroupId());
                                if (dbGroup != null && dbGroup.getCount() > 0) {
                                    continue;
                                } else {
                                    GroupServiceImpl.this.create(group);
                                }
                            }
                            // The new md5 is saved with the current time only after the loop, so
                            // the next call sends it and may get the unchanged-md5 answer.
                            SettingModel newSetting = new SettingModel(SettingType.MD5.key("listGroup"), newlyMd5);
                            newSetting.setCreateTime(System.currentTimeMillis());
                            GroupServiceImpl.this.settingService.create(newSetting);
                        }
                        listGroupListener.onResponse(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listGroupListener.onFailure(e);
            }
        });
    }

    @Override
    public void createGroup(String name, boolean fixed, List<String> userIds, final ActionListener<Group> listener) {
        final JimRequest request = JimRequest.newRequest("createGroup");
        request.putData("name", name);
        request.putData("fixed", fixed);
        // The member ids are sent as one comma-joined string. For example, ["u1","u2"] becomes
        // "u1,u2".
        request.putData("userIds", JoinUtils.join(userIds, ","));
        execute(request, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // The created group is parsed from the reply and handed to the caller, but it
                    // is not written to the DAO here.
                    Group group = response.asClass(Group.class);
                    listener.onResponse(group);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void setGroup(final SetGroupRequest request, final ActionListener<Boolean> listener) {
        JimRequest jimRequest = JimCustomRequest.newRequest("setGroup", request);
        execute(jimRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // After the server accepts the change, the same request values are merged into
                    // the local GroupChatSetting for this group. A null field leaves the stored
                    // value as it was.
                    String groupId = request.getGroupId();
                    Boolean top = request.getTop();
                    Integer disturb = request.getDisturb();
                    Boolean fixed = request.getFixed();
                    Boolean showName = request.getShowName();

                    final long now = System.currentTimeMillis();
                    GroupChatSetting groupChatSetting = settingService.getChatSetting(groupId,
                            GroupChatSetting.class);
                    // With no stored chat setting, a fresh one is built, so the first setGroup
                    // still saves a record.
                    if (groupChatSetting == null) {
                        groupChatSetting = new GroupChatSetting();
                    }
                    if (top != null) {
                        // Pinning stores the current time as topTime, and unpinning stores 0. For
                        // example, top=true at time 1700 stores 1700.
                        groupChatSetting.setTopTime(top ? now : 0);
                    }
                    if (disturb != null) {
                        // Only a disturb value of exactly 1 turns disturb on. Any other non-null
                        // value, such as 0 or 2, turns it off.
                        groupChatSetting.setDisturb(disturb == 1);
                    }
                    if (fixed != null) {
                        groupChatSetting.setFixed(fixed);
                    }
                    if (showName != null) {
                        groupChatSetting.setShowName(showName);
                    }
                    settingService.createChatSetting(groupId, groupChatSetting);
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }

        });
    }

    /**
     * Shared helper for calls whose success carries no payload: it reports true on success and
     * passes failures through. In this class only refuseGroup uses it.
     */
    private void doNoneResponseRequest(JimRequest request, final ActionListener<Boolean> listener) {
        execute(request, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void removeGroup(final String groupId, String groupName, final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("removeGroup");
        request.putData("groupId", groupId);
        execute(request, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // Success is reported straight away with no change to the local group or
                    // session store.
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }

        });
    }

    @Override
    public void quitGroup(final String groupId, final String groupName, final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("quitGroup");
        request.putData("groupId", groupId);
        execute(request, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // After the server accepts the quit, QuitGroupHandler.localQuitGroupBiz gets
                    // the response's request id and its parsed sync data, plus the group id and
                    // name. Only after that does the caller hear true.
                    String requestId = response.getRequestId();
                    QuitGroupHandler.localQuitGroupBiz(requestId, MsgUtils.parseSyncBiz(response), groupId, groupName);
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void addGroupMember(String groupId, String groupName, List<String> userIds, List<String> userNames,
                               final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("addGroupMember");
        request.putData("groupId", groupId);
        // The new member ids are comma-joined into one string. The local group is not changed
        // here.
        request.putData("userIds", JoinUtils.join(userIds, ","));
        execute(request, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void removeGroupMember(String groupId, String groupName, List<String> userIds, List<String> userNames,
                                  final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("removeGroupMember");
        request.putData("groupId", groupId);
        // The ids to remove are sent comma-joined. Success gives true without touching the cached
        // member list.
        String userIdsString = JoinUtils.join(userIds, ",");
        request.putData("userIds", userIdsString);
        String userNamesString = JoinUtils.join(userNames, ",");
        execute(request, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void addGroupAdmin(String groupId, String groupName, List<String> userIds, List<String> userNames,
                              final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("addGroupAdmin");
        request.putData("groupId", groupId);
        // The promoted member ids are sent as one comma-joined string.
        String userIdsString = JoinUtils.join(userIds, ",");
        request.putData("userIds", userIdsString);
        String userNamesString = JoinUtils.join(userNames, ",");
        execute(request, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void removeGroupAdmin(String groupId, String groupName, List<String> userIds, List<String> userNames,
                                 final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("removeGroupAdmin");
        request.putData("groupId", groupId);
        // The demoted member ids are sent as one comma-joined string.
        String userIdsString = JoinUtils.join(userIds, ",");
        request.putData("userIds", userIdsString);
        String userNamesString = JoinUtils.join(userNames, ",");
        execute(request, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void acceptGroup(String msgId, final ActionListener<Group> listener) {
        JimRequest request = JimRequest.newRequest("acceptGroup");
        request.putData("id", msgId);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                } else {
                    // The joined group from the reply is written through create before the caller
                    // is told, so later local reads can find it.
                    Group group = response.asClass(Group.class);
                    GroupServiceImpl.this.create(group);
                    listener.onResponse(group);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void refuseGroup(String msgId, final ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("refuseGroup");
        request.putData("id", msgId);
        // Refusing only needs success or failure, so the reply body is never read.
        doNoneResponseRequest(request, listener);
    }

    @Override
    public void removeGroupFile(String fileId, final ActionListener<Boolean> listener) {
        // Unlike the other remote calls, this one is a plain HTTP POST rather than a JimRequest
        // through execute. The path comes from settings, defaulting to "/base/remove.do", and
        // nlbService.imResourceUrl turns it into the full URL.
        String removeGroupFileHeadImgUrl = settings.getString(
                "transport.server.http.remove.group.file.headImgUrl", "/base/remove.do");
        String removeGroupFileUrl = nlbService.imResourceUrl(removeGroupFileHeadImgUrl);

        String ticket = jimContext.getAttribute("user.ticket", String.class);
        // With no ticket in the context, the listener fails at once and no request is sent.
        if (ticket == null) {
            listener.onFailure(new JimException("ticket not exist!"));
        } else {
            PostRequest postRequest = new PostRequest();
            postRequest = postRequest.url(removeGroupFileUrl);
            postRequest.addParam("ticket", ticket);
            postRequest.addParam("mac", settings.driveInfo().mac());
            postRequest.addParam("id", fileId);
            // The SJModelListener wraps the caller's listener. convert returns true without
            // reading the model, so any reply that reaches convert counts as success.
            postRequest.enqueue(new SJModelListener<Boolean>(listener) {

                @Override
                public Boolean convert(SJModel model, Attributes headers) throws IOException {
                    return true;
                }
            });
        }
    }

}
