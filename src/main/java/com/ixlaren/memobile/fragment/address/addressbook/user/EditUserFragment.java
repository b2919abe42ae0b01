/*
 * Screen for adding or editing a staff member, split between this fragment and an
 * EditUserPresenter. The fragment owns an EditUserView whose sectioned list holds one
 * AddressItemBean per form field, and it forwards taps to the presenter. The presenter calls back
 * through IEditUserView to rebuild sections, refresh rows, open pickers and report success.
 * initData reads the intent type from the arguments, which sets the title and decides whether a
 * submit tap calls addUser or updateUser.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;
import com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment.SelectDepartmentFragment;
import com.ixlaren.memobile.fragment.address.addressbook.user.bean.EditUserSelectDepartBean;
import com.ixlaren.memobile.fragment.address.addressbook.user.bean.EditUserSelectPostionBean;
import com.ixlaren.memobile.fragment.address.addressbook.user.view.EditUserView;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.dialog.BottomMenuDialog;
import com.ixlaren.memobile.view.dialog.MyDialog;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑用户信息
 * 
 */
public class EditUserFragment extends BaseFragment<IEditUserPersenter> implements IFragmentBackHandler, IEditUserView {

    /**
     * Root view from initRootView; every other method reaches the list and buttons through it, so
     * initRootView must have run first.
     */
    EditUserView mEditUserView;
    /**
     * Optional listener run after a successful save in updateUserSucess; set through setCallBack.
     */
    private CallbackInterface mCallBack;
    /**
     * Sex picker, built lazily on the first showSexSelectDialg call and reused afterwards.
     */
    MyDialog mSexDialog;
    /**
     * Filled from the intent_type argument in initData and compared by name with
     * EditUserTypeEnum.ADDUSER to pick add or update.
     */
    private String mIntentType = "";

    @Override
    protected IEditUserPersenter initPresenter() {
        return new EditUserPresenter(this);
    }

    @Override
    protected View initRootView() {
        mEditUserView = new EditUserView(getActivity());
        return mEditUserView;
    }

    @Override
    protected void initViews() {
        // Pan mode keeps the focused field visible when the keyboard opens; both back paths reset
        // it to ADJUST_NOTHING before leaving.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mEditUserView.initScreenHeight(screenHeight);
    }

    @Override
    protected void initListener() {
        mEditUserView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // RIGHT_FIRST is the text button set up in initData; LEFT_FIRST is the back arrow.
                if (location == NavigationBar.Location.RIGHT_FIRST) {
                    // 执行添加更新操作
                    List<AddressItemBean> mDataArrayList = mEditUserView.getRecyclerView().getSectionAdapterHelper().getDataArrayList();
                    // Defaults stand when no row matches: empty strings and sex 1, so a list with
                    // no EMAIL row sends an empty email.
                    String userName = "";
                    int sex = 1;
                    String mobile = "";
                    String telephone = "";
                    String email = "";
                    List<String> belongDepartmentList = new ArrayList<String>();
                    List<String> belongPostionList = new ArrayList<String>();
                    List<String> positionNamesList = new ArrayList<String>();
                    // Rows are visited in list order, so department and position ids enter their
                    // lists in row order, and a later row with the same exact id, such as a second
                    // NAME, overwrites the earlier value.
                    for (int i = 0; i < mDataArrayList.size(); i++) {
                        AddressItemBean map = mDataArrayList.get(i);
                        String id = map.getId();
                        String editText = map.getEidtSettings().getEditContent();
                        if (id.equals(EditUserIdEnum.NAME.toString())) {
                            userName = editText;
                        }
                        // Sex becomes 2 only when the row text equals the localised female string;
                        // any other text, including empty, keeps the default 1.
                        if (id.equals(EditUserIdEnum.SEX.toString())) {
                            if (editText.equals(getString(R.string.female))) {
                                sex = 2;
                            }
                        }
                        if (id.equals(EditUserIdEnum.MOBILE_NUM.toString())) {
                            mobile = editText;
                        }
                        // contains rather than equals, so every row whose id includes the
                        // DEPARTMENT name is collected, allowing several department rows; each
                        // such row must be an EditUserSelectDepartBean or the cast throws
                        // ClassCastException.
                        if (id.contains(EditUserIdEnum.DEPARTMENT.toString())) {
                            EditUserSelectDepartBean departbean = (EditUserSelectDepartBean)map;
                            SelectBean mSelctBeanList = departbean.getSelectDepartment();
                            belongDepartmentList.add(mSelctBeanList.getId());
                        }
                        // Same pattern for positions: each row adds its id and its title at the
                        // same index of two lists, so two position rows give two ids and two names
                        // in matching order.
                        if (id.contains(EditUserIdEnum.POSITION.toString())) {
                            EditUserSelectPostionBean departbean = (EditUserSelectPostionBean)map;
                            SelectBean mSelctPostion = departbean.getSelectPostionBean();
                            belongPostionList.add(mSelctPostion.getId());
                            positionNamesList.add(mSelctPostion.getTitle());
                        }
                        if (id.equals(EditUserIdEnum.TELEPHONE.toString())) {
                            telephone = map.getEidtSettings().getEditContent();
                        }
                        if (id.equals(EditUserIdEnum.EMAIL.toString())) {
                            email = map.getEidtSettings().getEditContent();
                        }
                    }
                    // Any intent type other than ADDUSER, such as EDIT_USER or EDIT_DELET_USER,
                    // takes the update path.
                    if (mIntentType.equals(EditUserTypeEnum.ADDUSER.toString())) {
                        getIPresenter().addUser(userName, sex, mobile, belongDepartmentList, positionNamesList,
                            belongPostionList, telephone, email);
                    } else {
                        getIPresenter().updateUser(userName, sex, mobile, belongDepartmentList, positionNamesList,
                            belongPostionList, telephone, email);
                    }

                } else if (location == NavigationBar.Location.LEFT_FIRST) {
                    // Resets the soft input mode set in initViews before popping, so the previous
                    // screen is not left in pan mode.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    mDelegate.popBackStack();
                }
            }
        });
        // 删除按钮点击事件
        mEditUserView.getDeleteButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Takes no arguments; the presenter works from the data given to it in initData.
                getIPresenter().removeUser();
            }
        });
    }

    @Override
    protected void initData() {

        // Reads id, title and intent_type; pariend_id is optional and leaves the company id empty
        // when absent.
        Bundle bundle = getArguments();
        String id = bundle.getString("id");
        String oragnName = bundle.getString("title");
        mIntentType = bundle.getString("intent_type");
        String companyId = "";
        if (bundle.containsKey("pariend_id")) {
            companyId = bundle.getString("pariend_id");// 上级组织机构的ID
        }
        // Hands the raw arguments to the presenter before the top bar is configured.
        getIPresenter().initData(id, companyId, oragnName, mIntentType);
        // Title starts as add-staff and switches to edit-staff for every other intent type.
        int titleId = R.string.addstaff;
        if (!mIntentType.equals(EditUserTypeEnum.ADDUSER.toString())) {
            titleId = R.string.edit_staff;
        }
        TopBarBuilder.buildLeftArrowText(mEditUserView.getNBarNavigation(), getActivity(), getActivity().getString(R.string.back));
        TopBarBuilder.buildCenterTextTitleById(mEditUserView.getNBarNavigation(), getActivity(), titleId);
        if (!mIntentType.equals(EditUserTypeEnum.ADDUSER)) {
            String rightText = ResourcesUtil.getResourcesString(getActivity(), R.string.complete);
            // Text-only button carrying the complete label; tapping it runs the collect-and-submit
            // branch in initListener.
            NavigationBarBean navigationBarBean = new NavigationBarBean(rightText, 14f, null, 0, 0f,
                14f, null, null);
            mEditUserView.getNBarNavigation().setContent(NavigationBar.Location.RIGHT_FIRST, NavigationBar.Style.STYLE_ONLYTEXT,
                navigationBarBean);
        }

    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public boolean onBackPressed() {
        // Only resets the keyboard mode from initViews; the false result reports the press as not
        // handled here.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return false;
    }

    @Override
    public void result(boolean isSucess, String msg)
    {
        // 结果回调

    }

    /**
     * 更新UI
     * 
     * @param section
     *            需要更新的分组
     * @param isClean
     *            是否需要清空本地缓存就UI数据
     */
    @Override
    public void updateListView(Section section, boolean isClean)
    {
        // isClean drops every existing section before the new one is applied, as when the whole
        // form is rebuilt; otherwise the section goes to updateSection with the others kept.
        if (isClean) {
            mEditUserView.getRecyclerView().getSectionAdapterHelper().clean();// 清空原始数据
        }
        mEditUserView.getRecyclerView().updateSection(section);
    }

    @Override
    public void showSexSelectDialg(final AddressItemBean itemBean) {
        // The dialog and its click listener are created once; later calls only show it again.
        if (mSexDialog == null) {
            // 创建性别选择对话框
            BottomMenuDialog parentView = new BottomMenuDialog(getActivity());
            List<String> names = new ArrayList<String>();
            names.add(getString(R.string.male));
            names.add(getString(R.string.female));
            parentView.addSelectItem(names, new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // The tapped row's tag is compared with the localised male and female strings.
                    // A match sets both the visible second text and the edit content read by the
                    // submit branch, then refreshes that row.
                    if (v.getTag().equals(getString(R.string.male))) {
                        itemBean.setLeftSecondText(getString(R.string.male));
                        itemBean.getEidtSettings().setEditContent(getString(R.string.male));
                        mEditUserView.getRecyclerView().getSectionAdapterHelper().updateItem(itemBean.getSection(), itemBean);
                    } else if (v.getTag().equals(getString(R.string.female))) {
                        itemBean.setLeftSecondText(getString(R.string.female));
                        itemBean.getEidtSettings().setEditContent(getString(R.string.female));
                        mEditUserView.getRecyclerView().getSectionAdapterHelper().updateItem(itemBean.getSection(), itemBean);
                    }

                    // Dismissed on every tap, including one whose tag matches neither string.
                    mSexDialog.dismiss();
                }
            });
            mSexDialog = new MyDialog(getActivity(), true, true);

            mSexDialog.setBodyView(parentView);
        }
        mSexDialog.showListDialog();
    }

    @Override
    public void showDepartmentSelectView(String companyId, final String sectionId, final String itemId) {
        // 显示组织机构选择页面
        Bundle bundle = new Bundle();
        SelectDepartmentFragment fragment = new SelectDepartmentFragment();
        // Opens the department picker in superior-department mode, rooted at the given company id.
        bundle.putString("select_type", "select_superior_department");
        bundle.putString("key_root_show_department", companyId);
        fragment.setOnSelectCallBack(new CallbackInterface() {
            @Override
            public void onCallback(Object... objects) {
                // Only the first entry of the list in the first callback argument is used.
                List<AddressItemBean> mSelectMapList = (List<AddressItemBean>)objects[0];
                AddressItemBean itemBean = mSelectMapList.get(0);
                String id = itemBean.getId();
                String name = itemBean.getTitle();
                // sectionId and itemId are captured from the call so the presenter can update the
                // row that opened the picker.
                getIPresenter().updateSelectDepartmentItem(id, name, sectionId, itemId);
            }
        });

        // Pushed onto the back stack so back returns to this form.
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment).bundle(bundle).start(getActivity());

    }

    @Override
    public void updateUserSucess() {
        // Pops this screen first, then notifies the opener's callback with no arguments if one was
        // set.
        mDelegate.popBackStack();
        if (mCallBack != null) {
            mCallBack.onCallback();
        }
    }

    @Override
    public void changeItemView(AddressItemBean addressItemBean) {
        // Refreshes a single row in place, using the section stored on the bean.
        mEditUserView.getRecyclerView().getSectionAdapterHelper().updateItem(addressItemBean.getSection(), addressItemBean);
    }

    /**
     * 显示删除按钮
     */
    @Override
    public void showDeleteButton() {
        mEditUserView.setDeleteButtonVisable(true);
    }

    /**
     * 删除指定的section
     */
    @Override
    public void removeSection(String sectionId) {
        mEditUserView.removeSection(sectionId);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 滑动到Recyclerview的底部
     */
    @Override
    public void scrollToBottom() {
        mEditUserView.mRecyclerView.scrollToBottom();
    }

    /**
     * 更新或者添加新的分组
     */
    @Override
    public void updatePostionlist(Section section) {
        mEditUserView.getRecyclerView().updateSection(section);
    }

    /**
     * 删除缓存数据
     */
    @Override
    public void cleanLocalPosctionCace(String cleanSectionId, String addButtonId, String maginid) {
        mEditUserView.getRecyclerView().getSectionAdapterHelper().removeSectionByContainId(cleanSectionId);
        mEditUserView.getRecyclerView().getSectionAdapterHelper().removeSection(addButtonId);
        mEditUserView.getRecyclerView().getSectionAdapterHelper().removeSection(maginid);
    }

    /**
     * Set before the fragment is shown so updateUserSucess can notify the opener; if left null, a
     * successful save only pops back.
     */
    public void setCallBack(CallbackInterface mCallBack) {
        this.mCallBack = mCallBack;
    }
}
