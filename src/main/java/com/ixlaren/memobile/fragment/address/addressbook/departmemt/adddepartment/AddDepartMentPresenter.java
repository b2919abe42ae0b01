/*
 * Builds and keeps the add-department form and sends the create request. initData puts a name row
 * and a superior-department row into one section and pushes it to the view. A click on the
 * superior row asks the view to open a picker, and the choice comes back through
 * updateSelectSuperiorDepartment, which rewrites that row's SelectBean. createDepartment goes
 * through the model and reports the new department's id and name to the view.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment.bean.AddDepartItemBean;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.oaoperation.model.OaDepartment;

import java.util.ArrayList;
import java.util.List;

public class AddDepartMentPresenter extends BasePresenter<IAddDepartmentView, IAddDepartmentMode>
        implements IAddDepartmentPresenter {

    /**
     * Key shared by every row and by the section built in initData, so all form rows land in one
     * section.
     */
    private String SECTION_ONE = "section_one";

    /**
     * Department passed to initData, used to preselect the superior row and as the picker's root.
     * It is not updated when another superior is chosen, so the picker always opens rooted here.
     */
    String mDepartmentId = "";
    String mDepartmentName = "";
    List<AddressItemBean> mSelectMapList;
    /**
     * Kept so updateSelectSuperiorDepartment can rewrite the same row object the view shows. It is
     * null until initData runs.
     */
    private AddDepartItemBean superiorDepartmentMap;

    /**
     * Both rows share this listener, but it acts only on the superior-department row. Clicks on
     * the name row do nothing.
     */
    IItemView.onItemClick mOnItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean item) {
            String id = item.getId();
            if (id.equals(AddDepartmentIdEnum.SUPEIROR_DEPARTMENT.toString())){
                if (getIView() != null){
                    getIView().selectSuperiorDepart(mDepartmentId);
                }
            }
        }
    };




    public AddDepartMentPresenter(IAddDepartmentView iView) {
        super(iView);
    }

    @Override
    protected IAddDepartmentMode initModel() {
        return new AddDepartMentMode();
    }

    @Override
    public void createDepartment(String departmentName, String parentDepartmentImd, String parientDepartmentName) {
        // On success the parent id and name come first and the new department's id and name
        // follow, the order createDepartmentSucess takes. If the view is already detached, a
        // failure toast is shown instead.
        getIModel().createDepartment(departmentName, parentDepartmentImd, new ActionListener<OaDepartment>() {
            @Override
            public void onResponse(OaDepartment oaDepartment) {

                if (getIView() != null) {
                    getIView().createDepartmentSucess(parentDepartmentImd, parientDepartmentName, oaDepartment.getId(), oaDepartment.getName());
                } else {
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
            }
        });
    }


    /**
     * Called from the fragment's initData with the id and title from its arguments, so either one
     * may be empty or null.
     */
    public void initData(String id, String name) {
        mDepartmentId = id;
        mDepartmentName = name;

        mSelectMapList = new ArrayList<>();
        // The dimension resource is read as a float and truncated to whole pixels for the arrow
        // image radius.
        int rigfistImageradius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(),  R.dimen.arrow_radius);
        List<AddressItemBean> allDataList = new ArrayList<>();

        AddressItemBean departmentNameMap = new AddressItemBean();
        departmentNameMap.setTitle(ResourcesUtil.getResourcesString(R.string.department_name));
        departmentNameMap.getEidtSettings().setShowEdittext(true);
        departmentNameMap.setSection(SECTION_ONE);

        departmentNameMap.getEidtSettings().setEditHint(ResourcesUtil.getResourcesString(R.string.required_input));
        // Row ids are the enum constants' names, and the fragment matches on them when it collects
        // the form on submit.
        departmentNameMap.setId(AddDepartmentIdEnum.NAME.toString());
        departmentNameMap.getEidtSettings().setOpenKeybord(true);
        departmentNameMap.setOnItemListener(mOnItemListener);
        allDataList.add(departmentNameMap);

        AddressItemBean spliteBean = new AddressItemBean();
        // Divider row between the name row and the superior row.
        spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
        allDataList.add(spliteBean);


        superiorDepartmentMap = new AddDepartItemBean();
        superiorDepartmentMap.setTitle(ResourcesUtil.getResourcesString(R.string.superior_department));
        superiorDepartmentMap.setLeftSecondText(mDepartmentName);
        // On submit the fragment reads the parent id and name from this SelectBean, not from the
        // display text.
        SelectBean selectPariendDepartmentBean = new SelectBean();
        selectPariendDepartmentBean.setId(id);
        selectPariendDepartmentBean.setTitle(name);
        superiorDepartmentMap.setSelectBean(selectPariendDepartmentBean);
        superiorDepartmentMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        superiorDepartmentMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        superiorDepartmentMap.setSection(SECTION_ONE);
        superiorDepartmentMap.setId(AddDepartmentIdEnum.SUPEIROR_DEPARTMENT.toString());
        superiorDepartmentMap.setOnItemListener(mOnItemListener);
        allDataList.add(superiorDepartmentMap);

        Section mDepartmentSection = new Section(SECTION_ONE, "", allDataList);
        if (getIView() != null) {
            getIView().updateListView(mDepartmentSection, true);
        }
    }

    @Override
    public void updateSelectSuperiorDepartment(String id, String name) {
        // Does nothing if initData has not built the row yet. A fresh SelectBean replaces the old
        // one so submit picks up the new parent, and only this row is refreshed in the view.
        if (superiorDepartmentMap != null) {
            superiorDepartmentMap.getEidtSettings().setEditContent(name);
            superiorDepartmentMap.setLeftSecondText(name);
            SelectBean selectPariendDepartmentBean = new SelectBean();
            selectPariendDepartmentBean.setId(id);
            selectPariendDepartmentBean.setTitle(name);
            superiorDepartmentMap.setSelectBean(selectPariendDepartmentBean);
            superiorDepartmentMap.setSection(SECTION_ONE);
            if (getIView() != null) {
                getIView().updateItem(superiorDepartmentMap);
            }
        }
    }
}
