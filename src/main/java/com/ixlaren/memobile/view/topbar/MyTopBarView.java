/*
 * A LinearLayout that inflates a top bar layout into itself and keeps references to its left and
 * right buttons, centre title, background, bottom line, top view and several content and custom
 * containers. initView fills the buttons and the title from text and resource arguments, showing
 * or hiding images by whether an id is zero and skipping empty text. The getters and protected
 * fields expose the inner views so callers and subclasses can style and position them.
 */
package com.ixlaren.memobile.view.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;
import com.ixlaren.memobile.view.button.TextViewImageButton;

public class MyTopBarView extends LinearLayout {
    Context                   context;
    protected TextViewImageButton left_btn;
    protected TextView            mid_title;

    protected TextViewImageButton right_btn;
    protected View                m_view;
    private   View                top_bar_bg;
    private   View                bottomLineView;
    protected View                topView;
    protected LinearLayout        leftContentLayout;

    protected LinearLayout  rightContentLayout;
    protected RelativeLayout leftCustomLayout;
    protected RelativeLayout rightcCustomLayout;
    protected LinearLayout  titleRightCustomLayout;

    public MyTopBarView(Context context) {
        this(context, null);
    }

    public MyTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true, inflate returns this bar itself, so m_view and this are the same
        // view and every lookup below searches the inflated children.
        m_view = LayoutInflater.from(context).inflate(R.layout.topbar_view, this, true);
        left_btn = (TextViewImageButton) m_view.findViewById(R.id.global_top_bar_left_btn);
        mid_title = (TextView) m_view.findViewById(R.id.global_top_bar_mid_title);
        right_btn = (TextViewImageButton) m_view.findViewById(R.id.global_top_bar_right_btn);
        top_bar_bg = m_view.findViewById(R.id.top_bar_layout);
        bottomLineView = m_view.findViewById(R.id.view_bottom_line);
        topView = m_view.findViewById(R.id.view_top);
        leftContentLayout = (LinearLayout) m_view.findViewById(R.id.ll_content_left);
        rightContentLayout = (LinearLayout) m_view.findViewById(R.id.ll_content_right);
        leftCustomLayout = (RelativeLayout) m_view.findViewById(R.id.ll_left_custom);
        rightcCustomLayout = (RelativeLayout) m_view.findViewById(R.id.ll_right_custom);
        titleRightCustomLayout = (LinearLayout) m_view.findViewById(R.id.ll_title_right_custom);
    }

    /**
     * A zero leftImageId hides the left image and a nonzero one shows and sets it. Zero background
     * ids and empty texts leave current values in place. The right image is hidden when
     * rightImageId is zero and made visible when rightbgId is nonzero.
     */
    public void initView(String leftText, int leftImageId, int leftbgId, String midTitleText, String rightText, int rightImageId, int rightbgId) {
        if (leftImageId != 0) {
            left_btn.getImageView().setVisibility(View.VISIBLE);
            left_btn.setLeftImageResource(leftImageId);
        } else {
            left_btn.getImageView().setVisibility(View.GONE);
        }

        if (leftbgId != 0) {
            left_btn.setBackgroundResource(leftbgId);
        }
        // isEmpty treats whitespace-only text as empty, while the mid and right checks below
        // compare only against the empty string, so a title made of spaces is still set.
        if (!isEmpty(leftText)) {
            left_btn.setRightText(leftText);
        }
        if (!midTitleText.equals("")) {
            mid_title.setText(midTitleText);
        }
        if (rightImageId != 0) {
            right_btn.setLeftImageResource(rightImageId);
        } else {
            right_btn.getImageView().setVisibility(View.GONE);
        }
        if (rightbgId != 0) {
            right_btn.getImageView().setVisibility(View.VISIBLE);
            right_btn.setBackgroundResource(rightbgId);
        }

        if (!rightText.equals("")) {
            right_btn.setRightText(rightText);
        }

    }

    public View getTop_bar_bg() {
        return top_bar_bg;
    }

    public TextViewImageButton getLeft_btn() {
        return left_btn;
    }

    public TextView getMid_title() {
        return mid_title;
    }

    public TextViewImageButton getRight_btn() {
        return right_btn;
    }

    public void setTitle(String title) {
        mid_title.setText(title);
    }

    public void setRightClick(View.OnClickListener listener) {
        if (right_btn != null) {
            right_btn.setOnClickListener(listener);
        }
    }

    public View getBottomLineView() {
        return bottomLineView;
    }

    /**
     * Overrides the framework method to return the inflated root, which is this bar, rather than
     * the top of the window's view hierarchy.
     */
    @Override
    public View getRootView() {
        return m_view;
    }

    public View getTopView() {
        return topView;
    }

    /**
     * True for null, empty or whitespace-only strings, e.g. two spaces trim to length 0.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || s.trim().length() == 0;
    }
}
