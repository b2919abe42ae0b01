/*
 * Presenter for the settings screen that sends the view two kinds of result: whether an app update
 * exists and a chat session to open. The version check runs once from local data in
 * checkAppIsNewest and again whenever a NewestAppEvent arrives, because the constructor registers
 * this presenter with EventManager; both paths end in the view's isShowVersionUpdate. getUserChat
 * queries a user through the model, builds a two-member chat and hands the resulting contact to
 * the view's launchChat. Each callback fetches the view again and skips it when it is null.
 */
package com.ixlaren.memobile.fragment.mysettings;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.address.createchat.CreateChatMode;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.NewestAppEvent;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.nlb.model.NewestApp;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySettingsPresenter extends BasePresenter<MySettingsContract.IMySettingsView, MySettingsContract.IMySettingsModel> implements
        MySettingsContract.IMySettingsPresenter {

    public MySettingsPresenter(MySettingsContract.IMySettingsView iMySettingsView) {
        super(iMySettingsView);
        // Registration happens in the constructor, so events can reach this presenter as soon as
        // the fragment creates it.
        EventManager.register(this);
    }

    @Override
    protected MySettingsContract.IMySettingsModel initModel() {
        return new MySettingsModel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewestAppUpdateEvent(NewestAppEvent event) {
        // Unsuccessful events are ignored; a successful one shows the update entry only when the
        // reported app is not the newest.
        if (event.isSuccess()) {
            NewestApp newestApp = event.getNewestApp();
            MySettingsContract.IMySettingsView iView = getIView();
            if(newestApp == null || iView == null){
                return;
            }
            iView.isShowVersionUpdate(!newestApp.isNewest());
        }
    }

    @Override
    public void getUserChat(final String userId) {
        // Both callbacks are asynchronous, so getIView is called inside them rather than captured
        // beforehand.
        getIModel().queryUser(userId, new ActionListener<User>() {
            @Override
            public void onResponse(User user) {
                CreateChatMode mode = new CreateChatMode();
                ArrayList<AddressItemBean> users = new ArrayList<>();
                // The chat members are the current user first and the looked-up user second, each
                // id paired with a display name.
                AddressItemBean myself = new AddressItemBean();
                myself.setId(TempStatus.get().getUserId());
                myself.setTitle(TempStatus.get().getUserName());
                users.add(myself);
                AddressItemBean other = new AddressItemBean();
                other.setId(userId);
                other.setTitle(user.getName());
                users.add(other);
                mode.launchChatSession(null, null, users, new ActionListener<RecentContactsBean>() {
                    @Override
                    public void onResponse(RecentContactsBean recentContactsBean) {
                        MySettingsContract.IMySettingsView iView = getIView();
                        if (iView != null) {
                            iView.launchChat(recentContactsBean);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public void checkAppIsNewest() {
        // Answers from state held on the device, without waiting for a NewestAppEvent.
        boolean appNewest = new AppModel().isAppNewestAtLocal();
        MySettingsContract.IMySettingsView iView = getIView();
        if(iView != null){
            iView.isShowVersionUpdate(!appNewest);
        }

    }
}
