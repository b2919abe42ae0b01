/*
 * View contract for the edit screen: show a message, report a saved role, and render a section.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger.edit;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.sectionview.Section;

public interface IPostionEditView  extends IBaseView<IPostionEditPresenter> {
    void showToast(String str);

    void responseSucess();

    void updateListView(Section section, boolean b);
}
