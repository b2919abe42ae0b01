package com.ixlaren.memobile.fragment.address;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.List;
import java.util.Map;

/**
 * Title: 全局的联系人和群组搜索Model
 */
public interface IGlobalSearchModel {
    /**
     * 前台搜索联系人
     * @param searchKey 搜索关键字
     * @param allUser 是否包括已在通讯录中的联系人
     *                true: 则搜索所有联系人
     *                false: 只搜索未在通讯录中的联系人
     * @param limit 限制搜索结果数目
     * @param listener 查询回调
     * @param mapper 搜索结果转化器
     * @param <T> 搜索结果的集合类型
     * @return 可取消的搜索对象
     */
    <T> Cancelable searchUser(
            String searchKey,
            boolean allUser,
            int limit,
            ActionListener<List<T>> listener,
            IMapper<User, T> mapper);

    /**
     * 搜索群组
     * @param searchKey 搜索关键字
     * @param limit 最大限制数目
     * @param listener 查询回调
     * @param mapper 转换器
     * @param <T> 搜索结果的集合类型
     * @return 可取消的搜索对象
     */
    <T> Cancelable searchGroup(
            String searchKey,
            int limit,
            ActionListener<List<T>> listener,
            IMapper<Group,T> mapper);


    <T,V> Cancelable searchUserAndGroup(
            String searchKey,
            int limit,
            ActionListener<Map<String, List>> listener,
            IMapper<Group,T> groupMapper,
            IMapper<User,V> userMapper);
}
