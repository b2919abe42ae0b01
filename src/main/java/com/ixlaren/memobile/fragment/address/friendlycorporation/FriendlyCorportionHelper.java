/*
 * Holds the browsing state for friendly corporations and turns its loads into lists and breadcrumb
 * updates for a listener. getFriendlyCorps dispatches each request. An empty id reads the user's
 * own corporations from TempStatus. A cached request redisplays a stored list. An id found in
 * mCachBeanMap loads that corporation's next page of friendly corporations. Any other id is looked
 * up in mSecendLevelDepartmentMap, and that department's users are loaded. Pages are appended to a
 * FriendlyCacheBean per corporation, with splitter rows between entries. All output goes through
 * iFriendCorproationLister, so nothing appears until it is set.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.friendlycorporation.mapper.FriendlyEntranceMapper;
import com.ixlaren.memobile.fragment.address.friendlycorporation.mapper.FriendlyOraginMapper;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendlyCorportionHelper {

    /**
     * Keyed by corporation id, plus "root" for the start list when the user has several
     * corporations.
     */
    Map<String, FriendlyCacheBean> mCachBeanMap = new HashMap<>();
    /**
     * Page size sent with every friendly-corporation request.
     */
    private int mLoadLimit = 20;
    boolean isSecondLevel = false;
    /**
     * Every department returned by a friendly-corporation page, by id. It lets a later non-cached
     * request for an id that is not in mCachBeanMap become a user-list load.
     */
    private Map<String, AddressItemBean> mSecendLevelDepartmentMap = new HashMap<>();

    /**
     * Both transformers are optional, and each use falls back to a new AddressBeanTransformer when
     * one is null.
     */
    private IAddressBeanTransformer departmentTransformer;
    private IAddressBeanTransformer userTransformer;

    IFriendlyCorportionMode iFriendlyCorportionMode;
    IFriendCorproationLister iFriendCorproationLister;

    public void setIFriendCorproationLister(IFriendCorproationLister iFriendCorproationLister) {
        this.iFriendCorproationLister = iFriendCorproationLister;
    }

    /**
     * 点击部门事件回调
     */
    IItemView.onItemClick mOnDepartmentItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum clickTypeEnum, AddressItemBean AddressItemBean) {
            // Any click type on a department, not only ITEM, replaces the list with that
            // department's users.
            loadUserList(AddressItemBean);
        }
    };

    public FriendlyCorportionHelper() {
        // The data source is fixed to FriendlyCorportionMode and cannot be swapped from outside.
        iFriendlyCorportionMode = new FriendlyCorportionMode();
    }

    /**
     * 获取自己所在的企业
     */
    public void getOwnCorps(){

        // This local listener shadows the field of the same name. Only ITEM clicks on one of the
        // user's own corporations open its friendly-corporation list.
        IItemView.onItemClick mOnDepartmentItemListener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum clickTypeEnum, AddressItemBean AddressItemBean) {
                if (clickTypeEnum == IItemView.ClickTypeEnum.ITEM) {
                    listFriendlyCorps(AddressItemBean.getId());
                }
            }
        };

        // The own-corporation list comes from TempStatus and not from a network request.
        List<User.Entrance> dataList = TempStatus.get().getOwnCorps();
        FriendlyEntranceMapper mapper = new FriendlyEntranceMapper();
        mapper.setOnItemListener(mOnDepartmentItemListener);

        List<AddressItemBean> corpList = new ArrayList<>();
        IAddressBeanTransformer selectFormer;
        // A supplied departmentTransformer is used as it is and is not given this listener. Only
        // the fallback transformer receives initListener.
        if (departmentTransformer != null){
            selectFormer = departmentTransformer;
        } else {
            selectFormer = new AddressBeanTransformer();
            selectFormer.initListener(mOnDepartmentItemListener);
        }

        for (User.Entrance itemEntrance : dataList) {
            AddressItemBean itemBean = selectFormer.parseEntrance(itemEntrance);
            itemBean.setParentId("root");
            itemBean.setSelectType("section_department");
            FriendlyCacheBean cacheBean = new FriendlyCacheBean();
            cacheBean.setRootBean(itemBean);
            // Each own corporation gets a fresh cache entry, so calling this again resets its
            // offset to 0 and empties its stored rows.
            mCachBeanMap.put(itemBean.getId(), cacheBean);
            corpList.add(itemBean);

        }

        //如果只有一个企业的话，直接展示该企业的列表
        if (corpList.size() == 1) {
            // With a single corporation the start list is skipped. Its crumb is pushed and
            // canLoadmoreIndex(1) lets load-more page the first crumb rather than the second.
            AddressItemBean itemBean = corpList.get(0);
            if (iFriendCorproationLister != null){
                iFriendCorproationLister.updateNavi(itemBean.getId(), itemBean.getTitle());
                iFriendCorproationLister.canLoadmoreIndex(1);
            }
            listFriendlyCorps(itemBean.getId());
        } else {
            // Splitters go between rows and not after the last one. For example, 3 corporations
            // give corp, split, corp, split, corp, which is 5 rows.
            List<AddressItemBean> showList = new ArrayList<>();
            for (int i = 0; i < corpList.size(); i ++) {
                showList.add(corpList.get(i));
                if (i != corpList.size() - 1) {
                    AddressItemBean spliteBean = new AddressItemBean();
                    spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                    showList.add(spliteBean);
                }
            }
            if (iFriendCorproationLister != null){
                Section section = new Section("section_department");
                section.setShowSection(false);
                section.setDataMaps(showList);
                iFriendCorproationLister.updateListView(section, true);
            }

            FriendlyCacheBean cacheBean = new FriendlyCacheBean();
            cacheBean.setCorpList(showList);
            // The rows are cached with their splitters, so a later cached request for "root" shows
            // exactly this list.
            mCachBeanMap.put("root", cacheBean);

            if (iFriendCorproationLister != null)
                iFriendCorproationLister.updateNavi("root", CoreApplication.getAppContext().getString(R.string.first_pager));
        }
    }


    private void loadUserList(AddressItemBean AddressItemBean) {
        // On success the list is replaced by the organ's users and the organ's id and name are
        // pushed as a crumb. On failure only a toast is shown, and the refresh is not ended.
        iFriendlyCorportionMode.listOrgan(AddressItemBean.getParentId(), AddressItemBean.getId(), 1, new ActionListener<Organ>() {
            @Override
            public void onResponse(Organ result) {
                Section section = parseDataList(result);
                if (iFriendCorproationLister != null){
                    iFriendCorproationLister.updateListView(section,true);
                    iFriendCorproationLister.updateNavi(result.getOrganId(), result.getName());
                }
                isSecondLevel = false;
            }

            @Override
            public void onFailure(Throwable e) {
                // Falls back to the load_fail text when no message can be taken from the
                // exception.
                String msg = PrettyExceptionUtils.prettyImTips(e, CoreApplication.getAppContext().getString(R.string.load_fail));
                if (iFriendCorproationLister != null)
                    iFriendCorproationLister.showToast(msg);
            }
        });
    }


    public void setOnUserTransformer(IAddressBeanTransformer usertransformer) {
        this.userTransformer = usertransformer;
    }

    /**
     * One transformer is used for both user rows and department rows.
     */
    public void initTransformer(IAddressBeanTransformer addressBeanTransformer) {
        this.userTransformer = addressBeanTransformer;
        this.departmentTransformer = addressBeanTransformer;

    }

    public void setOnDepartmentTransformer(IAddressBeanTransformer addressBeanTransformer) {
        this.departmentTransformer = addressBeanTransformer;
    }


    /**
     * Builds a headerless "section_user" section from the organ's users. A null user list gives an
     * empty section. Two users give user, split, user.
     */
    public Section parseDataList(Organ result) {
        // 用户
        List<AddressItemBean> personList = new ArrayList<>();
        List<User> childList = result.getUsers();
        if (childList == null)
            childList = new ArrayList<>();
        for (int j = 0; j < childList.size(); j++) {
            User itemChildOrgan = childList.get(j);

            IAddressBeanTransformer iAddressBeanTransformer;
            if (this.userTransformer != null) {
                iAddressBeanTransformer = userTransformer;
            } else {
                iAddressBeanTransformer = new AddressBeanTransformer();
            }
            // The transformer is chosen again for each user. Without userTransformer a new
            // AddressBeanTransformer is made for every row.
            AddressItemBean userItem = iAddressBeanTransformer.parseUserData(itemChildOrgan);
            userItem.setSection("section_user");
            userItem.setSelectType("section_user");
            personList.add(userItem);
            if (j != childList.size() - 1) {
                AddressItemBean spliteMap = new AddressItemBean();
                spliteMap.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                personList.add(spliteMap);
            }
        }
        Section mUserSection = new Section("section_user",
                "", personList);
        mUserSection.setShowSection(false);
        return mUserSection;
    }

    public void listFriendlyCorps(String corpId) {
        // Without a departmentTransformer, the mapper's rows get the field listener, so a tap
        // loads users. Otherwise the transformer alone builds the rows.
        FriendlyOraginMapper mapper = new FriendlyOraginMapper();
        if (departmentTransformer == null) {
            mapper.setOnItemListener(mOnDepartmentItemListener);
        } else {
            mapper.setIAddressBeanTransformer(departmentTransformer);
        }

        FriendlyCacheBean cacheBean;
        // An unknown id starts from offset 0 through a throwaway bean. That bean is not stored
        // here.
        if (mCachBeanMap.containsKey(corpId)) {
            cacheBean = mCachBeanMap.get(corpId);
        } else {
            cacheBean = new FriendlyCacheBean();
        }

        iFriendlyCorportionMode.listFriendlyCorps(corpId, cacheBean.getLoadStart(), mLoadLimit, new ActionListener<List<AddressItemBean>>() {
            @Override
            public void onResponse(List<AddressItemBean> result) {

                List<AddressItemBean> showList = new ArrayList<>();
                for (int i = 0; i < result.size(); i ++) {
                    AddressItemBean reusltDepart = result.get(i);
                    // Each returned department records the corporation it came from and is
                    // remembered by id for later user-list loads.
                    reusltDepart.setParentId(corpId);
                    reusltDepart.setSelectType("section_department");
                    mSecendLevelDepartmentMap.put(reusltDepart.getId(), reusltDepart);
                    showList.add(reusltDepart);
                    // Splitters are added only inside one page, so two appended pages meet without
                    // a splitter between them.
                    if (i != result.size() - 1) {
                        AddressItemBean spliteBean = new AddressItemBean();
                        spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        showList.add(spliteBean);
                    }
                }
                FriendlyCacheBean mmCachBeanItem = mCachBeanMap.get(corpId);

                // An empty page appends nothing. The no-more-data toast appears only when rows are
                // already cached, so an empty first page stays silent.
                if (result.size() == 0){
                    if (result.size() == 0 &&
                            mmCachBeanItem.getCorpList().size() != 0 &&
                            iFriendCorproationLister != null)
                        iFriendCorproationLister.showToast(CoreApplication.getAppContext().getString(R.string.no_moredates));
                } else {
                    mmCachBeanItem.getCorpList().addAll(showList);
                }

                // The offset grows by records, not rows. For example, a first page of 20
                // departments moves it from 0 to 20, although 39 rows were appended.
                mmCachBeanItem.setLoadStart(mmCachBeanItem.getLoadStart() + result.size());

                mCachBeanMap.put(corpId, mmCachBeanItem);

                // The whole accumulated list is shown again, not just the new page. The refresh is
                // then ended and the corporation's root bean is pushed as the crumb.
                if (iFriendCorproationLister != null){
                    Section section = new Section("section_department");
                    section.setShowSection(false);
                    section.setDataMaps(mmCachBeanItem.getCorpList());
                    iFriendCorproationLister.updateListView(section, true);
                    iFriendCorproationLister.onRefreshCompleted();
                    AddressItemBean clickBean = mCachBeanMap.get(corpId).getRootBean();
                    iFriendCorproationLister.updateNavi(clickBean.getId(), clickBean.getTitle());
                }

            }

            @Override
            public void onFailure(Throwable e) {
                // The refresh is ended before the toast, so the load-more indicator stops even
                // when the request fails.
                if (iFriendCorproationLister != null)
                    iFriendCorproationLister.onRefreshCompleted();
                String msg = PrettyExceptionUtils.prettyImTips(e, CoreApplication.getAppContext().getString(R.string.load_fail));
                if (iFriendCorproationLister != null)
                    iFriendCorproationLister.showToast(msg);
            }
        }, mapper);
    }


    public void getFriendlyCorps(String corpId, boolean isCache) {
        // 请求根目录
        if (StringUtils.isEmpty(corpId)) {
            getOwnCorps();
        } else if (isCache) {
            // Redisplays what is stored without a request. The crumb is updated with an empty
            // title.
            FriendlyCacheBean cacheBean = mCachBeanMap.get(corpId);
            if (iFriendCorproationLister != null) {
                Section section = new Section("section_department");
                section.setShowSection(false);
                section.setDataMaps(cacheBean.getCorpList());
                iFriendCorproationLister.updateListView(section, true);
                iFriendCorproationLister.updateNavi(corpId, "");
                // Going back to "root" wipes every cached page and remembered department and then
                // rebuilds the own-corporation entries, so each corporation restarts from offset
                // 0. This only runs when a listener is set.
                if (corpId.equals("root")){
                    mCachBeanMap.clear();
                    getOwnCorps();
                    mSecendLevelDepartmentMap.clear();
                }
            }
        } else {
            // Ids without a cache entry are treated as departments seen in an earlier page.
            if (!mCachBeanMap.containsKey(corpId)) {
                AddressItemBean bean = mSecendLevelDepartmentMap.get(corpId);
                loadUserList(bean);
            } else {
                listFriendlyCorps(corpId);
            }
        }

    }
}
