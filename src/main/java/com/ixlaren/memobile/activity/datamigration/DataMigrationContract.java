/*
 * Pairs the migration screen's view, which shows progress and the outcome, with a presenter that
 * has a single call to start the migration.
 */
package com.ixlaren.memobile.activity.datamigration;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface DataMigrationContract {

    interface IView extends IBaseView<IPresenter> {

        void showProgress(int progress);

        void dataMigrationSuccess();

        void dataMigrationFail();
    }

    interface IPresenter extends IBasePresenter {

        void startDataMigration();
    }
}
