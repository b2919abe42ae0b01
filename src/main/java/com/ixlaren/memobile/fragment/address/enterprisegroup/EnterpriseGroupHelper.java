/*
 * Drives the enterprise group list for the presenter. It builds the top level from the user's own
 * corps in TempStatus, fetches a corp's subsidiaries page by page through the model, and reports
 * every result through IEnterpriseGroupLister. mCachBeanMap holds one EnterpriseGroupBean per
 * opened level, keyed by corp id or "root"; that bean is both the paging request and the store of
 * rows loaded so far. mSecendLevelDepartmentMap remembers each subsidiary row by id. Later calls
 * with that id therefore show the row's detail card instead of fetching. For each call,
 * getFriendlyCorps chooses between rebuilding the top level, replaying a cached level and
 * fetching.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.enterprisegroup.map.EntranceGroupMapper;
import com.ixlaren.memobile.fragment.address.enterprisegroup.map.EntrancnOwnCropMapper;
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

/**
 * @describe　　用于组织ＭＶＰ的逻辑
 */
public class EnterpriseGroupHelper {
    /**
     * 用于转换User的模型
     */
    private IAddressBeanTransformer userTransformer;

    private IEnterpriseGroupLister iEnterpriseGroupLister;

    private IAddressBeanTransformer departmentTransformer;
    /**
     * 事件监听，针对选择所在公司的item
     */
    private IItemView.onItemClick mOnDepartmentItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
            EnterPriseGroupItemBean itemBean = (EnterPriseGroupItemBean) bean;
            loadUserList(itemBean);
        }
    };
    /**
     * 集团Interactor
     */
    private IEnterpriseGroupMode iFriendlyCorportionMode = new EnterpriseGroupMode();


    /**
     * Keys are corp ids of levels that can be paged, plus "root" for the multi-corp top level.
     * getFriendlyCorps uses whether a key is present to tell a pageable corp from a subsidiary.
     */
    private Map<String, EnterpriseGroupBean> mCachBeanMap = new HashMap<>();

    /**
     * 第二级列表的缓存，做调整
     */
    private Map<String, EnterPriseGroupItemBean> mSecendLevelDepartmentMap = new HashMap<>();


    public void setIFriendCorproationLister(IEnterpriseGroupLister iFriendCorproationLister) {
        this.iEnterpriseGroupLister = iFriendCorproationLister;
    }

    public void getOwnCorps() {
        // This listener is local and shadows the field. It reacts only to ITEM clicks on top-level
        // corp rows, and it fetches that corp's subsidiaries.
        IItemView.onItemClick mOnDepartmentItemListener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                    listFriendlyCorps(bean.getId());
                }
            }
        };
        List<User.Entrance> dataList = TempStatus.get().getOwnCorps();
        EntranceGroupMapper mapper = new EntranceGroupMapper();
        mapper.setOnItemListener(mOnDepartmentItemListener);
        List<AddressItemBean> corpList = new ArrayList<>();
        for (User.Entrance itemEntrance : dataList) {
            AddressItemBean itemBean = mapper.transform(itemEntrance);
            itemBean.setParentId("root");
            itemBean.setSelectType("section_department");
            // Each own corp gets a fresh cache entry with start 0, and the corp row becomes the
            // entry's root bean, which listFriendlyCorps later shows in the navigation.
            EnterpriseGroupBean cacheBean = new EnterpriseGroupBean();
            cacheBean.setStart(0);
            //设置当前的前一个节点
            cacheBean.setRootBean(itemBean);
            mCachBeanMap.put(itemBean.getId(), cacheBean);
            corpList.add(itemBean);
        }
        // A single corp is opened directly and the load-more depth is set to 1. With zero or
        // several corps the top-level list is shown instead, and zero corps gives an empty list.
        if (corpList.size() == 1) {
            AddressItemBean itemBean = corpList.get(0);
            if (iEnterpriseGroupLister != null) {
                iEnterpriseGroupLister.updateNavi(itemBean.getId(), itemBean.getTitle());
                iEnterpriseGroupLister.canLoadmoreIndex(1);
            }
            listFriendlyCorps(itemBean.getId());
        } else {
            List<AddressItemBean> showList = new ArrayList<>();
            //如果数据过1个或者小于１个的话，处理数据
            for (int i = 0; i < corpList.size(); i++) {
                showList.add(corpList.get(i));
                if (i != corpList.size() - 1) {
                    AddressItemBean spliteBean = new AddressItemBean();
                    spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                    showList.add(spliteBean);
                }
            }
            if (iEnterpriseGroupLister != null) {
                Section section = new Section("section_department");
                section.setShowSection(false);
                section.setDataMaps(showList);
                iEnterpriseGroupLister.updateListView(section, true);
            }
            EnterpriseGroupBean cacheBean = new EnterpriseGroupBean();
            cacheBean.setCorpList(showList);
            // The top level is cached under "root" so that a navigation tap on it can redraw this
            // list.
            mCachBeanMap.put("root", cacheBean);
            if (iEnterpriseGroupLister != null) {
                iEnterpriseGroupLister.updateNavi("root", CoreApplication.getAppContext().getString(R.string.first_pager));
            }
        }
    }

    /**
     * 显示某个集团公司的信息
     */
    private void loadUserList(EnterPriseGroupItemBean bean) {
        if (iEnterpriseGroupLister != null) {
            iEnterpriseGroupLister.updateNavi(bean.getId(), bean.getTitle());
            iEnterpriseGroupLister.showEnterPerise(bean);
        }
    }

    /**
     * 设置最后模型转换
     */
    void setOnUserTransformer(IAddressBeanTransformer iAddressBeanTransformer) {
        this.userTransformer = iAddressBeanTransformer;
    }


    /**
     * 根据corpId读取所在公司的所属公司列表
     */
    private void listFriendlyCorps(String corpId) {
        EnterpriseGroupBean cacheBean;
        if (mCachBeanMap.containsKey(corpId)) {
            cacheBean = mCachBeanMap.get(corpId);
        } else {
            //缓存中没有时新建请求
            cacheBean = new EnterpriseGroupBean();
            cacheBean.setStart(0);
        }
        cacheBean.setCorpId(corpId);
        // A null mapper makes the model pass the raw OwnCrop list through unconverted.
        iFriendlyCorportionMode.listOwnCorps(cacheBean, new ActionListener<List<OwnCrop>>() {
            @Override
            public void onResponse(List<OwnCrop> resultList) {
                EntrancnOwnCropMapper mapper = new EntrancnOwnCropMapper();
                // Rows tap into the detail card through the field listener unless a department
                // transformer has been set; in that case the transformer is handed to the mapper
                // instead.
                if (departmentTransformer == null) {
                    mapper.setOnItemListener(mOnDepartmentItemListener);
                } else {
                    mapper.setIAddressBeanTransformer(departmentTransformer);
                }
                List<AddressItemBean> showList = new ArrayList<>();
                for (int i = 0; i < resultList.size(); i++) {
                    OwnCrop reusltDepart = resultList.get(i);
                    EnterPriseGroupItemBean showItemBean = mapper.transform(reusltDepart);
                    showItemBean.setParentId(corpId);
                    showItemBean.setOwnCrop(reusltDepart);
                    // Recording each subsidiary by id lets a later getFriendlyCorps call with that
                    // id, which is not a cache key, open its card.
                    mSecendLevelDepartmentMap.put(showItemBean.getId(), showItemBean);
                    showList.add(showItemBean);
                    // Dividers go between rows of this page; a later page gets one more before it.
                    if (i != resultList.size() - 1) {
                        AddressItemBean spliteBean = new AddressItemBean();
                        spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        showList.add(spliteBean);
                    }
                }
                EnterpriseGroupBean mmCachBeanItem = mCachBeanMap.get(corpId);
                // An empty page on a level that already has rows means paging reached the end and
                // a toast says so. An empty first page just shows the empty list.
                if (resultList.size() == 0) {
                    //加载更多返回为空且已有数据时，提示没有更多数据
                    if (resultList.size() == 0 && mmCachBeanItem.getCorpList().size() != 0) {
                        if (iEnterpriseGroupLister != null) {
                            iEnterpriseGroupLister.showToast(CoreApplication.getAppContext().getString(R.string.no_moredates));
                        }
                    }
                } else {
                    //非第一次加载多余的数据
                    if (mmCachBeanItem.getCorpList().size() != 0) {
                        AddressItemBean spliteBean = new AddressItemBean();
                        spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        mmCachBeanItem.getCorpList().add(spliteBean);
                    }
                    mmCachBeanItem.getCorpList().addAll(showList);
                }
                //记录当前一共加载的个数
                mmCachBeanItem.setStart(mmCachBeanItem.getStart() + resultList.size());
                mCachBeanMap.put(corpId, mmCachBeanItem);
                if (iEnterpriseGroupLister != null) {
                    Section section = new Section("section_department");
                    section.setShowSection(false);
                    // The whole accumulated list is republished with isInitData true, so the view
                    // replaces its rows instead of appending to them.
                    section.setDataMaps(mmCachBeanItem.getCorpList());
                    iEnterpriseGroupLister.updateListView(section, true);
                    iEnterpriseGroupLister.onRefreshCompleted();
                    // The navigation is reset to the corp row that opened this level, not to the
                    // corpId string.
                    AddressItemBean clickBean = mCachBeanMap.get(corpId).getRootBean();
                    iEnterpriseGroupLister.updateNavi(clickBean.getId(), clickBean.getTitle());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure the refresh state is still ended, so the list leaves its loading
                // state; PrettyExceptionUtils builds the message and uses load_fail as the
                // fallback text.
                if (iEnterpriseGroupLister != null) {
                    iEnterpriseGroupLister.onRefreshCompleted();
                    String msg = PrettyExceptionUtils.prettyImTips(throwable, CoreApplication.getAppContext().getString(R.string.load_fail));
                    iEnterpriseGroupLister.showToast(msg);
                }
            }
        }, null);
    }

    /**
     * 用于listview下滑加载更多和刷新时使用
     *
     * @param corpId       部门id
     * @param getFromCache 是否从缓存中取
     */
    void getFriendlyCorps(String corpId, boolean getFromCache) {
        // An empty id, as in the fragment's first load, rebuilds the top level from TempStatus.
        if (StringUtils.isEmpty(corpId)) {
            getOwnCorps();
        } else if (getFromCache) {
            //如果在corpBeanMap里面有值，那么取缓存中的数据
            EnterpriseGroupBean cacheBean = mCachBeanMap.get(corpId);
            if (iEnterpriseGroupLister != null) {
                Section section = new Section("section_department");
                section.setShowSection(false);
                section.setDataMaps(cacheBean.getCorpList());
                iEnterpriseGroupLister.updateListView(section, true);
                iEnterpriseGroupLister.updateNavi(corpId, "");
                // Returning to "root" shows the cached top level first, then clears both caches
                // and rebuilds from TempStatus, so all paging state below the top level starts
                // over.
                if (corpId.equals("root")) {
                    mCachBeanMap.clear();
                    getOwnCorps();
                    mSecendLevelDepartmentMap.clear();
                }
            }
        } else {
            // An id with no cache entry is taken to be a subsidiary row and its detail card is
            // shown. A cached id fetches its next page.
            if (!mCachBeanMap.containsKey(corpId)) {
                EnterPriseGroupItemBean bean = mSecendLevelDepartmentMap.get(corpId);
                loadUserList(bean);
            } else {
                listFriendlyCorps(corpId);
            }
        }
    }
}
