/*
 * Builds the department picker screen from one layout: a navigation bar, a breadcrumb scroll view,
 * a section list in AddressSortView, a bottom strip of chosen departments, a confirm button and a
 * list layout. Most data methods forward to the list's section adapter helper.
 * changeSelectBottomDepartment keeps the bottom strip in step with what is selected in the list.
 * The getters hand the bound child views to the owner.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment.view.selectdepart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.view.AddressSortView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.util.List;
import java.util.Map;

public class SelectDepartView extends LinearLayout {

    /**
     * 导航栏
     */
    @BindView(R.id.navigationBar)
    public NavigationBar mNBarNavigation;


    /**
     * 选择部门展示
     */
    @BindView(R.id.addressView)
    public AddressSortView mAddressSortView;


    /**
     * 选择部门的最下面的滚动条
     */
    @BindView(R.id.selectBottomView)
    public SelectDeapartBottomView mSelectDeapartBottomView;

    /**
     * 用于返回路径的滚动条
     */
    @BindView(R.id.naviScrView)
    public NaviScrollView mNaviScrollView;

    @BindView(R.id.sureBtn)
    public ColorBackgroundButton mSureBtn;

    @BindView(R.id.selectListLayout)
    public LinearLayout mSelectListLayout;

    /**
     * Does not chain to the two-argument constructor, but runs the same initUI, so both paths
     * inflate and bind identically.
     */
    public SelectDepartView(Context context) {
        super(context);
        initUI(context);
    }


    public SelectDepartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_select_department, this, true);
        ButterKnife.bind(this);
        // Runs after bind because mAddressSortView is null until ButterKnife assigns it.
        mAddressSortView.setSidebarVisible(false);
    }

    public NaviScrollView getNaviSv() {
        return mNaviScrollView;
    }

    public void updateDatas(Section mDepartmentSection) {
        mAddressSortView.getSectionAdapterHelper().updateSection(mDepartmentSection);
    }

    public void cleanDatas(){
        mAddressSortView.getSectionAdapterHelper().clean();
    }

    public void setOnItemClick(IItemView.onItemClick onItemClick){
        mAddressSortView.getSectionAdapterHelper().setOnItemClick(onItemClick);
    }

    /**
     * Returns the selections as the adapter helper tracks them, grouped by a string key; this is
     * separate from the bottom strip's own map from
     * getSelectDeapartBottomView().getSelectDepatmentList().
     */
    public Map<String,List<AddressItemBean>> getSelctMap(){
        return mAddressSortView.getSectionAdapterHelper().getSelectMap();
    }

    /**
     * Passing true adds a chip for the bean, which is skipped if its id is already shown or empty.
     * Passing false removes the chip and map entry for bean.getId(), and does nothing when no chip
     * has that id.
     */
    public void changeSelectBottomDepartment(boolean isSelect,AddressItemBean bean){
        if (isSelect){
            mSelectDeapartBottomView.addButton(bean);
        }
        else {
            mSelectDeapartBottomView.removeView(bean.getId());
        }
    }

    public SelectDeapartBottomView getSelectDeapartBottomView(){
        return mSelectDeapartBottomView;
    }

    public ColorBackgroundButton getSureBtn(){
        return mSureBtn;
    }

    public void initSelectDatas(String sectionTitle, List<AddressItemBean> list){
        mAddressSortView.getSectionAdapterHelper().initSelectDatas(sectionTitle,list);
    }

    public LinearLayout getSelectListLayout(){
        return mSelectListLayout;
    }


    public NavigationBar getNBarNavigation(){
        return mNBarNavigation;
    }

    public AddressItemBean getItem(String sectionDepartment,String id){
        return mAddressSortView.getSectionAdapterHelper().getItem(sectionDepartment,id);
    }

    /**
     * Unlike updateDatas, this method calls notifyDataSetChanged itself after adding the section,
     * so the list redraws with the new rows.
     */
    public void addDatas(Section mDepartmentSection) {
        mAddressSortView.getSectionAdapterHelper().addSection(mDepartmentSection);
        mAddressSortView.getSectionAdapterHelper().notifyDataSetChanged();
    }
}
