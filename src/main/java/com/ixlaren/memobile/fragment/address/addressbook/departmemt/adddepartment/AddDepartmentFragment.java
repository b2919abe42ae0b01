/*
 * Screen for adding a child department, acting as the view for AddDepartMentPresenter. It sets up
 * a navigation bar with back and submit items, passes the id and title from its arguments to the
 * presenter, and shows the rows the presenter builds. Submit scans those rows for the entered name
 * and the selected parent. On success the optional callback receives the parent and the new
 * department, and then the screen is popped.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment.bean.AddDepartItemBean;
import com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment.SelectDepartmentFragment;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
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

public class AddDepartmentFragment extends TouchNotPassFragment<IAddDepartmentPresenter> implements IAddDepartmentView {
    /**
     * List view with a built-in navigation bar that holds the form rows. It is created in
     * initRootView and used by every later step.
     */
    NaviRecycleView mAddDepartmentView;

    /**
     * Set by the opener through setCallBack. When it is null, a successful create only pops back.
     */
    private CallbackInterface mCallBack;

    @Override
    protected IAddDepartmentPresenter initPresenter() {
        return new AddDepartMentPresenter(this);
    }

    @Override
    protected View initRootView() {
        mAddDepartmentView = new NaviRecycleView(getActivity());
        return mAddDepartmentView;
    }

    @Override
    protected void initViews() {
        // Screen height in pixels from the default display, handed to the view for its layout.
        int Height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mAddDepartmentView.initScreenHeight(Height);
    }

    @Override
    protected void initListener() {
        mAddDepartmentView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.RIGHT_FIRST) {
                    // Walks every row and keeps the last match for each id: the trimmed text of
                    // the name row and the SelectBean of the superior row.
                    List<AddressItemBean> mDataArrayList = mAddDepartmentView.getdataList();
                    String DepartmentName = "";
                    String parientDepartmentId = "";
                    String parientDepartmentName = "";
                    for (int i = 0; i < mDataArrayList.size(); i++) {
                        AddressItemBean map = mDataArrayList.get(i);
                        String id = map.getId();
                        if (id.equals(AddDepartmentIdEnum.NAME.toString())) {
                            DepartmentName = map.getEidtSettings().getEditContent().toString().trim();
                        }
                        if (id.equals(AddDepartmentIdEnum.SUPEIROR_DEPARTMENT.toString())) {
                            // The cast holds because the presenter builds the superior row as an
                            // AddDepartItemBean.
                            AddDepartItemBean itemBean = (AddDepartItemBean) map;
                            SelectBean selectBean = itemBean.getSelectBean();
                            parientDepartmentId = selectBean.getId();
                            parientDepartmentName = selectBean.getTitle();
                        }
                    }
                    // A name that is empty after trimming stops the submit with a prompt, and no
                    // request is sent.
                    if (StringUtils.isEmpty(DepartmentName)) {
                        ToastUtils.showShort(getString(R.string.please_input_department));
                        return;
                    }
                    getIPresenter().createDepartment(DepartmentName, parientDepartmentId, parientDepartmentName);
                } else if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // 2dp converted to pixels, used as the padding for both the submit item and the back item.
        int Padding = DensityUtil.dip2pxInt(getActivity(),2);
        mAddDepartmentView.getNBarNavigation().addCenterContent(NavigationBar.Style.STYLE_ONLYTEXT, new NavigationBarBean(ResourcesUtil.getResourcesString(getContext(), R.string.add_childdepartment), 19, null, 0, 0, 0, null, null));
        // set right first text
        NavigationBarBean bean = new NavigationBarBean(ResourcesUtil.getResourcesString(getContext(), R.string.submit), 14, null, 0, 0, Padding, null, null);
        mAddDepartmentView.getNBarNavigation().setContent(NavigationBar.Location.RIGHT_FIRST, NavigationBar.Style.STYLE_ONLYTEXT, bean);

        // set left first arrow text
        mAddDepartmentView.getNBarNavigation().setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT,
                new NavigationBarBean(getString(R.string.back), 16, null, 0, 0, Padding, NavigationBarBean.Direction.LEFT, null));
        String id = "";
        String title = "";
        // Arguments are optional. Without a bundle both values stay empty, and a missing key
        // yields null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            title = bundle.getString("title");
        }
        getIPresenter().initData(id, title);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }




    @Override
    public void createDepartmentSucess(String departmentId, String departmentName, String id, String name) {
        if (mCallBack != null) {
            mCallBack.onCallback(departmentId, departmentName,id,name);
        }
        mDelegate.popBackStack();
    }

    /**
     * Must be called before the department is created, or the opener will not hear of it.
     */
    public void setCallBack(CallbackInterface callBack) {
        mCallBack = callBack;
    }

    @Override
    public void updateListView(Section mTotalSection, boolean clearData) {
        mAddDepartmentView.updateSection(mTotalSection);
    }

    @Override
    public void selectSuperiorDepart(String id) {
        Bundle bundle = new Bundle();
        SelectDepartmentFragment fragment = new SelectDepartmentFragment();
        bundle.putString("select_type", "select_superior_department");
        bundle.putString("key_root_show_department",id);
        fragment.setOnSelectCallBack(new CallbackInterface() {
            @Override
            public void onCallback(Object... args) {
                // The picker passes a list of items as its first argument. Only the first entry is
                // used, so the list must not be empty.
                List<AddressItemBean> mSelectDataArryList = (List<AddressItemBean>) args[0];
                AddressItemBean selectbean = mSelectDataArryList.get(0);
                String id = selectbean.getId();
                String name = selectbean.getTitle();
                getIPresenter().updateSelectSuperiorDepartment(id, name);
            }
        });
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment).bundle(bundle).start(getActivity());
    }

    @Override
    public void updateItem(AddressItemBean item) {
        mAddDepartmentView.updateItem(item);
    }
}
