/*
 * Drives the add, edit and edit-with-delete screens for a company address-book user. It builds the
 * form as Section objects holding row beans, pushes them to the view, and sends create, update and
 * remove calls through the model. initData picks the path from the view type: add mode builds an
 * empty form with one preset department section, and the other modes build the same form, then
 * query the user and fill it in. Every row click goes through mOnItemListener, which routes by row
 * id. The counters mPositonIdNum and mSectionIdSeq are shared by getDepartmentSection,
 * addNewPostion and the click handler, and they decide the titles and ids of position sections.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user;

import android.text.InputType;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.user.bean.EditUserSelectDepartBean;
import com.ixlaren.memobile.fragment.address.addressbook.user.bean.EditUserSelectPostionBean;
import com.ixlaren.memobile.fragment.address.bean.CenterContentItemBean;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.common.bean.AddressSpaceViewBean;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.oaoperation.request.CreateCompanyUserRequest;
import com.ixlaren.oaoperation.request.UpdateCompanyUserRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EditUserPresenter extends BasePresenter<IEditUserView, IEditUserMode>
        implements IEditUserPersenter {

    /**
     * Fixed section ids. The same strings are passed to the view's removeSection and
     * cleanLocalPosctionCace to address these sections again later, so they have to match the ids
     * the sections were built with.
     */
    private String SECTION_ONE = "section_one";
    private String SECTION_MAGIN_BOTTOM = "section_magin_bottom";
    private String SECTION_ADD_MORE_POSTION = "section_add_morepostion";

    //部门id
    private String mOragnId = "";
    //部门名字
    private String mOragnName = "";
    //view类型  1.添加用户  2.编辑用户  3.编辑删除用户
    private String mViewType = "";
    //用户实体
    private User mUser = new User();
    //companyId
    private String mCompanyId = "";

    /**
     * Row beans kept as fields so that getUserInfo can fill in the beans initUIData created and
     * send them back through changeItemView. They stay null until initUIData has run.
     */
    private AddressItemBean mNameItem;
    private AddressItemBean mSexItem;
    private AddressItemBean mMobileItem;
    private AddressItemBean mMailItemBean;
    private AddressItemBean mTelephoneItem;

    //条目序列,以增加的部门和职位组合  标识删除的section
    private int mPositonIdNum = 0;
    //section id序号，删除后不回退，保证id唯一
    private int mSectionIdSeq = 0;
    /**
     * Created fresh on every initData call; only add mode puts an entry in it, the starting
     * department.
     */
    private List<SelectBean> mSelectList;

    public EditUserPresenter(IEditUserView iBaseView) {
        super(iBaseView);
    }

    @Override
    protected IEditUserMode initModel() {
        return new EditUserMode();
    }

    /**
     * Sends the form values as a new company user. A true response tells the view to finish
     * through updateUserSucess; a false response or a failure only shows a toast. The position
     * names travel beside the request to the model, not inside it.
     */
    @Override
    public void addUser(String userName, int sex, String mobile,   List<String> belongDepartmentList, List<String> belongPostionNameList, List<String> belongPostionList, String telePhone, String email) {

        CreateCompanyUserRequest request = new CreateCompanyUserRequest();

        request.setUserName(userName);
        request.setSex(sex);
        // The login type is always the fixed value "mobile", in both create and update.
        request.setLoginType("mobile");
        request.setMobile(mobile);
        request.setDepartmentIds(belongDepartmentList);
        request.setPositionIds(belongPostionList);
        request.setPhone(telePhone);
        request.setEmail(email);

        // Each callback checks getIView() because the screen may be gone by the time the response
        // arrives.
        getIModel().createCompanyUser(mCompanyId,   belongPostionNameList,request, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) {
                    if (getIView() != null) {
                        getIView().updateUserSucess();
                    }
                } else {
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
                }
            }

            // A failure with a throwable is formatted by PrettyExceptionUtils; a null throwable
            // falls back to the generic operation-failed text.
            @Override
            public void onFailure(Throwable throwable) {
                if (throwable != null) {
                    ToastUtils.showShort(PrettyExceptionUtils.prettyImTips(throwable, ""));
                } else {
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
                }
            }
        });
    }

    /**
     * Same request shape as addUser, plus the user id of mUser. Until getUserInfo has answered,
     * mUser is the default instance created at field setup.
     */
    @Override
    public void updateUser(String userName, int sex, String mobile, List<String> belongDepartmentList,List<String> positionNames, List<String> belongPostionList, String telePhone, String email) {

        UpdateCompanyUserRequest request = new UpdateCompanyUserRequest();

        request.setUserId(mUser.getUserId());
        request.setUserName(userName);
        request.setSex(sex);
        request.setLoginType("mobile");
        request.setMobile(mobile);
        request.setDepartmentIds(belongDepartmentList);
        request.setPositionIds(belongPostionList);
        request.setPhone(telePhone);
        request.setEmail(email);

        // Success and false handling match addUser. On failure this method shows the throwable's
        // raw message, not the PrettyExceptionUtils text.
        getIModel().updateCompanyUser(mCompanyId, positionNames,request, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) {
                    if (getIView() != null) {
                        getIView().updateUserSucess();
                    }
                } else {
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The raw message is used as is; a throwable with no message passes null to the
                // toast.
                if (throwable != null) {
                    ToastUtils.showShort(throwable.getMessage());
                } else {
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
                }
            }
        });
    }

    /**
     * Removes just the loaded user, sent as a one-element id list. Success ends the screen through
     * updateUserSucess.
     */
    @Override
    public void removeUser() {
        List<String> userIdList = new ArrayList<>();
        userIdList.add(mUser.getUserId());
        getIModel().removeCompanyUser(mCompanyId, userIdList, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) {
                    if (getIView() != null) {
                        getIView().updateUserSucess();
                    }
                } else {
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
                }
            }

            // Every failure, whatever the throwable, shows the same generic toast.
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.operation_failed));
            }
        });
    }

    /**
     * Rebuilds a department row after a department has been chosen, then hands it to
     * changeItemView, the call getUserInfo also uses to refresh existing rows.
     */
    @Override
    public void updateSelectDepartmentItem(String id, String name, String sectionId ,String itemId) {
        if (getIView() != null) {
            EditUserSelectDepartBean selectDepartBean = new EditUserSelectDepartBean();
            SelectBean selectBean = new SelectBean();
            selectBean.setId(id);
            selectBean.setTitle(name);
            // The new bean takes the caller's itemId and sectionId, not new ones, so it stands for
            // the row the choice was made on.
            selectDepartBean.setId(itemId);
            selectDepartBean.setSection(sectionId);
            selectDepartBean.setSelectDepartment(selectBean);
            int rigfistImageradius = (int) ResourcesUtil.getResourcesDimen(
                    CoreApplication.getAppContext(), R.dimen.arrow_radius);
            selectDepartBean.setTitle(ResourcesUtil.getResourcesString(R.string.department));
            selectDepartBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            selectDepartBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            selectDepartBean.setLeftSecondText(name);
            // The listener has to be set again on the fresh bean, or taps on the updated row would
            // not reach mOnItemListener.
            selectDepartBean.setOnItemListener(mOnItemListener);
            getIView().changeItemView(selectDepartBean);
        }
    }

    /**
     * Appends one more department-and-position section with a delete header. It is reached from
     * the add-more row in mOnItemListener.
     */
    @Override
    public void addNewPostion() {
        int rigfistImageradius = (int) ResourcesUtil.getResourcesDimen(
                CoreApplication.getAppContext(), R.dimen.arrow_radius);
        // mPositonIdNum counts the sections shown now and drives the visible title; mSectionIdSeq
        // only grows and drives the ids. Example: two loaded positions give 2 and 2; deleting one
        // gives 1 and 2; adding then gives the title "position" plus 2, but the ids end in 3, so
        // they don't clash with the section still on screen.
        mPositonIdNum = mPositonIdNum + 1;
        mSectionIdSeq = mSectionIdSeq + 1;
        // mSectionIdSeq numbers each added section's ids and never goes down. After loading a user
        // with two positions in this
        // company, the counter is 2, so the next section id is the ITEM_DELETE_VIEW name followed
        // by 3, and its rows are DEPARTMENT3 and POSITION3.
        String sectionId = EditUserIdEnum.ITEM_DELETE_VIEW.toString() + mSectionIdSeq;
        List<AddressItemBean> itemSectionDataList = new ArrayList<>();
        Section departmentSection = new Section(sectionId);
        // The header row built below carries the delete control, and setSectionShowDelete is set
        // on every section this method adds.
        departmentSection.setShowSection(false);
        //section删除按钮
        AddressItemBean spaceSectionBean = new AddressItemBean();
        spaceSectionBean.setSection(sectionId);
        spaceSectionBean.setTitle(ResourcesUtil.getResourcesString(R.string.position) + mPositonIdNum);
        spaceSectionBean.setViewType(IItemView.ViewTypeEnum.SECTION.value());
        spaceSectionBean.setSectionShowDelete(true);
        spaceSectionBean.setOnItemListener(mOnItemListener);
        spaceSectionBean.setId(sectionId);
        itemSectionDataList.add(spaceSectionBean);

        //所在部门
        EditUserSelectDepartBean mDepartmentItemBean = new EditUserSelectDepartBean();
        mDepartmentItemBean.setTitle(ResourcesUtil.getResourcesString(R.string.department));
        mDepartmentItemBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        mDepartmentItemBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        // The department is preset from mOragnName and mOragnId as captured in initData. The
        // position row starts with an empty SelectBean.
        mDepartmentItemBean.setLeftSecondText(mOragnName);
        SelectBean mSelectBean = new SelectBean();
        mSelectBean.setTitle(mOragnName);
        mSelectBean.setId(mOragnId);
        mDepartmentItemBean.setSelectDepartment(mSelectBean);
        mDepartmentItemBean.setOnItemListener(mOnItemListener);
        mDepartmentItemBean.setSection(sectionId);
        mDepartmentItemBean.setId(EditUserIdEnum.DEPARTMENT.toString() + mSectionIdSeq);
        mDepartmentItemBean.setShowCleanImg(false);
        itemSectionDataList.add(mDepartmentItemBean);
        AddressItemBean spliteItem = new AddressItemBean();
        spliteItem.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
        spliteItem.setSection(sectionId);
        itemSectionDataList.add(spliteItem);

        //所任职位
        EditUserSelectPostionBean mPositionItemBean = new EditUserSelectPostionBean();
        mPositionItemBean.setTitle(ResourcesUtil.getResourcesString(R.string.position));
        mPositionItemBean.setSection(sectionId);
        mPositionItemBean.setId(EditUserIdEnum.POSITION.toString() + mSectionIdSeq);
        mPositionItemBean.setOnItemListener(mOnItemListener);
        mPositionItemBean.setShowCleanImg(false);
        SelectBean mSelectPostionBean = new SelectBean();
        mSelectPostionBean.setTitle("");
        mSelectPostionBean.setId("");
        mPositionItemBean.setSelectPostionBean(mSelectPostionBean);
        itemSectionDataList.add(mPositionItemBean);

        // The rows are in order header, department, divider, position.
        departmentSection.setDataMaps(itemSectionDataList);
        if (getIView() != null) {
            // The add-more and bottom-margin sections are removed and then added again after the
            // new section, so they follow it in the list.
            getIView().removeSection(SECTION_ADD_MORE_POSTION);
            getIView().removeSection(SECTION_MAGIN_BOTTOM);
            getIView().updateListView(departmentSection, false);
            getIView().updateListView(getAddMoreSection(), false);
            getIView().updateListView(getMaginBottomSection(), false);
        }
    }


    /***
     * @param intentId 添加用户时为部门id，否则为用户id
     * @param parientId 公司id
     */
    @Override
    public void initData(String intentId, String parientId, String oragnName, String type) {
        // The view type must not be null: the equals call below would throw a
        // NullPointerException.
        mOragnId = intentId;
        mOragnName = oragnName;
        mViewType = type;
        mCompanyId = parientId;

        mSelectList = new ArrayList<>();

        // Add mode only builds the empty form. Every other type goes to getUserInfo, which builds
        // the same form and then fills it from the server.
        if (mViewType.equals(EditUserTypeEnum.ADDUSER.toString())) {
            SelectBean mSelectBean = new SelectBean();
            mSelectBean.setId(intentId);
            mSelectBean.setTitle(oragnName);
            mSelectList.add(mSelectBean);
            initUIData();
        } else {
            getUserInfo(intentId);
        }
    }

    //初始化无数据状态
    private void initUIData() {
        // Builds the five basic rows (name, sex, mobile, telephone, email) in SECTION_ONE, groups
        // them into sections, and in add mode appends one department section. Each finished
        // section goes to the view through updateListView.
        int rigfistImageradius = (int) ResourcesUtil.getResourcesDimen(
                CoreApplication.getAppContext(), R.dimen.arrow_radius);
        List<AddressItemBean> allDataList = new ArrayList<>();
        mNameItem = new AddressItemBean();
        mNameItem.setTitle(ResourcesUtil.getResourcesString(R.string.name));
        //默认弹出键盘
        if (mViewType.equals(EditUserTypeEnum.ADDUSER.toString())) {
            // Only in add mode is the keyboard opened on the name field right away.
            mNameItem.getEidtSettings().setOpenKeybord(true);
        }
        mNameItem.getEidtSettings().setShowEdittext(true);
        mNameItem.setSection(SECTION_ONE);
        mNameItem.getEidtSettings().setEditHint(ResourcesUtil.getResourcesString(R.string.required_input));
        mNameItem.setId(EditUserIdEnum.NAME.toString());
        mNameItem.setOnItemListener(mOnItemListener);
        mNameItem.setShowCleanImg(false);
        allDataList.add(mNameItem);

        mSexItem = new AddressItemBean();
        mSexItem.setTitle(ResourcesUtil.getResourcesString(R.string.sex));
        mSexItem.setLeftSecondText(ResourcesUtil.getResourcesString(R.string.select_input));
        mSexItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        mSexItem.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        mSexItem.setSection(SECTION_ONE);
        mSexItem.setId(EditUserIdEnum.SEX.toString());
        mSexItem.setOnItemListener(mOnItemListener);
        mSexItem.setShowCleanImg(false);
        allDataList.add(mSexItem);

        mMobileItem = new AddressItemBean();
        mMobileItem.setTitle(ResourcesUtil.getResourcesString(R.string.mobile_n));
        if (!mViewType.equals(EditUserTypeEnum.ADDUSER.toString())) {
            // Outside add mode the mobile number is shown but can't be edited; updateUser still
            // sends the mobile value it is given.
            mMobileItem.getEidtSettings().setEdittextCanEdit(false);
        }
        mMobileItem.getEidtSettings().setShowEdittext(true);
        mMobileItem.getEidtSettings().setInputType(InputType.TYPE_CLASS_NUMBER);
        mMobileItem.getEidtSettings().setEditHint(ResourcesUtil.getResourcesString(R.string.required_input));
        mMobileItem.setSection(SECTION_ONE);
        mMobileItem.setId(EditUserIdEnum.MOBILE_NUM.toString());
        mMobileItem.setOnItemListener(mOnItemListener);
        mMobileItem.setShowCleanImg(false);
        allDataList.add(mMobileItem);

        mTelephoneItem = new AddressItemBean();
        mTelephoneItem.setTitle(ResourcesUtil.getResourcesString(R.string.tele));
        mTelephoneItem.getEidtSettings().setShowEdittext(true);
        mTelephoneItem.getEidtSettings().setEditHint(ResourcesUtil.getResourcesString(R.string.select_input));
        mTelephoneItem.setSection(SECTION_ONE);
        mTelephoneItem.setId(EditUserIdEnum.TELEPHONE.toString());
        mTelephoneItem.getEidtSettings().setInputType(InputType.TYPE_CLASS_NUMBER);
        mTelephoneItem.setOnItemListener(mOnItemListener);
        mTelephoneItem.setShowCleanImg(false);
        allDataList.add(mTelephoneItem);


        mMailItemBean = new AddressItemBean();
        mMailItemBean.setTitle(ResourcesUtil.getResourcesString(R.string.e_email));
        mMailItemBean.getEidtSettings().setShowEdittext(true);
        mMailItemBean.getEidtSettings().setEditHint(ResourcesUtil.getResourcesString(R.string.select_input));
        mMailItemBean.setSection(SECTION_ONE);
        mMailItemBean.setId(EditUserIdEnum.EMAIL.toString());
        mMailItemBean.setOnItemListener(mOnItemListener);
        mMailItemBean.setShowCleanImg(false);
        mMailItemBean.setShowCleanImg(false);
        allDataList.add(mMailItemBean);

        //显示删除啊按钮
        if (mViewType.equals(EditUserTypeEnum.EDIT_DELET_USER.toString())) {
            // Only the EDIT_DELET_USER type shows the delete-user button. This call does not check
            // getIView() for null.
            getIView().showDeleteButton();
        }
        // A LinkedHashMap keeps the sections in the order their first row was met. The five rows
        // here all share SECTION_ONE, so the result is one section with 9 rows: 5 items and 4
        // dividers.
        Map<String, Section> mAllSectionMap = new LinkedHashMap<>();
        //将原始数据整合成 sectionid 分拣的数据
        for (int i = 0; i < allDataList.size(); i++) {
            AddressItemBean itemMap = allDataList.get(i);
            // A row with an empty section id is dropped from the form.
            if (StringUtils.isNotEmpty(itemMap.getSection())) {
                String sectionId = itemMap.getSection();
                Section mSection = mAllSectionMap.get(sectionId);
                if (mSection == null) {
                    List<AddressItemBean> dataList = new ArrayList<>();
                    dataList.add(itemMap);
                    Section mDepartmentSection = new Section(sectionId,
                            "", dataList);
                    mAllSectionMap.put(sectionId, mDepartmentSection);
                } else {
                    List<AddressItemBean> dataList = mSection.getDataMaps();
                    //插入分割线
                    AddressItemBean spliteMap = new AddressItemBean();
                    // A divider goes in before every row except a section's first, so dividers
                    // fall only between rows.
                    spliteMap.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                    dataList.add(spliteMap);
                    dataList.add(itemMap);
                    // Putting back the same section is a no-op, since the list it holds was
                    // already changed in place.
                    mAllSectionMap.put(sectionId, mSection);
                }
            }
        }
        //添加用户时追加部门职位section
        List<Section> mShowSectionList = new ArrayList<>(mAllSectionMap.values());
        if (mViewType.equals(EditUserTypeEnum.ADDUSER.toString())) {
            // This add-mode section id has no number, unlike those built by getDepartmentSection
            // and addNewPostion. There is no header row, so no delete control appears for it.
            String sectionId = EditUserIdEnum.ITEM_DELETE_VIEW.toString();
            Section departmentSection = new Section(sectionId);
            departmentSection.setShowSection(true);
            // Fixed at 0, so the ids here are DEPARTMENT0 and POSITION0. The click handler matches
            // department rows with contains, so the suffix still routes to the department picker.
            int postionIdNum = 0;
            List<AddressItemBean> departmentDataList = new ArrayList<>();
            //所在部门
            EditUserSelectDepartBean mDepartmentItemBean = new EditUserSelectDepartBean();
            mDepartmentItemBean.setTitle(ResourcesUtil.getResourcesString(R.string.department));
            mDepartmentItemBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            mDepartmentItemBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            mDepartmentItemBean.setLeftSecondText(mOragnName);
            SelectBean mSelectBean = new SelectBean();
            mSelectBean.setTitle(mOragnName);
            mSelectBean.setId(mOragnId);
            mDepartmentItemBean.setSelectDepartment(mSelectBean);
            mDepartmentItemBean.setOnItemListener(mOnItemListener);
            mDepartmentItemBean.setSection(sectionId);
            mDepartmentItemBean.setId(EditUserIdEnum.DEPARTMENT.toString() + postionIdNum);
            mDepartmentItemBean.setShowCleanImg(false);
            departmentDataList.add(mDepartmentItemBean);
            AddressItemBean spliteItem = new AddressItemBean();
            spliteItem.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
            spliteItem.setSection(sectionId);
            departmentDataList.add(spliteItem);

            //所任职位
            EditUserSelectPostionBean mPositionItemBean = new EditUserSelectPostionBean();
            mPositionItemBean.setTitle(ResourcesUtil.getResourcesString(R.string.position));
            mPositionItemBean.setSection(sectionId);
            mPositionItemBean.setId(EditUserIdEnum.POSITION.toString() + postionIdNum);
            mPositionItemBean.setOnItemListener(mOnItemListener);
            mPositionItemBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            mPositionItemBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            SelectBean mSelectPostionBean = new SelectBean();
            mSelectPostionBean.setTitle("");
            mSelectPostionBean.setId("");
            mPositionItemBean.setSelectPostionBean(mSelectPostionBean);
            mPositionItemBean.setShowCleanImg(false);
            departmentDataList.add(mPositionItemBean);

            // Rows are department, divider, position; unlike addNewPostion, the position row here
            // gets the arrow image.
            departmentSection.setDataMaps(departmentDataList);
            mShowSectionList.add(departmentSection);
        }
        //展示section
        for (int i = 0; i < mShowSectionList.size(); i++) {
            Section mItemSection = mShowSectionList.get(i);
            if (getIView() != null) {
                // Sections are pushed one by one, in map order, followed by the add-mode section.
                getIView().updateListView(mItemSection, false);
            }
        }
    }

    //添加更多职位
    public Section getAddMoreSection() {
        // Builds the trailing section with a divider and a centred add-more row. A tap on that
        // row's ADD_MORE_POSTION id calls addNewPostion.
        Section addMoreSection = new Section(SECTION_ADD_MORE_POSTION);
        List<AddressItemBean> addressItemBeanList = new ArrayList<AddressItemBean>();
        //添加分割
        AddressItemBean spliteAddItem = new AddressItemBean();
        spliteAddItem.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
        spliteAddItem.setSection(SECTION_ADD_MORE_POSTION);
        addressItemBeanList.add(spliteAddItem);
        CenterContentItemBean centerContentItemBean = new CenterContentItemBean();
        centerContentItemBean.setSection(SECTION_ADD_MORE_POSTION);
        centerContentItemBean.setViewType(IItemView.ViewTypeEnum.CENTER_CONTENT.value());
        centerContentItemBean.setId(EditUserIdEnum.ADD_MORE_POSTION.toString());
        centerContentItemBean.setContentText(ResourcesUtil.getResourcesString(R.string.add_more_postion));
        centerContentItemBean.setCenterTextColor(R.color.blue_theme);
        addressItemBeanList.add(centerContentItemBean);
        // The listener is set after the bean is added to the list; the list holds the same object,
        // so the order doesn't matter.
        centerContentItemBean.setOnItemListener(mOnItemListener);
        addMoreSection.setDataMaps(addressItemBeanList);
        return addMoreSection;
    }

    //构造用户section
    private synchronized List<Section> getDepartmentSection(List<User.Position> positList) {
        // Turns the user's positions into one section each, keeping only positions in the current
        // company, and resets both counters to the number of sections built.
        List<Section> departmentList = new ArrayList<>();
        // Reset first, so a second load does not go on counting from an earlier user.
        mPositonIdNum = 0;
        int rigfistImageradius = (int) ResourcesUtil.getResourcesDimen(
                CoreApplication.getAppContext(), R.dimen.arrow_radius);
        // A null list throws at size(); an empty list returns no sections and leaves both counters
        // at 0.
        for (int i = 0; i < positList.size(); i++) {
            User.Position mPostion = positList.get(i);
            // Positions with another corporation id are skipped. getCorpId must not be null or
            // equals throws.
            if (mPostion.getCorpId().equals(mCompanyId)) {
                // The index counts only kept positions. Example: positions [in company, other
                // company, in company] give the suffixes 1 and 2, not 1 and 3.
                String index = "" + (departmentList.size() + 1);
                String sctionId = EditUserIdEnum.ITEM_DELETE_VIEW.toString() + index;
                List<AddressItemBean> itemSectionDataList = new ArrayList<>();
                Section departmentSection = new Section(sctionId);
                departmentSection.setShowSection(false);
                //section删除按钮
                AddressItemBean spaceSectionBean = new AddressItemBean();
                spaceSectionBean.setSection(sctionId);
                spaceSectionBean.setTitle(ResourcesUtil.getResourcesString(R.string.position) + index);
                spaceSectionBean.setViewType(IItemView.ViewTypeEnum.SECTION.value());
                //第一个section默认不显示删除的
                if (departmentList.size() != 0) {
                    // Only the second and later sections get a delete control, so the first loaded
                    // position can't be removed from the form.
                    spaceSectionBean.setSectionShowDelete(true);
                }
                spaceSectionBean.setOnItemListener(mOnItemListener);
                spaceSectionBean.setId(sctionId);
                itemSectionDataList.add(spaceSectionBean);
                //所在部门
                EditUserSelectDepartBean mDepartmentItemBean = new EditUserSelectDepartBean();
                mDepartmentItemBean.setTitle(ResourcesUtil.getResourcesString(R.string.department));
                mDepartmentItemBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
                mDepartmentItemBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
                mDepartmentItemBean.setLeftSecondText(mPostion.getName());
                SelectBean mSelectBean = new SelectBean();
                mSelectBean.setTitle(mPostion.getName());
                mSelectBean.setId(mPostion.getDepartmentId());
                mDepartmentItemBean.setSelectDepartment(mSelectBean);
                mDepartmentItemBean.setOnItemListener(mOnItemListener);
                mDepartmentItemBean.setSection(sctionId);
                mDepartmentItemBean.setId(EditUserIdEnum.DEPARTMENT.toString() + index);
                mDepartmentItemBean.setShowCleanImg(false);
                itemSectionDataList.add(mDepartmentItemBean);
                AddressItemBean spliteItem = new AddressItemBean();
                spliteItem.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                spliteItem.setSection(sctionId);
                itemSectionDataList.add(spliteItem);

                //所任职位
                EditUserSelectPostionBean mPositionItemBean = new EditUserSelectPostionBean();
                mPositionItemBean.setTitle(ResourcesUtil.getResourcesString(R.string.position));
                mPositionItemBean.setSection(sctionId);
                mPositionItemBean.setId(EditUserIdEnum.POSITION.toString() + index);
                mPositionItemBean.setOnItemListener(mOnItemListener);
                mPositionItemBean.setShowCleanImg(false);
                SelectBean mSelectPostionBean = new SelectBean();
                // With a null position, the SelectBean stays as newly built, with neither title
                // nor id set.
                if (mPostion.getPosition() != null) {
                    //职位为“无”时按未选择职位处理
                    if (mPostion.getPosition().equals("无")) {
                        mSelectPostionBean.setTitle("");
                        mSelectPostionBean.setId("");
                    } else {
                        mSelectPostionBean.setTitle(mPostion.getPosition());
                        // The position name also serves as its id; no separate position id is read
                        // from User.Position.
                        mSelectPostionBean.setId(mPostion.getPosition());
                    }
                }
                mPositionItemBean.setSelectPostionBean(mSelectPostionBean);
                itemSectionDataList.add(mPositionItemBean);
                departmentSection.setDataMaps(itemSectionDataList);
                departmentList.add(departmentSection);
            }
        }
        // Both counters end equal. From here addNewPostion numbers new sections after the loaded
        // ones, and deletes lower only mPositonIdNum.
        mPositonIdNum = departmentList.size();
        mSectionIdSeq = mPositonIdNum;
        return departmentList;
    }

    private Section getMaginBottomSection() {
        Section maginBottomSection = new Section(SECTION_MAGIN_BOTTOM);
        AddressSpaceViewBean maginItemBean = new AddressSpaceViewBean();
        maginItemBean.setViewType(IItemView.ViewTypeEnum.SPACE_VIEW.value());
        maginItemBean.setSection(SECTION_MAGIN_BOTTOM);
        // A fixed 60 dp spacer, converted to pixels for the current screen density, keeps the last
        // rows clear of the bottom of the list.
        int maginHight = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 60);
        maginItemBean.setItemHight(maginHight);
        List<AddressItemBean> marginList = new ArrayList<AddressItemBean>();
        marginList.add(maginItemBean);
        maginBottomSection.setDataMaps(marginList);
        return maginBottomSection;
    }

    @Override
    public void getUserInfo(String userId) {

        // The form has to be built first: the response callback writes into mNameItem and the
        // other row fields, which initUIData creates.
        initUIData();
        getIModel().queryUser(userId, new ActionListener<User>() {
            @Override
            public void onResponse(User user) {

                // From here on updateUser and removeUser use this user's id.
                mUser = user;

                mNameItem.getEidtSettings().setEditContent(user.getName());

                //设置性别
                int sex = user.getSex();
                String sexString = ResourcesUtil.getResourcesString(R.string.male);
                // Only the value 2 maps to female; every other value, 0 included, is shown as
                // male.
                if (sex == 2) {
                    sexString = ResourcesUtil.getResourcesString(R.string.female);
                }
                mSexItem.setLeftSecondText(sexString);

                mMobileItem.getEidtSettings().setEditContent(user.getMobile());

                List<User.Position> positList = user.getPosition();
                //设置部门
                List<Section> departmentSectionList = getDepartmentSection(positList);

                //底部margin
                Section bottomSection = getMaginBottomSection();
                // Only the position sections and the bottom margin are re-added here.
                departmentSectionList.add(bottomSection);

                mTelephoneItem.getEidtSettings().setEditContent(user.getTelephone());


                mMailItemBean.getEidtSettings().setEditContent(user.getEmail());

                // The field beans were changed in place above; changeItemView passes each one to
                // the view to show the new values.
                if (getIView() != null) {
                    getIView().changeItemView(mNameItem);
                    getIView().changeItemView(mSexItem);
                    getIView().changeItemView(mMobileItem);
                    getIView().changeItemView(mMailItemBean);
                    getIView().changeItemView(mTelephoneItem);
                    //清理职位section缓存
                    getIView().cleanLocalPosctionCace(EditUserIdEnum.ITEM_DELETE_VIEW.toString(),
                            SECTION_ADD_MORE_POSTION, SECTION_MAGIN_BOTTOM);
                    //更新职位section
                    for (Section section : departmentSectionList) {
                        // The old position sections are cleared through cleanLocalPosctionCace
                        // first, then these sections are added in order with the margin last.
                        getIView().updateListView(section, false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A network or parse failure only shows a toast; the empty form built by
                // initUIData stays on screen.
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }


    /**
     * Single click handler shared by every row bean. It dispatches on the row id, so any new row
     * type needs a unique id or prefix to be routed here.
     */
    IItemView.onItemClick mOnItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
            // A row with a null id, such as a divider, is ignored, and the click type is not
            // looked at.
            String id = bean.getId();
            if (id != null) {
                // Sex is matched exactly, but the department, delete and add-more checks use
                // contains because those ids carry a numeric suffix. The branches are tried in
                // order, and the first match wins.
                if (id.equals(EditUserIdEnum.SEX.toString())) {
                    if (getIView() != null) {
                        getIView().showSexSelectDialg(bean);
                    }
                } else if (id.contains(EditUserIdEnum.DEPARTMENT.toString())) {
                    //选择部门
                    if (getIView() != null) {
                        // The row's own section and id are passed on, so the chosen department can
                        // be applied to that row through updateSelectDepartmentItem.
                        getIView().showDepartmentSelectView(mCompanyId,bean.getSection(),id);
                    }
                } else if (id.contains(EditUserIdEnum.ITEM_DELETE_VIEW.toString())) {
                    //删除部门
                    if (mPositonIdNum > 0) {
                        // Only the visible count goes down, and never below 0; mSectionIdSeq is
                        // left alone, so ids given out later stay unique.
                        mPositonIdNum = mPositonIdNum - 1;
                    }
                    if (getIView() != null) {
                        // The whole section the header belongs to is removed, department and
                        // position rows included.
                        getIView().removeSection(bean.getSection());
                    }
                } else if (id.contains(EditUserIdEnum.ADD_MORE_POSTION.toString())) {
                    //增加更多部门
                    addNewPostion();
                } else if (id.equals(EditUserIdEnum.DELETE_USER.toString())) {
                    //删除当前用户
                    removeUser();
                }
            }
        }
    };


}
