/*
 * Counts and deletes the attachment files listed by MailDetailsService.listTimeoutAttachmentFiles,
 * reporting progress to the view. onCreate fetches the service and starts a count, and the
 * seven-day toggle restarts the count. The clean button first opens a confirmation whose confirm
 * action runs cacheClean. Both the count and the clean list files with a gap of zero or seven days
 * inside an Observable, and both disable the button and start the spinner on subscribe. Only a
 * count with a non-zero size re-enables the button, and a failed clean recounts to restore the
 * screen.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.cacheClean;

import android.content.Intent;

import com.ixlaren.gdmail.model.TimeoutFiles;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.oa_mail.ui.activity.cacheClean.utils.CacheCleanUtil;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBasePresenter;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Description : 缓存清理
 */

public class CacheCleanPresenter extends OAMailBasePresenter<CacheCleanContract.ICacheCleanView, CacheCleanContract.ICacheCleanModel> implements CacheCleanContract.ICacheCleanPresenter {

    /**
     * Day gaps passed to listTimeoutAttachmentFiles: seven when the toggle is on, zero otherwise.
     */
    private static final int SEVEN_DAYS_CACHE_GAP = 7;
    private static final int ALL_CACHE_GAP = 0;
    /**
     * Set in onCreate; both the count and the clean dereference it, so neither may run before
     * onCreate.
     */
    private MailDetailsService mMailDetailsService;

    CacheCleanPresenter(CacheCleanContract.ICacheCleanView iCacheCleanView) {
        super(iCacheCleanView);
    }

    @Override
    protected CacheCleanContract.ICacheCleanModel initModel() {
        return new CacheCleanModel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMailDetailsService = CoreApplication.getInstance().getJimInstance(MailDetailsService.class);

        // The initial count always uses the zero-day gap.
        obtainCacheSize(false);
    }

    @Override
    public void obtainCacheSize(final boolean save7DaysCache) {
        Observable
                .create((Observable.OnSubscribe<Long>) subscriber -> {
                    // For example, save7DaysCache true gives gap 7 with TimeUnit.DAYS, so only
                    // files listed for a seven-day gap are counted.
                    int gap = save7DaysCache ? SEVEN_DAYS_CACHE_GAP : ALL_CACHE_GAP;

                    TimeoutFiles timeoutFiles = mMailDetailsService.listTimeoutAttachmentFiles(gap, TimeUnit.DAYS);
                    subscriber.onNext(timeoutFiles.getSize());
                    subscriber.onCompleted();
                })
                .compose(RxSchedulers.io2Main())
                .doOnSubscribe(() -> handleInView(iCacheCleanView -> {
                    iCacheCleanView.showCacheCleanWaitingAnim(true);
                    iCacheCleanView.updateCacheCleanButtonEnable(false);
                    iCacheCleanView.updateCacheBackgroundState(false);
                }))
                .doOnTerminate(() -> handleInView(iCacheCleanView -> iCacheCleanView.showCacheCleanWaitingAnim(false)))
                .subscribe((Long cacheSize) -> {
                    handleInView(iCacheCleanView -> {
                        CharSequence cacheSizeFormat = CacheCleanUtil.formatCacheSize(iCacheCleanView.getActivity(), cacheSize);
                        iCacheCleanView.updateObtainCacheSizeFormat(cacheSizeFormat);

                        // A zero size leaves the button disabled and the background state off, as
                        // set in doOnSubscribe, so there is nothing to clean.
                        if (cacheSize > 0) {
                            iCacheCleanView.updateCacheCleanButtonEnable(true);
                            iCacheCleanView.updateCacheBackgroundState(true);
                        }
                    });
                }, throwable -> handleInView(iCacheCleanView -> {
                    String failTips = iCacheCleanView.getActivity().getString(R.string.obtain_cache_size_fail);
                    iCacheCleanView.updateObtainCacheSizeFormat(failTips);
                }));
    }

    @Override
    public void onCacheCleanClick() {
        handleInView(iCacheCleanView -> {
            String sureTips = iCacheCleanView.getActivity().getString(R.string.cache_clean_sure_tips);
            // No cancel listener is passed, so dismissing the dialog leaves the screen as it was.
            iCacheCleanView.showSureDialog(sureTips, view -> cacheClean(), null);
        });
    }

    private void cacheClean() {
        handleInView(iCacheCleanView -> {
            // The toggle is read once, before the background work, so later taps do not change
            // which gap this clean uses.
            final boolean save7daysCache = iCacheCleanView.obtainSave7DaysCache();
            Observable
                    .fromCallable(() -> {
                        int gap = save7daysCache ? SEVEN_DAYS_CACHE_GAP : ALL_CACHE_GAP;
                        TimeoutFiles timeoutFiles = mMailDetailsService.listTimeoutAttachmentFiles(gap, TimeUnit.DAYS);
                        // Any exception from listing or clearing goes to the error path; otherwise
                        // the result is always true.
                        timeoutFiles.clear();
                        return true;
                    })
                    .compose(RxSchedulers.io2Main())
                    .doOnSubscribe(() -> handleInView(iCacheCleanView1 -> {
                        iCacheCleanView1.showCacheCleanWaitingAnim(true);
                        iCacheCleanView1.updateCacheCleanButtonEnable(false);
                        iCacheCleanView1.updateCacheBackgroundState(false);
                    }))
                    .subscribe(result -> handleInView(iCacheCleanView1 -> {
                        iCacheCleanView1.showCacheCleanWaitingAnim(false);
                        iCacheCleanView1.updateCacheCleanResult(result);
                    }), throwable -> handleInView(iCacheCleanView1 -> {
                        // The spinner is not stopped directly here. The recount's start request
                        // hits the view's already-running guard, and its doOnTerminate stops the
                        // spinner.
                        iCacheCleanView1.updateCacheCleanResult(false);
                        obtainCacheSize(iCacheCleanView1.obtainSave7DaysCache());
                    }));
        });
    }

    @Override
    public void onSaveCacheClick() {
        handleInView(iCacheCleanView -> {
            // Flips the toggle, then recounts with the new value so the shown size matches the
            // gap.
            boolean next = !iCacheCleanView.obtainSave7DaysCache();
            iCacheCleanView.updateSaveCacheSelected(next);
            obtainCacheSize(next);
        });
    }

    @Override
    public void onCapacityClick() {
        handleInView(CacheCleanContract.ICacheCleanView::showSetCapacityDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
