/*
 * Loads the group list through the model, which maps groups into address items with
 * GroupListMapper. It attaches a click listener to plain item rows and hands the finished list to
 * the view. Clicking a group asks the model to build a group chat session, and once the session
 * exists the view is told to open the chat. A failure in either request becomes a toast built from
 * the error, with a load-failed text as fallback.
 */
package com.ixlaren.memobile.fragment.address.group;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.group.bean.GroupItemBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.mapper.GroupListMapper;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.util.List;

public class GroupListPresenter extends BasePresenter<IGroupListView,IGroupModel>
        implements IGroupListPresenter{

    public GroupListPresenter(IGroupListView iView) {
        super(iView);
    }

    @Override
    protected IGroupModel initModel() {
        return new GroupModel();
    }



    @Override
    public void getGroupList() {
        // Casts every clicked item to GroupItemBean, so each ITEM-type row the mapper produces
        // must be a GroupItemBean for clicks to work.
        IItemView.onItemClick listener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean addressItemBean) {
                GroupItemBean groupItemBean = (GroupItemBean) addressItemBean;
                Group itemGroup = groupItemBean.getGroup();
                buildSessionStartChat(itemGroup);
            }
        };
        // A new mapper is built for every request.
        GroupListMapper groupListMapper = new GroupListMapper();
        getIModel().listGroup(new ActionListener <List <AddressItemBean>>() {

                    @Override
                    public void onResponse(final List <AddressItemBean> addressItemBeanList) {
                        handleInView(iView -> {
                            for (int i=0; i < addressItemBeanList.size(); i++) {
                                AddressItemBean addressItemBean = addressItemBeanList.get(i);
                                // Only rows whose view type is ITEM get the click listener; rows
                                // of any other view type get none.
                                if(addressItemBean.getViewType() == IItemView.ViewTypeEnum.ITEM.value()) {
                                    addressItemBean.setOnItemListener(listener);
                                }
                            }

                            iView.updateGroupList(addressItemBeanList);
                        });

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        final String errorMsg = PrettyExceptionUtils.prettyImTips(throwable,
                                CoreApplication.getAppContext().getString(R.string.load_fail));
                        handleInView(iView -> {
                            iView.updateGroupList(null);  //移除loading
                            iView.showToast(errorMsg);  //展示error
                        });
                    }
                }, groupListMapper);
    }

    @Override
    public void buildSessionStartChat(Group itemGroup) {
        // Passes the group id, the group name and the GROUP chat type code, with null as the
        // fourth argument. A successful session arrives as a RecentContactsBean.
        getIModel().buildSession(itemGroup.getGroupId(), itemGroup.getName(), ChatType.GROUP.getCode(), null, new ActionListener <RecentContactsBean>() {

            @Override
            public void onResponse(RecentContactsBean recentContactsBean) {
                // The result is dropped if the view is gone. This path checks getIView() directly,
                // while getGroupList goes through handleInView.
                if(getIView() != null) {
                    getIView().startChatting(recentContactsBean);
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                final String errorMsg = PrettyExceptionUtils.prettyImTips(throwable,
                        CoreApplication.getAppContext().getString(R.string.load_fail));
                if(getIView() != null) {
                    getIView().showToast(errorMsg);  //展示error
                }
            }

        });

    }
}
