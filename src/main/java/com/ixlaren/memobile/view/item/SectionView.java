package com.ixlaren.memobile.view.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.view.sectionview.Section;

/**
 * The header row of a section: its title on a grey band, and a delete word on the right when the
 * bean asks for it (a tap on it goes to the bean's listener as a right-button click).
 */
public class SectionView extends LinearLayout implements IItemView {

    private final TextView mTitleView;
    private final TextView mDeleteView;

    public SectionView(Context context) {
        this(context, null);
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.context_bg_grey));
        int padH = (int) (12 * getResources().getDisplayMetrics().density);
        int padV = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleView.setTextColor(Color.parseColor("#999999"));
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDeleteView = new TextView(context);
        mDeleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mDeleteView.setTextColor(getResources().getColor(R.color.blue_theme));
        mDeleteView.setText(R.string.delete);
        mDeleteView.setVisibility(GONE);
        addView(mDeleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initSelectUtils(MutiTypeSelectUtils selectUtils) {
    }

    @Override
    public void initData(final AddressItemBean bean) {
        if (bean == null) {
            return;
        }
        mTitleView.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        mDeleteView.setVisibility(bean.isSectionShowDelete() ? VISIBLE : GONE);
        mDeleteView.setOnClickListener(v -> {
            if (bean.getOnItemListener() != null) {
                bean.getOnItemListener().onItemClick(ClickTypeEnum.RIGHTBUTTION, bean);
            }
        });
    }

    /**
     * Shows a section's own header: its name, and the delete word when the section asks for it
     * (a section carries no listener for it).
     */
    public void initData(Section section) {
        if (section == null) {
            return;
        }
        mTitleView.setText(TextUtils.isEmpty(section.getName()) ? "" : section.getName());
        mDeleteView.setVisibility(section.isSectionShowDelete() ? VISIBLE : GONE);
    }

    public TextView getTitleView() {
        return mTitleView;
    }
}
