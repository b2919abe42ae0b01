/*
 * Presenter for the create-chat screen that turns a selection into a chat session through its
 * CreateChatMode model and reports back to the view. Each launch call hands the model an
 * ActionListener. On success the view receives the RecentContactsBean; on failure it gets a
 * message from PrettyExceptionUtils as a toast. The view can be gone when a callback arrives,
 * which is why the callbacks check getIView() for null or go through handleInView.
 */
package com.ixlaren.memobile.activity.address.createchat;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.util.ArrayList;
import java.util.List;

public class CreateChatPresenter extends BasePresenter<ICreateChatView, ICreateChatMode> implements ICreateChatPresenter {

    public CreateChatPresenter(ICreateChatView iCreateChatView) {
        super(iCreateChatView);
    }

    @Override
    protected ICreateChatMode initModel() {
        return new CreateChatMode();
    }

    @Override
    public void buildNavigationBar() {
        // Builds a left back button with the back label and arrow icon, and a centered text title.
        // Only the centered bean is added to the list, so the view receives just the title.
        String back = ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.back);
        int textSize = (int) ResourcesUtil.getResourcesFloat(R.string.navigationbarbean_buttontext_textsize);
        int padding = (int) ResourcesUtil.getResourcesFloat(R.string.navigationbarbean_buttontext_textsize);
        NavigationBarBean leftBean = new NavigationBarBean(back, textSize,
                null, R.drawable.navigation_back,
                0, padding,
                null, null);
        leftBean.setDirection(NavigationBarBean.Direction.LEFT);

        String title = ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.selectuser);
        NavigationBarBean centerBean = new NavigationBarBean(title, textSize,
                null, 0,
                0, 0,
                null, null);
        NavigationBarLayoutBean centerLayoutBean = new NavigationBarLayoutBean(centerBean, null, NavigationBar.Style.STYLE_ONLYTEXT,true);
        List<NavigationBarLayoutBean> beans = new ArrayList<NavigationBarLayoutBean>();
        beans.add(centerLayoutBean);
        if (getIView() != null) {
            getIView().showNavigationBar(beans);
        }
    }

    @Override
    public void launchChatSession(List<AddressItemBean> users) {
        // Starts a direct chat among the given users; the first two arguments are passed as null
        // and the users list carries the participants.
        getIModel().launchChatSession(null, null, users, new ActionListener<RecentContactsBean>() {
            @Override
            public void onResponse(RecentContactsBean recentContactsBean) {
                if (getIView() != null) {
                    getIView().launchChatSession(recentContactsBean);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                String msg = PrettyExceptionUtils.prettyImTips(e, "");
                // Like launchGroupChatSession, the toast shows the prettified message.
                handleInView(view -> view.showToast(msg));
            }
        });

    }

    @Override
    public void launchOwnGroupSession(String groupId, String groupName) {

    }

    @Override
    public void launchGroupChatSession(String groupId, String name) {
        // Builds a session for an existing group id with the GROUP chat type code and a null last
        // argument, reporting success and failure as launchChatSession does.
        getIModel().buildSession(groupId, name, ChatType.GROUP.getCode(), null, new ActionListener<RecentContactsBean>() {
            @Override
            public void onResponse(RecentContactsBean contactsBean) {
                if (getIView() != null)
                    getIView().launchChatSession(contactsBean);
            }

            @Override
            public void onFailure(Throwable e) {
                String msg = PrettyExceptionUtils.prettyImTips(e, "");
                if (getIView() != null)
                    getIView().showToast(msg);
            }
        });

    }
}
