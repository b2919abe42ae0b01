/*
 * Presenter for the friendly-corporation screen. On the first getFriendlyCorps call it builds a
 * helper and wires two things into it: a transformer whose item clicks go to the view, and a
 * listener that relays navigation, list, refresh, load-more and toast events to the view. Every
 * relay first checks getIView() for null, so callbacks that arrive after the view is gone are
 * dropped. The helper is created once and reused, so the transformer and listener set on that
 * first call stay in place for all later calls.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;

public class FriendlyCorportionPresenter extends BasePresenter<IFriendlyCorportionView,IFriendlyCorportionMode>
        implements IFriendlyCorportionPresenter{

    IFriendlyCorportionView iFriendlyCorportionView;
    IFriendlyCorportionMode iFriendlyCorportionMode;
    /**
     * Null until the first getFriendlyCorps call, then kept for the presenter's lifetime and
     * reused by every later request.
     */
    FriendlyCorportionHelper mFriendlyCorportionHelper;

    public FriendlyCorportionPresenter(IFriendlyCorportionView iView) {
        super(iView);
        iFriendlyCorportionView = iView;
    }

    @Override
    protected IFriendlyCorportionMode initModel() {
        // Stored in a field and also returned, so this field and the base class's model refer to
        // the same instance.
        iFriendlyCorportionMode = new FriendlyCorportionMode();
        return iFriendlyCorportionMode;
    }

    /**
     * Builds a new transformer each time it is called. Every item click goes to the view's
     * onItemPersonClick with the clicked bean, whatever the click type is.
     */
    private IAddressBeanTransformer getUserTransformer() {
        IAddressBeanTransformer former = new AddressBeanTransformer();
        former.initListener(new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean addressItemBean) {
                if (getIView() != null) {
                    getIView().onItemPersonClick(addressItemBean);
                }
            }
        });
        return former;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getFriendlyCorps(String corpid, boolean requestPage) {
        // Lazy setup runs only once, so later calls keep the first transformer and listener and
        // pass only the new corpid and requestPage on to the helper.
        if (mFriendlyCorportionHelper == null) {
            mFriendlyCorportionHelper = new FriendlyCorportionHelper();
            mFriendlyCorportionHelper.setOnUserTransformer(getUserTransformer());
            mFriendlyCorportionHelper.setIFriendCorproationLister(new IFriendCorproationLister() {
                @Override
                public void updateNavi(String naviTitle, String naviId) {
                    if (getIView() != null) {
                        getIView().updateNavi(naviTitle, naviId);
                    }
                }

                @Override
                public void updateListView(Section section, boolean isRefresh) {
                    if (getIView() != null) {
                        getIView().updateListView(section, isRefresh);
                    }
                }

                @Override
                public void onRefreshCompleted() {
                    if (getIView() != null) {
                        getIView().onRefreshCompleted();
                    }
                }

                @Override
                public void canLoadmoreIndex(int flag) {
                    if (getIView() != null) {
                        getIView().canLoadmoreIndex(flag);
                    }
                }

                @Override
                public void showToast(String msg) {
                    if (getIView() != null) {
                        getIView().showToast(msg);
                    }
                }
            });
        }
        // Every call, the first one included, ends here. The helper alone decides what requestPage
        // changes.
        mFriendlyCorportionHelper.getFriendlyCorps(corpid, requestPage);
    }

}
