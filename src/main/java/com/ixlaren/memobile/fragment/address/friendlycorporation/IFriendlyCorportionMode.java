/*
 * Model contract with two loads. One fetches friendly corporations for an organization id with
 * page number and page size. The other fetches the user's own corporations from a request object.
 * Both deliver their results asynchronously to an ActionListener, after each Organ or OwnCrop has
 * been turned into T by the supplied mapper, so the caller chooses the item type.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.request.ListOwnCropsRequest;
import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.addressbook.common.IAddressCommonMode;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.List;

public interface IFriendlyCorportionMode extends IAddressCommonMode {
    /**
     * 获取友好公司
     *
     * @param organId 组织id
     * @param pageNo 页码
     * @param pageSize 分页大小
     * @param listener 数据回调
     * @param mapper 组织映射实体类
     */
    <T> void listFriendlyCorps(String organId, int pageNo, int pageSize, ActionListener<List<T>> listener, IMapper<Organ, T> mapper);

    /**
     * 查询自己公用组织
     */
    <T> void listOwnCorps(ListOwnCropsRequest request, ActionListener<List<T>> listener, IMapper<OwnCrop, T> mapper);
}
