package com.ixlaren.memobile.fragment.address;

import android.graphics.Bitmap;

import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ModUserRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.message.model.Message;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Contact and profile operations for the current user. Several methods answer from local storage
 * first and then from the server, so a listener may be called more than once.
 */
public interface IUserModel extends IBaseModel {
    /**
     * 本地集合
     */
    Observable<List<User>> localFriends();

    /**
     * 获取好友列表
     *
     * @param listener 监听
     */
    void listFriends(ActionListener<List<User>> listener);

    /**
     * 获取用户信息
     *
     * @param userId   用户ID
     */
    Observable<User> localUser(String userId);

    /**
     * The listener may be called twice: first with the stored user, if it has an MD5, then with
     * the server copy only when its MD5 differs.
     */
    void queryUser(String userId, ActionListener<User> listener);

    /**
     * 根据请求map修改用户信息
     *
     * @param fields   请求map
     * @param listener 监听
     */
    void modUser(Map<String, Object> fields, ActionListener<Boolean> listener);

    /**
     * 修改用户信息
     *
     * @param request  请求内容
     * @param listener 监听
     */
    void modUser(ModUserRequest request, ActionListener<Boolean> listener);

    /**
     * 修改密码
     *
     * @param newPassword 新密码
     * @param oldPassword 原密码
     * @param listener    监听
     */
    void changePassword(String newPassword, String oldPassword, ActionListener<Boolean> listener);

    /**
     * 修改头像
     *
     * @param newHeadImg 新头像的本地文件
     * @param listener   监听
     */
    void updateHeadImg(File newHeadImg, ActionListener<Bitmap> listener);

    /**
     * 查询指定成员是否为联系人
     *
     * @param id 成员id
     * @return 是否为联系人
     */
    boolean isFriend(String id);

    /**
     * 添加
     *
     * @param userId   用户ID
     * @param remark   备注
     * @param greeting 问候语
     * @param listener 监听
     */
    void addFriend(String userId, String remark, String greeting, ActionListener<Boolean> listener);

    /**
     * 删除
     *
     * @param userId   用户ID
     * @param remark   备注
     * @param listener 监听
     */
    void removeFriend(String userId, String remark, ActionListener<Boolean> listener);

    /**
     * 接受添加
     *
     * @param invitationId invitationId
     * @param listener     监听
     */
    void acceptFriend(String invitationId, ActionListener<Boolean> listener);

    /**
     * 拒绝添加
     *
     * @param invitationId invitationId
     * @param refuseReason 拒绝理由
     * @param listener     监听
     */
    void refuseFriend(String invitationId, String refuseReason, ActionListener<Boolean> listener);

    /**
     * 查询邀请列表
     *
     * @param listener 监听
     */
    void listInvitation(ActionListener<List<Invitation>> listener);

    /**
     * 删除本地邀请
     *
     * @param invitationId invitationId
     * @param listener     监听
     */
    void deleteInvitation(String invitationId, ActionListener<Boolean> listener);

    /**
     * 搜索
     *
     * @param keyword  关键字
     * @param allUser  用户类型
     * @param limit    条数
     * @param listener 监听
     */
    void search(String keyword, boolean allUser, int limit, ActionListener<List<User>> listener);

    /**
     * Writes the bitmap to a file, then uploads it the same way as the File overload. The bitmap
     * is recycled once written.
     */
    void updateHeadImg(Bitmap bitmap, ActionListener<Bitmap> listener);

    /**
     * Returns the stored session for sessionId if one exists. Otherwise it builds one from the
     * arguments, which is saved only when lastMessage is non-null.
     */
    void buildSession(String sessionId, String sessionName, String type, Message lastMessage, ActionListener<RecentContactsBean> listener);
}
