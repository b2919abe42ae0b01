/*
 * Handles taps on one photo grid cell by toggling its FileInfo's selection, reporting the path
 * through the adapter's OnCallBackPathListener, and then redrawing the cell's check mark. The
 * constructor syncs the cell's display straight away. When the adapter turns off child selection,
 * the item is forced unselected and its checkbox hidden. A new selection is refused whenever
 * FileManager.JudgeSelectedCount() returns true.
 */
package com.ixlaren.memobile.filepicker.callback;

import android.view.View;

import com.ixlaren.memobile.filepicker.FileManager;
import com.ixlaren.memobile.filepicker.adapter.ExpendPhotoTableAdapter;
import com.ixlaren.memobile.filepicker.entity.FileInfo;
import com.ixlaren.memobile.filepicker.view.PhotoGridItem;

import java.util.ArrayList;

public class PotoviewTableItemClickListener implements View.OnClickListener {

    ExpendPhotoTableAdapter mAdappter;
    FileInfo mImageItem;
    public ArrayList<String> mAllFilePathList = new ArrayList<>();
    PhotoGridItem mPhotoGridItem;


    public PotoviewTableItemClickListener(ExpendPhotoTableAdapter adappter,PhotoGridItem PhotoGridItem, FileInfo imageItem) {
        mAdappter = adappter;
        mImageItem = imageItem;
        mPhotoGridItem = PhotoGridItem;
        // Shares the adapter's list reference rather than copying it, so changes to one are seen
        // through the other.
        mAllFilePathList = adappter.allFilePathList;
        initCheck();
    }

    private void initCheck() {
        if (mAdappter.isChildSelectable) {//可选择
            if (mImageItem.isSelected()) {
                mPhotoGridItem.setChecked(true);
            } else {
                mPhotoGridItem.setChecked(false);
            }
            mPhotoGridItem.getmSelect().setVisibility(View.VISIBLE);
        } else {
            // Clears the item's flag so no earlier selection survives while selection is turned
            // off.
            mImageItem.setSelected(false);
            mPhotoGridItem.setChecked(false);
            mPhotoGridItem.getmSelect().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        if (mAdappter.isChildSelectable) {
            boolean isselected = mImageItem.isSelected();
            if (isselected) {
                mImageItem.setSelected(false);
                mAdappter.getListener().oncallbackPath(mImageItem.getPath(), false);
            } else {
                // When this returns true the method exits before notifying the listener or
                // changing state, so the check mark stays as it was.
                if (FileManager.JudgeSelectedCount()) {
                    return;
                } else {
                    mAdappter.getListener().oncallbackPath(mImageItem.getPath(), true);
                    mImageItem.setSelected(true);
                }
            }
            // Redraws the check mark so the cell matches the toggled flag.
            initCheck();
        } else {
        if (mAdappter.isChildCanPreView){
        }



        }
    }

}
