/*
 * Switches a search result area among four child views: a notice layout, a no-result message, a
 * loading spinner and a RecyclerView of sections. Construction inflates view_search_content into
 * this view, binds fields with ButterKnife, then calls the overridable initRecycleView, which by
 * default attaches a SectionAdapterHelper to the RecyclerView. Callers choose a state through the
 * set…Visibility methods, each setting its own subset of the four views. Section data goes through
 * the helper, and adding or updating is followed by notifyDataSetChanged.
 */
package com.ixlaren.memobile.view.searchview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.sectionview.SectionAdapterHelper;

import java.util.Locale;

/**
 * 控制SearchContentView 无结果 加载 资源 三种视图类型的转化
 */

public class SearchContentView extends RelativeLayout{

    @BindView(R.id.noticeLayout)
    View mNoticeLayout;
    @BindView(R.id.noResultLayout)
    View mNoResultLayout;
    @BindView(R.id.tv_no_result_reason)
    TextView mTVNoResultReason;//未搜索到结果时所信息提示

    @BindView(R.id.loddingLayout)
    View mLoadingLayout;
    @BindView(R.id.iv_loading_icon)
    ImageView mIVLoadingIcon;//资源搜索时加载图

    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;

    SectionAdapterHelper mSectionAdapterHelper;


    public SearchContentView(Context context) {
        super(context);
        initUI(context);
    }

    public SearchContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_content, this, true);
        // Binding must follow inflation, because the bound views exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this);
        // This is called from the superclass constructor, so an override runs before its own
        // class's field initializers.
        initRecycleView(context);
    }


    /**
     * @description 初始化RecycleView相关数据
     */
    protected void initRecycleView(Context context) {
        mSectionAdapterHelper = new SectionAdapterHelper();
        mSectionAdapterHelper.init(context, mRecycleView);
    }


    /**
     * 设置记录 显示
     */
    public void setNoticeLayoutVisible(boolean isVisable) {
        // True shows the notice and hides the no-result layout, and false swaps them; the
        // RecyclerView and loading state are left as they were.
        if (isVisable) {
            mNoticeLayout.setVisibility(VISIBLE);
            mNoResultLayout.setVisibility(View.GONE);
        } else {
            mNoticeLayout.setVisibility(View.GONE);
            mNoResultLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置加载视图显示
     */
    public void setLoadingLayoutVisibility() {
        // The notice layout is not touched here and keeps its current visibility.
        mNoResultLayout.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        showLoading(true);
    }

    /**
     * 设置搜索出错/无结果 显示
     * @param noResultReason 失败原因，为空时显示默认的无结果提示
     */
    public void setNoResultLayoutVisibility(@Nullable String noResultReason) {
        // A null or empty reason shows the default string resource; otherwise, for example, the
        // reason "timeout" is placed on a second line after the fixed prefix.
        if (TextUtils.isEmpty(noResultReason)) {
            mTVNoResultReason.setText(R.string.search_no_recorde);
        }
        else {
            mTVNoResultReason.setText(String.format(Locale.getDefault(),
                    "搜索人员失败，原因：\n%s", noResultReason));
        }
        mNoResultLayout.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
        mNoticeLayout.setVisibility(View.GONE);
        showLoading(false);
    }

    /**
     * 设置显示数据
     */
    public void setRecycleViewVisibility() {
        mRecycleView.setVisibility(View.VISIBLE);
        mNoResultLayout.setVisibility(View.GONE);
        mNoticeLayout.setVisibility(View.GONE);
        showLoading(false);
    }

    /**
     * 加载动画
     */
    private void showLoading(boolean isshow) {
        mLoadingLayout.setVisibility(isshow ? VISIBLE : View.GONE);
        // A drawable that is not an AnimationDrawable makes this cast throw; a null drawable skips
        // start and stop.
        AnimationDrawable  loading = (AnimationDrawable) mIVLoadingIcon.getDrawable();
        if (loading != null) {
            if (isshow) {
                loading.start();
            } else {
                loading.stop();
            }
        }
    }

    /**
     * Both update and add redraw the whole list; cleanSection below does not notify.
     */
    public void updateSecton(Section section) {
        mSectionAdapterHelper.updateSection(section);
        mSectionAdapterHelper.notifyDataSetChanged();
    }

    public void addSection(Section section) {
        mSectionAdapterHelper.addSection(section);
        mSectionAdapterHelper.notifyDataSetChanged();
    }

    public void cleanSection() {
        mSectionAdapterHelper.clean();
    }

    public void updateSelectedData(boolean isSelected, AddressItemBean data) {
        mSectionAdapterHelper.addToSelectUtils(isSelected, data);
    }

    public RecyclerView getRecyclerView() {
        return mRecycleView;
    }

    /**
     * Only the field changes; the helper was initialized with the earlier RecyclerView and is not
     * re-initialized here.
     */
    public void setRecycleView(RecyclerView mRecycleView) {
        this.mRecycleView = mRecycleView;
    }
}
