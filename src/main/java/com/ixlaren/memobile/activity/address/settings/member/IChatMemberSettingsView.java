/*
 * Callbacks the presenter drives. updateListView receives the built section, changeItemView
 * redraws one row after a failed switch, and the others open screens, dialogs or messages.
 */
package com.ixlaren.memobile.activity.address.settings.member;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.MediaBean;

public interface IChatMemberSettingsView extends IBaseView<IChatMemberSettingsPresenter> {
     void updateListView(Section section, boolean notify);

    void browseImages(ArrayList<MediaBean> images);

    void showUserInfo();

    void showBrowseImagesError();

    void showWanderHistory();

    void showQueryHistory();

    void showClearChatDialog();

    void changeItemView(AddressItemBean disturbItem);

    void selectMemeberToChat();

    /**
     * Receives null after a successful clear and the error text after a failure.
     */
    void ToastClearHistorySuccessMessage(String message);
}
