/*
 * Presenter contract: getSettingList builds the rows for a contact and records its chat id, which
 * clearChatHistory then uses.
 */
package com.ixlaren.memobile.activity.address.settings.member;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

public interface IChatMemberSettingsPresenter extends IBasePresenter {


    void getSettingList(RecentContactsBean contactsBean);

    void clearChatHistory();

}
