/*
 * Screen for choosing departments, either several at once or one superior department. initData
 * reads the mode, the root department and any preselected departments from the arguments, and
 * fills the bottom bar of chosen items. It then hands the mode and root to the presenter, which
 * loads the tree and sends sections and breadcrumbs back through the view methods. The result goes
 * to the registered callback as a list of items, and then the fragment pops itself; without a
 * callback nothing is returned and the screen stays open on confirm.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment.view.selectdepart.SelectDepartView;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择部门
 */
public class SelectDepartmentFragment extends TouchNotPassFragment<ISelectDepartPresenter> implements  ISelectDepartmentView{

    /**
     * Argument key for the selection mode; its value should be one of the SelectDepartmentContract
     * modes.
     */
    public static final String SELECT_TYPE = "select_type";
    private String mSelectType = SelectDepartmentContract.SELECT_MUTI_DEPARTMENT;//选择类型 默认是多选部门

    private SelectDepartView mSelectDepartView;
    /**
     * Receives the chosen items as a List of AddressItemBean.
     */
    private CallbackInterface mOnSelectCallBack;

    @Override
    protected ISelectDepartPresenter initPresenter() {
        return new SelectDepartPresenter(this);
    }

    @Override
    protected View initRootView() {
        mSelectDepartView = new SelectDepartView(getActivity());
        return mSelectDepartView;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
        mSelectDepartView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {//点击返回上一级
                    mDelegate.popBackStack();
                }
            }
        });
        mSelectDepartView.getNaviSv().setOnItemClickListener(new NaviScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(String title, String id) {
                // Tapping an earlier breadcrumb reloads the level of that organ.
                getIPresenter().doRequestOrgan(id);
            }
        });
        mSelectDepartView.getSureBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries come from the bottom bar; an empty map shows a prompt and keeps the
                // screen open.
                HashMap<String, AddressItemBean> selectDeaparts = mSelectDepartView.getSelectDeapartBottomView().getSelectDepatmentList();
                if (selectDeaparts.size() ==0){
                    ToastUtils.showShort(getString(R.string.please_select_data_first));
                    return;
                }
                if (mOnSelectCallBack !=null){
                    // HashMap values have no insertion order, so the order of the returned list is
                    // not the order in which items were selected.
                    List<AddressItemBean> mSelectList =new ArrayList<>(selectDeaparts.values());
                    mOnSelectCallBack.onCallback(mSelectList);
                    mDelegate.popBackStack();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // 2 dp converted to pixels, used as spacing in the back button bean.
        int padding = DensityUtil.dip2pxInt(getActivity(), 2);//间距
        mSelectDepartView.getNBarNavigation().addCenterContent(NavigationBar.Style.STYLE_ONLYTEXT, new NavigationBarBean( ResourcesUtil.getResourcesString(getContext(), R.string.selectDepartment),19 , null, 0, 0, 0, null, null));
        mSelectDepartView.getNBarNavigation().setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT, new NavigationBarBean(getString(R.string.back), 16, null, 0, 0, padding, NavigationBarBean.Direction.LEFT, null));

        List<SelectBean> selectedDepartmentList = null;
        String showDepartment = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Replaces the default mode with the value from the arguments.
            mSelectType = bundle.getString(SELECT_TYPE);
            showDepartment = bundle.getString(SelectDepartmentContract.KEY_ROOT_SHOW_DEPARTMENT);
            if (mSelectType.equals( SelectDepartmentContract.SELECT_SUPERIOR_DEPARTMENT)) {//如果是选择上级部门
                // A single superior department needs no list of chosen items, so this layout and
                // the bottom bar below are both hidden.
                mSelectDepartView.getSelectListLayout().setVisibility(View.GONE);
            }
            if (bundle.containsKey(SelectDepartmentContract.KEY_SELECTED_DEPARTMENT_LIST)) {//已经选中的部门集合
                selectedDepartmentList = (List<SelectBean>) bundle.getSerializable(SelectDepartmentContract.KEY_SELECTED_DEPARTMENT_LIST);
            }
        }
        if ((mSelectType.equals(SelectDepartmentContract.SELECT_SUPERIOR_DEPARTMENT.toString()))) {//如果是上级部门选择就不显示底部已选部门栏
            mSelectDepartView.getSelectDeapartBottomView().setVisibility(View.GONE);
        }


        // Preselection applies only in multi-select mode; each item is rebuilt with just its title
        // and id.
        if (selectedDepartmentList != null && mSelectType.equals(SelectDepartmentContract.SELECT_MUTI_DEPARTMENT.toString())){//设置已选中的部门
            List<AddressItemBean> recycleViewInitList = new ArrayList<>();
            for(SelectBean item:selectedDepartmentList){
                AddressItemBean itemBean = new AddressItemBean();
                itemBean.setTitle(item.getTitle());
                itemBean.setId(item.getId());
                recycleViewInitList.add(itemBean);
            }
             // The list view receives these items under section_department, and the bottom bar
             // gets a separate copy of each, so the two never share objects.
             mSelectDepartView.initSelectDatas("section_department",recycleViewInitList);
            //初始化已选部门栏的数据
            for (int i = 0; i < selectedDepartmentList.size(); i++) {
                AddressItemBean itemMap = recycleViewInitList.get(i);
                AddressItemBean itemEntry = new AddressItemBean();
                itemEntry.setTitle(itemMap.getTitle());
                itemEntry.setId(itemMap.getId());
                mSelectDepartView.changeSelectBottomDepartment(true,itemEntry);
            }
        }
        // initType must come before initDepartList, because the presenter fixes its transformer
        // when the first request builds its helper.
        getIPresenter().initType(mSelectType);
        getIPresenter().initDepartList(showDepartment);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void updateNavi(String organId, String title) {
        mSelectDepartView.getNaviSv().updateItem(organId, title);
    }

    @Override
    public void updateListView(Section section, boolean isClear) {
        // With isClear the section replaces the list contents; otherwise it is appended.
        if ( isClear) {
            mSelectDepartView.cleanDatas();
        }
        mSelectDepartView.addDatas(section);
    }

    @Override
    public void onItemDepartmentClick(AddressItemBean bean) {
        // Superior mode returns the tapped department at once as a one-item list and closes the
        // screen.
        if (mOnSelectCallBack !=null && mSelectType.equals( SelectDepartmentContract.SELECT_SUPERIOR_DEPARTMENT)){
            List<AddressItemBean> selectList =new ArrayList<>();
            selectList.add(bean);
            mOnSelectCallBack.onCallback(selectList);
            mDelegate.popBackStack();
        }
        if (mSelectType.equals(SelectDepartmentContract.SELECT_MUTI_DEPARTMENT.toString())){
            // Multi-select mode passes the checkbox state of the item, so the bottom bar follows
            // the list.
            mSelectDepartView.changeSelectBottomDepartment(bean.isLeftCheckBoxIsChecked(),bean);
        }
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showShort(s);
    }

    /**
     * Must be set before the user confirms or picks a superior department, or the choice is not
     * delivered.
     */
    public void setOnSelectCallBack(CallbackInterface onSelectCallBack) {
        mOnSelectCallBack = onSelectCallBack;
    }
}
