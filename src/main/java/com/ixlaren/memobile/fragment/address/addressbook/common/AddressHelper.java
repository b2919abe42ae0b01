/*
 * Builds and keeps the address-book tree that is shown one level at a time. The top level lists
 * the login user's corporations, plus any favourite corporations, under a synthetic root. Each
 * tapped department is asked for from the model, and its child organs and users become sections.
 * doRequestOrgan is the entry point: an empty id rebuilds the root level and then refreshes every
 * corporation through updateServerRootList, while any other id is resolved by getRequsetOrgan and
 * the reply goes to handleListOrganResult. Organs are cached by id in mOrganMap, and
 * mCurrentOragnDepartmentListMap holds the organs behind the rows now on screen, so a tapped id
 * resolves to them first. Results reach the screen only through the IAddressListener registered
 * with initAddressListener.
 */
package com.ixlaren.memobile.fragment.address.addressbook.common;

import android.support.annotation.Nullable;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.bean.AddressBookItemBean;
import com.ixlaren.memobile.fragment.address.addressbook.utils.PermisstionTypeEnum;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressHelper {
    /**
     * Serves as id, parent, owner and name of the synthetic root, as the parent of each
     * corporation node, and as the key under which the root is cached in mOrganMap.
     */
    private final String ROOT_ID = "root";

    //当前是否在根层级
    private boolean isRoot = true;
    //通用联系人的model
    IAddressCommonMode userModel;
    //接口
    IAddressListener iAddressListener;
    //树的map
    Map<String, Organ> mOrganMap = new HashMap<>();
    //当前的部门列表
    Map<String, Organ> mCurrentOragnDepartmentListMap = new HashMap<>();
    //顶层
    Organ mRootOrgan;
    //是否是刚进入初次加载数据
    boolean isInit = false;
    //转换器引用
    IAddressBeanTransformer iAddressBeanTransformer;
    //登录用户所在部门id 和职位 map
    private Map<String, User.Position> mLoginDepartMap = new HashMap<>();
    //是否显示登录用户
    private boolean mShowLoginUser = true;
    private boolean mIsShowCustomerService = true;
    private boolean mShowUserSection = true;
    //是否父需要权限请求
    private boolean reuquestPermission = false;
    int loadDataCount = 1;
    //只显示制定得部门
    private String mRootOnlyShowDepartment = "";
    int mPersonSectionIndex = 0;
    int mDepartmentSectionIndex = 1;

    /**
     * Defaults to the common model and transformer; initTransformer can swap the transformer used
     * by every parse method.
     */
    public AddressHelper() {
        userModel = new AddressCommonMode();
        iAddressBeanTransformer = new AddressBeanTransformer();
    }

    /**
     * 功能描述:注册监听
     */
    public void initAddressListener(IAddressListener addressListener) {
        this.iAddressListener = addressListener;
    }

    /**
     * Call this before data is parsed, because sections already built keep the beans made by the
     * previous transformer.
     */
    public void initTransformer(IAddressBeanTransformer transformer) {
        this.iAddressBeanTransformer = transformer;
    }

    /**
     * 功能描述:构键一个Oragn 代表本地组成得树结构
     */
    public Organ getLocalOrgin(List<User.Entrance> dataList) {
        // Each entrance's corp id becomes both owner and organ id, so a later listOrgan asks for a
        // corporation as (corpId, corpId). For example, entrances A and B give a root with
        // children A and B, whose parent is the root id; an empty list gives a root with no
        // children.
        Organ rootOrgan = new Organ();
        rootOrgan.setParentId(ROOT_ID);
        rootOrgan.setOrganId(ROOT_ID);
        rootOrgan.setOwner(ROOT_ID);
        rootOrgan.setName(ROOT_ID);
        List<Organ> childrenOrganList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            User.Entrance mEntrance = dataList.get(i);
            Organ itemOrgan = new Organ();
            itemOrgan.setOwner(mEntrance.getCorpId());
            //父节点就是根
            itemOrgan.setParentId(ROOT_ID);
            itemOrgan.setOrganId(mEntrance.getCorpId());
            itemOrgan.setName(mEntrance.getName());
            childrenOrganList.add(itemOrgan);
        }
        rootOrgan.setChildren(childrenOrganList);
        return rootOrgan;
    }

    /**
     * 功能描述:构键第一层对象
     */
    public List<Section> getFistLevel(List<User.Entrance> dataList) {
        Organ loginOrgan = getLocalOrgin(dataList);
        List<Section> sectionList = getFirstLevelData(loginOrgan);
        return sectionList;
    }

    /**
     * 功能描述:构键第一层对象
     */
    private List<Section> getFirstLevelData(Organ loginOrgan) {
        // Only the first call stores the freshly built tree. Later calls reuse the cached root,
        // which keeps the children already refreshed by updateServerRootList, and the organ passed
        // in is then not used.
        if (mOrganMap.get(ROOT_ID) == null) {
            mRootOrgan = loginOrgan;
            isInit = true;
        } else {
            isInit = false;
            mRootOrgan = mOrganMap.get(ROOT_ID);
        }
        mOrganMap.put(ROOT_ID, mRootOrgan);
        List<Section> sectionlist = parseFistLevelDataList(mRootOrgan);
        return sectionlist;
    }

    /**
     * 功能描述:是否初次加载数据
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * 功能描述:获取结构目录
     */
    public Organ getRequsetOrgan(String organId) {
        //首先从当前列表加载部门 第一次拿进去得只有id
        Organ requestOrgan = mCurrentOragnDepartmentListMap.get(organId);
        // Lookup order is: rows on screen, then the cache, then a new stub whose owner is its own
        // id, so an unknown id is asked for as a corporation. The stub is cached, so repeated
        // calls return the same object.
        if (requestOrgan == null) {
            requestOrgan = mOrganMap.get(organId);
        }
        if (requestOrgan == null) {
            requestOrgan = new Organ();
            requestOrgan.setOwner(organId);
            requestOrgan.setOrganId(organId);
            mOrganMap.put(organId, requestOrgan);
        }
        return requestOrgan;
    }

    /**
     * 功能描述:缓存更新机构
     */
    public void saveOrgan(Organ organ) {
        // The department rows of the old level are being replaced, so their organs are dropped
        // here; parseDataList refills the map for the new level.
        mOrganMap.put(organ.getOrganId(), organ);
        mCurrentOragnDepartmentListMap.clear();
    }

    /**
     * 功能描述:获取第一层部门数据的Section
     */
    public List<Section> parseFistLevelDataList(Organ requestOrgan) {
        List<Organ> childListOrganList = requestOrgan.getOrderedChildren(true);
        // Copied into a new list so that favourite departments can be appended without changing
        // the list held by TempStatus.
        List<User.Position> loginPositionList = new ArrayList<>(TempStatus.get().getOwnDepartments());
        if (childListOrganList == null)
            childListOrganList = new ArrayList<>();
        //遍历收藏夹目录
        List<User.Favorite> favoriteList = TempStatus.get().getUser().getFavorite();
        // Favourite departments whose id is not among the user's positions are added as extra
        // positions. For example, positions D1 and favourites D1 and D2 give D1 and D2.
        if (favoriteList != null && !favoriteList.isEmpty()) {
            for (User.Favorite favorite : favoriteList) {
                boolean isContain = false;
                for (User.Position position : loginPositionList) {
                    if (position.getDepartmentId().equals(favorite.getDepartmentId())) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    User.Position position = new User.Position();
                    position.setCorpId(favorite.getCorpId());
                    position.setParentId(favorite.getParentId());
                    position.setDepartmentId(favorite.getDepartmentId());
                    position.setName(favorite.getName());
                    loginPositionList.add(position);
                }
            }
        }
        //遍历所有得组织结构
        List<Section> mSectionList = new ArrayList<>();
        // The map is rebuilt once per call for all child organs, and doRequestOrgan reads it to
        // decide whether a tapped id is one of the login user's departments.
        mLoginDepartMap = new HashMap<>();
        for (int i = 0; i < childListOrganList.size(); i++) {
            //部门数据源
            List<AddressItemBean> departmentList = new ArrayList<>();
            Organ itemDepartmentOrgan = childListOrganList.get(i);
            //设置了指定部门时只显示该部门
            if (!StringUtils.isNotEmpty(mRootOnlyShowDepartment)
                    || itemDepartmentOrgan.getOrganId().equals(mRootOnlyShowDepartment)) {
                AddressBookItemBean itemDepart = iAddressBeanTransformer.parseFistLevelData(itemDepartmentOrgan);
                itemDepart.setSection(itemDepartmentOrgan.getOrganId());
                itemDepart.setSelectType("section_department");
                // Registered so that getRequsetOrgan resolves a tap on this row to the same organ
                // object.
                mCurrentOragnDepartmentListMap.put(itemDepartmentOrgan.getOrganId(), itemDepartmentOrgan);
                itemDepart.setClckOrgan(itemDepartmentOrgan);
                itemDepart.setPosition(mDepartmentSectionIndex);
                departmentList.add(itemDepart);
                // For each position in this corporation whose department differs from the
                // corporation id, a separator and a "my department" row are added. For example,
                // corporation C with positions (C, D1) and (C, C) gives a corp row, a separator
                // and a D1 row, and only D1 is recorded.
                if (ConfigurationManager.get().shouldShowDepartment()) {
                    for (int j = 0; j < loginPositionList.size(); j++) {
                        User.Position mPostion = loginPositionList.get(j);
                        boolean isSameCorpId = mPostion.getCorpId().equals(itemDepartmentOrgan.getOrganId());
                        //部门id和公司id相同就不显示出来了用公司部门代替
                        if (!mPostion.getDepartmentId().equals(mPostion.getCorpId()) & isSameCorpId) {
                            AddressItemBean spliteMap = new AddressItemBean();
                            spliteMap.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                            departmentList.add(spliteMap);
                            //我的部门
                            AddressItemBean myDepart = iAddressBeanTransformer.parseBelongDepartmentData(mPostion);
                            myDepart.setSection("section_department");
                            myDepart.setSelectType("section_department");
                            myDepart.setPosition(mDepartmentSectionIndex);
                            Organ belongOragn = new Organ();
                            belongOragn.setOrganId(myDepart.getId());
                            belongOragn.setName(myDepart.getTitle());
                            mCurrentOragnDepartmentListMap.put(myDepart.getId(), belongOragn);
                            departmentList.add(myDepart);
                            // Lets doRequestOrgan recognise a tap on this row at root level and
                            // fetch its parent chain for the navigation bar.
                            mLoginDepartMap.put(mPostion.getDepartmentId(), mPostion);
                        }
                    }
                }
                //构键一个Section
                Section mDepartmentSection = new Section(itemDepartmentOrgan.getOrganId(), "", departmentList);
                mDepartmentSection.setPosition(mDepartmentSectionIndex);
                // The header is hidden for the first corporation's section only.
                if (i == 0) {
                    mDepartmentSection.setShowSection(false);
                }
                mSectionList.add(mDepartmentSection);
            }
        }
        return mSectionList;
    }

    /**
     * 功能描述:解析机构的部门和人员Section
     */
    public Map<String, Section> parseDataList(Organ organ) {
        //部门数据源部分
        List<AddressItemBean> departmentList = new ArrayList<>();
        //机构
        List<Organ> childListOrganList = organ.getOrderedChildren(true);
        //用id为key 把生成的两个列表放进去
        Map<String, Section> resultSectionMap = new HashMap<>();
        if (childListOrganList == null)
            childListOrganList = new ArrayList<>();
        //遍历所有得组织结构为层级
        for (int i = 0; i < childListOrganList.size(); i++) {
            Organ itemDepartmentOrgan = childListOrganList.get(i);
            AddressItemBean itemDepart = iAddressBeanTransformer.parseDepartmentData(itemDepartmentOrgan);
            itemDepart.setSection("section_department");
            itemDepart.setSelectType("section_department");
            itemDepart.setPosition(mDepartmentSectionIndex);
            mCurrentOragnDepartmentListMap.put(itemDepartmentOrgan.getOrganId(), itemDepartmentOrgan);
            departmentList.add(itemDepart);
            // Separators go between rows only, so three departments give row, separator, row,
            // separator, row.
            if (i != childListOrganList.size() - 1) {
                AddressItemBean spliteMap = new AddressItemBean();
                spliteMap.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                departmentList.add(spliteMap);
            }
        }
        //人员数据源部分
        List<AddressItemBean> personList = new ArrayList<>();
        if (mShowUserSection) {
            List<User> childList = organ.getUsers();
            if (childList == null)
                childList = new ArrayList<>();
            String loginUserId = TempStatus.get().getUserId();
            for (int j = 0; j < childList.size(); j++) {
                User itemChildOrgan = childList.get(j);
                AddressItemBean userItem = iAddressBeanTransformer.parseUserData(itemChildOrgan);
                userItem.setSection("section_user");
                userItem.setSelectType("section_user");
                boolean isLoginUserId = userItem.getId().equals(loginUserId);
                // The login user's own row is dropped only when mShowLoginUser is false.
                if (mShowLoginUser || !isLoginUserId) {
                    personList.add(userItem);

                    //上下加线效果
                    if (j != childList.size() - 1) {
                        AddressItemBean spliteMap = new AddressItemBean();
                        spliteMap.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        personList.add(spliteMap);
                    }
                }
            }
            // The select-all row goes first, followed by a separator, only when there are people
            // and the transformer supplies one. Both are inserted at index 0, which gives
            // [selectAll, separator, ...].
            if (!personList.isEmpty()) {
                AddressItemBean allSelectItem = iAddressBeanTransformer.buildUserAllSelectItem(organ);
                if (allSelectItem != null) {
                    //第一条加线效果
                    AddressItemBean spliteMap = new AddressItemBean();
                    spliteMap.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                    personList.add(0, spliteMap);
                    personList.add(0, allSelectItem);
                }
            }
        }
        Section mUserSection = new Section("section_user", "", personList);
        mUserSection.setPosition(mPersonSectionIndex);
        //不显示人员的头部
        mUserSection.setShowSection(false);
        resultSectionMap.put(mUserSection.getId(), mUserSection);

        //如果人员大于0 就显示部门的头
        Section mDepartmentSection = new Section("section_department", "", departmentList);
        // The department header is shown only when the user section has rows above it.
        mDepartmentSection.setShowSection(personList.size() > 0);
        resultSectionMap.put(mDepartmentSection.getId(), mDepartmentSection);
        return resultSectionMap;
    }

    /**
     * 功能描述:递归获取返回得到根目录的树结构
     */
    public void listParent(String departmentId, CallbackInterface callbackInterface) {
        // The corp id is the owner of the department as held here (itself when it is unknown).
        Organ departmentOrgan = getRequsetOrgan(departmentId);
        String cropId = departmentOrgan.getOwner();
        // On a reply, the department and every ancestor are cached, and the ancestors are pushed
        // to the navigation bar root-first, not including the department itself. For example,
        // D3→D2→D1 collects [D2, D1], which is reversed to push D1 then D2. The callback runs on
        // every path, including failure.
        userModel.listParent(departmentId, null, cropId, 0, new ActionListener<Organ>() {
            @Override
            public void onResponse(Organ oragn) {
                // A department the phone has not stored yet has no parents to show; the organ held
                // for it is kept, so that its crumb asks under its owner later.
                if (oragn == null) {
                    mOrganMap.put(departmentId, departmentOrgan);
                    callbackInterface.onCallback();
                    return;
                }
                mOrganMap.put(oragn.getOrganId(), oragn);
                List<Organ> organList = new ArrayList<Organ>();
                recursiveOriginal(organList, oragn);
                Collections.reverse(organList);
                for (Organ oragnItem : organList) {
                    iAddressListener.updateNavi(oragnItem);
                }
                callbackInterface.onCallback();
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (iAddressListener != null) {
                    iAddressListener.showToast(msg);
                }
                callbackInterface.onCallback();
            }
        }, null);
    }

    /**
     * 功能描述:开始请求的数据
     */
    public void doRequestOrgan(String departmentId) {
        // An empty id means the root level: it is built from own corporations plus favourite ones,
        // deduplicated by corp id.
        if (StringUtils.isEmpty(departmentId)) {
            //第一条根地址
            isRoot = true;
            List<User.Entrance> dataList = TempStatus.get().getOwnCorps();

            //加上收藏夹Entance 防止重复
            List<User.Favorite> favoriteList = TempStatus.get().getUser().getFavorite();
            if (favoriteList != null && !favoriteList.isEmpty()) {
                for (User.Favorite favorite : favoriteList) {
                    boolean isContain = false;
                    for (User.Entrance entrance : dataList) {
                        if (entrance.getCorpId().equals(favorite.getCorpId())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        User.Entrance entrance = new User.Entrance();
                        entrance.setCorpId(favorite.getCorpId());
                        entrance.setName(favorite.getCorpName());
                        dataList.add(entrance);
                    }
                }
            }
            List<Section> sectionList = getFistLevel(dataList);
            updataFristLevelList(sectionList);
            // The navigation is reset to a single root crumb named from resources, and the
            // corporations are then refreshed.
            if (iAddressListener != null) {
                Organ organ = new Organ();
                organ.setOrganId(departmentId);
                organ.setName(CoreApplication.getAppContext().getString(R.string.theme_company_address));
                iAddressListener.updateNavi(organ);

                updateServerRootList();
            }
        } else {
            Organ requestOrgan = this.getRequsetOrgan(departmentId);

            // Only while still at root level, and only for a login-user department recorded in
            // parseFistLevelDataList, is its parent chain fetched to fill the crumbs. This runs
            // alongside the listOrgan call below, and each reply updates the navigation on its
            // own.
            if (mLoginDepartMap.containsKey(departmentId) && isRoot) {
                User.Position position = mLoginDepartMap.get(departmentId);
                userModel.listParent(position.getDepartmentId(), null, position.getCorpId(), 0, new ActionListener<Organ>() {
                    @Override
                    public void onResponse(Organ oragn) {
                        if (oragn == null) {
                            return;
                        }
                        List<Organ> organList = new ArrayList<Organ>();
                        recursiveOriginal(organList, oragn);
                        Collections.reverse(organList);
                        for (Organ oragnItem : organList) {
                            iAddressListener.updateNavi(oragnItem);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                        if (iAddressListener != null) {
                            iAddressListener.showToast(msg);
                        }
                    }
                }, null);
            }
            // The organ is asked for under its owner, and the reply is handled on the listener
            // thread by handleListOrganResult or handleListOrganFail.
            userModel.listOrgan(requestOrgan.getOwner(), requestOrgan.getOrganId(), 1, new ActionListener<Organ>() {
                @Override
                public void onResponse(Organ organ) {
                    handleListOrganResult(organ);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    handleListOrganFail(throwable);
                }
            });
        }
    }

    /**
     * 功能描述:请求成功处理数据
     */
    void handleListOrganResult(@Nullable Organ organ) {
        // A null reply changes nothing. A non-null one leaves root level, so later taps no longer
        // fetch login-department parents.
        if (organ != null) {
            isRoot = false;
            //缓存
            saveOrgan(organ);
            //解析返回的列表 具体的列表层级 分段显示
            Map<String, Section> sectionMap = parseDataList(organ);
            if (iAddressListener != null) {
                // The user section is posted with clear set, which replaces the list, and the
                // department section is appended after it.
                iAddressListener.updateListView(sectionMap.get("section_user"), true);
                if (sectionMap.containsKey("section_department")) {
                    Section departmentsSction = sectionMap.get("section_department");
                    // The header of an empty department section is hidden, whatever parseDataList
                    // decided.
                    if (departmentsSction.getDataMaps().size() == 0) {
                        departmentsSction.setShowSection(false);
                    }
                    iAddressListener.updateListView(departmentsSction, false);
                }
                //更新导航条
                iAddressListener.updateNavi(organ);
            }
        }
    }

    /**
     * 功能描述:请求失败状态
     */
    void handleListOrganFail(Throwable throwable) {
        String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
        if (iAddressListener != null) {
            iAddressListener.showToast(msg);
        }
    }

    /**
     * 功能描述:递归获取父机构
     */
    private void recursiveOriginal(List<Organ> organList, Organ oragn) {
        // Adds ancestors nearest-first and caches each one, stopping at an organ with no parent;
        // the recursion depth equals the tree depth.
        if (oragn.getParent() != null) {
            Organ parentOrgan = oragn.getParent();
            organList.add(parentOrgan);
            mOrganMap.put(parentOrgan.getOrganId(), parentOrgan);
            recursiveOriginal(organList, parentOrgan);
        }
    }

    /**
     * 功能描述:更新第一层
     */
    protected void updataFristLevelList(List<Section> sectionList) {
        // Only the first section clears the list and the rest append; an empty list posts nothing
        // and leaves the old rows.
        for (int i = 0; i < sectionList.size(); i++) {
            //第一个清空列表
            boolean isClean = false;
            if (i == 0) {
                isClean = true;
            }
            if (iAddressListener != null) {
                iAddressListener.updateListView(sectionList.get(i), isClean);
            }
        }
    }

    /**
     * 功能描述:获取权限请求
     */
    public void updateServerRootList() {
        // One listOrgan request is fired per corporation under the root. Every reply swaps the
        // matching child by id and redraws the whole first level, so with children [A, B] the
        // level is drawn twice, in whatever order replies come.
        List<Organ> childListOrganList = mRootOrgan.getOrderedChildren(true);
        for (int i = 0; i < childListOrganList.size(); i++) {
            Organ itemOrgan = childListOrganList.get(i);
            // Copied into a local so the anonymous callback can read the loop index.
            final int finalI = i;
            //更换成loadding
            if (finalI == 0 && this.reuquestPermission) {
                itemOrgan.setMod(PermisstionTypeEnum.PERMISSION_LODDING.value());
                mRootOrgan.setChildren(childListOrganList);
                List<Section> mSectionList = parseFistLevelDataList(mRootOrgan);
                updataFristLevelList(mSectionList);
                loadDataCount = 1;
            }
            //请求完了之后的操作
            userModel.listOrgan(itemOrgan.getOwner(), itemOrgan.getOrganId(), 0, new ActionListener<Organ>() {
                @Override
                public void onResponse(Organ organ) {
                    if (organ == null) {
                        return;
                    }
                    // Matched by organ id, because replies may arrive in any order.
                    for (int i = 0; i < childListOrganList.size(); i++) {
                        Organ oldOrgan = childListOrganList.get(i);
                        if (oldOrgan.getOrganId().equals(organ.getOrganId())) {
                            //不需要权限时候的特殊处理
                            if (!reuquestPermission) {
                                // Without a permission request, the permission mode is reset to 0
                                // on every refreshed corporation.
                                organ.setMod(0);
                            }
                            childListOrganList.set(i, organ);
                            break;
                        }
                    }
                    //当前更新好的数据
                    mRootOrgan.setChildren(childListOrganList);
                    List<Section> mSectionList = parseFistLevelDataList(mRootOrgan);
                    updataFristLevelList(mSectionList);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    VLogger.e(throwable, "address");
                    if (iAddressListener != null && reuquestPermission) {
                        //失败提示
                        String msg = PrettyExceptionUtils.prettyImTips(throwable, ResourcesUtil.getResourcesString(R.string.load_permission_fail));
                        iAddressListener.showToast(msg);
                    }
                    // In permission mode, a failure for the first corporation replaces its loading
                    // state with the failed state; other failures are only logged.
                    if (finalI == 0 && reuquestPermission) {
                        itemOrgan.setMod(PermisstionTypeEnum.PERMISSION_FAIL.value());
                        mRootOrgan.setChildren(childListOrganList);
                        List<Section> mSectionList = parseFistLevelDataList(mRootOrgan);
                        updataFristLevelList(mSectionList);
                    }
                }
            });
        }
    }

    //请求父权限
    public void setReuquestPermission(boolean reuquestPermission) {
        // Controls the loading and failed states and the failure toast in updateServerRootList.
        this.reuquestPermission = reuquestPermission;
    }

    //是否显示登录用户
    public void showLoginUser(boolean isShow) {
        this.mShowLoginUser = isShow;
    }

    //是否显示客服中心
    public void showShowCustomerService(boolean isShow) {
        this.mIsShowCustomerService = isShow;
    }

    //是否显示人员部分
    public void setShowUserSection(boolean showUserSection) {
        this.mShowUserSection = showUserSection;
    }

    //第一层只显示指定的部门
    public void setRootOnlyShowDepartment(String orgId) {
        // Matched against corporation ids on the root level; an empty string shows every
        // corporation.
        this.mRootOnlyShowDepartment = orgId;
    }

    public void onDestroy() {
    }
}
