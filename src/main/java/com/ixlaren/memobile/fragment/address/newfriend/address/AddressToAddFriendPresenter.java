/*
 * Presenter for the add-from-address-book screen. It delegates loading of organisation levels to
 * one AddressHelper, created on the first doRequestOrgan. That helper pushes sections and
 * breadcrumb updates back through a listener to the view. Items are built by an
 * AddFrendBeanTransformer whose click handler drills into departments or opens the request screen.
 * listFriend hands the transformer a map of existing friends keyed by user id.
 */
package com.ixlaren.memobile.fragment.address.newfriend.address;

import android.content.Context;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.common.AddressHelper;
import com.ixlaren.memobile.fragment.address.addressbook.common.IAddressListener;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddFrendBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加通讯录好友界面presenter
 */


public class AddressToAddFriendPresenter extends BasePresenter<IAddressToAddFriendView, IAddressToAddFriendMode> implements IAddressToAddFriendPresenter {


    /**
     * Null until the first doRequestOrgan, then reused for every later level.
     */
    AddressHelper mAddressHelper;

    /**
     * Set in getTransformer. listFriend's callback writes into it, so it must be set before that
     * callback runs.
     */
    AddFrendBeanTransformer iAddressBeanTransformer;

    IAddressToAddFriendMode mIAddressToAddFriendMode;

    /**
     * The same object passed to the base class, kept with this screen's type.
     */
    IAddressToAddFriendView mIAddFriendView;


    public AddressToAddFriendPresenter(IAddressToAddFriendView iAddressView) {
        super(iAddressView);
        mIAddFriendView = iAddressView;
    }


    @Override
    protected IAddressToAddFriendMode initModel() {
        mIAddressToAddFriendMode = new AddressToAddFriendMode();
        return mIAddressToAddFriendMode;
    }


    /**
     * Each call builds a new transformer and replaces the field, so only the one built last
     * receives the friend map.
     */
    public IAddressBeanTransformer getTransformer() {

        IItemView.onItemClick mOnItemListener = new IItemView.onItemClick() {

            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {


                if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                    // Only items whose select type is "section_department" drill down; taps on
                    // other rows do nothing here.
                    if (bean.getSelectType().equals("section_department")) {
                        doRequestOrgan(bean.getId());
                    }

                } else if (typeEnum == IItemView.ClickTypeEnum.RIGHTBUTTION) {
                    // The null check uses getIView() while the call goes through the field set in
                    // the constructor.
                    if (getIView() != null) {
                        mIAddFriendView.onAddItemClick(bean);
                    }
                }
            }
        };

        iAddressBeanTransformer = new AddFrendBeanTransformer();

        iAddressBeanTransformer.initListener(mOnItemListener);

        return iAddressBeanTransformer;
    }

    @Override
    public void buildNavigationBar() {
        Context context = CoreApplication.getAppContext();
        String title = ResourcesUtil.getResourcesString(context, R.string.addnewfirend);
        // The text size is read from a string resource as a float.
        float textSize = ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_buttontext_textsize);
        // Only the title and text size are set; the other slots are null or zero.
        NavigationBarBean centerBean = new NavigationBarBean(title, textSize, null, 0, 0, 0, null, null);

        NavigationBarLayoutBean centerLayoutBean = new NavigationBarLayoutBean(centerBean, null, NavigationBar.Style.STYLE_ONLYTEXT, true);

        List<NavigationBarLayoutBean> beans = new ArrayList<>();

        beans.add(centerLayoutBean);

        if (getIView() != null) {
            mIAddFriendView.showNavigationBar(beans);
        }
    }


    @Override
    public void listFriend() {

        getIModel().listFriends(new ActionListener<List<User>>() {
            @Override
            public void onResponse(List<User> users) {

                // A later user with the same id replaces an earlier one, and an empty list gives
                // an empty map.
                Map<String, User> mFriendMap = new HashMap<>();

                for (int i = 0; i < users.size(); i++) {
                    User userItem = users.get(i);
                    mFriendMap.put(userItem.getUserId(), userItem);
                }
                iAddressBeanTransformer.setFriendMap(mFriendMap);

            }

            // Failures are ignored, which leaves any earlier friend map in place.
            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * 显示选择结构操作
     */
    @Override
    public void doRequestOrgan(String id) {

        // Setup happens once: the login user is hidden, items are built by this presenter's
        // transformer, and results reach the view only while getIView() is non-null.
        if (mAddressHelper == null) {
            mAddressHelper = new AddressHelper();

            mAddressHelper.showLoginUser(false);
            mAddressHelper.initTransformer(getTransformer());

            mAddressHelper.initAddressListener(new IAddressListener() {
                @Override
                public void updateListView(Section section, boolean isClean) {
                    if (getIView() != null) {
                        getIView().updateListView(section, isClean);
                    }

                }

                @Override
                public void updateNavi(Organ organ) {
                    if (getIView() != null) {
                        // Passes the loaded organisation's id and name to the view's breadcrumb
                        // bar.
                        getIView().updateNavi(organ.getOrganId(), organ.getName());
                    }
                }

                @Override
                public void showToast(String msg) {
                    if (getIView() != null) {
                        getIView().showToast(msg);
                    }
                }
            });

        }

        // Every call, including the first, loads the level with this id; "" is used for the top
        // level.
        mAddressHelper.doRequestOrgan(id);
    }
}
