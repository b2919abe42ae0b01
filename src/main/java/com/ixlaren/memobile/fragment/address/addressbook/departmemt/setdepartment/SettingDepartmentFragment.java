/*
 * Screen for renaming a department. The arguments id, title and pariend_id are handed to the
 * presenter in initData, which builds a one-field form and pushes it back through updateListView.
 * The right navigation button reads the name field out of the list and asks the presenter to
 * update. On success the presenter calls updateDepartmentSucess, which passes the id and name to
 * an optional caller callback and then leaves the screen. The left button leaves without saving. A
 * caller that wants the result must call setCallBack before the update succeeds.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.setdepartment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.common.view.NaviRecycleView;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import java.util.List;

/**
 * 修改部门
 */

public class SettingDepartmentFragment extends TouchNotPassFragment<ISettingDepartmentPresenter> implements ISettingDepartmentView {

    /**
     * Root view holding the navigation bar and the form list; it is created in initRootView, so it
     * is null until that runs.
     */
    NaviRecycleView mAddDepartmentView;
    /**
     * Optional listener that receives the new id and name after a successful update; while it is
     * null, nobody is told.
     */
    private CallbackInterface mCallBack;

    @Override
    protected ISettingDepartmentPresenter initPresenter() {
        return new SettingDepartmentPresenter(this);
    }

    @Override
    protected View initRootView() {
        mAddDepartmentView = new NaviRecycleView(getActivity());
        return mAddDepartmentView;
    }

    @Override
    protected void initViews() {
        // The screen height in pixels from the default display is passed to the list view before
        // any data is shown.
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mAddDepartmentView.initScreenHeight(screenHeight);
    }

    @Override
    protected void initListener() {
        mAddDepartmentView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.RIGHT_FIRST) {
                    // Scans every row for the one whose id equals SettingDepartmentIdEnum.NAME and
                    // takes its trimmed edit text; if no such row exists, the name stays empty.
                    List<AddressItemBean> mDataArrayList = mAddDepartmentView.getdataList();
                    String departmentName = "";
                    for (int i = 0; i < mDataArrayList.size(); i++) {
                        AddressItemBean map = mDataArrayList.get(i);
                        String id = map.getId();
                        if (id.equals(SettingDepartmentIdEnum.NAME.toString())) {
                            departmentName = map.getEidtSettings().getEditContent().toString().trim();
                        }
                    }
                    // A blank name is rejected with a toast, and no request is sent.
                    if (StringUtils.isEmpty(departmentName)) {
                        ToastUtils.showShort(getString(R.string.please_input_department));
                        return;
                    }
                    getIPresenter().updateDepartment(departmentName);
                } else if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                }
            }
        });
    }

    @Override
    protected void initData() {
        int padding = DensityUtil.dip2pxInt(getActivity(), 2);
        mAddDepartmentView.getNBarNavigation().addCenterContent(NavigationBar.Style.STYLE_ONLYTEXT, new NavigationBarBean(ResourcesUtil.getResourcesString(getContext(), R.string.set_department), 19, null, 0, 0, 0, null, null));
        NavigationBarBean bean = new NavigationBarBean(ResourcesUtil.getResourcesString(getContext(), R.string.complete), 14, null, 0, 0, padding, null, null);
        mAddDepartmentView.getNBarNavigation().setContent(NavigationBar.Location.RIGHT_FIRST, NavigationBar.Style.STYLE_ONLYTEXT, bean);
        mAddDepartmentView.getNBarNavigation().setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT, new NavigationBarBean(getString(R.string.back), 16, null, 0, 0, padding, NavigationBarBean.Direction.LEFT, null));
        // Empty defaults apply only when there are no arguments at all; a bundle that lacks a key
        // yields null for that value.
        String departmentId = "";
        String departmentName = "";
        String parientId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            departmentId = bundle.getString("id");
            departmentName = bundle.getString("title");
            parientId = bundle.getString("pariend_id");
        }
        getIPresenter().initData(departmentId, departmentName, parientId);
    }


    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean b) {

    }

    @Override
    public void updateDepartmentSucess(String id, String name) {
        // The caller is notified first, if one is set, and the screen is popped in either case.
        if (mCallBack != null) {
            mCallBack.onCallback(id,name);
        }
        mDelegate.popBackStack();
    }

    public void setCallBack(CallbackInterface mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void updateListView(Section section, boolean isClean) {
        mAddDepartmentView.updateSection(section);
    }
}
