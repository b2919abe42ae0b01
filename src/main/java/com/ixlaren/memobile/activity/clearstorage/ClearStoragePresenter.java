/*
 * Moves the model's list building and clearing off the main thread with RxJava and calls the view
 * back on the main thread through handleInView. requestClearStorageList delivers one built list to
 * initClearStorageList. requestClearStorage shows a loading dialog, clears on an io thread, then
 * closes the dialog, refreshes the list and reports a failure as error text. requestTopBarInitData
 * and requestClearCacheOfClearStorage run at once on the calling thread.
 */
package com.ixlaren.memobile.activity.clearstorage;

import android.support.annotation.NonNull;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;
import com.ixlaren.memobile.pattern.PatternPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ClearStoragePresenter extends BasePresenter<ClearStorageContract.IClearStorageView,
        ClearStorageContract.IClearStorageModel> implements ClearStorageContract.IClearStoragePresenter {

    public ClearStoragePresenter(ClearStorageContract.IClearStorageView iView) {
        super(iView);
    }

    @Override
    protected ClearStorageContract.IClearStorageModel initModel() {
        return new ClearStorageModel();
    }

    @Override
    public void requestTopBarInitData() {
        handleInView(new PatternPresenter.ViewHandler<ClearStorageContract.IClearStorageView>() {
            @Override
            public void onHandle(@NonNull ClearStorageContract.IClearStorageView iClearStorageView) {
                iClearStorageView.initTopBar();
            }
        });
    }

    @Override
    public void requestClearStorageList() {
        // Emits the list once with onNext and never calls onCompleted; building runs on an io
        // thread and the view is set up on the main thread.
        Observable.create(new Observable.OnSubscribe<List<ChatSpace>>() {
            @Override
            public void call(Subscriber<? super List<ChatSpace>> subscriber) {
                List<ChatSpace> spaceInfo = getIModel().buildClearStorageList();
                subscriber.onNext(spaceInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ChatSpace>>() {
                    @Override
                    public void call(final List<ChatSpace> chatSpaces) {
                        handleInView(new PatternPresenter.ViewHandler<ClearStorageContract.IClearStorageView>() {
                            @Override
                            public void onHandle(@NonNull ClearStorageContract.IClearStorageView iClearStorageView) {
                                iClearStorageView.initClearStorageList(chatSpaces);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The list is left as it is when it cannot be built.
                    }
                });
    }

    @Override
    public void requestClearCacheOfClearStorage() {
        // Runs synchronously, on the main thread when called from the activity's onDestroy.
        getIModel().clearCacheOfClearStorageList();
    }

    @Override
    public void requestClearStorage(final List<ChatSpace> clearList) {
        // Clearing happens in doOnNext on an io thread; operators after observeOn make their view
        // calls on the main thread.
        Observable.just(clearList).subscribeOn(Schedulers.io())
                .doOnNext(new Action1<List<ChatSpace>>() {
                    @Override
                    public void call(List<ChatSpace> chatSpaceList) {
                        getIModel().clearStorage(chatSpaceList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        handleInView(new PatternPresenter.ViewHandler<ClearStorageContract.IClearStorageView>() {
                            @Override
                            public void onHandle(@NonNull ClearStorageContract.IClearStorageView iClearStorageView) {
                                iClearStorageView.showDialog("清理中...");
                            }
                        });
                    }
                }).doOnTerminate(new Action0() {
            @Override
            public void call() {
                handleInView(new PatternPresenter.ViewHandler<ClearStorageContract.IClearStorageView>() {
                    @Override
                    public void onHandle(@NonNull ClearStorageContract.IClearStorageView iClearStorageView) {
                        iClearStorageView.dismissDialog();
                        iClearStorageView.refreshClearStorageList();
                    }
                });
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleInView(new PatternPresenter.ViewHandler<ClearStorageContract.IClearStorageView>() {
                    @Override
                    public void onHandle(@NonNull ClearStorageContract.IClearStorageView iClearStorageView) {
                        iClearStorageView.showErrorDialog("清理失败...");
                    }
                });
            }
        }).subscribe(new Action1<List<ChatSpace>>() {
            @Override
            public void call(List<ChatSpace> chatSpaceList) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error text is already shown by doOnError.
            }
        });
    }
}
