/*
 * Shows files from a list of FileRecv records as an expandable picker, grouped by kind within one
 * FileType category (audio/video, documents or app packages), and lets the user toggle files in
 * and out of a selection. initData builds a RecentFileInfo for each record on an io thread, looks
 * up its stored ChatFile resource to get a path, and sorts it into per-kind lists by the local
 * id's extension. When the loop ends it calls setAdapter on the UI thread. The adapter reads those
 * lists by matching mTitles entries, so group order follows mTitles. Selection state lives in
 * FilePickerActivity.mSelectFilePaths: updateData copies it into each item's flag, and
 * onChildClick reports toggles through listener. setFileType and setData must be called before
 * initData runs.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.filepicker.FileManager;
import com.ixlaren.memobile.filepicker.FileType;
import com.ixlaren.memobile.filepicker.LocalFileSelectManager;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.entity.BXFile;
import com.ixlaren.memobile.filepicker.entity.RecentFileInfo;
import com.ixlaren.memobile.filepicker.view.FileItemView;
import com.ixlaren.memobile.filepicker.view.FileTitleView;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.model.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own child-click listener; initListener attaches it to the expandable list.
 */
public class RecentFileFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    @BindView(value = R.id.mElv)
    ExpandableListView mElv;
    @BindView(value = R.id.mPb)
    ProgressBar mPb;
    /**
     * Group titles, one per group, set in initData according to fileType. The adapter compares
     * each entry with string resources to choose a backing list, so each entry must equal its
     * resource string exactly.
     */
    String[] mTitles;

    /**
     * Per-kind lists, filled on the io thread in initData and read on the UI thread only after
     * setAdapter runs. The shown code only adds items or writes the same item back, never removes
     * any.
     */
    private List<RecentFileInfo> mAudios = new ArrayList<>();// 本地音频
    private List<RecentFileInfo> mVideos = new ArrayList<>();// 本地视频
    private List<RecentFileInfo> mDocs = new ArrayList<>();// 本地文档
    private List<RecentFileInfo> mExcels = new ArrayList<>();// 本地Excels
    private List<RecentFileInfo> mPPTs = new ArrayList<>();// 本地PPTs
    private List<RecentFileInfo> mPDFs = new ArrayList<>();// 本地PDFs
    private List<RecentFileInfo> mApks = new ArrayList<>();// 本地Apks
    private List<RecentFileInfo> mTxts = new ArrayList<>();// 本地txts
    private List<RecentFileInfo> mZips = new ArrayList<>();// 本地zips

    /**
     * Chooses which groups and lists are used. initData calls equals on it, so it must be set
     * through setFileType before the fragment initializes.
     */
    public FileType fileType;
    /**
     * Created once in setAdapter and null until the background load has finished;
     * setUserVisibleHint and refreshData check it before touching the list.
     */
    private MyExpandableListViewAdapter mAdapter;
    /**
     * Source records passed in through setData; only the io-thread loop in initData reads them.
     */
    private List<FileRecv> mAllRecentFiles;
    /**
     * Receives (path, selected) on each accepted toggle in onChildClick. It is called without a
     * null check, so it must be set before the user can click a row.
     */
    public OnCallBackPathListener listener; // 回调监听

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setOnCallBackPathListener(OnCallBackPathListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference as is; initData later iterates it on an io thread.
     */
    public void setData(List<FileRecv> AllRecentFiles) {
        this.mAllRecentFiles = AllRecentFiles;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter; loading happens directly in this fragment.
        return null;
    }

    @Override
    protected View initRootView() {
        // Inflates the layout holding mElv and mPb, which RecentFileFragment_ViewBinding then
        // assigns by id.
        return getRootViewByID(R.layout.fragment_filesearch);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        // Child rows go to onChildClick below; group rows keep the list's default expand and
        // collapse behaviour.
        mElv.setOnChildClickListener(this);
    }

    @Override
    protected void initData() {
        // Only three categories are handled. For any other FileType no titles or lists are set and
        // setAdapter is never reached.
        if (fileType.equals(FileType.AUDIOVIDEO)) {
            // Title order fixes group positions: audio is group 0 and video group 1, which
            // onChildClick relies on.
            mTitles = new String[]{getString(R.string.audio), getString(R.string.video)};
            // 加载本地音频、视频
            ThreadFactory.io().execute(new Runnable() {
                @Override
                public void run() {
                    for (FileRecv filerecv : mAllRecentFiles) {
                        // Copies the record's metadata. The path is filled in only when a stored
                        // resource is found.
                        RecentFileInfo file = new RecentFileInfo();
                        file.setCreateTime(filerecv.getCreateTime());
                        file.setFileId(filerecv.getFileId());
                        file.setFromDesc(filerecv.getFromDesc());
                        file.setLocalId(filerecv.getLocalId());
                        file.setSize(filerecv.getSize());
                        file.setMd5(filerecv.getMd5());
                        // 通过资源名称获取资源
                        CommonModel model = new CommonModel();
                        // A file with no stored ChatFile resource for its local id is skipped
                        // entirely and never appears in any group.
                        Resource resource = model.findResourceById(filerecv.getLocalId(), null, ResourceType.ChatFile);
                        if (resource != null) {
                            file.setPath(resource.getFile().getAbsolutePath());
                            // 获取文件类型
                            BXFile.MimeType mimeType = LocalFileSelectManager.getInstance().getMimeType(FileUtils.getExspansion(file.getLocalId()));
                            if (mimeType != null) {
                                switch (mimeType) {
                                    case MUSIC:
                                        mAudios.add(file);
                                        break;
                                    case VIDEO:
                                        mVideos.add(file);
                                        break;
                                }
                            }
                        }
                    }
                    // getActivity() returns null once the fragment is detached, and then
                    // setAdapter is not called. Otherwise setAdapter runs on the main thread,
                    // where list and view changes must happen.
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            setAdapter();
                        }
                    });

                }
            });

        } else if (fileType.equals(FileType.DOCS)) {
            // Group order doc, excel, ppt, pdf matches groups 0 to 3 in onChildClick.
            mTitles = new String[]{getString(R.string.doc), getString(R.string.excel), getString(R.string.ppt), getString(R.string.pdf)};
            // 加载本地文档
            ThreadFactory.io().execute(new Runnable() {
                @Override public void run() {
                    for (FileRecv filerecv : mAllRecentFiles) {
                        RecentFileInfo file = new RecentFileInfo();
                        file.setCreateTime(filerecv.getCreateTime());
                        file.setFileId(filerecv.getFileId());
                        file.setFromDesc(filerecv.getFromDesc());
                        file.setLocalId(filerecv.getLocalId());
                        file.setSize(filerecv.getSize());
                        file.setMd5(filerecv.getMd5());
                        // 通过资源名称获取资源
                        CommonModel model = new CommonModel();
                        Resource resource = model.findResourceById(filerecv.getLocalId(), null, ResourceType.ChatFile);
                        if(resource != null) {
                            file.setPath(resource.getFile().getAbsolutePath());
                            // 获取文件类型
                            BXFile.MimeType mimeType = LocalFileSelectManager.getInstance().getMimeType(FileUtils.getExspansion(file.getLocalId()));
                            if (mimeType != null) {
                                switch (mimeType) {
                                    case DOC:
                                        mDocs.add(file);
                                        break;
                                    case XLS:
                                        mExcels.add(file);
                                        break;
                                    case PPT:
                                        mPPTs.add(file);
                                        break;
                                    case PDF:
                                        mPDFs.add(file);
                                        break;
                                }
                            }
                        }
                    }
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            setAdapter();
                        }
                    });
                }
            });

        } else if (fileType.equals(FileType.APP)) {
            // A single group, so every child belongs to mApks and onChildClick does not check the
            // group position.
            mTitles = new String[]{getString(R.string.all_apks)};
            // 加载本地安装包
            ThreadFactory.io().execute(new Runnable() {
                @Override public void run() {
                    for (FileRecv filerecv : mAllRecentFiles) {
                        RecentFileInfo file = new RecentFileInfo();
                        file.setCreateTime(filerecv.getCreateTime());
                        file.setFileId(filerecv.getFileId());
                        file.setFromDesc(filerecv.getFromDesc());
                        file.setLocalId(filerecv.getLocalId());
                        file.setSize(filerecv.getSize());
                        file.setMd5(filerecv.getMd5());
                        // 通过资源名称获取资源
                        CommonModel model = new CommonModel();
                        Resource resource = model.findResourceById(filerecv.getLocalId(), null, ResourceType.ChatFile);
                        if (resource != null) {
                            file.setPath(resource.getFile().getAbsolutePath());
                            // 获取文件类型
                            BXFile.MimeType mimeType = LocalFileSelectManager.getInstance().getMimeType(FileUtils.getExspansion(file.getLocalId()));
                            if (mimeType != null) {
                                switch (mimeType) {
                                    case APK:
                                        mApks.add(file);
                                        break;
                                }
                            }
                        }
                    }
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            setAdapter();
                        }
                    });
                }
            });
        }
        // Runs at once on the calling thread, before the background load finishes. The open or
        // closed state is shown instead through FileTitleView.setOpen in getGroupView.
        mElv.setGroupIndicator(null);// 去掉系统默认的图标样式
    }

    /**
     * 适配器
     */
    private void setAdapter() {

        // The null check makes setup run only once, even if this is called again. A null mElv,
        // which means the views have been unbound, skips setup altogether.
        if (mAdapter == null) {
            if (mElv != null) {
                // The load has finished here, so the flags are synced with the shared selection.
                updateData(mAudios);
                updateData(mVideos);
                updateData(mDocs);
                updateData(mExcels);
                updateData(mPPTs);
                updateData(mPDFs);
                updateData(mApks);
                mAdapter = new MyExpandableListViewAdapter();
                mElv.setAdapter(mAdapter);
                // Group 0 starts expanded; each handled category sets at least one title, so group
                // 0 exists.
                mElv.expandGroup(0);
                // The progress bar stays visible until the first completed load reaches this
                // point.
                mPb.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is non-null only after loading, so a visibility change that arrives earlier
        // does nothing. The shared path list may have changed while this page was hidden, so each
        // flag is re-read from it before redrawing.
        if (isVisibleToUser && mAdapter != null) {
            // 某些文件被取消选中
            if (getFileType().equals(FileType.DOCS)) {
                updateData(mDocs);
                updateData(mExcels);
                updateData(mPDFs);
                updateData(mPPTs);
            } else if (getFileType().equals(FileType.AUDIOVIDEO)) {
                updateData(mAudios);
                updateData(mVideos);
            } else if (getFileType().equals(FileType.APP)) {
                updateData(mApks);
            }
            refreshData();
        }
    }


    /**
     * 取消未在列表中的文件
     */
    private void updateData(List<RecentFileInfo> typelist) {
        // Each item's flag is overwritten from the shared list in FilePickerActivity. For example,
        // if that list holds only /sdcard/a.pdf, the entry with that path becomes selected and
        // every other entry in typelist is cleared. An empty typelist is left as it is.
        List<String> selectedPaths = FilePickerActivity.mSelectFilePaths;
        for (int i = 0; i < typelist.size(); i++) {
            RecentFileInfo info = typelist.get(i);
            if (selectedPaths.contains(info.getPath())) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            // Writes back the same object, so the list keeps its size and order.
            typelist.set(i, info);
        }
    }

    /**
     * 适配器
     */
    public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // mTitles is set in initData before the adapter is created, so it is non-null here.
            return mTitles.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The list is chosen by comparing the group's title with string resources, not by
            // position. A title that matches none falls through to 0 children. For APP,
            // mApks.size() is returned whatever the group.
            if (getFileType().equals(FileType.AUDIOVIDEO)) {
                if (mTitles[groupPosition].equals(getString(R.string.audio))) {
                    return mAudios.size();
                } else if (mTitles[groupPosition].equals(getString(R.string.video))) {
                    return mVideos.size();
                }
            } else if (getFileType().equals(FileType.DOCS)) {
                if (mTitles[groupPosition].equals(getString(R.string.doc))) {
                    return mDocs.size();
                } else if (mTitles[groupPosition].equals(getString(R.string.excel))) {
                    return mExcels.size();
                } else if (mTitles[groupPosition].equals(getString(R.string.ppt))) {
                    return mPPTs.size();
                } else if (mTitles[groupPosition].equals(getString(R.string.pdf))) {
                    return mPDFs.size();
                }
            } else if (getFileType().equals(FileType.APP)) {
                return mApks.size();
            } else if (getFileType().equals(FileType.OTHER)) {
                if (mTitles[groupPosition].equals(getString(R.string.electronicbook))) {
                    return mTxts.size();
                } else if (mTitles[groupPosition].equals(getString(R.string.zip))) {
                    return mZips.size();
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mTitles[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole list for the group, not a single item; childPosition is not used,
            // and null comes back when no title matches.
            if (getFileType().equals(FileType.AUDIOVIDEO)) {
                if (mTitles[groupPosition].equals(getString(R.string.audio))) {
                    return mAudios;
                } else if (mTitles[groupPosition].equals(getString(R.string.video))) {
                    return mVideos;
                }
            } else if (getFileType().equals(FileType.DOCS)) {
                if (mTitles[groupPosition].equals(getString(R.string.doc))) {
                    return mDocs;
                } else if (mTitles[groupPosition].equals(getString(R.string.excel))) {
                    return mExcels;
                } else if (mTitles[groupPosition].equals(getString(R.string.pdf))) {
                    return mPDFs;
                } else if (mTitles[groupPosition].equals(getString(R.string.ppt))) {
                    return mPPTs;
                }
            } else if (getFileType().equals(FileType.APP)) {
                return mApks;
            } else if (getFileType().equals(FileType.OTHER)) {
                if (mTitles[groupPosition].equals(getString(R.string.electronicbook))) {
                    return mTxts;
                } else if (mTitles[groupPosition].equals(getString(R.string.zip))) {
                    return mZips;
                }
            }
            return null;

        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which hasStableIds reports as stable.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
                parent) {

            // A new view is built on every call and convertView is not used. The title and
            // expanded state are set fresh each time.
            FileTitleView tv = new FileTitleView(getActivity());
            tv.setTitle(mTitles[groupPosition]);

            if (isExpanded) {// ture is Expanded or false is not isExpanded
                tv.setOpen(true);
            } else {
                tv.setOpen(false);
            }

            return tv;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View
                convertView, ViewGroup parent) {
            // Each row gets a new FileItemView. The name shows the local id, the size goes through
            // FileUtils.convertFileSize, the icon follows the group, and the checked look mirrors
            // the item's selected flag, which updateData and onChildClick maintain.
            FileItemView itemView = new FileItemView(getActivity());

            if (getFileType().equals(FileType.AUDIOVIDEO)) {
                if (mTitles[groupPosition].equals(getString(R.string.audio))) {
                    RecentFileInfo audio = mAudios.get(childPosition);
                    itemView.setName(audio.getLocalId());
                    itemView.setSize(FileUtils.convertFileSize(audio.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_mp3);
                    if (audio.isSelected()) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                } else if (mTitles[groupPosition].equals(getString(R.string.video))) {
                    RecentFileInfo video = mVideos.get(childPosition);
                    itemView.setName(video.getLocalId());
                    itemView.setSize(FileUtils.convertFileSize(video.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_video);
                    if (video.isSelected()) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                }
            } else if (getFileType().equals(FileType.DOCS)) {
                if (mTitles[groupPosition].equals(getString(R.string.doc))) {
                    RecentFileInfo doc = mDocs.get(childPosition);
                    itemView.setName(doc.getLocalId());
                    itemView.setSize(FileUtils.convertFileSize(doc.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_doc);
                    if (doc.isSelected()) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                } else if (mTitles[groupPosition].equals(getString(R.string.excel))) {
                    RecentFileInfo doc = mExcels.get(childPosition);
                    itemView.setName(doc.getLocalId());
                    itemView.setSize(FileUtils.convertFileSize(doc.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_xls);
                    if (doc.isSelected()) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                } else if (mTitles[groupPosition].equals(getString(R.string.ppt))) {
                    RecentFileInfo doc = mPPTs.get(childPosition);
                    itemView.setName(doc.getLocalId());
                    itemView.setSize(FileUtils.convertFileSize(doc.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_ppt);
                    if (doc.isSelected()) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                } else if (mTitles[groupPosition].equals(getString(R.string.pdf))) {
                    RecentFileInfo doc = mPDFs.get(childPosition);
                    itemView.setName(doc.getLocalId());
                    itemView.setSize(FileUtils.convertFileSize(doc.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_pdf);
                    if (doc.isSelected()) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                }
            } else if (getFileType().equals(FileType.APP)) {
                RecentFileInfo apk = mApks.get(childPosition);
                itemView.setName(apk.getLocalId());
                itemView.setSize(FileUtils.convertFileSize(apk.getSize()));
                itemView.setIcon(R.drawable.utils_filemanager_apk);
                if (apk.isSelected()) {
                    itemView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                }
            }
            // If no branch matched, for example a title with no list, the empty item view is
            // returned.
            return itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Toggles the tapped item. Lists are picked by group position here, unlike the adapter's title
     * lookup, so positions must follow mTitles order. Deselecting always goes through and reports
     * (path, false). Selecting first calls FileManager.JudgeSelectedCount(). If that returns true,
     * the click is refused: the method returns false, nothing changes, nothing is reported and
     * nothing is redrawn. Otherwise the flag is set and (path, true) is reported.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        if (getFileType().equals(FileType.AUDIOVIDEO)) {
            // Group 0 is audio and group 1 is video, following mTitles as set in initData.
            if (groupPosition == 0) {
                RecentFileInfo info = mAudios.get(childPosition);
                if (info.isSelected()) {// 取消选中
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {// 添加选中
                    if (FileManager.JudgeSelectedCount()) {
                        return false;
                    } else {
                        info.setSelected(true);
                        listener.oncallbackPath(info.getPath(), true);
                    }
                }
                // Writes back the same object, whose flag was already changed in place.
                mAudios.set(childPosition, info);
            } else if (groupPosition == 1) {

                RecentFileInfo info = mVideos.get(childPosition);
                if (info.isSelected()) {// 取消选中
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {// 添加选中
                    if (FileManager.JudgeSelectedCount()) {
                        return false;
                    } else {
                        info.setSelected(true);
                        listener.oncallbackPath(info.getPath(), true);
                    }
                }
                mVideos.set(childPosition, info);
            }
        } else if (getFileType().equals(FileType.DOCS)) {
            // Groups 0 to 3 are doc, excel, ppt and pdf, in the order of mTitles.
            if (groupPosition == 0) {
                RecentFileInfo info = mDocs.get(childPosition);
                if (info.isSelected()) {// 取消选中
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {// 添加选中
                    if (FileManager.JudgeSelectedCount()) {
                        return false;
                    } else {
                        info.setSelected(true);
                        listener.oncallbackPath(info.getPath(), true);
                    }
                }
                mDocs.set(childPosition, info);
            } else if (groupPosition == 1) {

                RecentFileInfo info = mExcels.get(childPosition);
                if (info.isSelected()) {// 取消选中
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {// 添加选中
                    if (FileManager.JudgeSelectedCount()) {
                        return false;
                    } else {
                        info.setSelected(true);
                        listener.oncallbackPath(info.getPath(), true);
                    }
                }
                mExcels.set(childPosition, info);
            } else if (groupPosition == 2) {
                RecentFileInfo info = mPPTs.get(childPosition);
                if (info.isSelected()) {// 取消选中
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {// 添加选中
                    if (FileManager.JudgeSelectedCount()) {
                        return false;
                    } else {
                        info.setSelected(true);
                        listener.oncallbackPath(info.getPath(), true);
                    }
                }
                mPPTs.set(childPosition, info);
            } else if (groupPosition == 3) {
                RecentFileInfo info = mPDFs.get(childPosition);
                if (info.isSelected()) {// 取消选中
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {// 添加选中
                    if (FileManager.JudgeSelectedCount()) {
                        return false;
                    } else {
                        info.setSelected(true);
                        listener.oncallbackPath(info.getPath(), true);
                    }
                }
                mPDFs.set(childPosition, info);
            }
        } else if (getFileType().equals(FileType.APP)) {

            RecentFileInfo info = mApks.get(childPosition);
            if (info.isSelected()) {// 取消选中
                info.setSelected(false);
                listener.oncallbackPath(info.getPath(), false);
            } else {// 添加选中
                if (FileManager.JudgeSelectedCount()) {
                    return false;
                } else {
                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);
                }
            }
            mApks.set(childPosition, info);
        }
        // Reached after any accepted toggle, and also when fileType matches no branch. A refused
        // selection has already returned before this point.
        refreshData();
        return true;
    }


    /**
     * 刷新数据
     */
    public void refreshData() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; both shown callers run on the UI thread. The redraw then runs after the
        // current message, such as the click being handled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Calls made before loading has completed find no adapter and do nothing.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
