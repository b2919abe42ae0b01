/*
 * Presenter for the set-department screen. initData stores the id, name and parent id from the
 * fragment and builds a single editable name row for the view. updateDepartment later sends the
 * stored id and parent id with the newly typed name to the model. It therefore needs initData to
 * run first; otherwise the empty default ids are sent.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.setdepartment;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.oaoperation.model.OaDepartment;

import java.util.ArrayList;
import java.util.List;

public class SettingDepartmentPresenter  extends BasePresenter<ISettingDepartmentView, ISettingDepartmentMode> implements ISettingDepartmentPresenter {

    public SettingDepartmentPresenter(ISettingDepartmentView iAddDepartmentView) {
        super(iAddDepartmentView);
    }

    @Override
    protected ISettingDepartmentMode initModel() {
        return new SettingDepartmentMode();
    }

    /**
     * Section key shared by the name row and its Section.
     */
    private String SECTION_ONE = "section_one";
    /**
     * Values captured by initData; updateDepartment reuses the id and parent id, so only the name
     * changes.
     */
    String mDepartmentId = "";
    String mDepartmentName = "";
    String mParentDepartmentId = "";
    List<AddressItemBean> mSelectMapList;
    @Override
    public void updateDepartment(String departmentName) {
        getIModel().updateDepartment(mDepartmentId,departmentName,mParentDepartmentId, new ActionListener<OaDepartment>() {
            @Override
            public void onResponse(OaDepartment oaDepartment) {
                // If the view is detached by the time the response arrives, a failure toast is
                // shown instead of reporting success.
                if(getIView()!=null){
                    getIView().updateDepartmentSucess(oaDepartment.getId(),oaDepartment.getName());
                }else{
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Any service error shows a generic failure toast, and the view is not told.
                ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
            }
        });
    }


    @Override
    public void initData(String departmentId, String departmentName, String parientDepartmentId) {
        mDepartmentId = departmentId;
        mDepartmentName = departmentName;
        mParentDepartmentId = parientDepartmentId;
        mSelectMapList = new ArrayList<>();
        List<AddressItemBean> allDataList = new ArrayList<>();
        AddressItemBean departmentNameMap = new AddressItemBean();
        departmentNameMap.setTitle(ResourcesUtil.getResourcesString(R.string.department_name));
        // The row shows an edit box prefilled with the current name and opens the keyboard.
        departmentNameMap.getEidtSettings().setShowEdittext(true);
        departmentNameMap.setSection(SECTION_ONE);
        departmentNameMap.getEidtSettings().setEditContent(departmentName);
        departmentNameMap.getEidtSettings().setOpenKeybord(true);
        // The fragment searches for this id when it reads the name back on save.
        departmentNameMap.setId(SettingDepartmentIdEnum.NAME.toString());
        allDataList.add(departmentNameMap);
        Section mDepartmentSection = new Section(SECTION_ONE, "", allDataList);
        if (getIView() != null) {
            getIView().updateListView(mDepartmentSection, true);
        }
    }

}
