package com.ixlaren.memobile.view.redpackagedialogview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFrameView;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.taltetec.dialogbuilder.DialogBuilders;

/**
 * @Title:RedPackageDialogView
 * @Description: 打开红包
 */
public class RedPackageDialogView extends BaseFrameView implements Dialog.OnCancelListener, View.OnClickListener {

    private Dialog mDialog;

    @BindView(R.id.iv_close) ImageView mIVClose;
    @BindView(R.id.iv_open_red_package) ImageView mIVOpenRedPackage;
    @BindView(R.id.tv_message) TextView mTVMessage;

    private Drawable mRedPackageOpenIcon;
    private AnimationDrawable mRedPackageOpenIcon2;

    public RedPackageDialogView(Context context) {
        this(context, null);
    }

    public RedPackageDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPackageDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Order matters: initViews needs the icon loaded by initData, and both initViews and
        // initListener need the bound views.
        initData();
        initViews();
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_red_package_dialog;
    }

    private void initData() {
        mRedPackageOpenIcon = ResourcesUtil.getResourcesDrawable(getContext(), R.drawable.selector_icon_red_package_open);
        // anim_red_package_open must be an AnimationDrawable or the cast throws.
        mRedPackageOpenIcon2 = (AnimationDrawable) ResourcesUtil.getResourcesDrawable(getContext(), R.drawable.anim_red_package_open);
    }

    private void initViews() {
        mIVOpenRedPackage.setImageDrawable(mRedPackageOpenIcon);
    }

    private void initListener() {
        mIVClose.setOnClickListener(this);
        mIVOpenRedPackage.setOnClickListener(this);
    }

    public void showDialog() {
        // Each call builds a new Dialog with this view as its content and replaces mDialog.
        // Cancelling it reaches onCancel.
        mDialog = DialogBuilders.createCustomBuilder(getContext())
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTransparentBackground()
                .setWindowAnimations(true, R.style.RedPackageDialogAnimation)
                .setCancelable(true)
                .setView(this)
                .setOnCancelListener(this)
                .create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open_red_package:
                onOpenRedPackageClick();
                break;
            case R.id.iv_close:
                onCloseClick();
                break;
        }
    }

    /** 关闭按钮点击事件 */
    private void onCloseClick() {
        if (mDialog != null && mDialog.isShowing()) {
            // cancel rather than dismiss, so onCancel runs, stops the animation and clears
            // mDialog.
            mDialog.cancel();
        }
    }

    /** 打开红包点击事件 */
    private void onOpenRedPackageClick() {
        // The state is the identity of the shown drawable. The static icon swaps in the animation
        // and starts it; the animation stops and swaps back. Any other drawable is ignored.
        Drawable drawable = mIVOpenRedPackage.getDrawable();
        if (drawable == mRedPackageOpenIcon) {
            mIVOpenRedPackage.setImageDrawable(mRedPackageOpenIcon2);
            startIcon2Animator(true);
        } else if (drawable == mRedPackageOpenIcon2) {
            startIcon2Animator(false);
            mIVOpenRedPackage.setImageDrawable(mRedPackageOpenIcon);
        }
    }

    /** 开始/关闭红包图标的动画 */
    private void startIcon2Animator(boolean start) {
        if (start) {
            mRedPackageOpenIcon2.start();
        } else {
            mRedPackageOpenIcon2.stop();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 停止动画
        startIcon2Animator(false);
        // With mDialog null, the close button does nothing until showDialog runs again. The image
        // keeps whichever drawable it had.
        mDialog = null;
    }

    public void setTitle(String title) {
        mTVMessage.setText(title);
    }
}
