/*
 * Lists incoming friend requests inside an AddressBookView. initData asks the presenter to load
 * the list, and the presenter returns a Section through updateListView. A short tap opens
 * FriendRequestAgreeFragment for that request. A long press asks the presenter for menu entries,
 * shows them in a dialog, and keeps a loading dialog up until responseLongClickItemResult arrives.
 * The right navigation image opens AddressToAddFriendFragment. Successful operations reload the
 * list, and some paths also notify the outer refresh listener.
 */
package com.ixlaren.memobile.fragment.address.newfriend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.address.addressbook.view.AddressBookView;
import com.ixlaren.memobile.fragment.address.newfriend.address.AddressToAddFriendFragment;
import com.ixlaren.memobile.fragment.address.newfriend.bean.InvitationAddressBean;
import com.ixlaren.memobile.fragment.address.newfriend.bean.LongClickMenu;
import com.ixlaren.memobile.fragment.address.newfriend.bean.SelectInvitation;
import com.ixlaren.memobile.fragment.address.newfriend.interfaces.IRequsetRfreshListener;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

public class FriendRequestListFragment extends TouchNotPassFragment<IFriendRequestListPresenter>
        implements IFriendRequestListView {

    /**
     * The root view is built in code rather than inflated from a layout, and it provides the
     * navigation bar and section adapter used below.
     */
    AddressBookView mAddressBookView;
    /**
     * Set by whoever opens this list; told when a request here is handled successfully.
     */
    private IRequsetRfreshListener mIRequsetRfreshListener;

    /**
     * Loading dialog shown between a long-click menu choice and its result; null when none is
     * showing.
     */
    private CustomDialog mLodingDialog;

    @Override
    protected IFriendRequestListPresenter initPresenter() {
        return new FriendRequestListPresenter(this);
    }

    @Override
    protected View initRootView() {
        mAddressBookView = new AddressBookView(getActivity());
        return mAddressBookView;
    }

    @Override
    protected void initViews() {
        // The "title" argument is optional; a missing bundle, key or empty value falls back to the
        // default string resource.
        String title = null;
        Bundle bundle = getArguments();
        if(bundle!=null){
            title = bundle.getString("title");
        }
        if(!TextUtils.isEmpty(title)){
            TopBarBuilder.buildCenterTextTitle(mAddressBookView.getNBarNavigation(), getActivity(), title);
        }else{
            TopBarBuilder.buildCenterTextTitleById(mAddressBookView.getNBarNavigation(), getContext(),
                    R.string.address_new_friend);
        }
        // Hides the view returned by getNaviSv, which this screen does not use.
        mAddressBookView.getNaviSv().setVisibility(View.GONE);
        TopBarBuilder.buildLeftArrowText(mAddressBookView.getNBarNavigation(), getContext(), getContext().getString(R.string.back));
        TopBarBuilder.buildOnlyImageById(mAddressBookView.getNBarNavigation(), getContext(),
                NavigationBar.Location.RIGHT_FIRST, R.drawable.ic_addnewfriend);
    }

    @Override
    protected void initListener() {
        mAddressBookView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                } else if (location == NavigationBar.Location.RIGHT_FIRST) {

                    // A request added from that screen reloads only this list; the outer listener
                    // is not told.
                    AddressToAddFriendFragment fragment = new AddressToAddFriendFragment();
                    fragment.setRequsetRfreshListener(new IRequsetRfreshListener() {
                        @Override
                        public void refresh() {
                            getIPresenter().getFirendRequstList();
                        }
                    });
                    Bundle bundle = new Bundle();
                    FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment)
                            .bundle(bundle).start(FriendRequestListFragment.this.getActivity());

                }
            }
        });
    }

    @Override
    protected void initData() {
        getIPresenter().getFirendRequstList();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> beans) {
        // Center beans go into the center area; all others are placed at the location each bean
        // carries.
        for (NavigationBarLayoutBean bean : beans) {
            if (bean.isCenterLayout()) {
                mAddressBookView.getNBarNavigation().addCenterContent(bean.getStyle(), bean.getBean());
            } else {
                mAddressBookView.getNBarNavigation().setContent(bean.getLocation(), bean.getStyle(), bean.getBean());
            }
        }
    }

    @Override
    public void updateListView(Section section) {
        // Clearing first stops rows from an earlier load from staying beside the new section.
        mAddressBookView.getSectionAdapterHelper().clean();
        mAddressBookView.getSectionAdapterHelper().updateSection(section);
    }

    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, InvitationAddressBean bean) {
        // Long presses open the menu; every other click type opens the detail screen.
        if (IItemView.ClickTypeEnum.ITEM_LONG == typeEnum) {
            getIPresenter().requestShowLongClickMenu(bean);
        } else {
            FriendRequestAgreeFragment fragment = new FriendRequestAgreeFragment();
            fragment.setRequsetRfreshListener(new IRequsetRfreshListener() {
                @Override
                public void refresh() {
                    refreshFriendRequst();
                }
            });
            Bundle bundle = new Bundle();
            SelectInvitation newBean = new SelectInvitation();
            // The detail screen receives the invitation id as its id, and it uses that id as the
            // requester's user id.
            newBean.setId(bean.getInvitation().getInvitationId());
            newBean.setMsgId(bean.getInvitation().getMsgId());
            newBean.setTitle(bean.getTitle());
            newBean.setStatus(bean.getInvitation().getStatus());
            newBean.setMessage(bean.getInvitation().getMessage());
            boolean canOperation = true;
            // A row that shows right-hand text opens the detail screen without buttons; an empty
            // or missing text keeps them.
            if (StringUtils.isNotEmpty(bean.getRightFirstText())) {
                canOperation = false;
            }
            bundle.putBoolean(FriendRequestAgreeFragment.INTENT_IS_SHOW_OPERATION, canOperation);

            bundle.putSerializable("intent_itembean", newBean);
            // This call replaces the listener set above, so after agree or refuse the list reloads
            // and the outer listener is told as well.
            fragment.setRequsetRfreshListener(new IRequsetRfreshListener() {
                @Override
                public void refresh() {
                    getIPresenter().getFirendRequstList();
                    if (mIRequsetRfreshListener != null) {
                        mIRequsetRfreshListener.refresh();
                    }
                }
            });
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment)
                    .bundle(bundle).start(getActivity());
        }
    }

    private void refreshFriendRequst() {
        getIPresenter().getFirendRequstList();

    }

    /**
     * 操作成功
     */
    @Override
    public void mangerRequestSucess() {
        // The outer listener is told before this list reloads.
        if (mIRequsetRfreshListener != null) {
            mIRequsetRfreshListener.refresh();
        }
        getIPresenter().getFirendRequstList();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLongClickMenu(final List<LongClickMenu> menuList, final InvitationAddressBean bean) {
        // ArrayAdapter shows each menu entry through its toString in the dialog item layout.
        ArrayAdapter<LongClickMenu> adapter = new ArrayAdapter<LongClickMenu>(getActivity(), R.layout.item_lv_customdialog, menuList);
        final CustomDialog dialog = new CustomDialog(getContext(), true, true, false, null, false, null, false, null);
        ListView lv = new ListView(getContext());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter call comes first and the menu closes; the loading dialog is stored
                // so the result callback can close it.
                getIPresenter().handleLongClickItem(menuList.get(position), bean);
                dialog.dismiss();
                mLodingDialog = DialogManager.buildLoadingDialog(getActivity(), "请稍后…");
            }
        });
        dialog.setBodyView(lv);
        dialog.show();
    }

    @Override
    public void responseLongClickItemResult(LongClickMenu menuItem, boolean result) {
        // The list reloads only on success, while the loading dialog is closed and the toast shown
        // in both cases.
        if (result){
            refreshFriendRequst();
        }
        if (mLodingDialog != null){
            mLodingDialog.dismiss();
            mLodingDialog = null;
        }
        // The toast is the menu entry's text with a success or failure suffix appended.
        showToast(menuItem.toString() + (result ? "成功" : "失败"));
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setRequsetRfreshListener(IRequsetRfreshListener listener) {
        mIRequsetRfreshListener = listener;
    }
}
