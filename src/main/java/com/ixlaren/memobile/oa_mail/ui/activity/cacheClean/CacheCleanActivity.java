/*
 * Renders the cache-cleaning screen and forwards its taps to a CacheCleanPresenter created in
 * initPresenter. Three listeners send the clean button, the seven-day toggle image and the
 * capacity text to the presenter. The presenter calls back through the ICacheCleanView methods
 * here to run a spinner, show the counted or cleaned size, enable the button and open dialogs. The
 * only extra state is the rotating drawable and animator built in initData, plus the toggle's
 * selected flag, which doubles as the setting read by obtainSave7DaysCache. The capacity dialog
 * stores the chosen alarm threshold in SettingStatus and refreshes the capacity text from it.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.cacheClean;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.RotateDrawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseActivity;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.mmbusinesslogiclayer.bean.WarningStorageThreshold;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.taltetec.dialogbuilder.DialogBuilders;

public class CacheCleanActivity extends OAMailBaseActivity<CacheCleanContract.ICacheCleanPresenter> implements CacheCleanContract.ICacheCleanView {

    @BindView(R.id.iv_cache_clean_Waiting)
    ImageView mIVCacheCleanWaiting;
    @BindView(R.id.ntb_title)
    NavigationTopBar mNTBTitle;
    @BindView(R.id.btn_cache_clean)
    Button mBTNCacheClean;
    @BindView(R.id.tv_cache_size)
    TextView mTVCacheSize;
    @BindView(R.id.iv_save_cache)
    ImageView mIVSaveCache;
    @BindView(R.id.tv_capacity)
    TextView mTVCapacity;

    /**
     * Rotating drawable shown in mIVCacheCleanWaiting while work runs; its level is driven by
     * mCacheCleanWaitingAnimator.
     */
    private RotateDrawable mCacheCleanWaiting;
    private ObjectAnimator mCacheCleanWaitingAnimator;

    @Override
    protected CacheCleanContract.ICacheCleanPresenter initPresenter() {
        return new CacheCleanPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_cache_clean);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
        mBTNCacheClean.setOnClickListener(view -> getIPresenter().onCacheCleanClick());
        mIVSaveCache.setOnClickListener(view -> getIPresenter().onSaveCacheClick());
        mTVCapacity.setOnClickListener(view -> getIPresenter().onCapacityClick());
    }

    @Override
    protected void initData() {
        // Must run before the first showCacheCleanWaitingAnim call, which dereferences the
        // animator created here without a null check.
        initCacheCleanWaiting();
        initNavigationTopBar();
        // Passing null makes loadAlarmCapacity read the stored threshold itself.
        loadAlarmCapacity(null);

    }

    private void initCacheCleanWaiting() {
        mCacheCleanWaiting = (RotateDrawable) ResourcesUtil.getResourcesDrawable(this, R.drawable.rotate_oa_mail_cache_clean_waiting);
        // Drawable levels run from 0 to 10000, so each cycle sweeps the RotateDrawable through its
        // whole configured rotation; the property name resolves to setLevel.
        mCacheCleanWaitingAnimator = ObjectAnimator.ofInt(mCacheCleanWaiting, "Level", 0, 10000);
        mCacheCleanWaitingAnimator.setDuration(1000);
        // Repeats until showCacheCleanWaitingAnim(false) ends it.
        mCacheCleanWaitingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mCacheCleanWaitingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void initNavigationTopBar() {
        // Left slot: a back arrow with text that closes the activity.
        NavigationTopBarBuilder.create()
                .arrowText(this)
                .width(LinearLayout.LayoutParams.WRAP_CONTENT)
                .maxWidthRatio(0.3f)
                .arrowScale(1.2f)
                .arrowPaddingRes(R.dimen.home_navigation_top_bar_back_arrow_padding)
                .contentSizeRes(R.dimen.home_navigation_top_bar_back_text_size)
                .contentColorRes(R.color.home_navigation_top_bar_back_text_color)
                .content(R.string.back)
                .rippleBackground()
                .left(1)
                .click(view -> finish())
                .build(mNTBTitle);
        // Centered title text; both builders target the same bar.
        NavigationTopBarBuilder.create()
                .onlyText(this)
                .center()
                .width(LinearLayout.LayoutParams.WRAP_CONTENT)
                .contentSizeRes(R.dimen.mail_details_main_title_text_size)
                .contentColorRes(R.color.mail_details_main_title_text_color)
                .maxWidthRatio(0.52f)
                .content(R.string.cache_clean)
                .build(mNTBTitle);
    }

    /**
     * Shows the alarm threshold in mTVCapacity. A null argument falls back to the stored setting,
     * and if that is null too the text is left as it is. A negative size is shown as the fixed
     * unlimited label rather than formatted as bytes.
     */
    private void loadAlarmCapacity(@Nullable WarningStorageThreshold threshold) {
        if (threshold == null) {
            threshold = SettingStatus.get().getWaringStorageThreshold();
        }
        if (threshold != null) {
            long capacity = threshold.thresholdSize();
            String capacityFormat;
            if (capacity >= 0) {
                capacityFormat = Formatter.formatShortFileSize(this, capacity);
            } else {
                capacityFormat = "无限制";
            }
            mTVCapacity.setText(capacityFormat);
        }
    }

    //--------------------------- view ---------------------------

    @Override
    public void showCacheCleanWaitingAnim(boolean show) {
        // The guard makes repeated calls harmless: a show while running, or a hide while stopped,
        // returns at once. For example, the error path of a clean calls obtainCacheSize, whose
        // start request hits this guard because the animator is still running.
        boolean animStart = mCacheCleanWaitingAnimator.isStarted();
        if (show && animStart || !show && !animStart) {
            return;
        }
        if (show) {
            mIVCacheCleanWaiting.setImageDrawable(mCacheCleanWaiting);
            mCacheCleanWaitingAnimator.start();
        } else {
            mIVCacheCleanWaiting.setImageDrawable(null);
            // end() jumps the animator to its final value and stops the repeats; the image is
            // cleared first so no drawable is left showing.
            mCacheCleanWaitingAnimator.end();
        }
    }

    @Override
    public void updateObtainCacheSizeFormat(CharSequence cacheSizeFormat) {
        mTVCacheSize.setText(cacheSizeFormat);
    }

    @Override
    public void updateCacheCleanResult(boolean success) {
        // On success the size text becomes the nothing-to-clean message, and the clean button
        // stays disabled since nothing here re-enables it. A failure also shows a toast.
        if (success) {
            mTVCacheSize.setText(R.string.no_cache_need_to_clean);
        } else {
            mTVCacheSize.setText(R.string.cache_clean_fail);
            ToastUtils.showShort(this, R.string.cache_clean_fail);
        }
    }

    @Override
    public void updateCacheBackgroundState(boolean stateVisible) {
        // The image's selected flag carries the background state; the presenter sets it true only
        // after a count finds a non-zero size.
        mIVCacheCleanWaiting.setSelected(stateVisible);
    }

    @Override
    public void updateCacheCleanButtonEnable(boolean enable) {
        mBTNCacheClean.setEnabled(enable);
    }

    @Override
    public void showSureDialog(String sureTips, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        // A cancellable confirmation; the presenter's sure listener starts the clean, and
        // cancelListener may be null.
        DialogBuilders
                .createSureBuilder(this)
                .setSureTips(sureTips)
                .setConfirmListener(sureListener)
                .setCancelListener(cancelListener)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)

                .setSureTipsColorRes(R.color.cache_clean_sure_tips_text_color)
                .setConfirmTextColorRes(R.color.theme_deepest_blue)
                .setCancelTextColorRes(R.color.theme_deepest_blue)
                .setSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                .create();
    }

    @Override
    public void showSetCapacityDialog() {
        long[] thresholds = WarningStorageThreshold.Companion.thresholds();
        // Labels are built in the same order as thresholds, so choice index i maps to
        // thresholds[i]; negative entries get the unlimited label.
        CharSequence[] capacities = new CharSequence[thresholds.length];
        for (int i = 0; i < thresholds.length; i++) {
            long threshold = thresholds[i];
            if (threshold >= 0) {
                capacities[i] = Formatter.formatShortFileSize(this, threshold);
            } else {
                capacities[i] = "无限制";
            }
        }
        WarningStorageThreshold threshold = SettingStatus.get().getWaringStorageThreshold();
        // With no stored setting a fresh WarningStorageThreshold(0) is used, and its
        // getThresholdIndex picks the initially checked item.
        if (threshold == null) {
            threshold = new WarningStorageThreshold(0);
        }
        final WarningStorageThreshold finalThreshold = threshold;
        AlertDialog capacityDialog = new AlertDialog
                .Builder(this)
                .setTitle(R.string.please_select_alarm_threshold)
                .setSingleChoiceItems(capacities, threshold.getThresholdIndex(), (DialogInterface dialog, int which) -> {
                    // Picking an item updates the index on the shared object and persists it. It
                    // then refreshes the text from that same object rather than re-reading the
                    // setting.
                    finalThreshold.setThresholdIndex(which);
                    SettingStatus.get().setWaringStorageThreshold(finalThreshold);
                    loadAlarmCapacity(finalThreshold);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        capacityDialog.show();
        // The window may be null, so bottom gravity and the slide-in animation are applied only
        // when it exists.
        Window window = capacityDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimation_Bottom);
        }
    }

    @Override
    public void updateSaveCacheSelected(boolean selected) {
        mIVSaveCache.setSelected(selected);
    }

    @Override
    public boolean obtainSave7DaysCache() {
        // The toggle's selected flag is the only record of the seven-day choice; the presenter
        // reads it when counting and cleaning.
        return mIVSaveCache.isSelected();
    }
}
