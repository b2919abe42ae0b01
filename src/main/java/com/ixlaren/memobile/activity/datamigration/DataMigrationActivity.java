/*
 * Shows a 0 to 100 progress bar and a percentage text while the presenter migrates data, then
 * shows a toast for success or failure and closes. initData starts the migration only after the
 * views are set up, and the back key is ignored until one of the two outcome callbacks closes the
 * screen.
 */
package com.ixlaren.memobile.activity.datamigration;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;

public class DataMigrationActivity extends BaseActivity<DataMigrationContract.IPresenter> implements DataMigrationContract.IView {

    @BindView(R.id.tv_migration)
    TextView tvMigration;
    @BindView(R.id.pbar_progress)
    ProgressBar pbProgress;

    @Override
    protected DataMigrationContract.IPresenter initPresenter() {
        return new DataMigrationPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_data_migration);
    }

    @Override
    protected void initViews() {
        // The 0 to 100 range matches the percent values that showProgress receives.
        pbProgress.setMax(100);
        pbProgress.setProgress(0);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getIPresenter().startDataMigration();
    }

    @Override
    public void showProgress(int progress) {
        pbProgress.setProgress(progress);
        String desc = ResourcesUtil.getResourcesString(R.string.data_migration);
        // The text is the resource prefix followed by the number and a percent sign; for example,
        // progress 40 gives the prefix followed by "40%".
        tvMigration.setText(String.valueOf(desc + progress + "%"));
    }

    @Override
    public void dataMigrationSuccess() {
        ToastUtils.showLong(this, R.string.data_migration_success);
        closeWindow();
    }

    @Override
    public void dataMigrationFail() {
        ToastUtils.showLong(this, R.string.data_migration_fail);
        closeWindow();
    }

    /**
     * The empty body stops the back key from closing the screen, so it closes only through
     * dataMigrationSuccess or dataMigrationFail.
     */
    @Override
    public void onBackPressed() {

    }

    public void closeWindow() {
        finishActivity();
    }

}
