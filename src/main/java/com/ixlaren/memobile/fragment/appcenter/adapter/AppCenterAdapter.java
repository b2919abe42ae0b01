/*
 * Feeds a sticky-header grid with app-center categories, one section per category. A non-null head
 * view adds an extra section 0 with no items, so every category index is shifted down by one
 * through getCorrectSection while mHeadView is set. A category's integer type, with null read as
 * default, chooses its header view, its item holder and how its items are counted and bound.
 * Default and type-two categories show one cell per app; types one and three show a single cell
 * bound to the whole category. The app lists of default and type-two categories are padded in
 * place with placeholder beans so the last row is full, which depends on the column count passed
 * to setColumn.
 */
package com.ixlaren.memobile.fragment.appcenter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.IntRange;
import android.view.View;
import android.view.ViewGroup;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.holder.AppCenterItemBaseHolder;
import com.ixlaren.memobile.fragment.appcenter.holder.AppCenterTypeDefaultHolder;
import com.ixlaren.memobile.fragment.appcenter.holder.AppCenterTypeOneHolder;
import com.ixlaren.memobile.fragment.appcenter.holder.AppCenterTypeThreeHolder;
import com.ixlaren.memobile.fragment.appcenter.widget.AppCenterGroupHeaderView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;

/**
 * 应用中心界面的Adapter
 */

public class AppCenterAdapter extends StickyHeaderGridAdapter {


    @Retention(RetentionPolicy.SOURCE)
    public @interface AppSectionType {}

    /**
     * Item type reported for the head section, which has no items, so it is not expected to reach
     * the view-holder factories.
     */
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * TYPE_ONE and TYPE_THREE sections hold exactly one cell bound to the whole category;
     * TYPE_DEFAULT and TYPE_TWO hold one cell per app.
     */
    public static final int TYPE_THREE = 3;
    /**
     * Reserved for the synthetic head section; a category whose type value is 4 makes
     * getSectionItemCount throw.
     */
    public static final int TYPE_HEADER = 4;

    /**
     * The app lists inside these categories are changed in place when placeholders are stripped
     * and added, so the caller's lists are affected too.
     */
    private List<CategoryH5AppDisplayBean> mH5Apps;
    /**
     * Stays 0 until setColumn is called, and 0 turns padding off. It is also the span given to
     * TYPE_ONE cells.
     */
    private int mColumn;
    private View mTopBar;
    /**
     * Non-null means section 0 is the head section; null means section 0 is the first category.
     */
    private View mHeadView;

    public AppCenterAdapter(List<CategoryH5AppDisplayBean> h5Apps, View topBar) {
        mH5Apps = h5Apps;
        mTopBar = topBar;
        // The head view and column count are not set yet, so this call only strips any existing
        // placeholders.
        adjustH5Apps();
    }


    /**
     * 获得Section的数量（每组，包括组头）
     * @return  Section的数量
     */
    @Override
    public int getSectionCount() {
        // For example, 3 categories with a head view give 4 sections.
        int count = mH5Apps == null ? 0 : mH5Apps.size();
        if(hasHead()) {
            count++;
        }
        return count;
    }


    /**
     * 获得对应Section的条目数量（组头除外）
     * @param section   对应Section的序号
     * @return          对应Section的条目数量
     */
    @Override
    public int getSectionItemCount(int section) {
        int count = 0;
        // The head section keeps the count at 0, so the grid draws only its header view.
        if(section != 0 || !hasHead()) {
            CategoryH5AppDisplayBean sectionBean = mH5Apps.get(getCorrectSection(section));
            int realType = getType(sectionBean.getType());
            switch(realType) {
                case TYPE_ONE:
                case TYPE_THREE:
                    count = 1;
                    break;
                case TYPE_HEADER:
                    throw new RuntimeException("头部Section不可能能执行到这里来");
                case TYPE_DEFAULT:
                case TYPE_TWO:
                default:
                    List<H5AppDisplayBean> appList = sectionBean.getAppList();
                    count = appList == null ? 0 : appList.size();
                    break;
            }
        }
        return count;
    }


    /**
     * 获得Section组头的类型
     * @param section   对应Section的序号
     * @return          对应Section组头的View类型
     */
    @Override
    public int getSectionHeaderViewType(int section) {
        // Any other integer a category carries is passed through unchanged, so unknown values fall
        // into the default branches elsewhere.
        return section == 0 && hasHead() ? TYPE_HEADER :
                getType(mH5Apps.get(getCorrectSection(section)).getType());
    }


    /**
     * 获得具体条目WebView的类型
     * @param section   对应Section的序号
     * @param offset    对应条目位于该Section组中的位置
     * @return          对应条目的WebView类型
     */
    @Override
    public int getSectionItemViewType(int section, int offset) {
        // 条件一和条件二应该是永远都不成立的
        return section == 0 && hasHead() ? TYPE_INVALID :
                getType(mH5Apps.get(getCorrectSection(section)).getType());
    }


    /**
     * 需要考虑Null的情况
     */
    private static int getType(@Nullable Integer type) {
        return type == null ? TYPE_DEFAULT : type;
    }


    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        View view;
        switch(type) {
            case TYPE_ONE:
            case TYPE_TWO:
            case TYPE_THREE:
                // 其实当前相当于一个伪装
                view = buildNoHeightGroupHeaderView(context);
                break;
            case TYPE_HEADER:
                // The same head View instance is returned each time. The head section exists only
                // while mHeadView is non-null, so the view is set whenever this case is reached.
                view = mHeadView;
                break;
            case TYPE_DEFAULT:
            default:
                // Unknown type values also get the titled header view.
                view = new AppCenterGroupHeaderView(context);
                break;
        }
        return new HeaderViewHolder(view);
    }

    /**
     * 构建一个不占用书高度的组View
     * <p>用来伪装头部View</p>
     * @param context 上下文
     * @return 按宽度填充的View
     */
    private View buildNoHeightGroupHeaderView(Context context) {
        View view = new View(context);
        // MATCH_PARENT width with 0 height keeps the header one full row wide while taking no
        // vertical space.
        StickyHeaderGridLayoutManager.LayoutParams params = new StickyHeaderGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        view.setLayoutParams(params);
        return view;
    }


    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        AppCenterItemBaseHolder holder;
        switch(type) {
            case TYPE_ONE:
                holder = new AppCenterTypeOneHolder(context);
                break;
            case TYPE_THREE:
                holder = new AppCenterTypeThreeHolder(context);
                break;
            case TYPE_HEADER:
                throw new RuntimeException("头部Section不应该有二级菜单列表");
            case TYPE_DEFAULT:
            case TYPE_TWO:
            default:
                // TYPE_TWO shares the default holder, so it differs from TYPE_DEFAULT only in its
                // zero-height header.
                holder = new AppCenterTypeDefaultHolder(context);
                break;
        }
        return holder;
    }


    /**
     * 绑定Section的数据
     * <p>各个Section中独一无二（数量为1）的View</p>
     * @param holder    Section组头的ViewHolder
     * @param section   Section组的序号
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {
        int type = getSectionHeaderViewType(section);
        switch(type) {
            case TYPE_DEFAULT:
                // Only default sections get a title. This case falls through into the empty
                // TYPE_HEADER branch, and all other types are left unbound.
                CategoryH5AppDisplayBean categoryBean = mH5Apps.get(getCorrectSection(section));
                ((AppCenterGroupHeaderView) holder.itemView).setGroupTitle(categoryBean.getTitle());
            case TYPE_HEADER:
                // do nothing
                break;
            default:
                break;
        }
    }


    /**
     * 绑定条目WebView的数据
     * @param holder    条目WebView的ViewHolder
     * @param section   Section的序号
     * @param offset    位于Section内部的条目序号
     */
    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int section, int offset) {
        // This runs before the type check, but the head section has no items, so section is at
        // least 1 here whenever a head is present.
        CategoryH5AppDisplayBean categoryBean = mH5Apps.get(getCorrectSection(section));
        AppCenterItemBaseHolder itemHolder = (AppCenterItemBaseHolder) holder;
        int realType = getSectionItemViewType(section, offset);
        switch(realType) {
            case TYPE_TWO:
            case TYPE_DEFAULT:
                List<H5AppDisplayBean> appList = categoryBean.getAppList();
                // Offset indexes the padded list, so placeholder beans with isEmptyApp set are
                // bound like real apps.
                H5AppDisplayBean appBean = appList.get(offset);
                itemHolder.setData(appBean);
                break;
            case TYPE_ONE:
                // The cast holds because onCreateItemViewHolder builds an AppCenterTypeOneHolder
                // for TYPE_ONE. It then falls through so TYPE_ONE also gets the category data
                // shared with TYPE_THREE.
                AppCenterTypeOneHolder typeOneHolder = (AppCenterTypeOneHolder) itemHolder;
                typeOneHolder.setItemSpan(mColumn);
                typeOneHolder.setTopBar(mTopBar);
            case TYPE_THREE:
                itemHolder.setData(categoryBean);
                break;
            case TYPE_HEADER:
                throw new RuntimeException("头部Section不应该有二级菜单列表");
            default:
                break;
        }
    }


    /**
     * Maps a flat adapter position to its app bean. It returns null for the head section and may
     * return a placeholder bean from a padded row.
     */
    public H5AppDisplayBean getItem(@IntRange(from = 0) int position) {
        int section = getAdapterPositionSection(position);
        H5AppDisplayBean bean;
        if (section == 0 && hasHead()) {
            bean = null;
        } else {
            // The offset from the library indexes the category's appList directly.
            int offset = getItemSectionOffset(section, position);
            CategoryH5AppDisplayBean categoryBean = mH5Apps.get(getCorrectSection(section));
            List<H5AppDisplayBean> appList = categoryBean.getAppList();
            bean = appList.get(offset);
        }
        return bean;
    }


    public void setH5Apps(List<CategoryH5AppDisplayBean> h5Apps) {
        // The new lists are stripped and padded in place using the current column count.
        this.mH5Apps = h5Apps;
        adjustH5Apps();
        // 重新构造各个Section
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Nothing is notified here; adding or removing the head view shifts every category index by
     * one the next time the grid reads section counts.
     */
    public void setHeadView(View headView) {
        this.mHeadView = headView;
    }

    /**
     * Earlier placeholders are removed before padding again, so 5 apps at 4 columns become 8, then
     * at 3 columns become 6.
     */
    public void setColumn(int column) {
        this.mColumn = column;
        adjustH5Apps();
    }

    /**
     * 调整应用列表（在多列的行长度不统一的情况下）
     */
    private void adjustH5Apps() {
        // A null or empty list returns before any notification.
        if(mH5Apps == null || mH5Apps.isEmpty()) return;
        // 每个Section
        for(CategoryH5AppDisplayBean parentBean : mH5Apps) {
            int type = getType(parentBean.getType());
            switch(type) {
                case TYPE_DEFAULT:
                case TYPE_TWO:
                    // A null app list is skipped inside supplementItemList.
                    List<H5AppDisplayBean> appList = parentBean.getAppList();
                    supplementItemList(appList);
                    break;
                case TYPE_ONE:
                case TYPE_THREE:
                default:
                    break;
            }
        }
        notifyAllSectionsDataSetChanged();
    }


    /**
     * 为一行未满的列表填充一些“占位对象”
     * @param itemList 指定的列表
     */
    private void supplementItemList(List<H5AppDisplayBean> itemList) {
        if(itemList == null) return;
        for(Iterator<H5AppDisplayBean> it = itemList.iterator(); it.hasNext();) {
            // Placeholders from an earlier pass are removed first so padding is always worked out
            // from the real app count.
            if(it.next().isEmptyApp()) it.remove();
        }
        // The zero check keeps the modulo below from throwing ArithmeticException before setColumn
        // has been called.
        if(itemList.isEmpty() || mColumn == 0) return;
        int remainder = itemList.size() % mColumn;
        if(remainder != 0) {
            // For example, 7 apps at 3 columns leave remainder 1, so 2 placeholders are added to
            // make 9.
            int supplementCount = mColumn - remainder;
            for(int i = 0; i < supplementCount; i++) {
                H5AppDisplayBean bean = H5AppDisplayBean.obatinEmptyBean();
                itemList.add(bean);
            }
        }
    }


    /**
     * 当前是否存在头部
     * @return  true：存在
     */
    private boolean hasHead() {
        return mHeadView != null;
    }


    /**
     * 获得调整后的Section序号（当前场景中，表明了该序号是否正常）
     * @param section   当前无头View中的Section序号
     * @return          减1后对应Section组的序号
     */
    private int getCorrectSection(@IntRange(from = 0) int section) {
        // With a head view, section 1 maps to category 0. Section 0 would map to -1, which callers
        // exclude with their own head checks.
        return hasHead() ? section - 1 : section;
    }


    /**
     * 获得原始应用数据
     * <p>存在无效的数据（为用于多列展示意图而增加的空白应用ViewBean）</p>
     * @return  原始应用数据
     */
    @Nullable
    public List<CategoryH5AppDisplayBean> getOriginalItems() {
        // Returns the live list, so the placeholder beans used for row padding are included.
        return mH5Apps;
    }
}
