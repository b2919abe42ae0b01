/*
 * Groups the three interfaces of the cache-clean screen: an empty model, a presenter that reacts
 * to the clean, seven-day toggle and capacity taps and recounts the cache, and a view that the
 * presenter drives to show progress, sizes, results and dialogs.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.cacheClean;

import android.view.View;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.oa_mail.ui.base.IOAMailBasePresenter;

public interface CacheCleanContract {

    interface ICacheCleanModel extends IBaseModel {
    }

    interface ICacheCleanPresenter extends IOAMailBasePresenter {
        /**
         * save7DaysCache selects a seven-day gap instead of zero when counting.
         */
        void obtainCacheSize(boolean save7DaysCache);

        void onCacheCleanClick();

        void onSaveCacheClick();

        void onCapacityClick();
    }

    interface ICacheCleanView extends IBaseView<ICacheCleanPresenter> {

        void showCacheCleanWaitingAnim(boolean show);

        void updateObtainCacheSizeFormat(CharSequence cacheSizeFormat);

        void updateCacheCleanResult(boolean success);

        void updateCacheBackgroundState(boolean cacheCleanState);

        void updateCacheCleanButtonEnable(boolean enable);

        void showSureDialog(String sureTips, View.OnClickListener sureListener, View.OnClickListener cancelListener);

        void showSetCapacityDialog();

        void updateSaveCacheSelected(boolean selected);

        /**
         * Returns the current seven-day toggle state held by the view.
         */
        boolean obtainSave7DaysCache();
    }

}
