/*
 * Runs the data migration inside an RxJava Observable and passes the listener's start, progress
 * and completion to a subscriber that updates the view. The stream goes through
 * RxSchedulers.io2Main before it is subscribed. The returned Subscription is kept in a field so
 * that onDestroy can stop further deliveries once the screen is gone.
 */
package com.ixlaren.memobile.activity.datamigration;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.BlankModel;
import com.ixlaren.memobile.base.interfaces.IBlankModel;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.migration.DataMigrationSupport;
import com.ixlaren.mmbusinesslogiclayer.datamigration.IDataMigration;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class DataMigrationPresenter extends BasePresenter<DataMigrationContract.IView, IBlankModel> implements DataMigrationContract.IPresenter {

    private Subscription dataMigration;

    public DataMigrationPresenter(DataMigrationContract.IView iView) {
        super(iView);
    }

    @Override
    protected IBlankModel initModel() {
        return new BlankModel();
    }

    @Override
    public void startDataMigration() {
        // Each subscription creates a new DataMigrationSupport and starts migration inside call.
        // The listener has no failure callback, so onError is reached only by exceptions raised
        // along the chain.
        dataMigration = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                DataMigrationSupport migrationSupport = new DataMigrationSupport();
                migrationSupport.migration(new IDataMigration.MigrationListener() {
                    @Override
                    public void onStart() {
                        subscriber.onStart();
                    }

                    @Override
                    public void onProgress(int progress) {
                        subscriber.onNext(progress);
                    }

                    @Override
                    public void onComplete() {
                        // Completing ends the stream; the subscriber then calls the view's success
                        // method, which closes the screen.
                        subscriber.onCompleted();
                    }
                });
            }
        })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Every callback checks for a null view before using it, so nothing is
                        // called on a view that has been detached.
                        DataMigrationContract.IView iView = getIView();
                        if (iView != null) {
                            iView.dataMigrationSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLogger.e(e, "数据迁移出错啦...");
                        DataMigrationContract.IView iView = getIView();
                        if (iView != null) {
                            iView.dataMigrationFail();
                        }
                    }

                    @Override
                    public void onNext(Integer integer) {
                        DataMigrationContract.IView iView = getIView();
                        // A null progress value is skipped because it cannot be turned into an
                        // int.
                        if (iView != null && integer != null) {
                            iView.showProgress(integer.intValue());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops further deliveries to the view. It is skipped when migration never
        // started or the stream has already ended.
        if (dataMigration != null && !dataMigration.isUnsubscribed()) {
            dataMigration.unsubscribe();
        }
    }
}
