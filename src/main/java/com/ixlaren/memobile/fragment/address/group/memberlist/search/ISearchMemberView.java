/*
 * Receives search results as a section, with a flag to clear earlier results first, and the member
 * that was tapped.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist.search;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

public interface ISearchMemberView extends IBaseView<ISearchMemberPresenter> {

    void updateListView(Section section, boolean isClean);

    void onItemPersonClick(AddressItemBean bean);
}
