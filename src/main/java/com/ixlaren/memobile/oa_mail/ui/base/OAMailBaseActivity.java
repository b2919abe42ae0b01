/*
 * After the framework's own handling, forwards each activity result to the screen's presenter with
 * the request code, result code and intent unchanged.
 */
package com.ixlaren.memobile.oa_mail.ui.base;

import android.content.Intent;

import com.ixlaren.memobile.base.BaseActivity;

public abstract class OAMailBaseActivity<P extends IOAMailBasePresenter> extends BaseActivity<P> {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        getIPresenter().onActivityResult(requestCode, resultCode, intent);
    }
}
