/*
 * Adds an edit mode on top of the inherited preview screen. A ViewFlipper swaps between the edit
 * and save buttons. Entering edit mode slides open an eraser/pencil toolbar by animating its width
 * from zero to the width measured once in initView, and each tool choice is passed to the
 * inherited contentView with the chosen button shown in black. Drawing is written back only when
 * the screen is left (back button or back key), and only after save has been pressed at least
 * once. The caller then gets RESULT_CODE with the file path.
 */
package com.ixlaren.memobile.aip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixlaren.memobile.R;

public class AipEditActivity extends AipPreviewActivity implements View.OnClickListener {
    /**
     * Request code used by startForResult. RESULT_CODE is set only by saveFile, and only after an
     * edit, so any other finish returns the default cancelled result.
     */
    public static final int REQUEST_CODE = 0x0000028F;
    public static final int RESULT_CODE = 0x00000161;

    private ViewFlipper mVF;
    private TextView mBtnSave;
    private TextView mBtnEdit;
    private LinearLayout mLayoutEditModeChange;
    private ImageView mBtnEraser;
    private ImageView mBtnPencil;

    /**
     * Becomes true on every save click and is never reset, so after one save cycle every later
     * exit writes the file.
     */
    private boolean mHasEdit;
    private int mLayoutEditModeChangeWidth;

    /**
     * The file name is the text after the last '/', e.g. "/mnt/sdcard/a.doc" gives "a.doc". With
     * no slash, lastIndexOf returns -1 and the whole path is used.
     */
    public static void startForResult(Activity activity, String filePath) {
        Intent data = new Intent(activity, AipEditActivity.class);
        Bundle extras = new Bundle();
        extras.putString("filePath", filePath);
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        extras.putString("fileName", fileName);
        data.putExtras(extras);
        activity.startActivityForResult(data, REQUEST_CODE);
    }

    @Override
    protected void initView() {
        super.initView();

        mVF = (ViewFlipper) findViewById(R.id.mVF);
        mVF.setVisibility(View.VISIBLE);

        mBtnSave = (TextView) findViewById(R.id.mBtnSave);
        mBtnEdit = (TextView) findViewById(R.id.mBtnEdit);
        mLayoutEditModeChange = (LinearLayout) findViewById(R.id.mLayoutEditModeChange);
        mBtnEraser = (ImageView) findViewById(R.id.mBtnEraser);
        mBtnPencil = (ImageView) findViewById(R.id.mBtnPencil);

        // Measuring with 0 (MeasureSpec.UNSPECIFIED) gives the toolbar its natural width before
        // any layout pass. Without this, getMeasuredWidth is 0 and both slide animations would run
        // from 0 to 0.
        mLayoutEditModeChange.measure(0, 0);
        // 获取宽度
        mLayoutEditModeChangeWidth = mLayoutEditModeChange.getMeasuredWidth();

        mBtnSave.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        mBtnEraser.setOnClickListener(this);
        mBtnPencil.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Save and edit both call showNext on the same flipper, so the clicks must alternate to
        // keep the visible button in step with the mode.
        if (v == mBtnSave) {
            // 0-鼠标操作
            contentView.g(0);
            mVF.showNext();

            hideEditModeLayout();
            mHasEdit = true;
        } else if (v == mBtnEdit) {
            // 4-笔
            contentView.g(4);
            mVF.showNext();

            showEditModeLayout();
        } else if (v == btn_back) {
            // saveFile runs before finish so that its setResult is set in time to reach the
            // caller.
            saveFile();
            finish();
        } else if (v == mBtnPencil) {
            // Exactly one tool button is highlighted at a time. The eraser branch below mirrors
            // this one.
            contentView.g(4);
            mBtnPencil.setBackgroundColor(Color.BLACK);
            mBtnEraser.setBackgroundColor(Color.TRANSPARENT);
        } else if (v == mBtnEraser) {
            // 3-橡皮擦
            contentView.g(3);
            mBtnEraser.setBackgroundColor(Color.BLACK);
            mBtnPencil.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The toolbar is made visible before the 500 ms width animation starts, so each width step is
     * drawn.
     */
    private void showEditModeLayout() {
        mLayoutEditModeChange.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(0, mLayoutEditModeChangeWidth);
        anim.setDuration(500);
        anim.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The value is an Integer because the animator was built with ofInt.
                        int value = (int) animation.getAnimatedValue();
                        //获取当前动画的宽度值
                        ViewGroup.LayoutParams param = mLayoutEditModeChange.getLayoutParams();
                        param.width = value;
                        mLayoutEditModeChange.setLayoutParams(param);
                    }
                });
        anim.start();
    }

    /**
     * When the animation ends, the toolbar is hidden and the highlight is reset to the pencil.
     * This matches the pen action that the next edit click sets.
     */
    private void hideEditModeLayout() {
        ValueAnimator anim = ValueAnimator.ofInt(mLayoutEditModeChangeWidth, 0);
        anim.setDuration(500);
        anim.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        //获取当前动画的宽度值
                        ViewGroup.LayoutParams param = mLayoutEditModeChange.getLayoutParams();
                        param.width = value;
                        mLayoutEditModeChange.setLayoutParams(param);
                    }
                });
        anim.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLayoutEditModeChange.setVisibility(View.GONE);
                        mBtnPencil.setBackgroundColor(Color.BLACK);
                        mBtnEraser.setBackgroundColor(Color.TRANSPARENT);
                    }
                });
        anim.start();
    }

    /**
     * The file is passed to contentView only when mHasEdit is set. Otherwise no result is set and
     * the caller sees a cancelled result.
     */
    private void saveFile() {
        if (mHasEdit) {
            contentView.q(filePath);

            Intent data = new Intent();
            data.putExtra("filePath", filePath);
            setResult(RESULT_CODE, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed, which finishes the activity.
        saveFile();
        super.onBackPressed();
    }
}
