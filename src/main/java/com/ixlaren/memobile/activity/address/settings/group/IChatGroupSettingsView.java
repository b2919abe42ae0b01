/*
 * Lists the callbacks a presenter uses to drive the group chat settings screen. They cover
 * refreshing the whole list or one row, dialogs and toasts, showing or hiding admin-only controls,
 * and opening the member, sharing, image and history screens. Every method returns void, so data
 * flows one way, from presenter to view.
 */
package com.ixlaren.memobile.activity.address.settings.group;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.List;

/**
 * 会话成员列表设置界面View
 */
public interface IChatGroupSettingsView extends IBaseView<IChatGroupSettingsPresenter> {


    void showClearChatDialog();

    void ToastClearHistorySuccessMessage(String msgText);

    void browseImages(String chatId);

    /**
     * Replaces a whole Section at once; changeItemView is the per-row alternative when only one
     * bean changed.
     */
    void updateListView(Section section, boolean cleanData);

    void changeItemView(AddressItemBean bean);

    void showBrowseImagesError();

    void finishGroup();

    void setGroupAdmin();

    /**
     * Both visibility setters take whether the current user is an admin, so the view decides which
     * controls that state shows.
     */
    void setBottomLayoutVisable(boolean adminUser);

    void setDisolveGroupBtnVisable(boolean adminUser);

    void showMemberList();

    void toModGroup(String id, boolean enable, AddressItemBean itemClickBean);

    void toGroupMembers(String chatName, String instruct);

    void addGroupMember(List<SelectBean> beanList);

    void toShareFile(String modId, String instruct);

    void showToast(String message);

    void addMemberListSucess();

    /**
     * 跳转到漫游聊天记录页面
     */
    void showWanderHistory();

    void showQueryHistory();

}
