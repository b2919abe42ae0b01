/*
 * Acts as the view of an MVP pair: it creates AddressBookPrenter, forwards user actions to it
 * (path taps, export, management buttons), and the presenter calls back through the
 * IAddressBookView methods below to fill the list, the department path, the top bar and the
 * management bar. Loading starts in initData with doRequestOrgan(""), the same empty id
 * refresshCompany uses to reload the top level. A request shown with showLoading ends either in
 * updateListView, which hides the loading state, or in showRequestOrganError. Management and
 * profile screens are pushed through FragmentAssistant, and their callbacks request the department
 * again so the list reflects the edit.
 */
package com.ixlaren.memobile.fragment.address.addressbook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment.AddDepartmentFragment;
import com.ixlaren.memobile.fragment.address.addressbook.departmemt.setdepartment.SettingDepartmentFragment;
import com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting.EnterpriseSettingFragment;
import com.ixlaren.memobile.fragment.address.addressbook.postionmanger.PostionMangerFragment;
import com.ixlaren.memobile.fragment.address.addressbook.user.EditUserFragment;
import com.ixlaren.memobile.fragment.address.addressbook.user.EditUserTypeEnum;
import com.ixlaren.memobile.fragment.address.addressbook.view.AddressBookView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

/**
 * 通讯录(组织架构)界面: 按部门逐级浏览部门和人员, 顶部是部门路径, 有管理权限时底部是管理栏
 * (添加员工, 创建下级部门, 部门设置, 岗位管理, 公司设置)。
 * 参数: "title" 标题(可选); "use_oa_business_interface" 使用 OA 邮箱通讯录(可导出)。
 */
public class AddressBookFragment extends TouchNotPassFragment<IAddressBookPrenter> implements IAddressBookView {

    public static final String KEY_TITLE = "title";
    public static final String KEY_USE_OA_BUSINESS_INTERFACE = "use_oa_business_interface";

    AddressBookView mAddressBookView;
    /**
     * false unless the argument says otherwise. It controls both the export button and whether
     * RIGHT_FIRST taps do anything.
     */
    private boolean mUseOABusinessInterface = false;
    /**
     * Holds at most one dialog at a time; showLoadingDialog replaces it and dimissLoadingDialog
     * clears it.
     */
    private CustomDialog mLoadingDialog;

    @Override
    protected IAddressBookPrenter initPresenter() {
        return new AddressBookPrenter(this);
    }

    @Override
    protected View initRootView() {
        mAddressBookView = new AddressBookView(getActivity());
        return mAddressBookView;
    }

    @Override
    protected void initViews() {
        String title = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
            mUseOABusinessInterface = bundle.getBoolean(KEY_USE_OA_BUSINESS_INTERFACE, false);
        }
        // Hands the chosen address-book source to the presenter.
        getIPresenter().useOABusinessInterface(mUseOABusinessInterface);
        // A given title becomes plain centered text. Without one, the presenter builds the bar and
        // passes it back through showNavigationBar.
        if (!TextUtils.isEmpty(title)) {
            TopBarBuilder.buildCenterTextTitle(mAddressBookView.getNBarNavigation(), getContext(), title);
        } else {
            getIPresenter().buildNavigationBar();
        }
        // The back arrow is always present; the LEFT_FIRST branch of the listener handles it.
        TopBarBuilder.buildLeftArrowText(mAddressBookView.getNBarNavigation(), getContext(), getString(R.string.back));
        // OA 邮箱通讯录可以导出
        if (mUseOABusinessInterface) {
            TopBarBuilder.buildOnlyText(mAddressBookView.getNBarNavigation(), getContext(),
                    NavigationBar.Location.RIGHT_FIRST, getString(R.string.export));
        }
        // The management bar and its spacer start hidden; updateMangerBottom shows them only for a
        // non-empty button list.
        mAddressBookView.getMangerLayout().setVisibility(View.GONE);
        mAddressBookView.getSpaceBottomView().setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mAddressBookView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Back leaves this fragment through the delegate's back stack.
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                } else if (location == NavigationBar.Location.RIGHT_FIRST && mUseOABusinessInterface) {
                    getIPresenter().exportAddressBook();
                }
            }
        });
        // 点击路径中的部门, 回到该部门
        mAddressBookView.getNaviSv().setOnItemClickListener(new NaviScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(String name, String id) {
                // The tapped path item's id is the department to load.
                showLoading();
                getIPresenter().doRequestOrgan(id);
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        getIPresenter().doRequestOrgan("");
    }

    /**
     * Left empty; all loading starts from initData.
     */
    @Override
    protected void lazyInitData() {
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void updateMangerBottom(List<AddressItemBean> dataMaps, boolean showRefresh) {
        mAddressBookView.getMangerLayout().init(dataMaps);
        // The bar and its spacer share one visibility, so an empty button list hides both.
        int visibility = dataMaps.isEmpty() ? View.GONE : View.VISIBLE;
        mAddressBookView.getMangerLayout().setVisibility(visibility);
        mAddressBookView.getSpaceBottomView().setVisibility(visibility);
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> barBeans) {
        // Center items are added to the center area; every other item goes to its own location.
        for (NavigationBarLayoutBean bean : barBeans) {
            if (bean.isCenterLayout()) {
                mAddressBookView.getNBarNavigation().addCenterContent(bean.getStyle(), bean.getBean());
            } else {
                mAddressBookView.getNBarNavigation().setContent(bean.getLocation(), bean.getStyle(), bean.getBean());
            }
        }
    }

    /**
     * 公司数据变了, 从顶层重新加载。
     */
    @Override
    public void refresshCompany() {
        // The path and management bar are cleared first so no entry of the old structure stays on
        // screen during the reload.
        mAddressBookView.getNaviSv().clean();
        updateMangerBottom(new java.util.ArrayList<AddressItemBean>(), false);
        getIPresenter().doRequestOrgan("");
    }

    @Override
    public void updateNavi(String organId, String name) {
        mAddressBookView.getNaviSv().updateItem(organId, name);
    }

    @Override
    public void updateListView(Section section, boolean isClean) {
        // isClean true replaces the shown sections, false appends one. Either way the loading view
        // is then hidden.
        if (isClean) {
            mAddressBookView.cleanDatas();
        }
        mAddressBookView.addDatas(section);
        mAddressBookView.hide();
    }

    @Override
    public void showRequestOrganError(String msg) {
        // With nothing to show, the error replaces the list. With data already shown, that data is
        // kept and the message is toasted.
        if (mAddressBookView.isSectionEmpty()) {
            mAddressBookView.showError(msg);
        } else {
            mAddressBookView.hide();
            showToast(msg);
        }
    }

    /**
     * 管理栏按钮: 打开对应的管理界面, 保存后刷新当前部门。
     */
    @Override
    public void bottomItemClick(AddressItemBean organItemBean, final Organ organ) {
        // valueOf throws IllegalArgumentException when the item id is not exactly an enum
        // constant's name.
        AddressBookIdEnum idEnum = AddressBookIdEnum.valueOf(organItemBean.getId());
        Bundle bundle = new Bundle();
        switch (idEnum) {
            case ADD_USER: {
                // The target screen reads these keys as spelled, including "pariend_id".
                bundle.putString("id", organ.getOrganId());
                bundle.putString("title", organ.getName());
                bundle.putString("intent_type", EditUserTypeEnum.ADDUSER.toString());
                bundle.putString("pariend_id", organ.getOwner());
                EditUserFragment fragment = new EditUserFragment();
                // Reloads the department the employee was added to.
                fragment.setCallBack(objects -> getIPresenter().doRequestOrgan(organ.getOrganId()));
                startFragment(fragment, bundle);
                break;
            }
            case ADD_CHILD_DEPARTMENT: {
                bundle.putString("id", organ.getOrganId());
                bundle.putString("title", organ.getName());
                AddDepartmentFragment fragment = new AddDepartmentFragment();
                // Expects four String values in the callback array, in order, handed on to the
                // presenter.
                fragment.setCallBack(objects -> getIPresenter().refreshAddChildDepeartment(
                        (String) objects[0], (String) objects[1], (String) objects[2], (String) objects[3]));
                startFragment(fragment, bundle);
                break;
            }
            case DEPARTMENT_SETTING: {
                bundle.putString("id", organ.getOrganId());
                bundle.putString("title", organ.getName());
                bundle.putString("pariend_id", organ.getParentId());
                SettingDepartmentFragment fragment = new SettingDepartmentFragment();
                fragment.setCallBack(objects -> {
                    // Renames the path item first, then reloads the last department in the path,
                    // so the path and the list both show the new name.
                    mAddressBookView.getNaviSv().changeItemName((String) objects[0], (String) objects[1]);
                    getIPresenter().doRequestOrgan(mAddressBookView.getNaviSv().getLastNaviId());
                });
                startFragment(fragment, bundle);
                break;
            }
            // Opened with an empty bundle and no callback, so nothing reloads on return.
            case POSTION_SETTING:
                startFragment(new PostionMangerFragment(), bundle);
                break;
            case CORPROATION_SETTING:
                // Only the owner id is passed to the company settings screen.
                bundle.putString("pariend_id", organ.getOwner());
                startFragment(new EnterpriseSettingFragment(), bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 点击人员, 打开他的名片。
     */
    @Override
    public void onItemPersonClick(AddressItemBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString(PersonInformationFragment.USER_ID, bean.getId());
        startFragment(new PersonInformationFragment(), bundle);
    }

    @Override
    public void editUser(String userId, String organname, String owner, String editType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        bundle.putString("title", organname);
        bundle.putString("intent_type", editType);
        bundle.putString("pariend_id", owner);
        EditUserFragment fragment = new EditUserFragment();
        // Reloads whichever department is last in the path once the edit is saved.
        fragment.setCallBack(objects -> getIPresenter().doRequestOrgan(mAddressBookView.getNaviSv().getLastNaviId()));
        startFragment(fragment, bundle);
    }

    @Override
    public void showLoading() {
        mAddressBookView.showLoading();
    }

    @Override
    public void showLoadingDialog(String s) {
        // Any earlier dialog is dismissed first, so only one loading dialog is ever showing.
        dimissLoadingDialog();
        mLoadingDialog = DialogManager.buildLoadingDialog(getActivity(), s);
        mLoadingDialog.show();
    }

    @Override
    public void dimissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later check starts from null.
        mLoadingDialog = null;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    private void startFragment(android.support.v4.app.Fragment fragment, Bundle bundle) {
        // Added to the back stack, so back returns to this address book.
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment)
                .bundle(bundle).start(getActivity());
    }
}
