/*
 * Model contract for the member picker. On top of the common address model, it loads the entrance
 * rows and loads groups mapped into whatever row type the caller's mapper produces.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.addressbook.common.IAddressCommonMode;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.List;

public interface ISelectMemberMode extends IAddressCommonMode {

    void buildsEntranceList(ActionListener<List<AddressItemBean>> listListener);

    <T> void listGroup(ActionListener<List<T>> listGroupListener, IMapper<Group, T> mapper);

}
