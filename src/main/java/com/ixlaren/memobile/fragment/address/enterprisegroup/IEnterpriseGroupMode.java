package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.ixlaren.addressBook.request.ListOwnCropsRequest;
import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.List;

/**
 * @描述 企业工会Model层接口
 */
interface IEnterpriseGroupMode extends IBaseModel {
    <T> void listOwnCorps(ListOwnCropsRequest request, ActionListener<List<T>> actionListener, IMapper<OwnCrop, T> mapper);
}
