/*
 * Presents the address book: it turns clicks on department, user and row-button items into organ
 * requests, permission checks and view calls, and passes the results back to the view. One address
 * helper does the loading and reports sections, navigation steps and errors through a listener.
 * The first doRequestOrgan call creates it as the OA or the plain variant. Which item transformer
 * the helper uses depends on mShowEditUserItem, which init sets from the clicked organ's
 * permissions and a root request clears. The clicked organ and the chosen edit type are kept in
 * fields for later edit clicks.
 */
package com.ixlaren.memobile.fragment.address.addressbook;

import android.content.Context;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.response.CaToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.CompanyChangedEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.fragment.address.addressbook.bean.AddressBookItemBean;
import com.ixlaren.memobile.fragment.address.addressbook.common.AddressHelper;
import com.ixlaren.memobile.fragment.address.addressbook.common.IAddressListener;
import com.ixlaren.memobile.fragment.address.addressbook.common.OAMailAddressHelper;
import com.ixlaren.memobile.fragment.address.addressbook.user.EditUserTypeEnum;
import com.ixlaren.memobile.fragment.address.addressbook.utils.PermisstionUtils;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressUserEditTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.fragment.appcenter.AppCenterModel;
import com.ixlaren.memobile.utils.FileUIUtil;
import com.ixlaren.memobile.utils.NetworkUtils;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AddressBookPrenter extends BasePresenter<IAddressBookView, IAddressBookMode> implements IAddressBookPrenter {
    /**
     * Created on the first doRequestOrgan call and kept after that, so it stays null until then;
     * onDestroy checks for that.
     */
    AddressHelper mAddressHelper;
    /**
     * The same view as the one passed to the base class, kept with its concrete type so
     * address-book calls need no cast.
     */
    IAddressBookView mIAddressBookView;
    // 修改用户的部门为点击的部门，不是指进去后的部门
    private Organ mClickRootOrgan;
    /**
     * Read by getNormelTransformer each time it builds a transformer; true selects the editable
     * user rows, so the helper must get a new transformer after this flag changes.
     */
    boolean mShowEditUserItem = false;
    /**
     * Overwritten by init from the clicked organ's permissions and passed to editUser when a row's
     * edit image is clicked.
     */
    String editUserType = EditUserTypeEnum.ADDUSER.toString();

    // OA 里面的邮箱请求的
    private boolean mUserOABusinessInterface = false;

    /**
     * Registering here is what routes CompanyChangedEvent posts to companyChange.
     */
    public AddressBookPrenter(IAddressBookView iAddressView) {
        super(iAddressView);
        mIAddressBookView = iAddressView;
        // 注册监听公司的变化
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        if (mAddressHelper != null) {
            mAddressHelper.onDestroy();
        }
        super.onDestroy();
    }

    /***
     * 生成数据类型，普通项
     ***/
    private IAddressBeanTransformer getNormelTransformer() {
        // A single listener serves every row and branches on the click type: a plain item click
        // opens a user or enters a department, the right button authorizes and loads the organ,
        // and the scaled centre image either reloads the root list or opens user editing.
        IItemView.onItemClick mOnDepartmentItemListener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                    // Rows whose section id is "section_user" are people; every other row is
                    // treated as a department and entered by its id.
                    if (bean.getSection().equals("section_user")) {// 用户
                        if (getIView() != null) {
                            mIAddressBookView.onItemPersonClick(bean);
                        }
                    } else {// 部门
                        // The request goes out first; then, if the view is still attached, it
                        // shows loading and clears the bottom bar, passing showRefresh as false.
                        doRequestOrgan(bean.getId());

                        if (getIView() != null) {
                            mIAddressBookView.showLoading();
                            mIAddressBookView.updateMangerBottom(new ArrayList<AddressItemBean>(), false);
                        }
                    }
                } else if (typeEnum == IItemView.ClickTypeEnum.RIGHTBUTTION) {// 右侧按钮点击
                    final AddressBookItemBean itemBean = (AddressBookItemBean) bean;
                    final Organ clckOrgan = itemBean.getClckOrgan();
                    boolean hasNetWork = NetworkUtils.isNetworkAvailable(CoreApplication.getAppContext());
                    if (!hasNetWork && getIView() != null) {
                        getIView().showToast(ResourcesUtil.getResourcesString(R.string.no_network_tips));
                    }
                    // The clicked organ's owner is authorized first. Only after a successful
                    // response does init rebuild permissions, the transformer and the bottom menu,
                    // and only then is the organ's list requested.
                    AppCenterModel model = new AppCenterModel();
                    model.h5AppAuthorize(clckOrgan.getOwner(), new ActionListener<CaToken>() {
                        @Override
                        public void onResponse(CaToken caToken) {
                            if (clckOrgan != null) {
                                init(clckOrgan);
                                doRequestOrgan(itemBean.getId());
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (getIView() != null) {
                                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                                getIView().showToast(msg);
                            }
                        }
                    });
                } else if (typeEnum == IItemView.ClickTypeEnum.RIGHT_SCALE_CENTER_IMG) {
                    // The failed-load image marks a row whose load failed, so this click reloads
                    // the root list instead of editing.
                    if (bean.getRightCenterScaleImgResId() == R.drawable.common_failed_load) {
                        mAddressHelper.updateServerRootList();
                    } else if (getIView() != null) {
                        // Uses the organ saved by the last init call and the edit type chosen
                        // there, so a right-button click must have completed before this branch
                        // runs.
                        getIView().editUser(bean.getId(), mClickRootOrgan.getName(), mClickRootOrgan.getOwner(), editUserType);
                    }
                }
            }
        };

        // The transformer is rebuilt on each call, so a change to mShowEditUserItem only shows
        // after initTransformer is called again with a new one.
        IAddressBeanTransformer iAddressBeanTransformer = new AddressBeanTransformer();
        if (mShowEditUserItem) { // 可编辑用户时使用编辑项
            iAddressBeanTransformer = new AddressUserEditTransformer();
        }
        iAddressBeanTransformer.initListener(mOnDepartmentItemListener);
        return iAddressBeanTransformer;
    }

    @Override
    protected IAddressBookMode initModel() {
        return new AddressBookMode();
    }

    @Override
    public void buildNavigationBar() {
        Context context = CoreApplication.getAppContext();
        String title = ResourcesUtil.getResourcesString(context, R.string.address);
        float textSize = ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_buttontext_textsize);
        // The bar holds a single centred text-only item whose title is the address string and
        // whose size comes from a string resource.
        NavigationBarBean centerBean = new NavigationBarBean(title, textSize, null, 0, 0f, 0f, null, null);

        NavigationBarLayoutBean centerLayoutBean = new NavigationBarLayoutBean(centerBean, null, NavigationBar.Style.STYLE_ONLYTEXT, true);
        List<NavigationBarLayoutBean> beans = new ArrayList<>();
        beans.add(centerLayoutBean);
        mIAddressBookView.showNavigationBar(beans);
    }

    @Override
    public void refreshAddChildDepeartment(final String parentDepartmentId, final String parentDepartmentName, final String id, final String name) {
        // Reloads the parent department first. The callback then pushes parent and child in that
        // order, so the navigation ends on the new child, and then loads the new child's list.
        mAddressHelper.listParent(parentDepartmentId, new CallbackInterface() {
            @Override
            public void onCallback(Object... objects) {
                // The view can be detached before the parent list returns; in that case neither
                // the navigation nor the child request is done.
                if (getIView() != null) {
                    getIView().updateNavi(parentDepartmentId, parentDepartmentName);
                    getIView().updateNavi(id, name);
                    // The new child is in no list yet; it is requested with its parent's owner.
                    mAddressHelper.getRequsetOrgan(id).setOwner(mAddressHelper.getRequsetOrgan(parentDepartmentId).getOwner());
                    doRequestOrgan(id);
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void companyChange(CompanyChangedEvent event) {
        // Events are delivered on the main thread; the view only reloads the company if it is
        // still attached.
        if (getIView() != null) {
            getIView().refresshCompany();
        }
    }

    @Override
    public void useOABusinessInterface(boolean use) {
        this.mUserOABusinessInterface = use;
    }

    @Override
    public void exportAddressBook() {
        // The loading dialog is shown before the export starts; both callbacks dismiss it before
        // they open the file or show the error text.
        handleInView(view -> {
            // 显示正在加载的dialog
            view.showLoadingDialog(view.getActivity().getString(R.string.is_exporting_addressbook));
        });

        ((OAMailAddressHelper)mAddressHelper).exportAddressBook(new ActionListener<File>() {
            @Override
            public void onResponse(File o) {
                handleInView(view -> {
                    view.dimissLoadingDialog();
                    FileUIUtil.openFile(view.getActivity(), o);
                });
            }

            @Override
            public void onFailure(Throwable e) {
                handleInView(view -> {
                    view.dimissLoadingDialog();
                    view.showToast(e.getMessage());
                });
            }
        });
    }

    @Override
    public void doRequestOrgan(String organId) {
        // The helper is built and wired once: type, permission flag, transformer and listener are
        // set here, and later calls reuse it.
        if (mAddressHelper == null) {
            // 是否使用OA 机制
            if (mUserOABusinessInterface) {
                mAddressHelper = new OAMailAddressHelper();
            } else {
                mAddressHelper = new AddressHelper();
            }
            mAddressHelper.setReuquestPermission(true);
            mAddressHelper.initTransformer(getNormelTransformer());
            // Bridges helper callbacks to the view; every call goes through handleInView.
            mAddressHelper.initAddressListener(new IAddressListener() {
                @Override
                public void updateListView(Section section, boolean isClean) {
                    // 获取部门人员列表
                    if (section.getId().equals("section_user")){
                        // Non-empty titles are collected only for a debug log; the section itself
                        // is passed to the view unchanged.
                        List<AddressItemBean> userList = section.getDataMaps();
                        ArrayList<String> users = new ArrayList<>();
                        for(AddressItemBean bean: userList){
                            if (!TextUtils.isEmpty(bean.getTitle())){
                                users.add(bean.getTitle());
                            }
                        }
                        VLogger.d("获取到的通讯录部门人员:" + users.toString());
                    }

                    handleInView(view -> view.updateListView(section, isClean));
                }

                @Override
                public void updateNavi(Organ organ) {
                    handleInView(view -> view.updateNavi(organ.getOrganId(), organ.getName()));
                }

                @Override
                public void showToast(String msg) {
                    handleInView(view -> view.showRequestOrganError(msg));
                }
            });
        }
        // An empty id requests the root, so edit mode is switched off and a plain transformer is
        // installed before the request; getNormelTransformer must run after the flag is cleared.
        if (StringUtils.isEmpty(organId)) {
            mShowEditUserItem = false;
            mAddressHelper.initTransformer(getNormelTransformer());
        }
        mAddressHelper.doRequestOrgan(organId);
    }

    /**
     * 根据部门编辑部门权限展示底边栏按钮；这个是在底部面板对具体按钮的点击监听
     *
     * @param clckOrgan
     */
    private void init(Organ clckOrgan) {
        this.mClickRootOrgan = clckOrgan;
        PermisstionUtils pu = new PermisstionUtils();
        // Delete permission is checked last, so it wins. With edit and delete the type is
        // EDIT_DELET_USER, with only edit it is EDIT_USER, and with neither it stays ADDUSER.
        int mod = clckOrgan.getMod();
        pu.checkPermission(mod);
        editUserType = EditUserTypeEnum.ADDUSER.toString();
        if (pu.isHasEditPermisstion()) {
            editUserType = EditUserTypeEnum.EDIT_USER.toString();
        }
        if (pu.isHasDeletePersmission()) {
            editUserType = EditUserTypeEnum.EDIT_DELET_USER.toString();
        }
        // Edit mode is only switched on here and never off; only a root request in doRequestOrgan
        // resets it.
        if (pu.isHasEditPermisstion() || pu.isHasDeletePersmission()) {
            mShowEditUserItem = true;// 需要特殊显示
            mAddressHelper.initTransformer(getNormelTransformer());
        }

        List<AddressItemBean> arryList = new ArrayList<>();
        IItemView.onItemClick menuItemListener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                // Every menu entry shares this listener and passes the clicked bean and the organ
                // to the view, which tells them apart by the bean id.
                if (getIView() != null) mIAddressBookView.bottomItemClick(bean, clckOrgan);
            }
        };

        // 添加员工
        AddressBookItemBean addMap = new AddressBookItemBean();
        addMap.setTitle(CoreApplication.getAppContext().getString(R.string.addstaff));
        addMap.setId(AddressBookIdEnum.ADD_USER.toString());
        addMap.setClckOrgan(clckOrgan);
        addMap.setOnItemListener(menuItemListener);
        // Adding staff and adding a child department need add permission, and department settings
        // needs edit permission. Position management and company settings are always added, so the
        // bar has between two and five entries.
        if (pu.isHasAddPermisstion()) {
            arryList.add(addMap);
        }

        // 创建下级部门
        AddressBookItemBean addchilddepartmentMap = new AddressBookItemBean();
        addchilddepartmentMap.setTitle(CoreApplication.getAppContext().getString(R.string.addchilddepartment));
        addchilddepartmentMap.setId(AddressBookIdEnum.ADD_CHILD_DEPARTMENT.toString());
        addchilddepartmentMap.setOnItemListener(menuItemListener);
        addchilddepartmentMap.setClckOrgan(clckOrgan);
        if (pu.isHasAddPermisstion()) {
            arryList.add(addchilddepartmentMap);
        }

        // 部门设置
        AddressBookItemBean department_settingMap = new AddressBookItemBean();
        department_settingMap.setTitle(CoreApplication.getAppContext().getString(R.string.department_setting));
        department_settingMap.setId(AddressBookIdEnum.DEPARTMENT_SETTING.toString());
        department_settingMap.setClckOrgan(clckOrgan);
        department_settingMap.setOnItemListener(menuItemListener);
        if (pu.isHasEditPermisstion()) {
            arryList.add(department_settingMap);
        }

        // 岗位管理
        AddressBookItemBean postion_mangerMap = new AddressBookItemBean();
        postion_mangerMap.setTitle(CoreApplication.getAppContext().getString(R.string.postion_manger));
        postion_mangerMap.setId(AddressBookIdEnum.POSTION_SETTING.toString());
        postion_mangerMap.setClckOrgan(clckOrgan);
        postion_mangerMap.setOnItemListener(menuItemListener);
        arryList.add(postion_mangerMap);

        // 公司设置
        AddressBookItemBean corprotion_settingMap = new AddressBookItemBean();
        corprotion_settingMap.setTitle(CoreApplication.getAppContext().getString(R.string.corprotion_setting));
        corprotion_settingMap.setId(AddressBookIdEnum.CORPROATION_SETTING.toString());
        corprotion_settingMap.setOnItemListener(menuItemListener);
        corprotion_settingMap.setClckOrgan(clckOrgan);
        arryList.add(corprotion_settingMap);


        if (getIView() != null) {
            mIAddressBookView.updateMangerBottom(arryList, true);
        }
    }

}
