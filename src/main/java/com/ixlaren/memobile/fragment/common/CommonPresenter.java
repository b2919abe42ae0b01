/*
 * Runs the two clearing actions for the view. Each one shows loading, starts the work, and in its
 * success or error callback hides loading and then shows a success message or a failure string
 * from resources. Every view call is guarded by a null check on getIView, because the callbacks
 * run only after the work finishes. Chat-record clearing goes through the model that initModel
 * returns, while cache clearing uses the CommonModel from the webview package.
 */
package com.ixlaren.memobile.fragment.common;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import rx.functions.Action1;

public class CommonPresenter extends BasePresenter<CommonContract.ICommonView, CommonContract.ICommonModel>
        implements CommonContract.ICommonPresenter {
    public CommonPresenter(CommonContract.ICommonView view) {
        super(view);
    }

    @Override
    public void clearAppCache() {
        if(getIView() != null){
            getIView().showLoading();
        }
        // This is the webview package's model, not the one initModel returns. Its Long result is
        // ignored; only success or failure matters.
        new com.ixlaren.memobile.fragment.webview.CommonModel()
                .clearAppCache()
                .compose(RxSchedulers.<Long>io2Main())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if(getIView() != null){
                            getIView().hideLoading();
                            getIView().showClearCacheSuccess();
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(getIView() != null){
                            getIView().hideLoading();
                            getIView().showError(ResourcesUtil.getResourcesString(R.string.clear_cache_failed));
                        }
                    }
                });
    }

    @Override
    public void clearAllChatRecords() {
        if(getIView() != null){
            getIView().showLoading();
        }
        getIModel().clearAllChatRecords(new ActionListener<Void>() {
            @Override
            public void onResponse(Void o) {
                if(getIView() != null){
                    // In both branches hideLoading runs before the message, which leaves
                    // loadingDialog null for the next request.
                    getIView().hideLoading();
                    getIView().showClearAllChatRecordsSuccess();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if(getIView() != null){
                    getIView().hideLoading();
                    getIView().showError(ResourcesUtil.getResourcesString(R.string.clear_chat_records_failed));
                }
            }
        });
    }

    @Override
    protected CommonContract.ICommonModel initModel() {
        return new CommonModel();
    }
}
