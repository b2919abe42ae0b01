/*
 * Groups the image files returned by the file manager's image search by the name of each file's
 * parent directory, and shows the groups in a pinned-header expandable list. initData starts the
 * search with this fragment as the result listener. onSearchImageResult then builds or extends the
 * categories, reverses the image order inside each one, and builds an adapter from the categories
 * and the path callback listener. The adapter receives whatever listener is set at that moment.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.view.View;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.filepicker.FileManager;
import com.ixlaren.memobile.filepicker.adapter.ExpendPhotoTableAdapter;
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.entity.FileCategory;
import com.ixlaren.memobile.filepicker.entity.FileInfo;
import com.ixlaren.memobile.view.expandable.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalImageFragment extends BaseFragment implements FileManager.OnSearchImageResultListener {

    @BindView(R.id.mElv)
    PinnedHeaderExpandableListView mElv;
    /**
     * The categories are never cleared, so each search result adds its files to the entries from
     * earlier results instead of replacing them.
     */
    ArrayList<FileCategory> mCategories = new ArrayList();

    /**
     * Read only when a result arrives and the adapter is built, so it must be set before then to
     * reach the adapter.
     */
    OnCallBackPathListener listener;

    public void setOnCallBackPathListener(OnCallBackPathListener listener) {
        this.listener = listener;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_imagesearch);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        // Starts the image search, and the matching files come back through onSearchImageResult.
        FileManager.getInstance(getActivity()).getAllImages(this);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }


    @Override
    public void onSearchImageResult(List<FileInfo> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            FileInfo info = infoList.get(i);
            // The parent directory is the second-to-last path segment: "/sdcard/DCIM/Camera/a.jpg"
            // splits into ["", "sdcard", "DCIM", "Camera", "a.jpg"] and gives "Camera". A path
            // with no "/" splits into one element, so index -1 throws
            // ArrayIndexOutOfBoundsException.
            String[] tempDir = info.getPath().split("/");
            String DirName = tempDir[tempDir.length - 2];
            // The else branch is reached only at the last index, so a new category is added only
            // after every existing name has failed to match. For example, with [Camera,
            // Screenshots] and the directory "Download", j=0 moves on, and at j=1 "Download" is
            // added. The break stops the loop from visiting the entry it just added.
            if (mCategories.size() != 0) {
                for (int j = 0; j < mCategories.size(); j++) {
                    FileCategory category = mCategories.get(j);
                    if (category.getCategoryName().equals(DirName)) {
                        category.getImages().add(info);
                        break;
                    } else if (j < mCategories.size() - 1) {
                        continue;
                    } else {
                        FileCategory newCategory = new FileCategory();
                        newCategory.setCategoryName(DirName);
                        newCategory.getImages().add(info);
                        mCategories.add(newCategory);
                        break;
                    }
                }
            } else {
                // The first file seeds the list, since there is nothing yet to compare it against.
                FileCategory category = new FileCategory();
                category.setCategoryName(DirName);
                category.getImages().add(info);
                mCategories.add(category);
            }
        }
        // Each category's images are reversed in place, so each group lists its files in the
        // opposite order from the search result. The set call writes back the same object.
        for (int i = 0; i < mCategories.size(); i++) {
            FileCategory category = mCategories.get(i);
            Collections.reverse(category.getImages());
            mCategories.set(i, category);
        }
        // A new adapter is built for each result and replaces the one already on the list.
        ExpendPhotoTableAdapter adapter = new ExpendPhotoTableAdapter(getActivity(), mCategories, listener);
        mElv.setAdapter(adapter);
    }
}
