/*
 * Screen that lets the user pick a date range, zip the logs for that range and share the zip. On
 * start it asks the presenter for the time span the log files cover. responseDateRang fills both
 * date fields with the last day and builds a date picker limited to that span. Tapping a date
 * field opens the picker, and handle writes the chosen day back into the tapped field. The build
 * button checks the range length and asks the presenter for a zip, whose result returns through
 * responseLogsZipPath or responseLogsZipError, and the send button hands the last zip to the
 * system share chooser.
 */
package com.ixlaren.memobile.activity.log_produce;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.LogsKt;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.UIUtil;
import com.ixlaren.memobile.utils.mmps.MMFileProvider;
import com.ixlaren.memobile.view.custom_date_picker.CustomDatePicker;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.taltetec.dialogbuilder.DialogBuilders;

import gdut.bsx.share2.ShareBuilder;
import gdut.bsx.share2.ShareUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;

public class LogProduceActivity extends
        BaseActivity<LogProduceContract.ILogProducePresenter> implements
        View.OnClickListener,
        LogProduceContract.ILogProduceView,
        CustomDatePicker.ResultHandler,
        NavigationBarListener {

    @BindView(R.id.tbar_navigation)
    NavigationBar mTBarNavigation;
    @BindView(R.id.tv_start_time_format)
    TextView mTVStartTimeFormat;
    @BindView(R.id.tv_end_time_format)
    TextView mTVEndTimeFormat;
    @BindView(R.id.tv_log_file_name)
    TextView mTVLogFileName;
    @BindView(R.id.tv_log_file_size)
    TextView mTVLogFileSize;
    @BindView(R.id.btn_build_log)
    Button mBtnBuildLog;
    @BindView(R.id.btn_send_log)
    Button mBtnSendLog;
    @BindView(R.id.ll_log_area)
    LinearLayout mLLLogArea;

    /**
     * Built only in responseDateRang, so it stays null until the presenter reports a date range.
     */
    private CustomDatePicker mDatePicker;
    /**
     * Holds the most recent loading dialog; each showLoading replaces it, so dismissLoading closes
     * only the latest one.
     */
    private Dialog mLoadingDialog;
    /**
     * The date field that opened the picker; handle writes into it and then clears it, so a picker
     * result with no pending field is ignored.
     */
    private TextView mClickTV;
    /**
     * Last zip reported by the presenter, or null after an error; shareBySystem returns at once
     * while this is null.
     */
    private File mLogsZipFile;
    /**
     * Stays false until responseDateRang sets it, which happens after mDatePicker is built, so
     * onClick never calls show on a null picker.
     */
    private boolean mCanSelectOtherDay;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected LogProduceContract.ILogProducePresenter initPresenter() {
        return new LogProducePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_log_produce);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        mTBarNavigation.setNavigationBarListener(this);
        mTVStartTimeFormat.setOnClickListener(this);
        mTVEndTimeFormat.setOnClickListener(this);
        mBtnBuildLog.setOnClickListener(this);
        mBtnSendLog.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TopBarBuilder.buildLeftArrowTextById(mTBarNavigation, this, R.string.back);
        TopBarBuilder.buildCenterTextTitleById(mTBarNavigation, this, R.string.produce_log);
        // 获取时间日期
        getIPresenter().requestDateRange();
    }

    @Override
    public void onClick(final ViewGroup containView, final NavigationBar.Location location) {
        switch (location) {
            case LEFT_FIRST:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // time stays null for the two buttons, which return early; for a date field it holds the
        // field's current text, used as the picker's initial value.
        String time = null;
        if (v == mTVStartTimeFormat) {
            time = mTVStartTimeFormat.getText().toString();
            mClickTV = mTVStartTimeFormat;
        } else if (v == mTVEndTimeFormat) {
            time = mTVEndTimeFormat.getText().toString();
            mClickTV = mTVEndTimeFormat;
        } else if (v == mBtnBuildLog) {
            String startDateFormat = mTVStartTimeFormat.getText().toString();
            String endDateFormat = mTVEndTimeFormat.getText().toString();
            // The fields hold dates without a time part, such as "2017-06-08", which
            // DateUtils.getMillis turns into milliseconds.
            long startDateMilli = DateUtils.getMillis(startDateFormat);
            long endDateMilli = DateUtils.getMillis(endDateFormat);
            // The limit is inclusive: a day difference of exactly 5 from DateUtils.getDiffDays is
            // accepted, and 6 or more shows a toast and builds nothing.
            if (!checkDateRangLess5Day(startDateMilli, endDateMilli)) {
                LogsKt.toast(this, this, "日期范围不能大于5天");
                return;
            }
            getIPresenter().buildLogByDateRange(startDateMilli, endDateMilli);
            return;
        } else if (v == mBtnSendLog) {
            shareBySystem();
            return;
        }
        // A date field that is still empty, before any range has arrived, opens nothing.
        if (!TextUtils.isEmpty(time)) {
            if (mCanSelectOtherDay) {
                mDatePicker.show(time);
            } else {
                LogsKt.toast(this, this, "当前没有其他日期可选");
            }
        }
    }

    @Override
    public void handle(String time) {
        if (mClickTV != null) {
            // The picker result includes a time; only the part before the first space is kept, so
            // "2017-06-08 18:54" becomes "2017-06-08".
            String selectDateFormat = time.split(" ")[0];
            mClickTV.setText(selectDateFormat);
            mClickTV = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_left_in, R.anim.anim_slide_right_out);
    }

    @Override
    public void showLoading(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The cancelable flag governs both back-press and outside-touch cancelling; the presenter
        // passes itself as the listener, so cancelling unsubscribes its running requests.
        mLoadingDialog = DialogBuilders.createLoadingBuilder(this)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancelable)
                .setOnCancelListener(cancelListener)
                .setTintColorRes(R.color.blue_theme)
                .setTips("请稍后…")
                .create();
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void responseDateRang(long startDate, long endDate) {
        // 格式：2017-06-08 18:54
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String startDateFormat = dateFormat.format(new Date(startDate));
        String endDataFormat = dateFormat.format(new Date(endDate));
        // Keeps only the date, so "2017-06-08 18:54" becomes "2017-06-08".
        String endDateWithoutTimeFormat = endDataFormat.split(" ")[0];

        // 从结束时间开始
        mTVStartTimeFormat.setText(endDateWithoutTimeFormat);
        // Both fields start on the same day, so the default range is the last day that has logs.
        mTVEndTimeFormat.setText(endDateWithoutTimeFormat);

        // The picker's bounds keep their time part, limiting choices to the span the logs cover.
        mDatePicker = new CustomDatePicker(this, this, startDateFormat, endDataFormat);
        mDatePicker.showSpecificTime(false); // 不显示时和分
        mDatePicker.setIsLoop(false); // 不允许循环滚动

        // This compares milliseconds, not days, so any two different instants allow picking; equal
        // values leave only one moment and disable the picker.
        mCanSelectOtherDay = startDate < endDate;
    }

    @Override
    public void responseLogsZipPath(File logsZipFile) {
        mLogsZipFile = logsZipFile;
        // Reveals the area that shows the zip's name and size.
        UIUtil.changeViewVisibility(mLLLogArea, View.VISIBLE);
        String logsZipFileName = mLogsZipFile.getName();
        mTVLogFileName.setText(logsZipFileName);
        long length = mLogsZipFile.length();
        // formatShortFileSize gives a short, locale-aware size string for the byte count.
        String logsZipFileSizeFormat = Formatter.formatShortFileSize(this, length);
        mTVLogFileSize.setText(logsZipFileSizeFormat);
    }

    @Override
    public void responseLogsZipError(Throwable t) {
        // With the file cleared, the send button does nothing until a later build succeeds.
        mLogsZipFile = null;
        UIUtil.changeViewVisibility(mLLLogArea, View.GONE);
        LogsKt.toast(this, this, t.getMessage());
    }

    private void shareBySystem() {
        if (mLogsZipFile == null) {
            return;
        }
        // URI creation and the share call run inside fromCallable on the scheduling chosen by
        // RxSchedulers.compute2Main; a non-cancelable loading dialog shows on subscribe and closes
        // after success or error, and any error is shown as a toast.
        Observable.fromCallable((Callable<Boolean>) () -> {
            final Uri uri;
            // From Android N the URI comes from MMFileProvider with a fixed authority string;
            // older versions use ShareUtils.getFileUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = MMFileProvider.getUriForFile("com.ixlaren.ztjmemobile.mmutilitylayer.simple", mLogsZipFile);
            } else {
                uri = ShareUtils.getFileUri(this, "*/*", mLogsZipFile);
            }
            new ShareBuilder.Builder(this)
                    .setContentType("*/*")
                    .setShareFileUri(uri)
                    .setForceChooser(true)
                    .setTitle("请选择把「" + mLogsZipFile.getName() + "」发送到")
                    .build()
                    .share();
            return true;
        }).compose(RxSchedulers.compute2Main())
                .doOnSubscribe(()-> showLoading(false, null))
                .doAfterTerminate(this::dismissLoading)
                .subscribe(ok -> { }, t -> LogsKt.toast(this, this, t.getMessage()));
    }

    /**
     * Inclusive check: true when the day difference is 5 or less.
     */
    private static boolean checkDateRangLess5Day(long startDateMilli, long endDateMilli) {
        return DateUtils.getDiffDays(startDateMilli, endDateMilli) <= 5;
    }
}
