package com.ixlaren.memobile.fragment.address.newfriend;

import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.newfriend.bean.InvitationAddressBean;
import com.ixlaren.memobile.fragment.address.newfriend.bean.LongClickMenu;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 好友申请列表 / 好友申请详情 presenter
 */
public class FriendRequestListPresenter extends BasePresenter<IFriendRequestListView, IFriendRequestListMode>
        implements IFriendRequestListPresenter {

    public static final String SECTION_FRIEND_REQUEST = "section_friend_request";

    public FriendRequestListPresenter(IFriendRequestListView view) {
        super(view);
    }

    @Override
    protected IFriendRequestListMode initModel() {
        return new FriendRequestListMode();
    }

    /**
     * 加载申请列表: 只列出加好友的申请(不含群邀请), 已处理的申请在右侧显示它的状态。
     */
    @Override
    public void getFirendRequstList() {
        getIModel().listInvitation(new ActionListener<List<Invitation>>() {
            @Override
            public void onResponse(List<Invitation> invitations) {
                if (getIView() != null) {
                    getIView().updateListView(buildSection(invitations));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView() != null) {
                    getIView().showToast(PrettyExceptionUtils.prettyImTips(throwable, ""));
                }
            }
        });
    }

    Section buildSection(List<Invitation> invitations) {
        int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 40.0F);
        IItemView.onItemClick listener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                if (getIView() != null && bean instanceof InvitationAddressBean) {
                    getIView().onItemClick(typeEnum, (InvitationAddressBean) bean);
                }
            }
        };
        List<AddressItemBean> items = new ArrayList<>();
        for (Invitation invitation : invitations) {
            if (invitation.getFromType() != Invitation.From.User.getIdentifier()) {
                continue;
            }
            InvitationAddressBean bean = new InvitationAddressBean();
            bean.setInvitation(invitation);
            bean.setId(invitation.getInvitationId());
            bean.setTitle(invitation.getInvitationName());
            bean.setHint(invitation.getMessage());
            bean.setHintShow(invitation.getMessage() != null && !invitation.getMessage().isEmpty());
            bean.setSection(SECTION_FRIEND_REQUEST);
            bean.setSelectType(SECTION_FRIEND_REQUEST);
            bean.getHeadImgeSettings().setHeadImgUserId(invitation.getInvitationId());
            bean.getHeadImgeSettings().setHeadImgUserName(invitation.getInvitationName());
            bean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
            // 别人发来的待处理申请没有右侧文字, 可以在详情页同意或拒绝; 已处理的和我发出的显示状态
            if (invitation.getStatus() != ApplyEnum.UNDEAL.value()
                    || invitation.getDes() == Invitation.Des.Send.getIdentifier()) {
                bean.setRightFirstText(statusDesc(invitation.getStatus()));
            }
            bean.setOnItemListener(listener);
            items.add(bean);
        }
        Section section = new Section(SECTION_FRIEND_REQUEST, "", items);
        section.setShowSection(false);
        return section;
    }

    private static String statusDesc(int status) {
        for (Invitation.Status item : Invitation.Status.values()) {
            if (item.getIdentifier() == status) {
                return item.getDesc();
            }
        }
        return "";
    }

    @Override
    public void acceptFriend(String invitationId) {
        getIModel().acceptFriend(invitationId, new OperationListener());
    }

    @Override
    public void refuseFriend(String invitationId) {
        getIModel().refuseFriend(invitationId, "", new OperationListener());
    }

    @Override
    public void requestShowLongClickMenu(InvitationAddressBean bean) {
        if (getIView() != null) {
            getIView().showLongClickMenu(Arrays.asList(LongClickMenu.values()), bean);
        }
    }

    @Override
    public void handleLongClickItem(final LongClickMenu menu, InvitationAddressBean bean) {
        if (menu == LongClickMenu.DELETE) {
            getIModel().deleteInvitation(bean.getInvitation().getInvitationId(), new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean success) {
                    if (getIView() != null) {
                        getIView().responseLongClickItemResult(menu, success != null && success);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (getIView() != null) {
                        getIView().responseLongClickItemResult(menu, false);
                    }
                }
            });
        }
    }

    /**
     * 同意/拒绝的结果: 成功通知界面, 失败提示原因。
     */
    private class OperationListener implements ActionListener<Boolean> {
        @Override
        public void onResponse(Boolean success) {
            if (getIView() != null) {
                getIView().mangerRequestSucess();
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (getIView() != null) {
                getIView().showToast(PrettyExceptionUtils.prettyImTips(throwable, ""));
            }
        }
    }
}
