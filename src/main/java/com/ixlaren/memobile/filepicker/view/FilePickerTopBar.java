/*
 * A title bar for the file picker, with a left button, a right button and a centre that shows
 * either a plain title or a radio group choosing between recent and local. init inflates the
 * layout into this view and caches the children, and each constructor runs it, so the setters can
 * rely on them. openSelectMode swaps the title for the radio group and checks the recent button.
 * isOpenedSelectMode reads that state back from the title's visibility, and
 * setOnTitleSelectedListener turns radio changes into a string tag.
 */
package com.ixlaren.memobile.filepicker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;

public class FilePickerTopBar extends RelativeLayout {
    private View mRoot;
    private TextView mBtnRight;
    private TextView mTvTitle;
    private TextView mBtnLeft;
    private RadioGroup mRGMode;
    private RadioButton mBtnRecent;
    private RadioButton mBtnLocal;

    public FilePickerTopBar(Context context) {
        super(context);
        init(context);
    }

    public FilePickerTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilePickerTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        setBackgroundResource(R.drawable.bg_filepickertopbar);
        mRoot = LayoutInflater.from(context).inflate(R.layout.view_filepickertopbar, this);
        mBtnRight = (TextView) mRoot.findViewById(R.id.mBtnRight);
        mTvTitle = (TextView) mRoot.findViewById(R.id.mTvTitle);
        mBtnLeft = (TextView) mRoot.findViewById(R.id.mBtnLeft);
        mRGMode = (RadioGroup)mRoot.findViewById(R.id.mRGMode);
        mBtnRecent = (RadioButton)mRoot.findViewById(R.id.mBtnRecent);
        mBtnLocal = (RadioButton)mRoot.findViewById(R.id.mBtnLocal);
        RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) mBtnRecent.getLayoutParams();
        // A right margin of -1 pixel makes the two radio buttons overlap by one pixel;
        // requestLayout is needed because the params object is changed in place.
        lp.setMargins(0,0, -1,0);
        mBtnRecent.requestLayout();
        Drawable leftArrow = ResourcesUtil.getResourcesDrawable(context, R.drawable.selector_navigation_back_white);
        // Dividing the intrinsic size by 1.5 draws the arrow at two thirds size; a 48 by 48
        // drawable becomes 32 by 32. setCompoundDrawables uses these bounds as set.
        leftArrow.setBounds(0, 0, (int) (leftArrow.getIntrinsicWidth()/1.5), (int) (leftArrow.getIntrinsicHeight()/1.5));
        mBtnLeft.setCompoundDrawables(leftArrow, null, null, null);
    }


    /**
     * 设置右子视图的监听Listener。
     */
    public void setRightBtnListener(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }

    public void setRightBtnText(String text){
        mBtnRight.setText(text);
    }

    public String getRightBtnText(){
        return mBtnRight.getText().toString();
    }

    /**
     * 设置左子视图的监听Listener。
     */
    public void setLeftBtnListener(View.OnClickListener listener) {
        mBtnLeft.setOnClickListener(listener);
    }

    public void setLeftBtnText(String text){
        mBtnLeft.setText(text);
    }

    public String getLeftBtnText(){
        return mBtnLeft.getText().toString();
    }

    /**
     * 设置中间的Title。
     */
    public void setTitle(String title) {
        // A null title is shown as empty text.
        if (title == null) {
            title = "";
        }
        mTvTitle.setText(title);
    }

    public void openSelectMode(){
        mTvTitle.setVisibility(GONE);
        mRGMode.setVisibility(VISIBLE);
        // check() notifies the listener from setOnTitleSelectedListener only if the checked button
        // changes, so this sends no tag when recent is already checked.
        mRGMode.check(mBtnRecent.getId());
    }

    public boolean isOpenedSelectMode(){
        // Select mode is inferred from the title being hidden, either GONE or INVISIBLE, not from
        // the radio group's visibility.
        return mTvTitle.getVisibility() == GONE || mTvTitle.getVisibility() == INVISIBLE;
    }

    public void showLeftBtn(){
        mBtnLeft.setVisibility(VISIBLE);
    }

    public void hideLeftBtn(){
        mBtnLeft.setVisibility(GONE);
    }

    public void showRightBtn(){
        mBtnRight.setVisibility(VISIBLE);
    }

    public void hideRightBtn(){
        mBtnRight.setVisibility(GONE);
    }

    public void setOnTitleSelectedListener(final OnTitleSelectedListener listener){
        // Replaces any earlier radio listener. With a null listener changes pass silently, and a
        // checked id matching neither button, such as -1 after clearCheck, sends nothing.
        mRGMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null){
                    if (checkedId == mBtnRecent.getId()) {
                        listener.onTitleSelected("recent");
                    } else if (checkedId == mBtnLocal.getId()){
                        listener.onTitleSelected("local");
                    }
                }
            }
        });
    }

    public interface OnTitleSelectedListener{
        /**
         * The shown caller passes only "recent" or "local".
         */
        void onTitleSelected(String tag);
    }
}
