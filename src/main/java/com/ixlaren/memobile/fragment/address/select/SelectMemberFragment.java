/*
 * Lets the user pick contacts, departments or groups from an address book and reports the picks to
 * an OnSelectCallBack. It is the view side of a presenter pair. The presenter made in
 * initPresenter loads data through calls such as doRequestOrgan, doRequestListFriends,
 * getFriendlyCorps and queryUser, and hands the results back through the ISelectMemberView
 * methods, which turn them into Sections on SelectMemberView. Selection state lives in the
 * SectionAdapterHelper select map, keyed by select type such as "section_user" and
 * "section_department". Item clicks, the select-all row, search picks and the ShowSelectFragment
 * cancel list all change that map. The "selectType" argument read in initData sets which panels
 * show, whether friends are requested, and how submit and item clicks report results.
 */
package com.ixlaren.memobile.fragment.address.select;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;
import com.ixlaren.memobile.fragment.address.bean.NaviBean;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.bean.ShowSelectBean;
import com.ixlaren.memobile.fragment.address.search.OAMailMemberSearchFragment;
import com.ixlaren.memobile.fragment.address.select.view.AddressDepartmentSelectView;
import com.ixlaren.memobile.fragment.address.select.view.SelectMemberView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.fragment.recentcontacts.animator.RecentContactsAnimator;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.sectionview.SectionAdapterHelper;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RefreshRecyclerAdapterManager;

/**
 * Fragment that shows the select screen, reacts to user input, and turns presenter results into
 * list sections.
 */
public class SelectMemberFragment extends TouchNotPassFragment<ISelectMemberPersenter>
    implements IFragmentBackHandler, OAMailMemberSearchFragment.OnSelectMemberListener,
    ISelectMemberView {

  /**
   * Bundle key read in initData: if present and false, the navigation bar is hidden.
   */
  public static String IS_SHOW_TOPBAR = "isShowTopBar";
  /**
   * Bundle key: when true, initData calls doRequestOrgan with an empty id instead of
   * loadTopSectionItems.
   */
  public static String SHOW_ADDRESS_DIRECTLY = "show_address_directly";
  public static String IS_STATUS_BAR_FITSYSTEM = "IS_STATUS_BAR_FITSYSTEM";
  /**
   * Holds the select type as the enum's toString() and is always compared by string equality.
   * initData may replace it with the "selectType" argument, and submitMembers switches it between
   * the two CHANG types.
   */
  String mSelectViewTypeEnum = SelectMemberContract.SelectTypeEnum.GET_USER.toString();
  /**
   * 显示普通地址薄表
   */
  SelectMemberView mAddressBookView;
  /**
   * True while only the top entrance section is shown. Methods that show a department, group or
   * result list set it to false, and onBackPressed steps back only when it is false.
   */
  boolean mIsHome = true;
  /**
   * 传入的标题名 默认为 选择联系人
   */
  private String mTitleString = "";
  /**
   * Comes from "selected_user_list_edit". When false, submit in GET_USER mode refuses a result
   * whose user count equals the number of preselected users.
   */
  private boolean mIsIntentDataCanEdit = true;
  /**
   * Users passed in "selected_user_list". They are seeded into the helper as checked and also used
   * as the baseline count when submitting.
   */
  private List<SelectBean> mIntentSelectedUserList = new ArrayList<>();
  /**
   * Refresh manager that drives the load-more footer of the address list. It is built in
   * initViews.
   */
  RefreshRecyclerAdapterManager refreshManger;
  /**
   * Set by the presenter through setRecyclerMode. A load-more request is made only while this is
   * RecyclerMode.BOTTOM.
   */
  RecyclerMode mMode = RecyclerMode.NONE;
  /**
   * Right-button state used by the CHANG select types: GET_USER_SINGLE, GET_USER_MUTIL, or SEND
   * once a checked item was clicked in multi mode.
   */
  SelectMemberContract.TransferRightButtonEnum mRightButtonEnum =
      SelectMemberContract.TransferRightButtonEnum.GET_USER_SINGLE;
  /**
   * When null, the back button just pops the back stack, and submit and the single-pick paths
   * report nothing.
   */
  private SelectMemberContract.OnSelectCallBack mOnSelectCallBack;
  /**
   * Built in initListener and handed to each ShowSelectFragment. It receives the entries the user
   * removed there.
   */
  private ShowSelectFragment.CancelSelectListResult mCancelSelectListResult;
  private SmoothScrollLinearLayoutManager mLayoutManager;
  /**
   * Starts at 2. The presenter changes it through canLoadmoreIndex.
   */
  private int mCanloadMoreIndex = 2;
  /**
   * Id of the last breadcrumb set by updateNavi. While it is empty, onBackPressed leaves the back
   * press unhandled.
   */
  private String mCurrPosId = "";

  /**
   * The same instance that initPresenter returns. initData, submitMembers and initListener call
   * the presenter through this field or through getIPresenter().
   */
  ISelectMemberPersenter mSelectMemberPersenter;

  @Override
  protected ISelectMemberPersenter initPresenter() {
    // Passes this fragment as the view, so the presenter's results come back through the
    // ISelectMemberView overrides below.
    mSelectMemberPersenter = new SelectMemberPresenter(this);
    return mSelectMemberPersenter;
  }

  @Override
  protected View initRootView() {
    // Every other method reaches its widgets through this root view.
    mAddressBookView = new SelectMemberView(getActivity());
    return mAddressBookView;
  }


  @Override
  protected void initViews() {
    // Item animator for the address list: overshoot when items are added, anticipate when they are
    // removed, and 300 ms for add, remove and move.
    RecentContactsAnimator animator = new RecentContactsAnimator();
    animator.setAddInterpolator(new OvershootInterpolator());
    animator.setRemoveInterpolator(new AnticipateInterpolator());
    animator.setAddDuration(300);
    animator.setRemoveDuration(300);
    animator.setMoveDuration(300);
    // This one layout manager is passed both to the refresh manager and to the section helper's
    // initManger, so both work on the same list.
    mLayoutManager = new SmoothScrollLinearLayoutManager(getActivity());
    mLayoutManager.setSpeed(0.3f);
    // Wraps the section adapter in BOTTOM mode, which adds a load-more footer at the end of the
    // list.
    refreshManger =
        space.sye.z.library.manager.RecyclerViewManager
            .with(
                mAddressBookView.getAddressSortView()
                    .getSectionAdapterHelper().getAdapter(), mLayoutManager)
            .setMode(RecyclerMode.BOTTOM).setItemAnimator(animator);
    space.sye.z.library.listener.OnLoadMoreListener listener = new space.sye.z.library.listener.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        int count = mAddressBookView.getNaviSv().getDepatmentList().size();
        // Loads more only when the breadcrumb depth equals mCanloadMoreIndex and mMode is
        // RecyclerMode.BOTTOM. The id comes from the crumb at mCanloadMoreIndex - 1. With the default of 2
        // and crumbs [root, A], it loads for A. Any other depth or mode skips the request.
        if (count == mCanloadMoreIndex && mMode == RecyclerMode.BOTTOM) {
          NaviBean itemBean = mAddressBookView.getNaviSv().getDepatmentList()
              .get(mCanloadMoreIndex - 1);
          getIPresenter().getFriendlyCorps(itemBean.getId(), false);
        } else {
          // When no request is made, the load-more state must still be ended, so the footer does
          // not wait for a result that never comes.
          refreshManger.onRefreshCompleted();
        }
      }
    };
    // Attaches the managed adapter and the load-more listener to the address list view.
    refreshManger.setOnLoadMoreListener(listener).into(mAddressBookView.getAddressSortView().getAddressBaseView(),
        getContext());
    mAddressBookView.getAddressSortView().getSectionAdapterHelper().initManger(mLayoutManager);
  }

  @Override
  protected void initListener() {
    mAddressBookView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
      @Override
      public void onClick(ViewGroup view, NavigationBar.Location location) {
        // Left button: hide the keyboard first. The callback may then close the screen its own
        // way; without a callback, the fragment pops itself.
        if (location == NavigationBar.Location.LEFT_FIRST) {
          KeyBoardUtils.closeKeybord(getActivity());
          if (mOnSelectCallBack != null) {
            mOnSelectCallBack.backPress(mDelegate);
          } else {
            mDelegate.popBackStack();
          }
        } else if (location == NavigationBar.Location.RIGHT_FIRST) {
          // Right button opens member search with this fragment as the listener. A pick comes back
          // through onSelect.
          OAMailMemberSearchFragment.start(getActivity(), SelectMemberFragment.this);

        }
      }
    });
    mAddressBookView.getNaviSv().setOnItemClickListener(new NaviScrollView.OnItemClickListener() {
      @Override
      public void onItemClick(String name, String id) {
        // A breadcrumb click hands that level's id to the presenter to load it again.
        getIPresenter().doNaviClick(id);
      }
    });
    mAddressBookView.getDepartmentSelectView()
        .setOnItemClickListener(new AddressDepartmentSelectView.OnItemClickListener() {
          @Override
          public void OnItemClick(AddressItemBean bean) {
            // A tap in the selected-department bar unchecks the bean before passing it, with its
            // own select type, to changeSelectSelectItem.
            bean.setLeftCheckBoxIsChecked(false);
            mAddressBookView.getAddressSortView()
                .changeSelectSelectItem(bean.getSelectType(), bean);
          }
        });
    mAddressBookView.setRequestSearchListener(charSequence -> {
      // Non-empty text hides the mask, shows the result panel and queries users. Empty text brings
      // the mask back and hides the results, with no query.
      if (!TextUtils.isEmpty(charSequence)) {
        mAddressBookView.getMaskView().setVisibility(View.GONE);
        mAddressBookView.getSearchContentView().setVisibility(View.VISIBLE);
        getIPresenter().queryUser(charSequence.toString());
      } else {
        mAddressBookView.getMaskView().setVisibility(View.VISIBLE);
        mAddressBookView.getSearchContentView().setVisibility(View.GONE);
      }
    });
    mAddressBookView.getMaskView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A tap on the mask hides the keyboard and the mask, and clears focus from the search
        // field.
        KeyBoardUtils.closeKeybord(getActivity());
        mAddressBookView.getMaskView().setVisibility(View.GONE);
        mAddressBookView.getSearchEditText().clearFocus();
      }
    });
    // The list holds the removed items, grouped by select type. An empty list changes nothing and
    // skips the refresh.
    mCancelSelectListResult = list -> {
      if (!list.isEmpty()) {
        SectionAdapterHelper helper =
            mAddressBookView.getAddressSortView().getSectionAdapterHelper();
        Map<String, List<AddressItemBean>> selectMap = helper.getSelectMap();
        //  以原有选中列表为基础进行减法筛选
        for (Map.Entry<String, List<AddressItemBean>> entry : selectMap.entrySet()) {
          String selectType = entry.getKey();
          // Entries under "user_all_select" are not matched against removals.
          if ("user_all_select".equals(selectType)) {
            continue;
          }
          for (ShowSelectBean bean : list) {
            if (bean.getSelectType().equals(selectType)) {
              // cancelList holds the clones made in the count-click listener, so contains matches
              // an original only if AddressItemBean.equals treats a clone as equal to it.
              List<AddressItemBean> cancelList = bean.getSelectList();
              List<AddressItemBean> originalList = entry.getValue();
              // Walks from the end because originalList is the live list from the select map, and
              // deselecting may remove entries from it. A forward index would then skip the entry
              // after each removal.
              for (int i = originalList.size() - 1; i >= 0; i--) {
                AddressItemBean originalBean = originalList.get(i);
                if (cancelList.contains(originalBean)) {
                  // clickItemPerson toggles the checkbox, so this deselects only while the entry
                  // is still checked. Departments are unchecked directly and leave the department
                  // bar. Notify is off so the adapter refreshes once after the loop.
                  if ("section_department".equals(selectType)) {
                    // addToSelectUtils returns the state that results, and that state is copied to
                    // the checkbox and to the department bar.
                    boolean isSelected = helper.addToSelectUtils(false, originalBean);
                    originalBean.setLeftCheckBoxIsChecked(isSelected);
                    mAddressBookView.changeSelectDepartment(isSelected, originalBean);
                  } else {
                    clickItemPerson(helper, originalBean, false);
                  }
                }
              }
            }
          }
        }
        // One refresh after all removals, because every deselect above was done with notify off.
        helper.notifyDataSetChanged2();
      }
    };
    mAddressBookView.setSelectCountClickListener(view -> {
      Map<String, List<AddressItemBean>> selectMap =
          mAddressBookView.getAddressSortView().getSectionAdapterHelper().getSelectMap();
      // With nothing selected, the tap does nothing.
      if (!selectMap.isEmpty()) {
        // Each list is deep-copied with clone, so edits in ShowSelectFragment do not touch the
        // live selection. Changes come back only through mCancelSelectListResult.
        Map<String, List<AddressItemBean>> copySelectMap = new HashMap<>();
        for (Map.Entry<String, List<AddressItemBean>> entry : selectMap.entrySet()) {
          List<AddressItemBean> beanList = entry.getValue();
          List<AddressItemBean> copyBeanList = new ArrayList<>();
          for (AddressItemBean bean : beanList) {
            AddressItemBean copyBean = null;
            try {
              copyBean = (AddressItemBean) bean.clone();
            } catch (CloneNotSupportedException e) {
              e.printStackTrace();
            }
            // A bean whose clone fails is left out of the copy and cannot be removed from the
            // other screen.
            if (copyBean != null) {
              copyBeanList.add(copyBean);
            }
          }
          copySelectMap.put(entry.getKey(), copyBeanList);
        }
        ShowSelectFragment fragment = new ShowSelectFragment();
        fragment.setOriginalSelectList(copySelectMap);
        fragment.setResultListener(mCancelSelectListResult);
        // getContext() is cast to Activity, so this fragment must be hosted in an Activity.
        FragmentAssistant.get().builder()
            .toFragment(fragment)
            .addBackStack(true)
            .defaultAnimation()
            .start((Activity) getContext());
      }
    });
    mAddressBookView.getBtnSubmit().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitMembers();
      }
    });
  }

  private void submitMembers() {
    // In the two CHANG types the submit button first switches between single and multi mode. For
    // example, starting in CHANG_SINGLE with GET_USER_SINGLE, a tap sets the label to
    // single_select, moves to CHANG_MULTI and GET_USER_MUTIL, shows the department bar, makes
    // users and departments selectable, and returns. The next tap goes back. Only in the SEND
    // state do both branches fail, so the code below submits.
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI.toString())
        || mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())) { //兼容单选多选改变
      if (mRightButtonEnum
          == SelectMemberContract.TransferRightButtonEnum.GET_USER_SINGLE) { //多选
        mAddressBookView.getNBarNavigation()
            .setTextByLocation(NavigationBar.Location.RIGHT_FIRST,
                getString(R.string.single_select));
        mSelectMemberPersenter.setSelectTypeEnum(
            SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI.toString());
        mRightButtonEnum = SelectMemberContract.TransferRightButtonEnum.GET_USER_MUTIL;
        mSelectViewTypeEnum = SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI.toString();
        mAddressBookView.getDepartmentSelectView().setVisibility(View.VISIBLE);
        mAddressBookView.getAddressSortView().getSectionAdapterHelper()
            .refreshCanSelect("section_user", true);
        mAddressBookView.getAddressSortView().getSectionAdapterHelper()
            .refreshCanSelect("section_department", true);
        return;
      } else if (mRightButtonEnum
          == SelectMemberContract.TransferRightButtonEnum.GET_USER_MUTIL) {//单选
        mAddressBookView.getNBarNavigation().setTextByLocation(NavigationBar.Location.RIGHT_FIRST,
            getString(R.string.multi_select));
        mAddressBookView.getDepartmentSelectView().setVisibility(View.GONE);
        mSelectMemberPersenter.setSelectTypeEnum(
            SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString());
        mRightButtonEnum = SelectMemberContract.TransferRightButtonEnum.GET_USER_SINGLE;
        mSelectViewTypeEnum = SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString();
        mAddressBookView.getAddressSortView().getSectionAdapterHelper()
            .refreshCanSelect("section_user", false);
        mAddressBookView.getAddressSortView().getSectionAdapterHelper()
            .refreshCanSelect("section_department", false);
        return;
      }
    }
    // Real submit: read the user and department lists from the select map.
    KeyBoardUtils.closeKeybord(getActivity());
    Map<String, List<AddressItemBean>> selectMap =
        mAddressBookView.getAddressSortView().getSectionAdapterHelper().getSelectMap();
    // A missing key leaves the list empty and its size 0, so the loops below add nothing.
    List<AddressItemBean> departmentList = new ArrayList<>();
    List<AddressItemBean> userList = new ArrayList<>();
    int userSize = 0;
    if (selectMap.containsKey("section_user")) {
      userList = selectMap.get("section_user");
      userSize = userList.size();
    }
    int departmentSize = 0;
    if (selectMap.containsKey("section_department")) {
      departmentList = selectMap.get("section_department");
      departmentSize = departmentList.size();
    }
    // Without a callback the selection is read but not reported.
    if (mOnSelectCallBack != null) {
      List<SelectBean> resultDepartmentList = new ArrayList<>();
      List<SelectBean> resultUserList = new ArrayList<>();
      int i;
      // Each selected item is reduced to a SelectBean with only id and title. Departments are sent
      // first and users second, as two separate lists.
      for (i = 0; i < departmentSize; i++) {
        SelectBean itembean = new SelectBean();
        AddressItemBean selectItembean = departmentList.get(i);
        itembean.setId(selectItembean.getId());
        itembean.setTitle(selectItembean.getTitle());
        resultDepartmentList.add(itembean);
      }
      for (i = 0; i < userSize; i++) {
        SelectBean itembean = new SelectBean();
        AddressItemBean selectItembean = userList.get(i);
        itembean.setId(selectItembean.getId());
        itembean.setTitle(selectItembean.getTitle());
        resultUserList.add(itembean);
      }
      boolean isSelectData = true;
      // Only GET_USER mode checks the result; other types may submit empty lists. For example,
      // with 2 preselected users that cannot be edited and no new pick, 2 - 2 == 0, so the toast
      // is shown instead of the callback.
      if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER.toString())) {
        if (resultUserList.size() == 0) {
          isSelectData = false;
        }
        if (!mIsIntentDataCanEdit && (resultUserList.size() - mIntentSelectedUserList.size() == 0)) {
          isSelectData = false;
        }
      }
      if (!isSelectData) {
        ToastUtils.showShort(getString(R.string.please_select_data_first));
      } else {
        mOnSelectCallBack.callBackSelectedList(resultDepartmentList, resultUserList, mDelegate);
      }
    }
  }

  /**
   * Set this before the user acts. Back, submit and the single-pick paths check it when they run.
   */
  public void setOnSelectCallBack(SelectMemberContract.OnSelectCallBack callBack) {
    this.mOnSelectCallBack = callBack;
  }

  @Override
  protected void initData() {
    // Every argument is optional. With no bundle, the defaults above stay and only the select-type
    // switch below runs.
    Bundle mBundle = getArguments();
    if (mBundle != null) {
      if (mBundle.containsKey("hide_multi_select_area")) {
        // The bottom multi-select area is shown unless this flag is true.
        boolean hide = mBundle.getBoolean("hide_multi_select_area", false);
        //  控制底布局是否显示
        mAddressBookView.showMultiSelectArea(!hide);
      }
      if (mBundle.containsKey(SelectMemberFragment.IS_SHOW_TOPBAR) == true) {
        if (mBundle.getBoolean(SelectMemberFragment.IS_SHOW_TOPBAR) == false) {
          mAddressBookView.getNBarNavigation().setVisibility(View.GONE);
        }
      }
      if (mBundle.containsKey("title") == true) {
        mTitleString = mBundle.getString("title");
      }
      if (mBundle.containsKey("selectType") == true) {
        mSelectViewTypeEnum = mBundle.getString("selectType");
      }
      // Always pushed to the presenter, even when "selectType" is absent, so the presenter and
      // this field agree before any request below.
      mSelectMemberPersenter.setSelectTypeEnum(mSelectViewTypeEnum);
      //选择员工相关展示数据控制

      if (mBundle.containsKey("select_user_is_muti")) {
        boolean isUserMutilSelect =
            mBundle.getBoolean("select_user_is_muti", true);
        mAddressBookView.getAddressSortView()
            .getSectionAdapterHelper()
            .setIsMutiSelect("section_user", isUserMutilSelect);
      }
      if (mBundle.containsKey("select_department_is_muti")) {
        boolean isDepartmentMutilSelect =
            mBundle.getBoolean("select_department_is_muti", true);
        mAddressBookView.getAddressSortView()
            .getSectionAdapterHelper()
            .setIsMutiSelect("section_department", isDepartmentMutilSelect);
      }
      if (mBundle.containsKey("selected_user_list_edit")) {
        // Also sent to the helper, which uses it to judge whether each preselected item can be
        // edited.
        mIsIntentDataCanEdit =
            mBundle.getBoolean("selected_user_list_edit", true);
        mAddressBookView.getAddressSortView()
            .getSectionAdapterHelper()
            .setIntentSelectedCanEdit(mIsIntentDataCanEdit);
      }

      if (mBundle.containsKey("selected_user_list")) {
        // Unchecked cast: the argument must be a serializable List of SelectBean. Each entry
        // becomes a checked "section_user" item with head-image name and id, and the set is seeded
        // into the helper.
        mIntentSelectedUserList =
            (List<SelectBean>) mBundle.getSerializable("selected_user_list");
        List<AddressItemBean> selectedList = new ArrayList<>();
        for (int i = 0; i < mIntentSelectedUserList.size(); i++) {
          SelectBean bean = mIntentSelectedUserList.get(i);
          AddressItemBean itemBean = new AddressItemBean();
          itemBean.setId(bean.getId());
          itemBean.setTitle(bean.getTitle());
          itemBean.getHeadImgeSettings().setHeadImgUserName(bean.getTitle());
          itemBean.getHeadImgeSettings().setHeadImgUserId(bean.getId());
          itemBean.setSelectType("section_user");
          itemBean.setLeftCheckBoxIsChecked(true);
          itemBean.getHeadImgeSettings().setHeadImgUserId(bean.getId());
          selectedList.add(itemBean);
        }
        mAddressBookView.getAddressSortView()
            .getSectionAdapterHelper()
            .initSelectDatas("section_user", selectedList);
      }
      if (mBundle.containsKey("selected_department_list")) {
        // Preselected departments are seeded the same way, and each one is also added to the
        // department bar while the loop builds the list.
        List<SelectBean> datasList =
            (List<SelectBean>) mBundle.getSerializable("selected_department_list");
        List<AddressItemBean> selectedList = new ArrayList<>();
        for (int i = 0; i < datasList.size(); i++) {
          SelectBean bean = datasList.get(i);
          AddressItemBean itemBean = new AddressItemBean();
          itemBean.setId(bean.getId());
          itemBean.setTitle(bean.getTitle());
          itemBean.setSelectType("section_department");
          itemBean.setLeftCheckBoxIsChecked(true);
          selectedList.add(itemBean);
          mAddressBookView.changeSelectDepartment(itemBean.isLeftCheckBoxIsChecked(), itemBean);
        }
        mAddressBookView.getAddressSortView()
            .getSectionAdapterHelper()
            .initSelectDatas("section_department", selectedList);
      }
      if (mBundle.containsKey("isShowLoginUser")) {
        boolean isShowLoginUser = mBundle.getBoolean("isShowLoginUser", true);
        // Tells the presenter whether the logged-in user is listed.
        getIPresenter().setShowLoginUser(isShowLoginUser);
      }
      if (mBundle.containsKey("isShowCustomServers")) {
        boolean isShowCustomServers =
            mBundle.getBoolean("isShowCustomServers", true);
        // Tells the presenter whether customer service entries are listed.
        getIPresenter().setShowCustomerService(isShowCustomServers);
      }
    }
    // Friends are requested for every type except GET_DEPARTMENT and
    // SELECT_ITEM_DEPARTMENT_OPERATION. Types not named below, such as GET_USER_CHANG_MULTI, keep
    // their layout as it is and still request friends.
    boolean isReusestFriend = true;
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER.toString())) {
      mAddressBookView.getUserGalleryLayout().setVisibility(View.GONE);
    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.CREATE_CHAT.toString())) {
      mAddressBookView.getUserGalleryLayout().setVisibility(View.GONE);
    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {
      // Department-picking types show the selected-department bar.
      mAddressBookView.getDepartmentSelectView().setVisibility(View.VISIBLE);
      mAddressBookView.getUserGalleryLayout().setVisibility(View.GONE);
      isReusestFriend = false;
    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_AND_DEAPRTMENT.toString())) {
      mAddressBookView.getDepartmentSelectView().setVisibility(View.VISIBLE);
      mAddressBookView.getUserGalleryLayout().setVisibility(View.GONE);
    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())) {
      mAddressBookView.getUserGalleryLayout().setVisibility(View.GONE);

    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_DEPARTMENT_OPERATION.toString())) {
      isReusestFriend = false;
      mAddressBookView.getUserGalleryLayout().setVisibility(View.GONE);

    }
    if (isReusestFriend) {
      mSelectMemberPersenter.doRequestListFriends();
    }
    // Asks the presenter to build the navigation bar for the select type set above.
    mSelectMemberPersenter.buildNavigationBar();

    // The bundle is checked for null again here, since it may be absent and this runs outside the
    // earlier block.
    if (mBundle != null && mBundle.getBoolean(SHOW_ADDRESS_DIRECTLY, false)) {
      mSelectMemberPersenter.doRequestOrgan("");
    } else {
      mSelectMemberPersenter.loadTopSectionItems();
    }
    mAddressBookView.changeSelectCount(true, null);
    //  初始化焦点不要备用
    mAddressBookView.getAddressSortView().requestFocus();
  }

  @Override
  protected void lazyInitData() {

  }

  @Override
  protected void fragmentVisibleChange(boolean isVisible) {

  }

  @Override
  public void showNavigationBar(List<NavigationBarLayoutBean> beans) {
    // The title falls back to the selectuser string when no "title" argument was given.
    String title = ResourcesUtil.getResourcesString(getContext(), R.string.selectuser);
    if (StringUtils.isNotEmpty(mTitleString)) {
      title = mTitleString;
    }
    TopBarBuilder.buildCenterTextTitle(mAddressBookView.getNBarNavigation(), getContext(), title);
    TopBarBuilder.buildLeftArrowTextById(mAddressBookView.getNBarNavigation(), getContext(),
        R.string.back);
    String submitTextString =
        ResourcesUtil.getResourcesString(getContext(), R.string.submit);
    String multiSelect = null;
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())) {
      multiSelect =
          ResourcesUtil.getResourcesString(getContext(), R.string.multi_select);
    }
    // The right slot gets a search icon, and initListener opens search when it is tapped.
    TopBarBuilder.buildOnlyImageById(mAddressBookView.getNBarNavigation(), getContext(),
        NavigationBar.Location.RIGHT_FIRST, R.drawable.navigation_search_black);
  }

  @Override
  public void updateNavi(String id, String name) {
    // The id is kept for onBackPressed, and the breadcrumb bar is made visible because
    // updateListViewTopSectionItems hides it.
    mCurrPosId = id;
    mAddressBookView.getNaviSv().updateItem(id, name);
    mAddressBookView.getNaviSv().setVisibility(View.VISIBLE);
  }

  @Override
  public void updateListView(Section section, boolean isClean) {
    // Leaving home state here is what lets onBackPressed step back. With isClean false, the
    // section is added after what is already shown.
    mIsHome = false;
    boolean isAdd = true;
    if (isClean) {
      mAddressBookView.cleanData();
    }
    if (isAdd) {
      mAddressBookView.addData(section);
    }
    //  初始化焦点不要备用
    mAddressBookView.getAddressSortView().requestFocus();
  }

  //全部联系人
  @Override
  public void updateListViewBottomSectionItems(List dataList) {
    // Does nothing in GET_DEPARTMENT mode. Otherwise it keeps only the entrance section, adds each
    // given section, and rebuilds the side index. dataList must hold Section objects, because it
    // is cast without a check.
    if (!mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {
      mAddressBookView.getAddressSortView().getSectionAdapterHelper().removeAllExceptById("section_entrances");
      List<Section> sectionList = dataList;
      for (int i = 0; i < sectionList.size(); i++) {
        Section itemSection = sectionList.get(i);
        mAddressBookView.addData(itemSection);
      }
      //  初始化焦点不要备用
      mAddressBookView.getAddressSortView().initIndex();
    }
  }

  @Override
  public void updateListViewTopSectionItems(List<AddressItemBean> dataList) {
    // Back to home: the breadcrumbs are hidden and the list is replaced by one entrance section
    // with no header.
    mAddressBookView.getNaviSv().setVisibility(View.GONE);
    mIsHome = true;
    mAddressBookView.cleanData();
    Section section = new Section("section_entrances", "", dataList);
    section.setShowSection(false);
    mAddressBookView.addData(section);
  }

  @Override
  public void updateGroupList(List<AddressItemBean> groupList) {
    // Replaces the whole list with one "section_department" section without a header, so groups
    // are shown and selected as departments.
    mIsHome = false;
    Section nextSection = new Section("section_department", "", groupList);
    nextSection.setShowSection(false);
    mAddressBookView.cleanData();
    mAddressBookView.addData(nextSection);
  }

  @Override
  public void updateFriendlyCorportionList(List<AddressItemBean> groupList) {
    // Same replacement as updateGroupList, used for the friendly corporation list.
    mIsHome = false;
    Section nextSection = new Section("section_department", "", groupList);
    nextSection.setShowSection(false);
    mAddressBookView.cleanData();
    mAddressBookView.addData(nextSection);
  }

  @Override
  public void changeAllItemPersonSelected(AddressItemBean allSelectBean) {
    SectionAdapterHelper adapterHelper =
        mAddressBookView.getAddressSortView().getSectionAdapterHelper();
    List<AddressItemBean> allItem = adapterHelper.getAllItem();
    // Brings every selectable user to the state of the select-all row. If the row is checked, A is
    // checked, B is unchecked and C cannot be selected, only B is toggled. Each toggle is made
    // with notify off, and the list refreshes once at the end.
    boolean isSelected = allSelectBean.isLeftCheckBoxIsChecked();
    for (AddressItemBean item : allItem) {
      if ("section_user".equals(item.getSelectType())
          && item.isItemSelectable() && item.isLeftCheckBoxIsChecked() != isSelected) {
        clickItemPerson(adapterHelper, item, false);
      }
    }
    adapterHelper.notifyDataSetChanged2();
  }

  /**
   * Acts only on "section_user" items. addToSelectUtils is asked for the flipped state and returns
   * the state that results, which the checkbox then shows. onItemPersonClick then runs the
   * callbacks and count updates. Batch callers pass notify false and refresh once themselves.
   */
  private void clickItemPerson(SectionAdapterHelper adapterHelper, AddressItemBean bean, boolean notify) {
    if (bean.getSelectType().equals("section_user")) {
      boolean isSelected = adapterHelper.addToSelectUtils(!bean.isLeftCheckBoxIsChecked(), bean);
      bean.setLeftCheckBoxIsChecked(isSelected);
      onItemPersonClick(bean);
      if (notify) {
        adapterHelper.notifyDataSetChanged2();
      }
    }
  }

  @Override
  public void onItemPersonClick(AddressItemBean bean) {

    boolean mCallBackListener = false;
    // An immediate one-user callback fires in SELECT_ITEM_USER_OPERATION, or in CHANG_SINGLE while
    // the button state is still GET_USER_SINGLE. Department list is empty in that report.
    if ((mOnSelectCallBack != null) & mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_USER_OPERATION.toString())) {
      mCallBackListener = true;
    }
    if ((mOnSelectCallBack != null) & mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())) {
      if (mRightButtonEnum == SelectMemberContract.TransferRightButtonEnum.GET_USER_SINGLE) {  // 单选模式下 才有接口回调
        mCallBackListener = true;
      }
    }
    if (mCallBackListener) {
      List<SelectBean> departmentList = new ArrayList<>();
      List<SelectBean> userList = new ArrayList<>();
      SelectBean resultBean = new SelectBean();
      resultBean.setId(bean.getId());
      resultBean.setTitle(bean.getTitle());
      userList.add(resultBean);
      mOnSelectCallBack.callBackSelectedList(departmentList, userList, mDelegate);
    }
    refreshRightButtonState(bean);
    if (!mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {  //  非选择部门模式 下面才需要显示已选择列表信息
      boolean isCanSelectEdit = mAddressBookView.getAddressSortView()
          .getSectionAdapterHelper()
          .getItemCanSelectEdit(bean.getId());

      // Preselected items that cannot be edited are kept out of the selected-count bar.
      if (isCanSelectEdit) {  //  可编辑状态下才能 添加或者删除已选人员列表
        mAddressBookView.changeSelectCount(bean.isLeftCheckBoxIsChecked(), bean);
      }
    }
    //  刷新全选按钮显示
    mAddressBookView.getAddressSortView().getSectionAdapterHelper().changeAllSelectIfNeed();
  }

  /**
   * Used only in the CHANG types while in GET_USER_MUTIL or SEND. With no users selected, the
   * state becomes GET_USER_MUTIL with the single_select label; otherwise the label reads send. A
   * click that checked the bean then sets SEND, which lets the next submit tap really submit. For
   * example, unchecking the last user gives GET_USER_MUTIL, and checking one gives SEND.
   */
  private void refreshRightButtonState(AddressItemBean bean) {
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())
        || mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI.toString())) {  //兼容单选多选改变
      //发现点击右边导航按钮改变事件
      if (mRightButtonEnum == SelectMemberContract.TransferRightButtonEnum.GET_USER_MUTIL
          | mRightButtonEnum == SelectMemberContract.TransferRightButtonEnum.SEND) {
        //如遇部门已选不为空，而改变人员最后一个时，把确定按钮改为单选字样，不响应发送事件。
        List<AddressItemBean> userList =
            mAddressBookView.getAddressSortView().getSectionAdapterHelper().getSelectMap().get(
                "section_user");
        if (userList.size() == 0) {
          mRightButtonEnum = SelectMemberContract.TransferRightButtonEnum.GET_USER_MUTIL;
          mAddressBookView.getNBarNavigation().setTextByLocation(
              NavigationBar.Location.RIGHT_FIRST, getString(R.string.single_select));
        } else {
          String sendText = getString(R.string.send);
          mAddressBookView.getNBarNavigation().setTextByLocation(NavigationBar.Location.RIGHT_FIRST, sendText);
        }
        if (bean.isLeftCheckBoxIsChecked()) {//按钮是 发送 按钮
          mRightButtonEnum = SelectMemberContract.TransferRightButtonEnum.SEND;
        }
      }
    }
  }

  @Override
  public void onItemDepartmentClick(AddressItemBean bean) {
    boolean isSelectDepartment = false;
    // Department picks go to the department bar only in GET_DEPARTMENT and
    // GET_USER_AND_DEAPRTMENT.
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {
      isSelectDepartment = true;
    }
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_AND_DEAPRTMENT.toString())) {
      isSelectDepartment = true;
    }
    if (isSelectDepartment) {
      mAddressBookView.changeSelectDepartment(bean.isLeftCheckBoxIsChecked(), bean);
    }
    // In SELECT_ITEM_DEPARTMENT_OPERATION a tap reports that one department at once, with an empty
    // user list.
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_DEPARTMENT_OPERATION.toString())) {
      if (mOnSelectCallBack != null) {
        List<SelectBean> userList = new ArrayList<>();
        List<SelectBean> resultDepartmentList = new ArrayList<>();
        SelectBean selectItemBean = new SelectBean();
        selectItemBean.setId(bean.getId());
        selectItemBean.setTitle(bean.getTitle());
        resultDepartmentList.add(selectItemBean);
        mOnSelectCallBack.callBackSelectedList(resultDepartmentList, userList, mDelegate);
      }

    }
  }

  @Override
  public void onItemGroupClick(AddressItemBean bean) {
    // The same button-state logic as refreshRightButtonState, except that the count is taken from
    // the "section_department" list, where groups are held.
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())
        || mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI
        .toString())) {  //兼容单选多选改变
      if (mRightButtonEnum == SelectMemberContract.TransferRightButtonEnum.GET_USER_MUTIL
          | mRightButtonEnum == SelectMemberContract.TransferRightButtonEnum.SEND) {
        List<AddressItemBean> userList =
            mAddressBookView.getAddressSortView().getSectionAdapterHelper().getSelectMap().get(
                "section_department");
        if (userList.size() == 0) {
          mRightButtonEnum = SelectMemberContract.TransferRightButtonEnum.GET_USER_MUTIL;
          mAddressBookView.getNBarNavigation().setTextByLocation(
              NavigationBar.Location.RIGHT_FIRST, getString(R.string.single_select));
        } else {
          String sendText = getString(R.string.send);
          mAddressBookView.getNBarNavigation().setTextByLocation(NavigationBar.Location.RIGHT_FIRST, sendText);
        }
        if (bean.isLeftCheckBoxIsChecked()) {//按钮是 发送 按钮
          mRightButtonEnum = SelectMemberContract.TransferRightButtonEnum.SEND;
        }
      }
    }
    // CHANG_SINGLE reports the group at once, as a department entry typed "group". CHANG_MULTI
    // only adds it to the department bar. Every other type reports it at once without a type.
    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())) {
      List<SelectBean> departmentList = new ArrayList<>();
      List<SelectBean> userList = new ArrayList<>();
      SelectBean resultBean = new SelectBean();
      resultBean.setId(bean.getId());
      resultBean.setTitle(bean.getTitle());
      resultBean.setType("group");
      departmentList.add(resultBean);
      if (mOnSelectCallBack != null) {
        mOnSelectCallBack.callBackSelectedList(departmentList, userList, mDelegate);
      }
    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI.toString())) {
      mAddressBookView.changeSelectDepartment(bean.isLeftCheckBoxIsChecked(), bean);
    } else {
      List<SelectBean> departmentList = new ArrayList<SelectBean>();
      List<SelectBean> userList = new ArrayList<SelectBean>();
      SelectBean resultBean = new SelectBean();
      resultBean.setId(bean.getId());
      resultBean.setTitle(bean.getTitle());
      departmentList.add(resultBean);
      if (mOnSelectCallBack != null) {
        mOnSelectCallBack.callBackSelectedList(departmentList, userList, mDelegate);
      }
    }
  }

  @Override
  public void onRefreshCompleted() {
    // Ends the load-more state that the presenter's getFriendlyCorps request opened.
    refreshManger.onRefreshCompleted();
  }

  @Override
  public void setRecyclerMode(RecyclerMode mode) {
    // Changes whether the load-more listener may make a request.
    mMode = mode;
  }

  @Override
  public void enterEnterances() {
    // The letter sidebar is hidden while entrances are shown; onBackPressed turns it back on.
    mAddressBookView.getAddressSortView().setSidebarVisible(false);
  }

  @Override
  public void updateSearchListView(Section section, boolean isClean) {
    // Each result set replaces the previous one. An empty section shows the no-result layout.
    mAddressBookView.getSearchContentView().cleanSection();
    if (section.getDataMaps().size() == 0) {
      mAddressBookView.getSearchContentView().setNoResultLayoutVisibility(null);
    } else {
      List<AddressItemBean> dataMaps = section.getDataMaps();
      boolean sectionHasMore;
      // Results are cut to 50 by removing from the end of the section's own list. For example, 73
      // hits show the first 50 plus an extra MODE_MORE row that asks for more keywords.
      if (dataMaps.size() > 50) {
        sectionHasMore = true;
      } else {
        sectionHasMore = false;
      }
      while (dataMaps.size() > 50) {
        dataMaps.remove(dataMaps.size() - 1);
      }
      mAddressBookView.getSearchContentView().setRecycleViewVisibility();
      mAddressBookView.getSearchContentView().addSection(section);
      if (sectionHasMore) {
        Section hasMoreSection = new Section(null);
        hasMoreSection.setName("请您输入更多关键字来提高搜索精确度");
        hasMoreSection.setMode(Section.MODE_MORE);
        mAddressBookView.getSearchContentView().addSection(hasMoreSection);
      }
    }
  }

  @Override
  public void onSearchListItemClick(AddressItemBean bean) {
    // A search pick is always set to checked rather than toggled, and it is filed as a user before
    // it goes through the same path as a person click.
    bean.setLeftCheckBoxIsChecked(true);
    bean.setSection("section_user");
    bean.setSelectType("section_user");
    mAddressBookView.getAddressSortView().getSectionAdapterHelper()
        .changeSelectSelectItem("section_user", bean);
    onItemPersonClick(bean);
    // After a pick, the results are hidden and the mask comes back, ready for the next search.
    mAddressBookView.getSearchContentView().setVisibility(View.GONE);
    mAddressBookView.getMaskView().setVisibility(View.VISIBLE);
  }

  @Override
  public void canLoadmoreIndex(int index) {
    // Breadcrumb depth at which onLoadMore makes a request.
    this.mCanloadMoreIndex = index;
  }

  @Override
  public void showToast(String msg) {
    ToastUtils.showShort(msg);
  }

  @Override
  public void showLoading() {
    mAddressBookView.showLoading();
  }

  @Override
  public boolean onBackPressed() {
    boolean isHandled = false;
    KeyBoardUtils.closeKeybord(getActivity());
    // Handled only after entering a department, when an id is recorded and the screen is not home.
    // For crumbs [root, A, B] the index is 1, so A is loaded. With one crumb the index is -1 and
    // false is returned. In GET_DEPARTMENT it only restores the sidebar and still returns true.
    if (!TextUtils.isEmpty(mCurrPosId) && !mIsHome) {
      if (!mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {
        List<NaviBean> depts = mAddressBookView.getNaviSv().getDepatmentList();
        int index = depts.size() - 2;
        if (index < 0) {
          return isHandled;
        }
        getIPresenter().doNaviClick(depts.get(index).getId());
        mAddressBookView.getUserGalleryLayout().setVisibility(View.GONE);
      }
      mAddressBookView.getAddressSortView().setSidebarVisible(true);
      isHandled = true;
    }
    return isHandled;
  }

  @Override
  public void onSelect(AddressItemBean bean) {
    SectionAdapterHelper adapterHelper =
        mAddressBookView.getAddressSortView().getSectionAdapterHelper();
    clickItemPerson(adapterHelper, bean, true);
  }
}
