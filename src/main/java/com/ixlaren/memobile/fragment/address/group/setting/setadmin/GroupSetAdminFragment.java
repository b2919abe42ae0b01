/*
 * Shows a group's administrators and lets the user add more by switching the same list into a
 * member-selection mode. initData reads the group id and asks the presenter for the admin section,
 * and the presenter answers through updateListView, onItemPersonClick and
 * showAdminItemLongClickPopMenu. The mIsSelect flag records which mode is showing: tapping the
 * add-admin row turns it on and loads the non-admin members with checkboxes, while the back arrow,
 * the back key and a successful add turn it off through reloadAdminList. The confirm button turns
 * the checked members into SimpleUser objects and hands them to the presenter.
 */
package com.ixlaren.memobile.fragment.address.group.setting.setadmin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.fragment.address.common.view.NaviRecycleView;
import com.ixlaren.memobile.fragment.address.group.setting.setadmin.bean.GroupSetAdminLongClickBean;
import com.ixlaren.memobile.fragment.address.group.setting.setadmin.bean.GroupSetAdminLongClikMenu;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置群管理员
 */
public class GroupSetAdminFragment extends BaseFragment<IGroupSetAdminPresenter> implements IFragmentBackHandler, IGroupSetAdminView {

    /**
     * Root view created in initRootView; initViews and initListener dereference its navigation bar
     * and recycler view, so it must already be set when they run.
     */
    NaviRecycleView mSetAdminView;
    /**
     * True while the list shows selectable non-admin members instead of the admin list; it decides
     * whether back reloads the admin list or leaves the page.
     */
    boolean mIsSelect = false;
    /**
     * Kept from the arguments so reloadAdminList can query the same group again.
     */
    private String mGroupId;

    @Override
    protected IGroupSetAdminPresenter initPresenter() {
        return new GroupSetAdminPersenter(this);
    }

    @Override
    protected View initRootView() {
        mSetAdminView = new NaviRecycleView(getActivity());
        return mSetAdminView;
    }

    @Override
    protected void initViews() {
        // Clicks on this back arrow arrive as LEFT_FIRST in the listener below.
        TopBarBuilder.buildLeftArrowText(mSetAdminView.getNBarNavigation(), getContext(), getContext().getString(R.string.back));
        // This title is removed by clearCenterContent on every mode switch and then rebuilt
        // through TopBarBuilder.
        mSetAdminView.getNBarNavigation().addCenterContent(NavigationBar.Style.STYLE_ONLYTEXT, new NavigationBarBean(getString(R.string.set_admin),
                19, null, 0, 0, 0, null, null));

    }

    @Override
    protected void initListener() {
        mSetAdminView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // In selection mode the left button returns to the admin list rather than popping
                // this fragment.
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    if (mIsSelect) {
                        reloadAdminList();
                    } else {
                        mDelegate.popBackStack();
                    }
                } else if (location == NavigationBar.Location.RIGHT_FIRST) {
                    // RIGHT_FIRST only exists in selection mode, because the confirm button is
                    // added in onItemPersonClick and removed in reloadAdminList.
                    List<SimpleUser> simpleUsers = new ArrayList<>();
                    // "section_user" is the select type the presenter sets on every member row, so
                    // only checked member rows are collected.
                    List<AddressItemBean> selectUserList = mSetAdminView.getRecyclerView().getSelectList("section_user");
                    for (AddressItemBean itemBean : selectUserList) {
                        SimpleUser user = new SimpleUser();
                        user.setUserId(itemBean.getId());
                        user.setUserName(itemBean.getTitle());
                        simpleUsers.add(user);
                    }
                    // An empty selection only shows a toast and sends no request.
                    if (simpleUsers.size() == 0) {
                        ToastUtils.showShort(getString(R.string.please_select_data_first));
                    } else {
                        getIPresenter().addGroupAdmin(simpleUsers);

                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The arguments must carry the group id under "id"; without arguments getArguments()
        // returns null and this line throws.
        mGroupId = getArguments().getString("id");
        // The presenter caches the Group it gets here, and selecting and adding members later rely
        // on that cache.
        getIPresenter().getGroupAdminSection(mGroupId);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void updateListView(Section section, boolean isClean) {
        // The list is cleared only when isClean is true; getNormelMemberList passes false for each
        // of its sections and relies on onItemPersonClick having cleared the list first.
        if (isClean) {
            mSetAdminView.getRecyclerView().clean();
        }
        mSetAdminView.getRecyclerView().updateSection(section);
    }

    @Override
    public void onItemPersonClick(AddressItemBean bean) {
        // The add-admin row is recognised by its id, which the presenter sets to the enum
        // constant's name.
        if (bean.getId().equals(GroupSetAdminIdEnum.ADD_ADMIN.toString())) {
            mIsSelect = true;
            // Clearing here matters because the member sections that follow arrive with isClean
            // false and would otherwise be added below the admin rows.
            mSetAdminView.getRecyclerView().clean();
            mSetAdminView.getNBarNavigation().clearCenterContent();
            TopBarBuilder.buildCenterTextTitleById(mSetAdminView.getNBarNavigation(), getContext(), R.string.select_admin);
            TopBarBuilder.buildOnlyTextById(mSetAdminView.getNBarNavigation(), getContext(), NavigationBar.Location.RIGHT_FIRST, R.string.sure);
            getIPresenter().getNormelMemberList();
        } else {
            // Rows tagged "section_user" are the selectable members and open nothing; any other
            // row opens that person's information page.
            if (!"section_user".equals(bean.getSelectType())) {
                Bundle mInfoBundle = new Bundle();
                mInfoBundle.putString("userId", bean.getId());
                FragmentAssistant.get().builder().
                        addBackStack(true).
                        defaultAnimation().
                        toFragment(new PersonInformationFragment()).
                        bundle(mInfoBundle).
                        start(getActivity());
            }
        }
    }

    @Override
    public void addGroupAdminSucess() {
        // addGroupAdmin is only sent from the confirm button of selection mode, so mIsSelect is
        // still true and this leaves selection mode and reloads the admin list with the new
        // admins.
        this.onBackPressed();
    }

    @Override
    public void showAdminItemLongClickPopMenu(List<GroupSetAdminLongClikMenu> menuItems, final AddressItemBean addressItemBean) {
        // ArrayAdapter with a plain item layout shows each menu item's toString as its text.
        final ArrayAdapter<GroupSetAdminLongClikMenu> adapter = new ArrayAdapter<>(getContext(), R.layout.item_lv_customdialog, menuItems);
        final GroupSetAdminLongClickBean menu = new GroupSetAdminLongClickBean(addressItemBean, adapter);
        final CustomDialog dialog = new CustomDialog(getContext(), true, true, false, null, false, null, false, null);
        ListView lv = new ListView(getContext());
        lv.setAdapter(menu.getAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-pressed row and the chosen menu item go to the presenter, which decides
                // what the item does; the dialog closes either way.
                getIPresenter().onMenuItemClick(addressItemBean, adapter.getItem(position));
                dialog.dismiss();
            }
        });

        dialog.setBodyView(lv);
        dialog.show();

    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press in selection mode; false leaves it to the caller.
        if (mIsSelect) {
            reloadAdminList();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restores admin-list mode: title back, confirm button removed, checks cleared, then the group
     * is queried again so any change shows.
     */
    private void reloadAdminList() {
        mIsSelect = false;
        mSetAdminView.getNBarNavigation().clearCenterContent();
        TopBarBuilder.buildCenterTextTitleById(mSetAdminView.getNBarNavigation(), getContext(), R.string.set_admin);
        mSetAdminView.getNBarNavigation().clearContent(NavigationBar.Location.RIGHT_FIRST);
        mSetAdminView.getRecyclerView().cleanSelected();
        getIPresenter().getGroupAdminSection(mGroupId);
    }
}
