// Stand-in for StickyHeaders (org.zakariya.stickyheaders.SectioningAdapter): sections with an optional header and items, collapsible, flattened into adapter positions.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int KIND_HEADER = 0;
    private static final int KIND_ITEM = 1;

    /** One row of the flattened list: its section, and its item index or -1 for the header. */
    private static final class Row {
        final int section;
        final int item;

        Row(int section, int item) {
            this.section = section;
            this.item = item;
        }
    }

    private ArrayList<Row> mRows;
    private final SparseBooleanArray mCollapsed = new SparseBooleanArray();

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return null;
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    /**
     * Rows are built lazily and cached until a notify call clears them; each section gives only a
     * header row and item rows, with no footer rows as the library adds.
     */
    private ArrayList<Row> rows() {
        if (mRows == null) {
            mRows = new ArrayList<>();
            int sections = getNumberOfSections();
            for (int s = 0; s < sections; s++) {
                if (doesSectionHaveHeader(s)) {
                    mRows.add(new Row(s, -1));
                }
                if (!isSectionCollapsed(s)) {
                    int items = getNumberOfItemsInSection(s);
                    for (int i = 0; i < items; i++) {
                        mRows.add(new Row(s, i));
                    }
                }
            }
        }
        return mRows;
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        Row row = rows().get(position);
        if (row.item < 0) {
            return (getSectionHeaderUserType(row.section) << 1) | KIND_HEADER;
        }
        return (getSectionItemUserType(row.section, row.item) << 1) | KIND_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int userType = viewType >> 1;
        if ((viewType & 1) == KIND_HEADER) {
            return onCreateHeaderViewHolder(parent, userType);
        }
        return onCreateItemViewHolder(parent, userType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Row row = rows().get(position);
        holder.section = row.section;
        holder.numberOfItemsInSection = getNumberOfItemsInSection(row.section);
        if (row.item < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, row.section, getSectionHeaderUserType(row.section));
        } else {
            ((ItemViewHolder) holder).positionInSection = row.item;
            onBindItemViewHolder((ItemViewHolder) holder, row.section, row.item,
                    getSectionItemUserType(row.section, row.item));
        }
    }

    /** Section of the row at the adapter position, or -1 outside the list. */
    public int getSectionForAdapterPosition(int adapterPosition) {
        ArrayList<Row> rows = rows();
        if (adapterPosition < 0 || adapterPosition >= rows.size()) {
            return -1;
        }
        return rows.get(adapterPosition).section;
    }

    public int getPositionOfItemInSection(int sectionIndex, int adapterPosition) {
        Row row = rows().get(adapterPosition);
        return row.section == sectionIndex ? row.item : -1;
    }

    public boolean isSectionCollapsed(int sectionIndex) {
        return mCollapsed.get(sectionIndex, false);
    }

    /** Hides or shows the items of a section; its header stays. */
    public void setSectionIsCollapsed(int sectionIndex, boolean collapsed) {
        if (isSectionCollapsed(sectionIndex) == collapsed) {
            return;
        }
        mCollapsed.put(sectionIndex, collapsed);
        mRows = null;
        notifyDataSetChanged();
    }

    /**
     * This and the next two notify methods ignore the section index: the cached rows are dropped
     * and the whole list rebinds through notifyDataSetChanged, where the library sends range
     * notifications for just that section.
     */
    public void notifySectionInserted(int sectionIndex) {
        mRows = null;
        notifyDataSetChanged();
    }

    public void notifySectionRemoved(int sectionIndex) {
        mRows = null;
        notifyDataSetChanged();
    }

    public void notifySectionDataSetChanged(int sectionIndex) {
        mRows = null;
        notifyDataSetChanged();
    }

    public void notifyAllSectionsDataSetChanged() {
        mRows = null;
        mCollapsed.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        int section;
        int numberOfItemsInSection;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public boolean isHeader() {
            return false;
        }

        public int getSection() {
            return section;
        }

        public int getNumberOfItemsInSection() {
            return numberOfItemsInSection;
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
        int positionInSection;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public int getPositionInSection() {
            return positionInSection;
        }
    }
}
