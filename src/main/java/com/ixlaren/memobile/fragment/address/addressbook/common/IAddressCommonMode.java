/*
 * Model contract for address-book browsing. listOrgan loads one page of a department's organ data,
 * and listParent loads one page under a parent department, turning each Organ into the caller's
 * type T through the given IMapper.
 */
package com.ixlaren.memobile.fragment.address.addressbook.common;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.IUserModel;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

public interface IAddressCommonMode extends IUserModel {

    void listOrgan(String companyId, String currentDepartmentUuid, int page,
                   ActionListener<Organ> callback);

    <T> void listParent(String companyId,
                        String currentDepartmentUuid,
                        String parentDepartUuid,
                        int page,
                        ActionListener<T> callback,
                        IMapper<Organ, T> mapper);


}
