/*
 * Presenter for the person-information screen. It creates a PersonalInfoModel as its model and
 * turns each request into a view callback. User info and chat sessions arrive through
 * ActionListener callbacks, while the friend check is a direct model call. Each path checks
 * getIView() for null before calling the view.
 */
package com.ixlaren.memobile.fragment.personinformation;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.address.createchat.CreateChatMode;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;

/**
 * 功能描述：个人信息界面presenter
 */
public class PersonalInfoPresenter
        extends BasePresenter<PersonalInfoContract.IPersonalInfoView, PersonalInfoContract.IPersonalInfoModel>
        implements PersonalInfoContract.IPersonalInfoPresenter {

    public PersonalInfoPresenter(PersonalInfoContract.IPersonalInfoView iPersonalInfoView) {
        super(iPersonalInfoView);
    }

    @Override
    protected PersonalInfoContract.IPersonalInfoModel initModel() {
        return new PersonalInfoModel();
    }

    /**
     * 获取用户关系
     *
     * @param userId
     */
    @Override
    public void getRelationWithUser(String userId) {
        // The model is queried directly, and the view is called only when the result is true, so a
        // non-friend result leaves the view's state unchanged.
        boolean friend = getIModel().isFriend(userId);
        if (friend) {
            if (getIView() != null) {
                getIView().isFriend(friend);
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    @Override
    public void getUserInfo(String userId) {
        // The result arrives later in onResponse, and the view may be gone by then, hence the null
        // check.
        getIModel().queryUser(userId, new ActionListener<User>() {
            @Override
            public void onResponse(User data) {
                if (getIView() != null) {
                    getIView().showUserInfo(data);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * 获取单聊会话详情
     *
     * @param userId
     */
    @Override
    public void getUserChat(String userId, User user) {
        // Builds the two-member participant list for a one-to-one chat: the signed-in user from
        // TempStatus first, then userId titled with user.getName(), so user must not be null.
        CreateChatMode bmodel = new CreateChatMode();
        ArrayList<AddressItemBean> beantList = new ArrayList<>();
        AddressItemBean bean = new AddressItemBean();
        bean.setId(TempStatus.get().getUserId());
        bean.setTitle(TempStatus.get().getUserName());
        beantList.add(bean);

        AddressItemBean mbean2 = new AddressItemBean();
        mbean2.setId(userId);
        mbean2.setTitle(user.getName());
        beantList.add(mbean2);
        // The RecentContactsBean returned in onResponse goes to the view's launchChat to open the
        // chat.
        bmodel.launchChatSession(null, null, beantList, new ActionListener<RecentContactsBean>() {
            @Override
            public void onResponse(RecentContactsBean data) {
                if (getIView() != null) {
                    getIView().launchChat(data);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }
}
