/*
 * Presenter that reads the time span covered by log files and builds log zips off the view,
 * reporting back through the view interface. Each request is an Rx stream held in its own
 * Subscription field, and a second call while one is active is ignored. The field is cleared when
 * the stream terminates, and cancelling the loading dialog or destroying the presenter
 * unsubscribes both streams. A valid zip is remembered along with its start and end, so asking
 * again for the same range answers at once without zipping again.
 */
package com.ixlaren.memobile.activity.log_produce;

import android.content.DialogInterface;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.task.UploadLogTask;
import com.ixlaren.memobile.utils.FileUIUtil;
import com.ixlaren.memobile.utils.log.DiskLogAdapter;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.io.File;
import java.io.FileNotFoundException;

import rx.Observable;
import rx.Subscription;

public class LogProducePresenter extends BasePresenter<
        LogProduceContract.ILogProduceView,
        LogProduceContract.ILogProduceModel> implements
        DialogInterface.OnCancelListener,
        LogProduceContract.ILogProducePresenter {

    /**
     * A non-null subscription that is not yet unsubscribed means that request is still running.
     */
    private Subscription mDateRangeSub;
    private Subscription mBuildLogSub;
    /**
     * Last valid zip and its range; it is replaced by each new valid build and never cleared.
     */
    private LogsZipHolder mHolder;

    LogProducePresenter(LogProduceContract.ILogProduceView iLogProduceView) {
        super(iLogProduceView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps finished work from calling back into a destroyed view.
        unAllSubscribe();
    }

    @Override
    protected LogProduceContract.ILogProduceModel initModel() {
        return new LogProduceModel();
    }

    @Override
    public void requestDateRange() {
        if (checkSubscription(mDateRangeSub)) {
            return;
        }

        mDateRangeSub = Observable.fromCallable(() -> {
            // Fallback bounds used when there is no file pattern or an end of the span cannot be
            // found.
            long startTime = DateUtils.getMillis("1970-1-1");
            long endTime = System.currentTimeMillis();

            // When a pattern exists, the span is read from the log files in the sharable log
            // directory.
            final DiskLogAdapter.LogFilePattern pattern = VLogger.settings().getLogFilePattern();
            long[] headAndTailTime;
            if (pattern == null) {
                headAndTailTime = new long[2];
                headAndTailTime[0] = startTime;
                headAndTailTime[1] = endTime;
            } else {
                try {
                    final String logDir = PathManager.get().getSharableLogDir();
                    headAndTailTime = pattern.headAndTailOfLogFileTime(logDir);
                } catch (Exception e) {
                    // A failed lookup yields zeros, which the checks below replace with the
                    // fallback bounds.
                    headAndTailTime = new long[2];
                }
                // Each end is replaced on its own, so a result of {0, t} becomes {fallback start,
                // t}.
                if (headAndTailTime[0] == 0) {
                    headAndTailTime[0] = startTime;
                }
                if (headAndTailTime[1] == 0) {
                    headAndTailTime[1] = endTime;
                }
            }
            return headAndTailTime;
        }).compose(RxSchedulers.io2Main())
                .doOnSubscribe(() -> handleInView(iLogProduceView -> iLogProduceView.showLoading(true, this)))
                .doAfterTerminate(() -> {
                    handleInView(LogProduceContract.ILogProduceView::dismissLoading);
                    mDateRangeSub = null;
                })
                .subscribe(times -> {
                    if (times != null) {
                        handleInView(iLogProduceView -> iLogProduceView.responseDateRang(times[0], times[1]));
                    }
                }, throwable -> {
                });
    }

    @Override
    public void buildLogByDateRange(long startDateMilli, long endDateMilli) {
        if (checkSubscription(mBuildLogSub)) {
            return;
        }
        // A cache hit answers straight away, with no loading dialog and no new zip.
        if (mHolder != null && mHolder.match(startDateMilli, endDateMilli)) {
            // 已存在，返回
            handleInView(iLogProduceView -> iLogProduceView.responseLogsZipPath(mHolder.logsZipFile));
        } else {
            // zipLogs returns the zip's path as a string.
            mBuildLogSub = Observable.fromCallable(() -> UploadLogTask.zipLogs(startDateMilli, endDateMilli, Integer.MAX_VALUE))
                    .compose(RxSchedulers.io2Main())
                    .doOnSubscribe(() -> handleInView(iLogProduceView -> iLogProduceView.showLoading(true, this)))
                    .doAfterTerminate(() -> {
                        handleInView(LogProduceContract.ILogProduceView::dismissLoading);
                        mBuildLogSub = null;
                    })
                    .subscribe(logsZipPath -> {
                        final File logsZipFile = new File(logsZipPath);
                        // Only a file that passes checkFileValidity is cached; otherwise the view
                        // gets a FileNotFoundException.
                        final boolean validity = FileUIUtil.checkFileValidity(null, logsZipFile);
                        if (validity) {
                            mHolder = new LogsZipHolder(startDateMilli, endDateMilli, logsZipFile);
                        }

                        handleInView(iLogProduceView -> {
                            if (validity) {
                                iLogProduceView.responseLogsZipPath(logsZipFile);
                            } else {
                                iLogProduceView.responseLogsZipError(new FileNotFoundException());
                            }
                        });
                    }, throwable -> {
                        // The view hides the zip area and shows the error message as a toast.
                        handleInView(iLogProduceView ->
                                iLogProduceView.responseLogsZipError(throwable));
                        // 错误处理
                    });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        unAllSubscribe();
    }

    private void unAllSubscribe() {
        unSubscribe(mDateRangeSub);
        unSubscribe(mBuildLogSub);
    }

    /**
     * True only while a stream is still subscribed, which blocks duplicate requests.
     */
    private static boolean checkSubscription(Subscription sub) {
        return sub != null && !sub.isUnsubscribed();
    }

    private static void unSubscribe(Subscription sub) {
        if (sub != null) {
            sub.unsubscribe();
        }
    }

    /**
     * Pairs a zip file with the exact range it was built for.
     */
    private class LogsZipHolder {
        private final long startDateMilli;
        private final long endDateMilli;
        private final File logsZipFile;

        private LogsZipHolder(long startDateMilli, long endDateMilli, File logsZipFile) {
            this.startDateMilli = startDateMilli;
            this.endDateMilli = endDateMilli;
            this.logsZipFile = logsZipFile;
        }

        /**
         * Exact millisecond match, so changing either date forces a new zip.
         */
        private boolean match(long startDateMilli, long endDateMilli) {
            return this.startDateMilli == startDateMilli && this.endDateMilli == endDateMilli;
        }
    }
}
