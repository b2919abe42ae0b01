/*
 * Screen callbacks for the address book: show a list section, update navigation for an organ, and
 * show a message.
 */
package com.ixlaren.memobile.fragment.address.addressbook.common;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.memobile.view.sectionview.Section;

public interface IAddressListener {

    void updateListView(Section mTotalSection, boolean clearData);

    void updateNavi(Organ organ);

    void showToast(String msg);
}
