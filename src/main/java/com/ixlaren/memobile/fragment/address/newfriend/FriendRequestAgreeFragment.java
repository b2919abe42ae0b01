/*
 * Shows a single friend request: the requester's row with head image and a link to their profile,
 * a message area, and either agree/refuse buttons or a status notice. The opener passes a
 * SelectInvitation under "intent_itembean" and a flag under INTENT_IS_SHOW_OPERATION; initData
 * reads both and builds the screen. The buttons send the invitation id to the presenter. When the
 * presenter reports success through mangerRequestSucess, the refresh listener set by the opener
 * runs and this fragment pops itself. Most list-related view callbacks are empty here because this
 * screen shows no list.
 */
package com.ixlaren.memobile.fragment.address.newfriend;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.newfriend.bean.InvitationAddressBean;
import com.ixlaren.memobile.fragment.address.newfriend.bean.LongClickMenu;
import com.ixlaren.memobile.fragment.address.newfriend.bean.SelectInvitation;
import com.ixlaren.memobile.fragment.address.newfriend.interfaces.IRequsetRfreshListener;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.TextViewURLSpan;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

public class FriendRequestAgreeFragment extends TouchNotPassFragment<IFriendRequestListPresenter> implements IFriendRequestListView {
    /**
     * Bundle key for the button flag: true, or a missing key, shows the buttons; false hides them
     * and shows the request status in the notice text.
     */
    public final static String INTENT_IS_SHOW_OPERATION = "intent_is_showOperation";
    /**
     * Bean for the name row, built from selectInvitation in initData.
     */
    InvitationAddressBean mAcessBean;
    @BindView(R.id.navigationBar)
    NavigationBar mNavigationBar;

    @BindView(R.id.nameItemView)
    ContentItemView mNameItemView;
    @BindView(R.id.btnRefuse)
    ColorBackgroundButton mRefuseView;
    @BindView(R.id.btnAgree)
    ColorBackgroundButton mAgreeView;
    @BindView(R.id.noticeTv)
    TextView mNoticeTv;
    @BindView(R.id.operationLayout)
    LinearLayout mOperationLayout;

    @BindView(R.id.extraMsgTv)
    TextView mExtraMsgTv;
    /**
     * Optional; set by the opener before the fragment starts, and when it is null a successful
     * operation only pops the screen.
     */
    private IRequsetRfreshListener mIRequsetRfreshListener;

    private SelectInvitation selectInvitation;
    boolean mIsShowOperation = true;//为true就有拒绝同意的操作  如果为false就没有， 只有状态的描述
    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_friend_apply);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(getActivity());
        TopBarBuilder.buildCenterTextTitleById(mNavigationBar, getActivity(), R.string.friend_apply);
        TopBarBuilder.buildLeftArrowTextById(mNavigationBar, getContext(), R.string.back);
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> beans) {

    }

    @Override
    public void updateListView(Section section) {

    }

    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, InvitationAddressBean bean) {

    }

    /**
     * 操作成功
     */
    @Override
    public void mangerRequestSucess() {
        // Runs the refresh before popping so the screen underneath already reloads its data when
        // it returns.
        if (mIRequsetRfreshListener != null) {
            mIRequsetRfreshListener.refresh();
        }
        mDelegate.popBackStack();

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);

    }

    @Override
    public void showLongClickMenu(List<LongClickMenu> menuList, InvitationAddressBean bean) {

    }

    @Override
    protected IFriendRequestListPresenter initPresenter() {
        return new FriendRequestListPresenter(this);
    }

    @Override
    public void responseLongClickItemResult(LongClickMenu menuItem, boolean result) {

    }

    @Override
    protected void initListener() {

        mAgreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // selectInvitation is set in initData, so the buttons only work after that has run.
               // The server and UserService take the requester's user id (the invitation id), not
               // the message id.
               getIPresenter().acceptFriend(selectInvitation.getId());
            }
        });
        mRefuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse sends the same invitation id that agree sends.
                getIPresenter().refuseFriend(selectInvitation.getId());
            }
        });
        mNavigationBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the left back arrow is handled; other navigation-bar locations do nothing.
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The arguments must be present and hold a SelectInvitation, because the code below
        // dereferences both without null checks.
        Bundle mBundle = getArguments();
         selectInvitation = (SelectInvitation) mBundle.getSerializable("intent_itembean");
        mIsShowOperation = mBundle.getBoolean(INTENT_IS_SHOW_OPERATION, true);
        if (!mIsShowOperation){
            mOperationLayout.setVisibility(View.GONE);
            // The codes follow ApplyEnum values; a status other than 0, 1 or 2 leaves the notice
            // text unchanged.
            int status = selectInvitation.getStatus();
            if (status == 0) {
                mNoticeTv.setText(getString(R.string.wait_operation));
            } else if (status == 1) {
                mNoticeTv.setText(getString(R.string.has_agree));
            } else if (status == 2) {
                mNoticeTv.setText(getString(R.string.hase_refuse_this_apply));
            }
        }
        // The head-image radius is 60 dp, converted to pixels with the application context.
        int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 60.0F);
        mAcessBean = new InvitationAddressBean();
        // The invitation id doubles as the user id for both the bean and its head image.
        mAcessBean.setId(selectInvitation.getId());
        mAcessBean.setTitle(selectInvitation.getTitle());
        mAcessBean.getHeadImgeSettings().setHeadImgUserId(selectInvitation.getId());
        mAcessBean.getHeadImgeSettings().setHeadImgUserName(selectInvitation.getTitle());
        mAcessBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        mAcessBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);

        // Tapping the name row opens the requester's profile, passing the invitation id as
        // "userId".
        IItemView.onItemClick listener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", selectInvitation.getId());
                FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(new PersonInformationFragment())
                        .bundle(bundle).start(getActivity());
            }
        };
        mAcessBean.setOnItemListener(listener);
        mNameItemView.initData(mAcessBean);


        String msgReceive = selectInvitation.getMessage();
        String msg = "";
        // With no message from the requester, a default hint is formatted with the requester's
        // title so the area is never blank.
        if (StringUtils.isEmpty(msgReceive)) {
            String sendUserName = selectInvitation.getTitle();
            msgReceive = String.format(CoreApplication.getAppContext().getString(R.string.addfriend_hint_format), sendUserName);

        }
        // LinkMovementMethod lets the clickable span set below receive touches.
        mExtraMsgTv.setMovementMethod(LinkMovementMethod.getInstance());

        // msg is always empty here, so the builder starts empty and the extra_msg label sits at
        // offset 0.
        SpannableString spanStr = new SpannableString(msg);

        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);

        String extraMsg = getResources().getString(R.string.extra_msg);
        ssb.append(extraMsg);

        TextViewURLSpan clickItem1 = new TextViewURLSpan(getActivity(), null);
        clickItem1.setcliclkColorColor(ResourcesUtil.getResourcesColor(getActivity(), R.color.common_hint_color));
        // The span covers just the label: for a label of length 5 it spans 0 to 5, and the message
        // appended next is left unstyled.
        ssb.setSpan(clickItem1, 0, extraMsg.length() + 0, 0);

        ssb.append(msgReceive);

        mExtraMsgTv.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setRequsetRfreshListener(IRequsetRfreshListener listener) {
        mIRequsetRfreshListener = listener;
    }
}
