/*
 * Base for the login fragments: a single-button message dialog plus a required hook for intents
 * delivered to the hosting activity.
 */
package com.ixlaren.memobile.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.dialog.CustomDialog;

public abstract class LoginBaseFragment<P extends IBasePresenter> extends BaseFragment<P> {
    protected void showMsg(String msg, String title) {
        CustomDialog dialog = new CustomDialog(getContext(), false, false);

        // The title is set only when it is non-empty, so a null or "" title leaves the dialog
        // without one.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setBodyText(msg);
        dialog.setCancelVisible(View.GONE);
        dialog.setOKVisible(View.VISIBLE);
        dialog.show();
    }

    protected abstract void onNewIntent(Intent intent);
}
