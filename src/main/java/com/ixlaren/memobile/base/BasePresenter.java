/*
 * Base presenter that registers itself with PresenterManager against its view's activity on
 * create. On destroy it unregisters there and from EventManager, cancels the collected requests
 * when any are held, and removes queued CmdCacheHelper commands by its class. Loading calls reach
 * only views that implement ILoadView.
 */
package com.ixlaren.memobile.base;

import com.ixlaren.http.Cancelable;
import com.ixlaren.http.CompositeCancelable;
import com.ixlaren.memobile.activity.login.CmdCacheHelper;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.base.interfaces.ILoadView;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.manager.PresenterManager;
import com.ixlaren.memobile.pattern.PatternPresenter;
import com.ixlaren.mmbusinesslogiclayer.http.UniqueCancelable;

/**
 * <pre>
 *     desc  : presenter的基类，负责登记生命周期、取消未完成的请求并清理命令队列
 * </pre>
 */
public abstract class BasePresenter<V extends IBaseView, M extends IBaseModel>
        extends PatternPresenter<V, M> implements IBasePresenter {

    private CompositeCancelable compositeCancelable = new CompositeCancelable();

    public BasePresenter(V v) {
        super(v);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handleInView(v -> PresenterManager.get().onCreate(v.getActivity(), BasePresenter.this));
    }

    @Override
    public void onDestroy() {

        handleInView(v -> PresenterManager.get().onDestroy(v.getActivity(), BasePresenter.this));

        super.onDestroy();
        EventManager.unregister(this);

        if (compositeCancelable != null && compositeCancelable.hasCancelable()) {
            compositeCancelable.cancel();
        }

        CmdCacheHelper.get().dequeueByClz(getClass());
    }

    @Override
    public void publicHandleInView(PatternPresenter.ViewHandler<IBaseView> viewHandler) {
        handleInView(viewHandler);
    }

    /**
     * Has no effect on views that do not implement ILoadView; hideLoading follows the same rule.
     */
    public void showLoading() {
        handleInView(v -> {
            if (v instanceof ILoadView) {
                ILoadView loadView = (ILoadView) v;
                loadView.showLoading();
            }
        });
    }

    public void hideLoading() {
        handleInView(v -> {
            if (v instanceof ILoadView) {
                ILoadView loadView = (ILoadView) v;
                loadView.hideLoading();
            }
        });
    }

    /**
     * Null is ignored. A UniqueCancelable is first removed from the composite and then added back,
     * while any other cancelable is simply added.
     */
    protected void add(Cancelable cancelable) {
        if (cancelable != null) {
            if (cancelable instanceof UniqueCancelable) {  // 此处存在特殊的移除情况
                compositeCancelable.remove(cancelable);
            }
            compositeCancelable.add(cancelable);
        }
    }


}
