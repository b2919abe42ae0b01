/*
 * Expandable list adapter that shows image files grouped by FileCategory. Each group row shows the
 * category name and an open or closed arrow, and each child row is a strip of four PhotoGridItem
 * cells. getChildrenCount turns a category's image count into a count of four-image rows, and
 * getChildView maps a row index back to image indices, loads thumbnails through ImageManager and
 * gives every filled cell a PotoviewTableItemClickListener built with this adapter. The category
 * list is shared state that notifyDataSetChanged(ArrayList) swaps out; the context and
 * OnCallBackPathListener are exposed through getters for code that receives the adapter.
 */
package com.ixlaren.memobile.filepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.callback.PotoviewTableItemClickListener;
import com.ixlaren.memobile.filepicker.entity.FileCategory;
import com.ixlaren.memobile.filepicker.entity.FileInfo;
import com.ixlaren.memobile.filepicker.view.PhotoGridItem;
import com.ixlaren.memobile.image.ImageManager;

import java.util.ArrayList;

/**
 * 整个图片展示 表格形状(展开的)
 */
public class ExpendPhotoTableAdapter extends BaseExpandableListAdapter {

    public ArrayList<String> allFilePathList = new ArrayList<String>();
    public Context mParentContext;
    ArrayList<FileCategory> mCategories;
    public LayoutInflater mLayoutInflater;

    /**
     * Returned for every child by isChildSelectable(), so setting this one flag turns selection on
     * or off for all rows at once.
     */
    public boolean isChildSelectable = true;

    public boolean isChildCanPreView = true;

    private final OnCallBackPathListener listener;

    public ExpendPhotoTableAdapter(Context mParentContext, ArrayList<FileCategory> mCategories, OnCallBackPathListener listener) {
        this.mParentContext = mParentContext;
        this.mCategories = mCategories;
        mLayoutInflater = LayoutInflater.from(mParentContext);
        this.listener = listener;
    }

    @Override
    public FileInfo getChild(int groupPosition, int childPosition) {
        // childPosition is used here as an index into the group's flat image list.
        return mCategories.get(groupPosition).getImages().get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int filechildrensize = mCategories.get(groupPosition).getImages().size();

        // Gives the number of four-image rows, rounded up: 9 images give 9 / 4 = 2 plus 1 for the
        // remainder, so 3 rows; 1 to 4 images give 1 row; 0 images give 0 rows.
        int count = 0;
        if (filechildrensize > 0 && filechildrensize <= 4) {
            count = 1;
        } else if (filechildrensize > 4) {
            count = filechildrensize / 4;

            if (filechildrensize % 4 > 0)
                count++;
        }

        return count;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        /**
         * 初始化子布局的ui
         */

        final ChildViewHolder childviewHolder;
        // A new row inflates its layout and caches its four cells in a holder on the view's tag; a
        // recycled row reads that holder back.
        if (convertView == null) {
            childviewHolder = new ChildViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.view_item_expend_table_photo, null);
            childviewHolder.item1 = (PhotoGridItem) convertView.findViewById(R.id.photoGallery_item_1);
            childviewHolder.item2 = (PhotoGridItem) convertView.findViewById(R.id.photoGallery_item_2);
            childviewHolder.item3 = (PhotoGridItem) convertView.findViewById(R.id.photoGallery_item_3);
            childviewHolder.item4 = (PhotoGridItem) convertView.findViewById(R.id.photoGallery_item_4);
            convertView.setTag(childviewHolder);
        } else {
            childviewHolder = (ChildViewHolder) convertView.getTag();
        }

        // A recycled row may still show the previous row's images, so cells 2 to 4 start hidden
        // and are shown again only if this row has images for them. INVISIBLE keeps their space in
        // the layout. Cell 1 is not reset because every valid row has at least one image.
        childviewHolder.item2.setVisibility(View.INVISIBLE);
        childviewHolder.item3.setVisibility(View.INVISIBLE);
        childviewHolder.item4.setVisibility(View.INVISIBLE);

        childviewHolder.item1.setSelectorImageId(R.drawable.ic_imageselect_checked, R.drawable.transparent);
        childviewHolder.item2.setSelectorImageId(R.drawable.ic_imageselect_checked, R.drawable.transparent);
        childviewHolder.item3.setSelectorImageId(R.drawable.ic_imageselect_checked, R.drawable.transparent);
        childviewHolder.item4.setSelectorImageId(R.drawable.ic_imageselect_checked, R.drawable.transparent);


        FileCategory category = mCategories.get(groupPosition);
        ArrayList<FileInfo> dataList = category.getImages();
        int dataListSize = dataList.size();

        // 每行四张图, 计算本行第一张图的下标
        int showchildPosition1;
        // Both branches equal 4 * childPosition. Row 2 covers indices 8 to 11; with 9 images only
        // index 8 exists, so only cell 1 is filled.
        if (childPosition == 0) {
            showchildPosition1 = 0;
        } else {
            showchildPosition1 = 4 * childPosition;
        }

        int showchildPosition2 = showchildPosition1 + 1;
        int showchildPosition3 = showchildPosition1 + 2;
        int showchildPosition4 = showchildPosition1 + 3;

        // 加载四张图
        if (showchildPosition1 < dataListSize) {
            // For every row below getChildrenCount, 4 * childPosition is less than the size, so
            // this branch always runs and cell 1 is never left stale.
            FileInfo imageItem1 = dataList.get(showchildPosition1);
            // CENTER_CROP fills the cell, cropping the image rather than leaving empty borders.
            childviewHolder.item1.getmImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageManager.get().image().load(
                    imageItem1.getPath(),
                    childviewHolder.item1.getmImageView());

            // A new listener on each bind replaces the one left on a recycled cell, so a click
            // acts on the image shown now.
            childviewHolder.item1.setOnClickListener(
                    new PotoviewTableItemClickListener(this, childviewHolder.item1, imageItem1));
        }
        if (showchildPosition2 < dataListSize) {
            // Made visible again only when this index exists, which undoes the hiding done above
            // for partly filled last rows.
            childviewHolder.item2.setVisibility(View.VISIBLE);
            FileInfo imageItem2 = dataList.get(showchildPosition2);
            childviewHolder.item2.getmImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageManager.get().image().load(
                    imageItem2.getPath(),
                    childviewHolder.item2.getmImageView());

            childviewHolder.item2.setOnClickListener(
                    new PotoviewTableItemClickListener(this, childviewHolder.item2, imageItem2));
        }
        if (showchildPosition3 < dataListSize) {
            childviewHolder.item3.setVisibility(View.VISIBLE);
            FileInfo imageItem3 = dataList.get(showchildPosition3);
            childviewHolder.item3.getmImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageManager.get().image().load(
                    imageItem3.getPath(),
                    childviewHolder.item3.getmImageView());

            childviewHolder.item3.setOnClickListener(
                    new PotoviewTableItemClickListener(this, childviewHolder.item3, imageItem3));
        }
        if (showchildPosition4 < dataListSize) {
            childviewHolder.item4.setVisibility(View.VISIBLE);
            FileInfo imageItem4 = dataList.get(showchildPosition4);
            childviewHolder.item4.getmImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageManager.get().image().load(
                    imageItem4.getPath(),
                    childviewHolder.item4.getmImageView());

            childviewHolder.item4.setOnClickListener(
                    new PotoviewTableItemClickListener(this, childviewHolder.item4, imageItem4));
        }

        return convertView;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        /**
         * 初始化父布局的ui
         */
        GroupViewHolder groupholder;
        if (convertView == null) {
            groupholder = new GroupViewHolder();

            // Inflating with the parent and attachToRoot false applies the parent's layout params
            // without adding the view to it.
            convertView = mLayoutInflater.inflate(R.layout.view_receive_list_item_parent, parent, false);

            groupholder.indicator_image = (ImageView) convertView.findViewById(R.id.group_indicator);

            groupholder.groupnameTextView = (TextView) convertView.findViewById(R.id.group_name);

            convertView.setTag(groupholder);
        } else {
            groupholder = (GroupViewHolder) convertView.getTag();
        }

        groupholder.groupnameTextView.setText(mCategories.get(groupPosition).getCategoryName());

        // The arrow follows the expansion state given by the list on each call, so recycled group
        // views always show the correct icon.
        if (isExpanded)
        {
            groupholder.indicator_image.setImageResource(R.drawable.ic_arrow_expend_open);
        } else {
            groupholder.indicator_image.setImageResource(R.drawable.ic_arrow_expend_close);
        }

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returns false, so the list does not rely on
        // them staying stable.
        return childPosition;
    }

    @Override
    public FileCategory getGroup(int groupPosition) {
        return mCategories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mCategories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return isChildSelectable;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Keeps a reference to the given list rather than a copy, then redraws.
     */
    public void notifyDataSetChanged(ArrayList<FileCategory> datas) {
        this.mCategories = datas;
        notifyDataSetChanged();
    }


    public Context getmParentContext() {
        return mParentContext;
    }

    public OnCallBackPathListener getListener() {
        return listener;
    }

    public final class GroupViewHolder {

        public ImageView indicator_image;
        public TextView groupnameTextView;
    }

    /**
     * One holder for each child row, kept on the row view's tag and holding the four cells in
     * left-to-right order.
     */
    public final class ChildViewHolder {
        public PhotoGridItem item1;
        public PhotoGridItem item2;
        public PhotoGridItem item3;
        public PhotoGridItem item4;
    }

}
