/*
 * Adapts a list of items to a RecyclerView, with header views above and footer views below, each
 * header or footer being one fixed View instance. Every view type packs a category in its top two
 * bits and an id in the low 30 bits. Item types come from the subclass; header and footer types
 * come from static counters or a tag stored on the view. Headers and footers live in SparseArrays
 * keyed by that type, so key order sets their display order. Positions run as heads, then
 * mItemList, then foots. onCreateViewHolder stamps the category on each holder, and
 * onBindViewHolder branches on it.
 */
package com.ixlaren.memobile.adapter.headFootAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixlaren.memobile.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HeadFootAdapter<H extends HeadFootHolder, B> extends RecyclerView.Adapter<HeadFootHolder> {
    /**
     * ViewType的高两位表示类别，低30位表示具体类型：
     * 0x00000000:常规Item
     * 0x40000000:Head
     * 0x80000000:Foot
     */

    private static final int START_TYPE = 0x3fffffff;


    /**
     * 常量
     */
    private static final int MODE_SHIFT = 0x1e;
    /**
     * The top two bits give the category: 0 for ITEM, HEAD for bit 30, FOOT for bit 31.
     */
    private static final int MODE_MASK = 0xc0000000;
    private static final int ITEM = 0x00;
    private static final int HEAD = 0x40000000;
    private static final int FOOT = 0x80000000;


    /**
     * Static, so all adapter instances share it. It counts down, so the first head gets 0x7fffffff
     * and the next 0x7ffffffe. SparseArray keeps keys ascending, so a later head sorts before an
     * earlier one.
     */
    private static int HEAD_VIEW_TYPE = START_TYPE;
    /**
     * Counts up from FOOT, i.e. Integer.MIN_VALUE, MIN_VALUE+1 and so on, so footers sort in the
     * order they were added.
     */
    private static int FOOT_VIEW_TYPE = 0;


    protected List<B> mItemList = new ArrayList<>();

    private Context mContext;

    private SparseArray<HeadViewBean<? extends View>> mHeadList = new SparseArray<>();
    private SparseArray<FootViewBean<? extends View>> mFootList = new SparseArray<>();


    public HeadFootAdapter(Context context, List<B> list) {
        mContext = context;
        if (list != null) {
            mItemList.addAll(list);
        }
    }


    @Override
    public HeadFootHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeadFootHolder result;
        int mode = (viewType & MODE_MASK);
        switch (mode) {
            case ITEM: {
                // Strips the category bits. For example 0x00000003 gives mode 0 and child type 3.
                // Subclass types must therefore fit in the low 30 bits, or they would read as a
                // head or foot.
                int childViewType = viewType & (~MODE_MASK);
                result = buildItemHolder(childViewType, mContext);
                result.setViewType(childViewType);
                break;
            }

            case HEAD: {
                View headView = mHeadList.get(viewType).mHeadView;
                // The same View serves every holder of its type, and a view that still has a
                // parent cannot be added again, so it is detached first.
                detachParentIfExist(headView);
                result = buildHeadHolder(headView);
                break;
            }
            case FOOT: {
                View footView = mFootList.get(viewType).mFootView;
                detachParentIfExist(footView);
                result = buildFootHolder(footView);
                break;
            }
            default: {
                // Reached only when both top bits are set, which no head or foot key has.
                throw new RuntimeException("没有找到对应类型的头部或脚部");
            }

        }
        // Saved so that onBindViewHolder can branch on it.
        result.setFatherViewType(mode);
        return result;
    }

    /**
     * 若View已有父容器，先将其从父容器中移除
     *
     * @param view 头部或脚部的View
     */
    private void detachParentIfExist(View view) {
        ViewParent parentView = view.getParent();
        if (parentView != null && parentView instanceof ViewGroup) {
            ViewGroup parentVG = (ViewGroup) parentView;
            parentVG.removeView(view);
        }
    }

    protected HeadFootHolder buildHeadHolder(View head) {
        return new HeadHolder(head);
    }

    protected HeadFootHolder buildFootHolder(View head) {
        return new FootHolder(head);
    }

    protected abstract H buildItemHolder(int viewType, Context context);

    protected abstract void fillItemViewHolder(H holder, B b);


    @Override
    public void onBindViewHolder(HeadFootHolder holder, int position) {
        int fatherViewType = holder.getFatherViewType();
        switch (fatherViewType) {
            case ITEM: {
                // Offsets by the head count; for example, with 2 heads, position 4 is mItemList
                // index 2.
                int itemPosition = getItemPosition(position);
                final B b = mItemList.get(itemPosition);
                H h = (H) holder;
                fillItemViewHolder(h, b);
                // The listener captures this bind's item and reads mItemClickListener at click
                // time, so a listener set later still works.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(view, b);
                        }
                    }
                });
                break;
            }
            case HEAD: {
                // Heads fill positions 0 to size-1, so the position is the SparseArray index
                // itself.
                HeadViewBean headViewBean = mHeadList.valueAt(position);
                if (headViewBean.mListener != null)
                    headViewBean.mListener.onShow(headViewBean.mHeadView);
                break;
            }
            case FOOT: {
                // For example, with 2 heads and 5 items, position 7 gives foot index 0.
                int footPosition = getFootPosition(position);
                FootViewBean footViewBean = mFootList.valueAt(footPosition);
                if (footViewBean.mListener != null)
                    footViewBean.mListener.onShow(footViewBean.mFootView);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        //依次为头部、Item、脚部
        return mHeadList.size() + getItemListSize() + mFootList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with 1 head, 3 items and 2 foots, position 5 gives item index 4 and foot
        // index 1, while position 2 gives item index 1 and foot index -2, so it is an item. Head
        // positions also give a negative foot index, so the head test must come first.
        int itemPosition = getItemPosition(position);

        int footPosition = getFootPositionByItemPosition(itemPosition);

        int viewType;
        if (isHeadPosition(position)) {
            viewType = mHeadList.keyAt(position);
        } else if (footPosition >= 0) {
            viewType = mFootList.keyAt(footPosition);
        } else {
            // ITEM is 0, so this is the subclass value unchanged.
            viewType = ITEM + buildItemViewType(itemPosition);
        }
        return viewType;
    }


    /**
     * Receives the index within mItemList, not the adapter position.
     */
    protected abstract int buildItemViewType(int position);

    private int getItemListSize() {
        // mItemList can be null after setItemList(null) or addItemList on a null list.
        return mItemList == null ? 0 : mItemList.size();
    }

    private boolean isHeadPosition(int position) {
        return position < mHeadList.size();
    }

    private int getItemPosition(int position) {
        return position - mHeadList.size();
    }


    private int getFootPosition(int position) {
        return getItemPosition(position) - getItemListSize();
    }

    private int getFootPositionByItemPosition(int itemPosition) {
        return itemPosition - getItemListSize();
    }

    /**
     * @param position Adapter中的位置
     */
    public void removeItem(int position) {
        // The position includes the heads. It is turned into a list index for the removal but
        // notified as the adapter position.
        int itemPosition = getItemPosition(position);
        mItemList.remove(itemPosition);
        notifyItemRemoved(position);
    }


    /**
     * 切换Item集合，并更新数据
     *
     * @param list 新的Item集合
     */
    public void setItemList(List<B> list) {
        // When null is passed, the old list is emptied and then dropped; the adapter then shows no
        // items. Otherwise the given list object itself is kept, not copied.
        if (list == null && mItemList != null && !mItemList.isEmpty()) {
            mItemList.clear();
        }
        mItemList = list;
        notifyDataSetChanged();

    }

    public void addItemList(List<B> list) {
        addItemList(mItemList == null ? 0 : mItemList.size(), list);
    }

    /**
     * When there is no list yet, the given list itself is adopted. Otherwise the index must lie in
     * 0..size, or addAll throws.
     */
    public void addItemList(int index, List<B> list) {
        if (list == null) return;
        if (mItemList == null) {
            mItemList = list;
        } else {
            mItemList.addAll(index, list);
        }
        notifyDataSetChanged();
    }

    public <V extends View> void addHead(@NonNull V headView, OnHeadViewShowListener<V> listener) {
        // A view already tagged keeps its old key, so adding it again replaces its entry instead
        // of adding a second one.
        int headViewType = HEAD + (HEAD_VIEW_TYPE--);
        int viewType = buildViewId(headView, headViewType);
        mHeadList.put(viewType, new HeadViewBean<V>(headView, listener));
        notifyDataSetChanged();
    }

    public <V extends View> void addFoot(@NonNull V footView, OnFootViewShowListener<V> listener) {
        int viewType = FOOT + (FOOT_VIEW_TYPE++);
        viewType = buildViewId(footView, viewType);
        mFootList.put(viewType, new FootViewBean<V>(footView, listener));
        notifyDataSetChanged();
    }



    /**
     * Views without the tag are ignored. The tag stays on the view, so adding it again reuses the
     * same key.
     */
    public void removeHead(View view) {
        Object headViewType = view.getTag(R.id.head_foot_adapter_id);
        if (headViewType != null) {
            // The tag holds an Integer, which the cast unboxes into the SparseArray key.
            mHeadList.remove((int) headViewType);
            notifyDataSetChanged();
        }
    }

    public void removeFoot(View view) {
        Object footViewType = view.getTag(R.id.head_foot_adapter_id);
        if (footViewType != null) {
            mFootList.remove((int) footViewType);
            notifyDataSetChanged();
        }
    }

    public boolean containHeadView(View view) {
        Object headViewType = view.getTag(R.id.head_foot_adapter_id);

        return headViewType != null && mHeadList.indexOfKey((int) headViewType) >= 0;
    }

    public boolean containFootView(View view) {
        Object footViewType = view.getTag(R.id.head_foot_adapter_id);
        return footViewType != null && mFootList.indexOfKey((int) footViewType) >= 0;
    }

    private int buildViewId(View view, int viewType) {
        // The tag links a view to its key, so removeHead, removeFoot and the contain checks can
        // find it from the view alone.
        Object tag = view.getTag(R.id.head_foot_adapter_id);
        if (tag != null) {
            viewType = (int) tag;
        } else {
            view.setTag(R.id.head_foot_adapter_id, viewType);
        }
        return viewType;
    }

    private class HeadViewBean<V extends View> {
        private V mHeadView;
        private OnHeadViewShowListener<V> mListener;

        private HeadViewBean(V view, OnHeadViewShowListener<V> listener) {
            mHeadView = view;
            mListener = listener;
        }
    }

    private class FootViewBean<V extends View> {
        private V mFootView;
        private OnFootViewShowListener<V> mListener;

        private FootViewBean(V view, OnFootViewShowListener<V> listener) {
            mFootView = view;
            mListener = listener;
        }
    }

    public interface OnHeadViewShowListener<V extends View> {
        void onShow(V headView);
    }

    public interface OnFootViewShowListener<V extends View> {
        void onShow(V footView);
    }

    private OnItemClickListener<B> mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<B> listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener<B> {
        void onItemClick(View v, B b);
    }
}
