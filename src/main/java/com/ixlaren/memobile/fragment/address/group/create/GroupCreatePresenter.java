/*
 * Presenter that forwards the fragment's confirm action to GroupCreateMode with fixed set to true,
 * then routes the result back to the view. A session result goes to launchChatSession. A failure
 * is turned into text by PrettyExceptionUtils with an empty default and shown as a toast. Both
 * callbacks check getIView for null, because the answer arrives later and the view may be gone by
 * then.
 */
package com.ixlaren.memobile.fragment.address.group.create;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

public class GroupCreatePresenter extends BasePresenter<IGroupCreateView, IGroupCreateMode> implements IGroupCreatePresenter {

    public GroupCreatePresenter(IGroupCreateView iGroupCreateView) {
        super(iGroupCreateView);
    }

    @Override
    protected IGroupCreateMode initModel() {
        return new GroupCreateMode();
    }

    @Override
    public void launchChatSession(String groupName, List<AddressItemBean> users) {
        getIModel().launchChatSession(groupName, true, users, new ActionListener<RecentContactsBean>() {
            @Override
            public void onResponse(RecentContactsBean recentContactsBean) {
                if (getIView() != null) {
                    getIView().launchChatSession(recentContactsBean);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }
}
