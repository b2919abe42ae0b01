/*
 * Runs member searches through SearchHelper and returns one section to the view. Both a tap on a
 * result and startChatting end in the view's onItemPersonClick, so each path acts as a selection.
 * Divider rows that the helper puts between users are dropped before display.
 */
package com.ixlaren.memobile.fragment.address.search;

import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.ArrayList;
import java.util.List;

public class OAMailMemberSearchPresenter extends SearchPresenter {
    private SearchHelper mSearchHelper;

    /**
     * Transformer click handler; every click type is treated as selecting the bean.
     */
    private IItemView.onItemClick onSearchItemClickListener = (typeEnum, bean) -> handleInView(iSelectMemberView -> iSelectMemberView.onItemPersonClick(bean));

    OAMailMemberSearchPresenter(ISearchView view) {
        super(view);
    }

    @Override
    public void queryUser(String keyWord) {
        // Created on first query and reused for every later one.
        if (mSearchHelper == null) {
            mSearchHelper = new SearchHelper();
        }
        // A fresh transformer and listener are set on each query, so the helper always reports to
        // this presenter.
        IAddressBeanTransformer beanTransformer = new AddressBeanTransformer();
        beanTransformer.initListener(onSearchItemClickListener);
        mSearchHelper.setIAddressBeanTransformer(beanTransformer);
        mSearchHelper.setISearchListener(new ISearchListener() {
            @Override
            public void updateSearchListView(Section addressItemBean, boolean isClean) {
                ArrayList<Section> searchList = new ArrayList<>();
                List<AddressItemBean> allData = addressItemBean.getDataMaps();
                List<AddressItemBean> resultList = new ArrayList<>();
                // Example: helper items user, divider, user, divider, user become the three user
                // rows.
                for (int i = 0; i < allData.size(); i++) {
                    AddressItemBean bean = allData.get(i);
                    if (bean.getViewType() != IItemView.ViewTypeEnum.SPLITE.value()) {
                        resultList.add(bean);
                    }
                }
                // Replaces the section's list in place, so the view gets the same Section object
                // without dividers.
                addressItemBean.setDataMaps(resultList);
                searchList.add(addressItemBean);
                handleInView(iSearchView -> iSearchView.updateListView(searchList));
            }

            @Override
            public void showToast(String msg) {
                handleInView(iSearchView -> iSearchView.showToast(msg));
            }
        });
        mSearchHelper.queryUser(keyWord);
    }

    @Override
    public void startChatting(AddressItemBean bean) {
        // Marks the bean as a user entry before passing it on as a selection.
        bean.setSelectType("section_user");
        handleInView(iSelectMemberView -> iSelectMemberView.onItemPersonClick(bean));
    }

}
