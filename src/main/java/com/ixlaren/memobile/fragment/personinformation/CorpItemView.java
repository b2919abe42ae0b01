/*
 * Shows a person's organizations as a horizontally scrolling header above fixed department and
 * position rows. Each organization is a list of AddressItemBean rows. setCorpsData indexes the
 * non-empty lists by the right-hand text of their first bean. It then builds either one full-width
 * organization row or one tab-like TextView per organization. The first tab built gets the
 * selected styling and fills the department and position rows. A tap on a tab looks up its list in
 * mCorpDatas by the tab's text and refills those rows. Text sizes come from the stored text-size
 * level, resolved through a theme style.
 */
package com.ixlaren.memobile.fragment.personinformation;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.personinformation.manager.PersonalCardDisplayVisitor;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CorpItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the organization views inside the scroller. It holds either a single MessageItemLayout
     * or one TextView tab per organization.
     */
    private LinearLayout mCorplayout;
    private MessageItemLayout mDepartmentLayout;
    private MessageItemLayout mPositionLayout;
    /**
     * Built anew on each setCorpsData call and kept in insertion order. If two lists share a key,
     * the later list replaces the earlier one.
     */
    private Map<String, List<AddressItemBean>> mCorpDatas;

    public CorpItemView(Context context) {
        super(context);
        init(context);
    }

    public CorpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CorpItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fixes the child order: the 50dp scroller, a 2px divider, then the department and position
     * rows. Those two rows start with a title and an empty value, so their labels show before any
     * data arrives.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        mCorplayout = new LinearLayout(context);
        mCorplayout.setBackgroundColor(Color.WHITE);
        mCorplayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dip2px(getContext(), 50)));
        HorizontalScrollView sv = new HorizontalScrollView(context);
        sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sv.setBackgroundColor(Color.WHITE);
        sv.setHorizontalScrollBarEnabled(false);
        // Stretches mCorplayout to at least the scroller's width, so a single organization row
        // spans the whole width.
        sv.setFillViewport(true);
        sv.addView(mCorplayout);

        addView(sv);

        View line = new View(context);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        line.setBackgroundColor(getResources().getColor(R.color.transparent));
        addView(line);

        mDepartmentLayout = new MessageItemLayout(context);
        mDepartmentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AddressItemBean departmentBean = new AddressItemBean();
        departmentBean.setTitle(getContext().getString(R.string.department));
        departmentBean.setRightFirstText("");
        mDepartmentLayout.getmItemVIew().initData(departmentBean);
        addView(mDepartmentLayout);

        mPositionLayout = new MessageItemLayout(context);
        mPositionLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AddressItemBean positionBean = new AddressItemBean();
        positionBean.setTitle(getContext().getString(R.string.position));
        positionBean.setRightFirstText("");
        mPositionLayout.getmItemVIew().initData(positionBean);
        addView(mPositionLayout);
    }

    /**
     * The map and the header views are cleared before the null check. A null or empty input
     * therefore leaves an empty header, while the department and position rows keep what they
     * showed last.
     */
    public void setCorpsData(List<List<AddressItemBean>> listBeans) {
        mCorpDatas = new LinkedHashMap<>();
        mCorplayout.removeAllViews();
        if (listBeans == null || listBeans.isEmpty()) {
            return;
        }

        for (List<AddressItemBean> beans : listBeans) {

            // Skips empty lists, since get(0) on them would throw.
            if (beans.isEmpty()) {
                continue;
            }
            mCorpDatas.put(beans.get(0).getRightFirstText(), beans);

        }
        // The branch counts every input list, empty ones included. For example, [[], corpA] has
        // size 2 and takes the tab path. A lone empty list goes to initOneCorporation, which
        // returns at once.
        if (listBeans.size() == 1) {
            initOneCorporation(listBeans.get(0));
        } else {
            initMoreCorporations(listBeans);
        }


    }

    private void initOneCorporation(List<AddressItemBean> beans) {
        if (beans == null || beans.isEmpty()) return;
        AddressItemBean corpBean = getById(beans, PersonalCardDisplayVisitor.CROPS[0]);
        // If no bean has id CROPS[0], nothing is added and the department and position rows are
        // left untouched.
        if (corpBean == null) return;

        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
        // The size is in pixels because getThemeDimension resolves the theme attribute to a pixel
        // value. The same conversion recurs wherever textSize is computed.
        corpBean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
        corpBean.setTitleSize(textSize);
        corpBean.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
        corpBean.setRightFirstTextSize(textSize);

        MessageItemLayout corp = new MessageItemLayout(getContext());
        corp.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        corp.getmItemVIew().initData(corpBean);
        mCorplayout.addView(corp);
        addLayoutExcludeCorp(beans);

    }

    /**
     * Fills the department and position rows from the beans with ids CROPS[1] and CROPS[2]. A
     * missing bean, or a null list, leaves that row showing its previous data.
     */
    private void addLayoutExcludeCorp(List<AddressItemBean> beans) {
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);

        AddressItemBean dBean = getById(beans, PersonalCardDisplayVisitor.CROPS[1]);
        if (dBean != null) {
            dBean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            dBean.setTitleSize(textSize);
            dBean.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            dBean.setRightFirstTextSize(textSize);
            mDepartmentLayout.getmItemVIew().initData(dBean);
        }

        AddressItemBean pBean = getById(beans, PersonalCardDisplayVisitor.CROPS[2]);
        if (pBean != null) {
            pBean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            pBean.setTitleSize(textSize);
            pBean.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            pBean.setRightFirstTextSize(textSize);
            mPositionLayout.getmItemVIew().initData(pBean);
        }

    }


    /**
     * Linear search that returns the first bean whose id equals the given one. TextUtils.equals
     * counts two nulls as equal.
     */
    @Nullable
    private AddressItemBean getById(List<AddressItemBean> beans, String id) {
        if (beans == null || beans.isEmpty()) return null;
        Iterator<AddressItemBean> iterator = beans.iterator();
        while (iterator.hasNext()) {
            AddressItemBean bean = iterator.next();
            if (TextUtils.equals(id, bean.getId())) return bean;
        }
        return null;
    }

    /**
     * start stays true until a list actually contains an organization bean. That list's tab is the
     * one selected and the one that fills the detail rows, even when earlier lists were skipped.
     */
    private void initMoreCorporations(List<List<AddressItemBean>> listBeans) {
        boolean start = true;
        for (int i = 0; i < listBeans.size(); i++) {
            List<AddressItemBean> beans = listBeans.get(i);
            AddressItemBean corpBean = getById(beans, PersonalCardDisplayVisitor.CROPS[0]);
            if (corpBean == null) continue;
            // start picks both the margin of the tab and, on the next lines, its selected styling.
            TextView tvCorp = getCorpTextView(start);

            int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
            int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
            int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
            tvCorp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvCorp.setText(corpBean.getRightFirstText());
            tvCorp.setOnClickListener(this);

            mCorplayout.addView(tvCorp);
            checkCorpText(tvCorp, start);
            if (start) {
                addLayoutExcludeCorp(beans);
                start = false;
            }
        }
    }

    /**
     * Builds an unstyled tab. The first tab gets a 10dp left margin and the rest get 20dp.
     */
    private TextView getCorpTextView(boolean start) {
        TextView tvCorp = new TextView(getContext());
        tvCorp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tvCorp.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvCorp.getLayoutParams();
        if (start) {
            params.setMargins((int) DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
        } else {
            params.setMargins((int) DensityUtil.dip2px(getContext(), 20), 0, 0, 0);
        }
        tvCorp.setLayoutParams(params);
        // The caller overrides this size with the size for the current text-size level.
        tvCorp.setTextSize((int) DensityUtil.sp2px(getContext(), 5));
        return tvCorp;
    }

    /**
     * A selected tab gets the selected drawable and the link colour. Any other tab gets a
     * transparent background and the normal text colour.
     */
    private void checkCorpText(TextView tvCorp, boolean checked) {
        if (checked) {
            tvCorp.setBackgroundResource(R.drawable.bg_tab_corp_selected);
            tvCorp.setTextColor(getResources().getColor(R.color.person_message_link));
        } else {
            tvCorp.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvCorp.setTextColor(getResources().getColor(R.color.personmessge_txtview_color));
        }
    }


    /**
     * Walks every child, refills the detail rows for the tapped one and restyles all tabs so that
     * only the tapped one looks selected. The TextView cast relies on this listener being set only
     * on tabs.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < mCorplayout.getChildCount(); i++) {
            TextView tvCorp = (TextView) mCorplayout.getChildAt(i);
            String corpText;
            if (v == tvCorp) {
                corpText = tvCorp.getText().toString();
                // If the text is not a key in the map, get returns null and addLayoutExcludeCorp
                // leaves both rows unchanged.
                addLayoutExcludeCorp(mCorpDatas.get(corpText));
            }
            checkCorpText(tvCorp, v == tvCorp);
        }
    }

}
