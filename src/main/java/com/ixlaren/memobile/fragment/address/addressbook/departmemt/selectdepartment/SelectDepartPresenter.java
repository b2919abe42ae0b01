/*
 * Drives the department picker. The first organ request builds one AddressHelper, set to hide
 * users, to show only the given company at the root, and to render items through a single- or
 * multi-select transformer chosen by the selection type. The helper reports sections, breadcrumb
 * changes and toasts back, and these are passed to the view when one is attached. initType and
 * initDepartList must run before any other request, because the type and company id are read only
 * when the helper is created.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.address.addressbook.common.AddressHelper;
import com.ixlaren.memobile.fragment.address.addressbook.common.IAddressListener;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.SelectDepartSingleTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.SelectDepartTransformer;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;

/**
 * 获取部门组织结构
 */
public class SelectDepartPresenter extends BasePresenter<ISelectDepartmentView, ISelectDepartmentMode> implements ISelectDepartPresenter{
    /**
     * Null until the first doRequestOrgan call, then reused for every later request.
     */
    AddressHelper mAddressHelper;

    private String mSelectType = SelectDepartmentContract.SELECT_MUTI_DEPARTMENT;//选择类型 默认是多选部门
    private String mbelongCompanyId = "";
    public SelectDepartPresenter( ISelectDepartmentView view) {
        super(view);
    }

    @Override
    protected ISelectDepartmentMode initModel() {
        return new SelectDepartmentMode();
    }



    public IAddressBeanTransformer getNormelTransformer() {
        IItemView.onItemClick mOnDepartmentItemListener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                    // Items in section_user are never selectable here.
                    if (bean.getSection().equals("section_user")){
                        return;
                    }
                    if (getIView()!=null) {
                        getIView().onItemDepartmentClick(bean);
                    }
                } else if (typeEnum == IItemView.ClickTypeEnum.RIGHT_SCALE_CENTER_IMG) {//向下光标,而且只有部门有,加载数据
                    // Opens the next level by requesting the children of the tapped organ.
                    doRequestOrgan(bean.getId());
                }
            }
        };

        IAddressBeanTransformer iAddressBeanTransformer = new SelectDepartTransformer();
        // Superior-department mode picks the single-select transformer; every other type keeps the
        // multi-select one.
        if (mSelectType.equals(SelectDepartmentContract.SELECT_SUPERIOR_DEPARTMENT)){//如果是上级部门的话，就单选
            iAddressBeanTransformer =new SelectDepartSingleTransformer();//单选

        }
        iAddressBeanTransformer.initListener(mOnDepartmentItemListener);
        return iAddressBeanTransformer;
    }

    @Override
    public void doRequestOrgan(String organId) {
        // This setup runs once, so later changes to the type or company id do not reach the
        // existing helper.
        if (mAddressHelper==null){
            mAddressHelper =new AddressHelper();
            mAddressHelper.setShowUserSection(false);
            mAddressHelper.setRootOnlyShowDepartment(mbelongCompanyId);
            //初始化转换器
            mAddressHelper.initTransformer(getNormelTransformer());

            //监听
            mAddressHelper.initAddressListener(new IAddressListener() {
                @Override
                public void updateListView(Section section, boolean isClear) {
                    if (getIView()!=null) {
                        // Always passes true, so the view empties its list before each section is
                        // added, whatever isClear the helper reports.
                        getIView().updateListView(section,true);
                    }
                }

                @Override
                public void updateNavi(Organ organ) {
                    if (getIView()!=null) {
                        getIView().updateNavi(organ.getOrganId(),organ.getName());
                    }
                }

                @Override
                public void showToast(String s) {
                    if (getIView()!=null) {
                        getIView().showToast(s);
                    }
                }
            });
        }
        mAddressHelper.doRequestOrgan(organId);
    }

    @Override
    public void initType(String selectType) {
        mSelectType=selectType;
    }

    @Override
    public void initDepartList(String belongCompanyId) {
        mbelongCompanyId=belongCompanyId;
        // Stores the company id first, because the helper reads it only when this first request,
        // with an empty organ id, creates it.
        doRequestOrgan("");
    }
}
