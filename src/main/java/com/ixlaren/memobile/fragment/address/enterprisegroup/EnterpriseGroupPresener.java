/*
 * Presenter between the enterprise group fragment and EnterpriseGroupHelper. Its one entry point,
 * listOwnCorps, creates the helper on first use and then hands every call to it, so the helper's
 * caches live as long as this presenter. The helper reports back through an IEnterpriseGroupLister
 * adapter. The adapter forwards each callback to the view, but only while getIView() returns a
 * view; callbacks arriving without one are dropped.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;

public class EnterpriseGroupPresener extends BasePresenter<IEnterpriseGroupView, IEnterpriseGroupMode> implements IEnterpriseGroupPresener {

    private EnterpriseGroupHelper mEnterpriseGroupHelper;

    EnterpriseGroupPresener(IEnterpriseGroupView iFriendView) {
        super(iFriendView);
    }

    @Override
    protected IEnterpriseGroupMode initModel() {
        return new EnterpriseGroupMode();
    }

    /**
     * 用于联系人List的转换工作
     */
    private IAddressBeanTransformer getUserTransformer() {
        //上次转换到ItemBean
        IAddressBeanTransformer former = new AddressBeanTransformer();
        // Clicks on rows built by this transformer are cast to EnterPriseGroupItemBean and open
        // the detail card, so the transformer must produce that row type.
        former.initListener(new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum clickType, AddressItemBean addressItemBean) {
                if (getIView() != null) {
                    EnterPriseGroupItemBean enterPriseGroupItemBean = (EnterPriseGroupItemBean) addressItemBean;
                    getIView().onItemPersonClick(enterPriseGroupItemBean);
                }
            }
        });
        return former;
    }

    /**
     * The first call builds the helper and attaches the user transformer and the forwarding
     * lister. Every call, including the first, is then passed through with its corp id and cache
     * flag.
     */
    @Override
    public void listOwnCorps(String corpId, boolean getFromCache) {
        if (mEnterpriseGroupHelper == null) {
            mEnterpriseGroupHelper = new EnterpriseGroupHelper();
            mEnterpriseGroupHelper.setOnUserTransformer(getUserTransformer());
            mEnterpriseGroupHelper.setIFriendCorproationLister(new IEnterpriseGroupLister() {
                @Override
                public void updateNavi(String corpId, String corpName) {
                    if (getIView() != null) {
                        getIView().updateNavi(corpId, corpName);
                    }
                }

                @Override
                public void updateListView(Section section, boolean isInitDate) {
                    if (getIView() != null) {
                        getIView().updateListView(section, isInitDate);
                    }
                }

                @Override
                public void onRefreshCompleted() {
                    if (getIView() != null) {
                        getIView().onRefreshCompleted();
                    }
                }

                @Override
                public void showEnterPerise(EnterPriseGroupItemBean enterPriseGroupItemBean) {
                    if (getIView() != null) {
                        getIView().onItemPersonClick(enterPriseGroupItemBean);
                    }
                }

                @Override
                public void canLoadmoreIndex(int index) {
                    if (getIView() != null) {
                        getIView().canLoadmoreIndex(index);
                    }
                }

                @Override
                public void showToast(String message) {
                    if (getIView() != null) {
                        getIView().showToast(message);
                    }
                }
            });
        }
        mEnterpriseGroupHelper.getFriendlyCorps(corpId, getFromCache);
    }
}
