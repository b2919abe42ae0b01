/*
 * Builds the whole dialog in code, as a vertical layout on a white rounded background. From top to
 * bottom it holds a title, a 1 px line, a body frame showing a text view by default, another line,
 * and a button row laid out as Cancel, divider, OK. The constructor builds this tree and then
 * applies the title and button visibility. setOKVisible and setCancelVisible both go through
 * updateButtons, which keeps the divider and the row consistent with the two buttons. The back key
 * is decided by a key listener that reads mCancelByBack on each press, so setCancelByBack takes
 * effect on a dialog that is already built.
 */
package com.ixlaren.memobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;

/**
 * The app's prompt dialog: a title, a body (a text or any view) and OK / Cancel buttons. A tap on
 * a button closes the dialog and then runs that button's listener. The Dialog itself is reached
 * through {@link #getDialog()}.
 */
public class CustomDialog {

    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mRootLayout;
    private final TextView mTitleView;
    private final View mTitleLine;
    private final FrameLayout mBodyLayout;
    private final TextView mBodyTextView;
    private final LinearLayout mBtnLayout;
    private final View mBtnLine;
    private final View mBtnDivider;
    private final TextView mOkView;
    private final TextView mCancelView;
    private View mBodyView;
    private View.OnClickListener mOkListener;
    private View.OnClickListener mCancelListener;
    /**
     * Starts as the constructor's cancelable value; setCancelByBack can later change it without
     * touching the Dialog's own cancelable flag.
     */
    private boolean mCancelByBack = true;
    private String mMark;

    /**
     * A dialog with a title and both buttons, OK and Cancel (each may be hidden after).
     *
     * @param cancelable           whether the back key closes it
     * @param cancelOnTouchOutside whether a touch outside closes it
     */
    public CustomDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        // Same as the full constructor with a visible title, no title text, both buttons shown and
        // no listeners.
        this(context, cancelable, cancelOnTouchOutside, true);
    }

    /**
     * @param hasTitle whether the title (and its line) shows
     */
    public CustomDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside, boolean hasTitle) {
        this(context, cancelable, cancelOnTouchOutside, hasTitle, null, true, null, true, null);
    }

    /**
     * @param hasTitle     whether the title shows, with the given text
     * @param showOk       whether the OK button shows, with its listener (may be null)
     * @param showCancel   whether the Cancel button shows, with its listener (may be null)
     */
    public CustomDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside, boolean hasTitle,
                        String title, boolean showOk, View.OnClickListener okListener,
                        boolean showCancel, View.OnClickListener cancelListener) {
        mContext = context;
        mDialog = new Dialog(context);
        // This window feature has to be requested before setContentView; the dialog draws its own
        // title view instead of the system title.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        mCancelByBack = cancelable;
        // Returning true consumes the back key, so the dialog stays open. When mCancelByBack is
        // true the key passes through, and the Dialog then follows setCancelable; with cancelable
        // false, back still does nothing.
        mDialog.setOnKeyListener((dialog, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && !mCancelByBack);

        // All sizes are in dp and are converted to pixels with the screen density. At density 2.0,
        // pad is 32 px, the corner radius 16 px and the buttons 96 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        mRootLayout = new LinearLayout(context);
        mRootLayout.setId(R.id.customdialog_root);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        mRootLayout.setBackground(bg);

        mTitleView = new TextView(context);
        mTitleView.setId(R.id.customdialog_title);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        // The title has half padding below it, so it sits closer to its line than to the dialog's
        // top edge.
        mTitleView.setPadding(pad, pad, pad, pad / 2);
        mRootLayout.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitleLine = new View(context);
        mTitleLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The separators are 1 px high, not 1 dp, so they stay hairlines on every density.
        mRootLayout.addView(mTitleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mBodyLayout = new FrameLayout(context);
        mBodyLayout.setId(R.id.customdialog_body);
        mBodyTextView = new TextView(context);
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBodyTextView.setTextColor(Color.parseColor("#666666"));
        mBodyTextView.setGravity(Gravity.CENTER);
        mBodyTextView.setPadding(pad, pad, pad, pad);
        mBodyLayout.addView(mBodyTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // mBodyView always names the view currently in the body frame; it starts as the built-in
        // text view.
        mBodyView = mBodyTextView;
        mRootLayout.addView(mBodyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mBtnLine = new View(context);
        mBtnLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        mRootLayout.addView(mBtnLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mBtnLayout = new LinearLayout(context);
        mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel is added first and so sits on the left. Both buttons have width 0 and weight 1,
        // so they split the row equally around the 1 px divider, and one visible button fills the
        // row alone.
        mCancelView = newButton(context, context.getString(R.string.cancel), (int) (48 * density));
        mCancelView.setId(R.id.customdialog_cancel);
        mBtnDivider = new View(context);
        mBtnDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        mOkView = newButton(context, context.getString(R.string.ok), (int) (48 * density));
        mOkView.setId(R.id.customdialog_ok);
        mBtnLayout.addView(mCancelView, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        mBtnLayout.addView(mBtnDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mBtnLayout.addView(mOkView, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        mRootLayout.addView(mBtnLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The dialog is dismissed before the listener runs, so isShowing() is already false inside
        // the listener.
        mOkView.setOnClickListener(v -> {
            dismiss();
            if (mOkListener != null) {
                mOkListener.onClick(v);
            }
        });
        mCancelView.setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
        });

        // The window background is made transparent so that only the root's rounded drawable
        // shows, corners included.
        mDialog.setContentView(mRootLayout);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is 80 % of the screen width, e.g. 864 px on a 1080 px wide screen, and
            // wraps its content in height.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Visibility is applied last because setOKVisible and setCancelVisible call updateButtons,
        // which needs every button view to exist.
        setTitleVisible(hasTitle ? View.VISIBLE : View.GONE);
        setTitleLineVisible(hasTitle ? View.VISIBLE : View.GONE);
        mTitleView.setText(title);
        mOkListener = okListener;
        mCancelListener = cancelListener;
        setOKVisible(showOk ? View.VISIBLE : View.GONE);
        setCancelVisible(showCancel ? View.VISIBLE : View.GONE);
    }

    /**
     * Height is both the minimum height and, in the constructor, the layout height of each button.
     */
    private static TextView newButton(Context context, String text, int height) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
        tv.setMinHeight(height);
        return tv;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Guarded by isShowing, so calling it on a hidden dialog does nothing; both button handlers
     * call it.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Closes the dialog as the back key does (its cancel listener, if any, runs).
     */
    public void cancel() {
        mDialog.cancel();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * In pixels.
     */
    public void setTitleSize(float size) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTitleBold(boolean bold) {
        mTitleView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setTitleVisible(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    public void setTitleLineVisible(int visibility) {
        mTitleLine.setVisibility(visibility);
    }

    /**
     * The built-in text view is put back first, so body text shows again even after a custom body
     * replaced it.
     */
    public void setBodyText(String text) {
        setBodyView(mBodyTextView);
        mBodyTextView.setText(text);
    }

    /**
     * Puts the view in the body (instead of the text), as wide as the dialog.
     */
    public void setBodyView(View view) {
        setBodyView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The view is first taken from any old parent, because addView throws IllegalStateException
     * for a child that already has one; this also covers setBodyText re-adding mBodyTextView to
     * mBodyLayout. A WRAP_CONTENT width also shrinks the window to wrap its content, replacing the
     * 80 % width; any other width leaves the window width as it is.
     */
    public void setBodyView(View view, int width, int height) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mBodyLayout.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        mBodyLayout.addView(view, lp);
        mBodyView = view;
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT && mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View getBodyView() {
        return mBodyView;
    }

    /**
     * null takes the white rounded background away (for bodies that draw their own).
     */
    public void setRootLayoutBg(Drawable drawable) {
        mRootLayout.setBackground(drawable);
    }

    public TextView getOkView() {
        return mOkView;
    }

    public TextView getCancelView() {
        return mCancelView;
    }

    public void setOKListener(View.OnClickListener listener) {
        mOkListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    /**
     * Each visibility change is followed by updateButtons, so the divider and the row always match
     * the two buttons.
     */
    public void setOKVisible(int visibility) {
        mOkView.setVisibility(visibility);
        updateButtons();
    }

    public void setCancelVisible(int visibility) {
        mCancelView.setVisibility(visibility);
        updateButtons();
    }

    /**
     * Shows or hides the whole button row.
     */
    public void setBtnVisible(int visibility) {
        // This bypasses updateButtons, so a later setOKVisible or setCancelVisible recomputes the
        // row's visibility and can undo this call.
        mBtnLayout.setVisibility(visibility);
        mBtnLine.setVisibility(visibility);
    }

    /**
     * The divider shows only when both buttons are visible, and the row with its line hides when
     * neither is. With OK shown and Cancel gone, the divider is GONE and the row stays VISIBLE
     * with OK across its full width.
     */
    private void updateButtons() {
        boolean ok = mOkView.getVisibility() == View.VISIBLE;
        boolean cancel = mCancelView.getVisibility() == View.VISIBLE;
        mBtnDivider.setVisibility(ok && cancel ? View.VISIBLE : View.GONE);
        int row = ok || cancel ? View.VISIBLE : View.GONE;
        mBtnLayout.setVisibility(row);
        mBtnLine.setVisibility(row);
    }

    /**
     * false keeps the dialog open on the back key (touch outside is set apart).
     */
    public void setCancelByBack(boolean cancelByBack) {
        mCancelByBack = cancelByBack;
    }

    /**
     * A caller's note on what the dialog is showing for.
     */
    public void setMark(String mark) {
        mMark = mark;
    }

    public String getMark() {
        return mMark;
    }

    public Context getContext() {
        return mContext;
    }
}
