/*
 * Drives a member-picker screen: it loads entrance rows, friends, groups, organisation trees,
 * friendly corporations and search results from the model and helpers, turns them into item beans
 * and pushes them to the view. A select-mode string decides which rows appear, which transformer
 * builds them and whether tapping a department loads its children. setSelectTypeEnum sets this
 * string and also copies it into SelectMemberPresenterProxy. mEntranceType records which tree the
 * user entered, so later item taps and navigation clicks go to AddressHelper or to
 * FriendlyCorportionHelper. Each helper is built lazily on first use and takes its transformer
 * then; AddressHelper also takes its login-user and user-section settings then, so those setters
 * must run before the first load.
 */
package com.ixlaren.memobile.fragment.address.select;

import android.content.Context;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.common.AddressHelper;
import com.ixlaren.memobile.fragment.address.addressbook.common.IAddressListener;
import com.ixlaren.memobile.fragment.address.friendlycorporation.FriendlyCorportionHelper;
import com.ixlaren.memobile.fragment.address.friendlycorporation.IFriendCorproationLister;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.search.ISearchListener;
import com.ixlaren.memobile.fragment.address.search.SearchHelper;
import com.ixlaren.memobile.fragment.address.utils.SortLetterHelper;
import com.ixlaren.memobile.mapper.GroupListMapper;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.ArrayList;
import java.util.List;

import space.sye.z.library.manager.RecyclerMode;

/**
 * 功能描述： selectMember presenter
 */

class SelectMemberPresenter extends BasePresenter<ISelectMemberView, ISelectMemberMode> implements ISelectMemberPersenter {

    private AddressHelper mAddressHelper;
    /**
     * Holds the string form of a SelectMemberContract.SelectTypeEnum constant and is compared with
     * equals, so a string matching no constant falls into each method's default branch. It starts
     * at GET_USER, the same default the proxy uses.
     */
    private String mSelectViewTypeEnum = SelectMemberContract.SelectTypeEnum.GET_USER.toString();

    /**
     * Records which tree the last entrance tap opened. getTransformer's click handler and
     * doNaviClick read it at click time to choose between the organisation request and the
     * friendly-corporation request; any value other than TypeAddress counts as the
     * friendly-corporation tree.
     */
    private String mEntranceType = "TypeAddress";
    private String TypeAddress = "TypeAddress";
    private String TypeFriendCompany = "TypeFriendCompany";

    private FriendlyCorportionHelper mFriendlyCorportionHelper;
    /**
     * Read only when AddressHelper is first built in doRequestOrgan, so later changes do not reach
     * an existing helper.
     */
    private boolean mIsShowLoginUser = true;
    /**
     * Read on every doRequestListFriends response; false drops the friend whose user id is cstSvr.
     */
    private boolean mIsShowCustomerService = true;
    private SearchHelper mSearchHelper;
    /**
     * Same object as the view passed to the constructor; callbacks call it directly after checking
     * that getIView() is non-null.
     */
    private ISelectMemberView iAddressView;
    /**
     * Set only by initModel; every loading method calls it without a null check, so initModel must
     * have run first.
     */
    private ISelectMemberMode iSelectMemberMode;
    private SelectMemberPresenterProxy mSelectMemberPresenterProxy;

    SelectMemberPresenter(ISelectMemberView mView) {
        super(mView);
        iAddressView = mView;
        mSelectMemberPresenterProxy = new SelectMemberPresenterProxy();
    }

    @Override
    public void setSelectTypeEnum(String slectViewTypeEnum) {
        mSelectViewTypeEnum = slectViewTypeEnum;
        // Both copies must change together: the proxy picks transformers and department-click
        // behaviour from its copy, while this class filters rows and sets up helpers from its own.
        mSelectMemberPresenterProxy.setSelectTypeEnum(mSelectViewTypeEnum);
    }

    /**
     * Builds the mode-specific transformer with a click listener that routes taps by the bean's
     * select type. Each helper captures this transformer once, when the helper is created, so the
     * mode at that moment fixes it.
     */
    public IAddressBeanTransformer getTransformer() {

        IItemView.onItemClick mOnItemListener = (typeEnum, bean) -> {
            if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                String selectType = bean.getSelectType();
                // getSelectType() must be non-null here. Any select type other than section_user
                // or user_all_select is handled as a department: it may load the department's
                // children, and the view is told of the click in every case.
                if (selectType.equals("section_user")) {
                    iAddressView.onItemPersonClick(bean);
                } else if (selectType.equals("user_all_select")) {
                    iAddressView.changeAllItemPersonSelected(bean);
                } else {
                    boolean requestOragn = mSelectMemberPresenterProxy.isDepartmentClickRequestOragn();
                    // False for GET_DEPARTMENT, GET_USER_AND_DEAPRTMENT and
                    // SELECT_ITEM_DEPARTMENT_OPERATION; there a department tap reaches the view
                    // without loading children.
                    if (requestOragn) {
                        if (mEntranceType.equals(TypeAddress)) {
                            doRequestOrgan(bean.getId());
                        } else {
                            getFriendlyCorps(bean.getId(), false);
                        }
                    }
                    iAddressView.onItemDepartmentClick((bean));
                }
            } else if (typeEnum == IItemView.ClickTypeEnum.RIGHT_SCALE_CENTER_IMG) {
                // The right-side image always loads the department's children, whatever the mode.
                if (mEntranceType.equals(TypeAddress)) {
                    doRequestOrgan(bean.getId());

                } else {
                    getFriendlyCorps(bean.getId(), false);
                }
            }
        };

        return mSelectMemberPresenterProxy.getAddressIAddressBeanTransformer(mOnItemListener);
    }

    /**
     * Search result taps go straight to onSearchListItemClick, with no routing by select type.
     */
    private IItemView.onItemClick onSearchItemClickListener = (typeEnum, bean) -> handleInView(iSelectMemberView -> iSelectMemberView.onSearchListItemClick(bean));


    @Override
    public void doRequestListFriends() {
        iSelectMemberMode.listFriends(new ActionListener<List<User>>() {

            @Override
            public void onResponse(List<User> iterable) {

                // Friend rows react only to ITEM taps; other click types are ignored.
                IItemView.onItemClick mOnFriendItemListener = (typeEnum, bean) -> {

                    if (typeEnum == IItemView.ClickTypeEnum.ITEM && getIView() != null) {
                        iAddressView.onItemPersonClick(bean);
                    }
                };

                int size = iterable.size();
                List<AddressItemBean> entrancesDataList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    User itemMap = iterable.get(i);
                    // The transformer depends on the mode. Only SELECT_ITEM_USER_OPERATION and
                    // GET_USER_CHANG_SINGLE get a plain AddressBeanTransformer.
                    IAddressBeanTransformer iAddressBeanTransformer = mSelectMemberPresenterProxy.getFriendIAddressBeanTransformer();
                    AddressItemBean addressItemBean = iAddressBeanTransformer.parseUserData(itemMap);
                    addressItemBean.setSelectType("section_user");
                    String rcode = itemMap.getUserId();
                    // getUserId() must be non-null. The condition below keeps a user when customer
                    // service is shown or when the user is not cstSvr. For example, with the flag
                    // false, cstSvr is dropped and every other friend is kept.
                    boolean isCustomerService = rcode.equals("cstSvr");
                    if (mIsShowCustomerService || (!mIsShowCustomerService && !isCustomerService)) {
                        entrancesDataList.add(addressItemBean);
                    }
                }

                // SortLetterHelper builds the sections from the filtered beans. Each section's
                // list is then rebuilt with a divider bean between neighbours, so three friends A,
                // B, C become A, divider, B, divider, C.
                List<Section> sectionList = SortLetterHelper.sortSection(entrancesDataList);
                for (int i = 0; i < sectionList.size(); i++) {
                    Section itemSection = sectionList.get(i);
                    int size1 = itemSection.getDataMaps().size();
                    List<AddressItemBean> newSectionDataList = new ArrayList<>();

                    for (int j = 0; j < size1; j++) {
                        AddressItemBean addressItemBean = itemSection.getDataMaps().get(j);
                        // The friend transformer carries no listener, so each bean gets the friend
                        // click handler here.
                        addressItemBean.setOnItemListener(mOnFriendItemListener);
                        newSectionDataList.add(addressItemBean);
                        //每个item后添加一个分割view（最后一个除外）
                        if (j != size1 - 1) {
                            AddressItemBean spliteBean = new AddressItemBean();
                            spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                            newSectionDataList.add(spliteBean);
                        }
                    }
                    itemSection.setDataMaps(newSectionDataList);
                }
                if (getIView() != null) {
                    iAddressView.updateListViewBottomSectionItems(sectionList);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (getIView() != null) {
                    // A failure shows only a toast with the throwable's message; the list is left
                    // as it was.
                    iAddressView.showToast(t.getMessage());
                }
            }
        });
    }

    @Override
    protected ISelectMemberMode initModel() {
        // Keeps the model in iSelectMemberMode for the loading methods.
        iSelectMemberMode = new SelectMemberMode();
        return iSelectMemberMode;
    }

    @Override
    public void buildNavigationBar() {
        Context context = CoreApplication.getAppContext();
        String submit = ResourcesUtil.getResourcesString(context, R.string.submit);
        String back = ResourcesUtil.getResourcesString(context, R.string.back);
        float textSize = ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_buttontext_textsize);
        float padding = ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_onlyimage_padding);
        // The left button uses a fixed text size of 16 and the center title uses 14, while the
        // right button takes its size from resources.
        NavigationBarBean leftNarBean = new NavigationBarBean(back, 16, null, 0, 0f, padding, NavigationBarBean.Direction.LEFT, null);
        NavigationBarLayoutBean leftLayoutBean = new NavigationBarLayoutBean(leftNarBean, null, NavigationBar.Style.STYLE_ARROWTEXT, false);
        NavigationBarBean rightBean = new NavigationBarBean(submit, textSize, null, 0, 0f, padding, NavigationBarBean.Direction.RIGHT, null);
        NavigationBarLayoutBean rightlayout = new NavigationBarLayoutBean(rightBean, null, NavigationBar.Style.STYLE_ARROWTEXT, false);
        NavigationBarBean centerBean = new NavigationBarBean(submit, 14, null, 0, 0f, 14, null, null);
        NavigationBarLayoutBean centerLayoutBean = new NavigationBarLayoutBean(centerBean, null, NavigationBar.Style.STYLE_ONLYTEXT, true);
        // Beans are added in the order center, left, then right.
        List<NavigationBarLayoutBean> beans = new ArrayList<>();
        beans.add(centerLayoutBean);
        beans.add(leftLayoutBean);

        boolean addRightBtn = true;
        // Only SELECT_ITEM_DEPARTMENT_OPERATION hides the submit button.
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_DEPARTMENT_OPERATION.toString())) {
            addRightBtn = false;
        }
        if (addRightBtn)
            beans.add(rightlayout);
        handleInView(iSelectMemberView -> iSelectMemberView.showNavigationBar(beans));
    }

    @Override
    public void loadTopSectionItems() {
        iSelectMemberMode.buildsEntranceList(new ActionListener<List<AddressItemBean>>() {
            @Override
            public void onResponse(List<AddressItemBean> response) {
                List<AddressItemBean> newDataList = new ArrayList<>();
                // address marks the address tree and requests the organisation with an empty id;
                // group loads groups without changing the entrance type; friend_corporation loads
                // corporations in BOTTOM recycler mode. Any tapped id, even an unknown one, still
                // enters the entrance view, using recycler mode NONE unless friend_corporation set
                // BOTTOM.
                IItemView.onItemClick mOnItemListener = (typeEnum, item) -> {
                    if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                        RecyclerMode mode = RecyclerMode.NONE;
                        if (item.getId().equals("address")) {
                            mEntranceType = TypeAddress;
                            if (getIView() != null) {
                                iAddressView.updateNavi("", CoreApplication.getAppContext().getString(R.string.theme_company_address));
                            }
                            doRequestOrgan("");

                        } else if (item.getId().equals("group")) {

                            getGroupList();

                        } else if (item.getId().equals("friend_corporation")) {
                            mode = RecyclerMode.BOTTOM;
                            getFriendlyCorps("", false);
                            mEntranceType = TypeFriendCompany;
                        }
                        if (getIView() != null) {
                            iAddressView.enterEnterances();
                            iAddressView.setRecyclerMode(mode);
                        }
                    }
                };

                for (int i = 0; i < response.size(); i++) {
                    AddressItemBean addressItemBean = response.get(i);
                    addressItemBean.setOnItemListener(mOnItemListener);
                    int countBefore = newDataList.size();
                    // GET_USER keeps only address and friend_corporation; GET_DEPARTMENT and
                    // SELECT_ITEM_USER_OPERATION drop only group; SELECT_ITEM_DEPARTMENT_OPERATION
                    // keeps only address; any other mode keeps every entrance.
                    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER.toString())) {//getuser
                        if (addressItemBean.getId().equals("address")) {
                            newDataList.add(addressItemBean);
                        } else if (addressItemBean.getId().equals("friend_corporation")) {
                            newDataList.add(addressItemBean);
                        }
                    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {
                        if (!addressItemBean.getId().equals("group")) {
                            newDataList.add(addressItemBean);
                        }
                    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_USER_OPERATION.toString())) {
                        if (!addressItemBean.getId().equals("group")) {
                            newDataList.add(addressItemBean);
                        }
                    } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_DEPARTMENT_OPERATION.toString())) {
                        if (addressItemBean.getId().equals("address")) {
                            newDataList.add(addressItemBean);
                        }
                    } else {
                        newDataList.add(addressItemBean);
                    }

                    // A divider goes in front of each newly added bean except the first. In
                    // GET_USER with address, group and friend_corporation, address lands at 0 and
                    // group is skipped. friend_corporation then lands at 1 and a divider is
                    // inserted at 1, giving address, divider, friend_corporation.
                    if (newDataList.size() > countBefore && countBefore > 0) {
                        AddressItemBean spliteBean = new AddressItemBean();
                        spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        newDataList.add(countBefore, spliteBean);
                    }
                }
                iAddressView.updateListViewTopSectionItems(newDataList);
            }

            // A failure leaves the top section as it was.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void getGroupList() {

        // Every group tap goes to onItemGroupClick through handleInView.
        IItemView.onItemClick listener = (typeEnum, item) -> handleInView(iSelectMemberView -> iSelectMemberView.onItemGroupClick(item));
        GroupListMapper mapper = new GroupListMapper();
        iSelectMemberMode.listGroup(new ActionListener<List<AddressItemBean>>() {
            @Override
            public void onResponse(List<AddressItemBean> response) {
                for (int i = 0; i < response.size(); i++) {
                    AddressItemBean itemBean = response.get(i);
                    // Only GET_USER_CHANG_MULTI shows checkboxes on group rows.
                    if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI.toString())) {
                        itemBean.setShowLeftCheckBox(true);
                    }
                    itemBean.setSelectType("section_department");
                    // Every bean is marked section_department, but only beans with the ITEM view
                    // type get the click listener.
                    if (itemBean.getViewType() == IItemView.ViewTypeEnum.ITEM.value()) {
                        itemBean.setOnItemListener(listener);
                    }
                }
                if (getIView() != null) {

                    iAddressView.updateGroupList(response);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        }, mapper);
    }

    @Override
    public void getFriendlyCorps(String from, boolean isFromCache) {
        // The helper and its listener are created once and reused by later calls, so the
        // transformer stays the one built from the mode at first use.
        if (mFriendlyCorportionHelper == null) {
            mFriendlyCorportionHelper = new FriendlyCorportionHelper();

            mFriendlyCorportionHelper.setIFriendCorproationLister(new IFriendCorproationLister() {
                @Override
                public void updateNavi(String id, String name) {
                    if (getIView() != null) {
                        iAddressView.updateNavi(id, name);
                    }
                }

                @Override
                public void updateListView(Section data, boolean isClean) {
                    if (getIView() != null) {
                        //只选部门时清空人员区
                        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString()) && data.getId().equals("section_user")) {
                            data.setDataMaps(new ArrayList<>());
                        }
                        iAddressView.updateListView(data, isClean);
                    }
                }

                @Override
                public void onRefreshCompleted() {
                    if (getIView() != null) {
                        iAddressView.onRefreshCompleted();
                    }
                }

                @Override
                public void canLoadmoreIndex(int canLoadmoreIndex) {
                    if (getIView() != null) {
                        iAddressView.canLoadmoreIndex(canLoadmoreIndex);
                    }
                }

                @Override
                public void showToast(String text) {
                    if (getIView() != null) {
                        iAddressView.showToast(text);
                    }
                }
            });
            mFriendlyCorportionHelper.initTransformer(getTransformer());
        }
        mFriendlyCorportionHelper.getFriendlyCorps(from, isFromCache);
    }


    @Override
    public void doRequestOrgan(String from) {
        // The transformer, the login-user flag and, in GET_DEPARTMENT, the hidden user section are
        // all fixed here, when the helper is first built.
        if (mAddressHelper == null) {
            mAddressHelper = new AddressHelper();
            mAddressHelper.initTransformer(getTransformer());
            mAddressHelper.showLoginUser(mIsShowLoginUser);
            if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {
                mAddressHelper.setShowUserSection(false);
            }
            mAddressHelper.initAddressListener(new IAddressListener() {
                @Override
                public void updateListView(Section data, boolean isClean) {
                    if (getIView() != null) {
                        iAddressView.updateListView(data, isClean);
                    }
                }

                @Override
                public void updateNavi(Organ organ) {
                    if (getIView() != null) {
                        iAddressView.updateNavi(organ.getOrganId(), organ.getName());
                    }
                }

                @Override
                public void showToast(String text) {
                    if (getIView() != null) {
                        iAddressView.showToast(text);
                    }
                }
            });
        }
        // The loading indicator is shown before the request starts, and both happen in one
        // handleInView callback.
        handleInView(iSelectMemberView -> {
            iSelectMemberView.showLoading();
            mAddressHelper.doRequestOrgan(from);
        });
    }

    @Override
    public void doNaviClick(String from) {

        // Navigation stays in the current tree. The friendly-corporation branch passes isFromCache
        // true, while item taps pass false.
        if (mEntranceType.equals(TypeAddress)) {
            doRequestOrgan(from);
        } else {
            getFriendlyCorps(from, true);
        }
    }

    @Override
    public void setShowLoginUser(boolean isShowLoginUser) {
        mIsShowLoginUser = isShowLoginUser;
    }

    @Override
    public void setShowCustomerService(boolean isShowCustomService) {
        mIsShowCustomerService = isShowCustomService;
    }

    @Override
    public void queryUser(String text) {
        // SearchHelper is kept across queries, but its transformer and listener are replaced on
        // each call. Results always use a plain AddressBeanTransformer, whatever the mode.
        if (mSearchHelper == null) {
            mSearchHelper = new SearchHelper();
        }
        IAddressBeanTransformer beanTransformer = new AddressBeanTransformer();
        beanTransformer.initListener(onSearchItemClickListener);
        mSearchHelper.setIAddressBeanTransformer(beanTransformer);
        mSearchHelper.setISearchListener(new ISearchListener() {
            @Override
            public void updateSearchListView(Section data, boolean isClean) {

                handleInView(iSelectMemberView -> iSelectMemberView.updateSearchListView(data, isClean));

            }

            @Override
            public void showToast(String text) {
                handleInView(iSelectMemberView -> iSelectMemberView.showToast(text));
            }
        });
        mSearchHelper.queryUser(text);
    }
}
