/*
 * Runs the launcher's start-up: initData asks the presenter for the launch image and for the data
 * migration check, and the presenter answers through the WelcomeContract.View methods here. When
 * migration is needed, DataMigrationActivity runs for a result under REQ_DATA_MIGRATION. Its
 * return is reported back with postedDataMigration, whatever the result code.
 * dataMigrationPostInit then starts initAppData. navigateNext opens the chosen screen and finishes
 * this one, and the back key is swallowed throughout.
 */
package com.ixlaren.memobile.activity.welcome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.datamigration.DataMigrationActivity;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;

import java.io.File;

/**
 * 欢迎页 (the launcher): the launch image while the app data is migrated and initialised, then the
 * screen WelcomeModel#routeClz picks (guide, login, gesture/fingerprint check or home).
 */
public class WelcomeActivity extends BaseActivity<WelcomeContract.Presenter> implements WelcomeContract.View {

    /**
     * Request code of the migration screen; onActivityResult reacts to this code only.
     */
    static final int REQ_DATA_MIGRATION = 1201;

    private ImageView mIvWelcome;

    @Override
    protected WelcomeContract.Presenter initPresenter() {
        return new WelcomePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_welcome);
    }

    @Override
    protected void initViews() {
        openSlideFinish(false);
        mIvWelcome = getViewById(R.id.iv_welcome);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        getIPresenter().requestWelcomeImg();
        getIPresenter().requestDataMigration();
    }

    @Override
    public void updateWelcomeImg(File file, boolean anim) {
        // Without a cached image the layout's default launch image stays.
        if (file != null) {
            // decodeFile gives null for a missing or undecodable file, and then the image already
            // shown stays.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                mIvWelcome.setImageBitmap(bitmap);
            }
        }
        if (anim) {
            // Fades the image view in from fully transparent to opaque over 500 ms, whether or not
            // a new bitmap was set above.
            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
            alpha.setDuration(500);
            mIvWelcome.startAnimation(alpha);
        }
    }

    @Override
    public void showPromptDialog(String title, String msg, Runnable ok, Runnable cancel) {
        CustomDialog dialog = new CustomDialog(this, false, false);
        dialog.setTitle(title);
        dialog.setBodyText(msg);
        // Each button dismisses the dialog before running its callback; a null callback just
        // closes it.
        dialog.setOKListener(v -> {
            dialog.dismiss();
            if (ok != null) {
                ok.run();
            }
        });
        dialog.setCancelListener(v -> {
            dialog.dismiss();
            if (cancel != null) {
                cancel.run();
            }
        });
        dialog.show();
    }

    @Override
    public void dataMigrationPostInit() {
        getIPresenter().initAppData();
    }

    @Override
    public void startDataMigration() {
        startActivityForResult(new Intent(this, DataMigrationActivity.class), REQ_DATA_MIGRATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The migration screen closes itself on success and on failure; start-up goes on either way.
        if (requestCode == REQ_DATA_MIGRATION) {
            getIPresenter().postedDataMigration();
        }
    }

    @Override
    public void navigateNext(Class<? extends BaseActivity> clz) {
        Intent intent = new Intent(this, clz);
        if (clz == GestureVerifyActivity.class) {
            // As PingChecker asks it: after the right gesture, home.
            intent.putExtra("toclass", HomeActivity.class.getName());
        }
        startActivity(intent);
        // Finishing right after the start keeps the welcome screen from staying under the next
        // screen, so back from there does not return here.
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        // The start-up cannot be left half done.
    }
}
