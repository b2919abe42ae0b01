/*
 * Adds activity result delivery to the base presenter contract, and OAMailBaseActivity forwards
 * results here.
 */
package com.ixlaren.memobile.oa_mail.ui.base;

import android.content.Intent;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface IOAMailBasePresenter extends IBasePresenter {

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
