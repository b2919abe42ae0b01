/*
 * Wraps a pull-to-refresh list and an empty view, both inflated from one layout, and hands them to
 * a SectionAdapterHelper that builds each row by calling back into addItemView. Callers then drive
 * the list only through this view. updateSection and updateItem push data in, and clean drops it.
 * getSelectList and cleanSelected read and reset the helper's selection map, which is keyed by
 * select type.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.item.SectionView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.sectionview.SectionAdapterHelper;

import java.util.ArrayList;
import java.util.List;

import space.sye.z.library.RefreshRecyclerView;

/**
 * 通讯录通用列表: 一个下拉刷新列表加一个空视图, 由 SectionAdapterHelper 按分组(Section)填充。
 * 每一行的视图按 AddressItemBean 的 viewType 由 {@link #addItemView(int)} 生成, 子类覆盖它加入自己的行类型。
 */
public class AddressRecycleView extends FrameLayout {

    @BindView(R.id.emptyView)
    View mEmptyView;
    @BindView(R.id.refreshRecycleView)
    RefreshRecyclerView mRefreshRecyclerView;

    SectionAdapterHelper mSectionAdapterHelper;

    public AddressRecycleView(Context context) {
        super(context);
        initUI(context);
    }

    public AddressRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_address_recycleview, this, true);
        // Binding must follow the inflate, so that mEmptyView and mRefreshRecyclerView are
        // non-null before they are passed to the helper on the next lines.
        ButterKnife.bind(this);
        // 加载中/空/出错 显示在空视图中
        mSectionAdapterHelper = new SectionAdapterHelper(this::addItemView);
        mSectionAdapterHelper.setEmptyView(mEmptyView);
        // init runs last, after the empty view is set, and attaches the helper to the inner
        // RecyclerView of the refresh widget rather than to the widget itself.
        mSectionAdapterHelper.init(context, mRefreshRecyclerView.getRecyclerView());
    }

    /**
     * 按行类型生成行视图: 分组头, 分割线, 其余都是通用内容行。
     */
    public View addItemView(int viewType) {
        View itemView;
        // Any viewType that is neither SECTION nor SPLITE falls through to ContentItemView. A
        // subclass that adds its own type therefore has to override this and delegate to super for
        // the rest.
        if (viewType == IItemView.ViewTypeEnum.SECTION.value()) {
            itemView = new SectionView(getContext());
        } else if (viewType == IItemView.ViewTypeEnum.SPLITE.value()) {
            itemView = new View(getContext());
            itemView.setBackgroundColor(getResources().getColor(R.color.context_bg_grey));
            // The divider row is a bare View of full width and 1dp height, converted to pixels by
            // DensityUtil, and filled with the grey background colour.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2pxInt(getContext(), 1.0F)));
        } else {
            itemView = new ContentItemView(getContext());
        }
        return itemView;
    }

    public SectionAdapterHelper getSectionAdapterHelper() {
        return mSectionAdapterHelper;
    }

    public RefreshRecyclerView getRefreshRecyclerView() {
        return mRefreshRecyclerView;
    }

    /**
     * 更新一个分组(没有就添加)并刷新列表。
     */
    public void updateSection(Section section) {
        mSectionAdapterHelper.updateSection(section);
    }

    /**
     * 按条目所在的分组更新一个条目。
     */
    public void updateItem(AddressItemBean bean) {
        // The section comes from the bean itself, so the bean must already carry the section it
        // belongs to.
        mSectionAdapterHelper.updateItem(bean.getSection(), bean);
    }

    /**
     * 清空所有分组。
     */
    public void clean() {
        mSectionAdapterHelper.clean();
    }

    /**
     * 某一选择类型下已选中的条目; 没有时是空列表。
     */
    public List<AddressItemBean> getSelectList(String selectType) {
        // The map may have no entry for this type. The fresh empty list returned then is detached,
        // so adding to it does not reach the helper. A found list is the helper's own live list.
        List<AddressItemBean> list = mSectionAdapterHelper.getSelectMap().get(selectType);
        return list == null ? new ArrayList<AddressItemBean>() : list;
    }

    /**
     * 取消所有选中的条目。
     */
    public void cleanSelected() {
        // Every selected bean has its left checkbox flag cleared before the map is emptied,
        // because after clear() the beans can no longer be reached from here. notifyDataSetChanged
        // then redraws the rows unchecked.
        for (List<AddressItemBean> list : mSectionAdapterHelper.getSelectMap().values()) {
            for (AddressItemBean bean : list) {
                bean.setLeftCheckBoxIsChecked(false);
            }
        }
        mSectionAdapterHelper.getSelectMap().clear();
        mSectionAdapterHelper.notifyDataSetChanged();
    }

    /**
     * 滑动到列表底部。
     */
    public void scrollToBottom() {
        // Math.max keeps the target at or above 0. A count of 0 gives max(-1, 0) = 0, and a count
        // of 5 scrolls to position 4.
        mRefreshRecyclerView.getRecyclerView().smoothScrollToPosition(Math.max(mSectionAdapterHelper.getCount() - 1, 0));
    }

    public View getEmptyView() {
        return mEmptyView;
    }
}
