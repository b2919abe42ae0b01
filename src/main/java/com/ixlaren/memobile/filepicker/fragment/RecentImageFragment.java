/*
 * Shows recently received image files in an expandable list grouped into five age buckets. setData
 * supplies the raw records, and initData keeps only those whose local id ends in an image
 * extension and that resolve to a local ChatFile resource. It then sorts them into buckets by the
 * label DateUtils.getTimeFromCurrent returns. convertImages2Categories turns the bucket lists into
 * FileCategory groups in mTitles order, and refreshData attaches a new ExpendPhotoTableAdapter
 * over them. When the fragment becomes visible, setUserVisibleHint syncs each item's selected flag
 * with FilePickerActivity.mSelectFilePaths before rebuilding the groups and adapter.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.adapter.ExpendPhotoTableAdapter;
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.entity.FileCategory;
import com.ixlaren.memobile.filepicker.entity.FileInfo;
import com.ixlaren.memobile.filepicker.entity.RecentFileInfo;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.view.expandable.PinnedHeaderExpandableListView;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.model.Resource;

import java.util.ArrayList;
import java.util.List;

public class RecentImageFragment extends BaseFragment {
    @BindView(R.id.mElv)
    PinnedHeaderExpandableListView mElv;

    /**
     * Group list handed to the adapter; convertImages2Categories clears it before refilling, so
     * repeated rebuilds do not stack duplicate groups.
     */
    ArrayList<FileCategory> mCategories = new ArrayList<>();

    /**
     * Stays null until setOnCallBackPathListener is called; refreshData passes it as is to each
     * new adapter.
     */
    OnCallBackPathListener listener;

    /**
     * Bucket labels, used both as group names and as the exact strings matched against the
     * DateUtils label; index i belongs to the i-th bucket list below, so reordering here reorders
     * the groups too.
     */
    String[] mTitles = new String[]{"一天内", "一周内", "一周前", "一个月前", "两个月前"};

    /**
     * One list per mTitles entry; they are written only on the UI thread in initData, and they
     * grow by addAll on each completed load rather than being replaced.
     */
    private List<RecentFileInfo> mInDayFiles = new ArrayList<>();
    private List<RecentFileInfo> mInWeekFiles = new ArrayList<>();
    private List<RecentFileInfo> mOutWeekFiles = new ArrayList<>();
    private List<RecentFileInfo> mOutMonthFiles = new ArrayList<>();
    private List<RecentFileInfo> mOutTwoMonthFiles = new ArrayList<>();
    /**
     * Raw records from setData; it must be set before initData runs, because the background loop
     * iterates over it directly.
     */
    private List<FileRecv> mAllRecentFiles;

    public void setOnCallBackPathListener(OnCallBackPathListener listener){
        this.listener = listener;
    }

    public void setData(List<FileRecv> AllRecentFiles) {
        // Keeps the caller's list reference; it is read later on the io thread in initData.
        this.mAllRecentFiles = AllRecentFiles;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter; the fragment loads its own data in initData.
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
        // The files are sorted on an io thread, and the buckets and adapter are only updated
        // afterwards on the UI thread.
        ThreadFactory.io().execute(new Runnable() {
            @Override
            public void run() {
                final List<RecentFileInfo> inDayFiles = new ArrayList<>();
                final List<RecentFileInfo> inWeekFiles = new ArrayList<>();
                final List<RecentFileInfo> outWeekFiles = new ArrayList<>();
                final List<RecentFileInfo> outMonthFiles = new ArrayList<>();
                final List<RecentFileInfo> outTwoMonthFiles = new ArrayList<>();
                for (FileRecv filerecv : mAllRecentFiles) {
                    // The check runs on the lowercased local id, so "photo.JPEG" becomes
                    // "photo.jpeg" and passes; any record without one of the five extensions is
                    // skipped entirely.
                    String filetype = filerecv.getLocalId().toLowerCase();
                    if (filetype.endsWith(".gif") || filetype.endsWith(".jpg") ||
                            filetype.endsWith(".jpeg") || filetype.endsWith(".png") || filetype.endsWith(".webp")) {
                        long time = filerecv.getCreateTime();
                        RecentFileInfo file = new RecentFileInfo();
                        file.setCreateTime(filerecv.getCreateTime());
                        file.setFileId(filerecv.getFileId());
                        file.setFromDesc(filerecv.getFromDesc());
                        file.setLocalId(filerecv.getLocalId());
                        file.setSize(filerecv.getSize());
                        file.setMd5(filerecv.getMd5());

                        CommonModel model = new CommonModel();
                        // A record is listed only if its local id resolves to a ChatFile resource;
                        // otherwise it reaches no bucket.
                        Resource resource = model.findResourceById(filerecv.getLocalId(), null, ResourceType.ChatFile);
                        if (resource != null) {
                            file.setPath(resource.getFile().getAbsolutePath());
                            // The label is matched by exact string equality against mTitles; a
                            // label equal to none of the five titles leaves the file out of every
                            // bucket.
                            String dayTime = DateUtils.getTimeFromCurrent(time);
                            if (dayTime.equals(mTitles[0])) {
                                inDayFiles.add(file);
                            } else if (dayTime.equals(mTitles[1])) {
                                inWeekFiles.add(file);
                            } else if (dayTime.equals(mTitles[2])) {
                                outWeekFiles.add(file);
                            } else if (dayTime.equals(mTitles[3])) {
                                outMonthFiles.add(file);
                            } else if (dayTime.equals(mTitles[4])) {
                                outTwoMonthFiles.add(file);
                            }
                        }
                    }
                }
                // getActivity() is null once the fragment is detached; the sorted results are then
                // dropped without touching the fields.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInDayFiles.addAll(inDayFiles);
                            mInWeekFiles.addAll(inWeekFiles);
                            mOutWeekFiles.addAll(outWeekFiles);
                            mOutMonthFiles.addAll(outMonthFiles);
                            mOutTwoMonthFiles.addAll(outTwoMonthFiles);
                            // Groups are rebuilt from the updated buckets before any adapter is
                            // created from them.
                            convertImages2Categories();
                            // The views may have been unbound while the files were sorted.
                            if (mElv != null) {
                                refreshData();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Always adds exactly five groups, including empty ones, so group index i matches mTitles[i]
     * and the bucket list at that position.
     */
    private void convertImages2Categories() {
        mCategories.clear();
        FileCategory inDayCategory = new FileCategory();
        setImagesCategories(inDayCategory, mTitles[0], mInDayFiles);

        FileCategory inWeekCategory = new FileCategory();
        setImagesCategories(inWeekCategory, mTitles[1], mInWeekFiles);

        FileCategory OutWeekCategory = new FileCategory();
        setImagesCategories(OutWeekCategory, mTitles[2], mOutWeekFiles);

        FileCategory OutMonthCategory = new FileCategory();
        setImagesCategories(OutMonthCategory, mTitles[3], mOutMonthFiles);

        FileCategory OutTwoMonthCategory = new FileCategory();
        setImagesCategories(OutTwoMonthCategory, mTitles[4], mOutTwoMonthFiles);
    }

    /**
     * Copies each RecentFileInfo into a new FileInfo, using the local id as the name along with
     * size, selection flag and resolved path, then appends the group to mCategories, so the call
     * order in convertImages2Categories fixes the group order.
     */
    private void setImagesCategories(FileCategory category, String categoryName, List<RecentFileInfo> srcImages) {
        category.setCategoryName(categoryName);
        ArrayList<FileInfo> indayImages = new ArrayList<>();
        for (RecentFileInfo recentInfo : srcImages) {
            FileInfo info = new FileInfo();
            info.setName(recentInfo.getLocalId());
            info.setSize(recentInfo.getSize());
            // The flag is copied at build time; a later change on the RecentFileInfo shows only
            // after the groups are rebuilt.
            info.setSelected(recentInfo.isSelected());
            info.setPath(recentInfo.getPath());
            indayImages.add(info);
        }
        category.setImages(indayImages);
        mCategories.add(category);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Selection may have changed through FilePickerActivity.mSelectFilePaths while hidden, so
        // flags are refreshed first, then groups and adapter are rebuilt from them.
        if (isVisibleToUser) {
            updateData(mInDayFiles);
            updateData(mInWeekFiles);
            updateData(mOutWeekFiles);
            updateData(mOutMonthFiles);
            updateData(mOutTwoMonthFiles);
            convertImages2Categories();
            refreshData();
        }
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    /**
     * Needs mElv bound. It builds a new adapter over mCategories on each call instead of updating
     * the old one, then expands groups 0 to 2, leaving the other two collapsed.
     */
    public void refreshData() {
        ExpendPhotoTableAdapter adapter = new ExpendPhotoTableAdapter(getActivity(), mCategories, listener);
        mElv.setAdapter(adapter);
        mElv.expandGroup(0);
        mElv.expandGroup(1);
        mElv.expandGroup(2);
    }

    /**
     * Sets each item's flag to whether its path is in the shared selection list, compared with
     * List.contains; for example, an item whose path is not in the list is cleared even if it was
     * selected before.
     */
    private void updateData(List<RecentFileInfo> typelist) {
        List<String> selectedPaths = FilePickerActivity.mSelectFilePaths;
        for (int i = 0; i < typelist.size(); i++) {
            RecentFileInfo info = typelist.get(i);
            if (selectedPaths.contains(info.getPath())) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            typelist.set(i, info);
        }
    }
}
