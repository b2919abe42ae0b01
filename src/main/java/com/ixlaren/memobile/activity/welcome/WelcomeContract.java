package com.ixlaren.memobile.activity.welcome;

import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

import java.io.File;

/**
 * The welcome screen and its presenter.
 */
public interface WelcomeContract {

    interface View extends IBaseView<Presenter> {

        /**
         * Shows the cached launch image, or the default one when file is null.
         */
        void updateWelcomeImg(File file, boolean anim);

        void showPromptDialog(String title, String msg, Runnable ok, Runnable cancel);

        /**
         * Migration is done or not needed: the app data can be initialised.
         */
        void dataMigrationPostInit();

        /**
         * Opens the data migration screen; it closes itself when done.
         */
        void startDataMigration();

        void navigateNext(Class<? extends BaseActivity> clz);
    }

    interface Presenter extends IBasePresenter {

        void requestWelcomeImg();

        void requestDataMigration();

        void postedDataMigration();

        void initAppData();
    }
}
