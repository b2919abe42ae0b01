package com.ixlaren.memobile.view.dialog;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.dialog.CustomDialog;

/**
 * The prompt dialog that can also show as a bare list: {@link #showListDialog()} shows only the
 * body (a list of choices), without title, lines or buttons.
 */
public class MyDialog extends CustomDialog {

    public MyDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        super(context, cancelable, cancelOnTouchOutside);
    }

    /**
     * Shows or hides the line under the title and the line over the buttons.
     */
    public void setLineVisible(int visibility) {
        setTitleLineVisible(visibility);
        setBtnVisible(visibility == View.VISIBLE && (getOkView().getVisibility() == View.VISIBLE
                || getCancelView().getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the body alone, as a list of choices.
     */
    public void showListDialog() {
        setTitleVisible(View.GONE);
        setTitleLineVisible(View.GONE);
        setOKVisible(View.GONE);
        setCancelVisible(View.GONE);
        show();
    }
}
