// Stand-in for StickyHeaderGrid (com.codewaves.stickyheadergrid.StickyHeaderGridAdapter): sections of a header and items flattened into adapter positions.
package com.codewaves.stickyheadergrid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<StickyHeaderGridAdapter.ViewHolder> {

    private static final int KIND_HEADER = 0;
    private static final int KIND_ITEM = 1;

    /** First adapter position (the header) of each section; rebuilt when the sections change. */
    private int[] mSectionStarts;
    private int mItemCount;

    private void ensureSections() {
        if (mSectionStarts != null) {
            return;
        }
        int count = getSectionCount();
        mSectionStarts = new int[count];
        int position = 0;
        for (int s = 0; s < count; s++) {
            mSectionStarts[s] = position;
            position += 1 + getSectionItemCount(s);
        }
        mItemCount = position;
    }

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    public int getSectionItemViewType(int section, int offset) {
        return 0;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset);

    @Override
    public final int getItemCount() {
        ensureSections();
        return mItemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getAdapterPositionSection(position);
        int offset = getItemSectionOffset(section, position);
        if (offset < 0) {
            return (getSectionHeaderViewType(section) << 1) | KIND_HEADER;
        }
        return (getSectionItemViewType(section, offset) << 1) | KIND_ITEM;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int userType = viewType >> 1;
        if ((viewType & 1) == KIND_HEADER) {
            return onCreateHeaderViewHolder(parent, userType);
        }
        return onCreateItemViewHolder(parent, userType);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        int section = getAdapterPositionSection(position);
        int offset = getItemSectionOffset(section, position);
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, offset);
        }
    }

    /** Section that holds the given adapter position, or -1 when it lies outside every section. */
    public int getAdapterPositionSection(int position) {
        ensureSections();
        for (int s = mSectionStarts.length - 1; s >= 0; s--) {
            if (position >= mSectionStarts[s]) {
                return position < mItemCount ? s : -1;
            }
        }
        return -1;
    }

    /** Offset of the position inside its section: -1 for the header, 0.. for the items. */
    public int getItemSectionOffset(int section, int position) {
        ensureSections();
        if (section < 0 || section >= mSectionStarts.length) {
            return -1;
        }
        return position - mSectionStarts[section] - 1;
    }

    public int getSectionHeaderPosition(int section) {
        ensureSections();
        return mSectionStarts[section];
    }

    public int getSectionItemPosition(int section, int offset) {
        ensureSections();
        return mSectionStarts[section] + 1 + offset;
    }

    public boolean isSectionHeader(int position) {
        int section = getAdapterPositionSection(position);
        return section >= 0 && getItemSectionOffset(section, position) < 0;
    }

    public void notifyAllSectionsDataSetChanged() {
        mSectionStarts = null;
        notifyDataSetChanged();
    }

    public void notifySectionItemChanged(int section, int offset) {
        notifyItemChanged(getSectionItemPosition(section, offset));
    }

    /** Any data change rebuilds the section table on the next lookup. */
    private final RecyclerView.AdapterDataObserver mResetObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mSectionStarts = null;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mSectionStarts = null;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mSectionStarts = null;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mSectionStarts = null;
        }
    };

    {
        super.registerAdapterDataObserver(mResetObserver);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public boolean isHeader() {
            return false;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean isHeader() {
            return true;
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
