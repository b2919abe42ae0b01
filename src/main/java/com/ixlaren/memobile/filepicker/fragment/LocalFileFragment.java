/*
 * Shows the local files of one category as an expandable list and lets the user toggle files in
 * and out of a selection. The category in fileType picks the group titles in mTitles and which
 * FileManager lists are loaded on an io thread. When loading ends, setAdapter attaches the adapter
 * on the main thread, opens the first group and hides the progress bar. The adapter picks lists by
 * group title, while onChildClick picks them by group position, so both depend on the title order
 * set in initData. Each tap flips a FileInfo's selected flag, reports the path and its new state
 * to the listener, and posts a redraw through RefreshData.
 */
package com.ixlaren.memobile.filepicker.fragment;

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
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.entity.FileInfo;
import com.ixlaren.memobile.filepicker.view.FileItemView;
import com.ixlaren.memobile.filepicker.view.FileTitleView;
import com.ixlaren.memobile.utils.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own child-click listener, registered in initListener, so taps on file rows
 * arrive in onChildClick.
 */
public class LocalFileFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
    @BindView(R.id.mElv)
    ExpandableListView mElv;
    @BindView(R.id.mPb)
    ProgressBar mPb;

    /**
     * Per-category file lists start empty, and the loader in initData replaces each one with a new
     * list object; only the lists for the current fileType are ever filled.
     */
    private List<FileInfo> mAudios = new ArrayList<>();
    private List<FileInfo> mVideos = new ArrayList<>();

    /**
     * The four DOCS lists are shown in the order doc, excel, ppt, pdf, which is also the group
     * position order 0 to 3 that onChildClick assumes.
     */
    private List<FileInfo> mDocs = new ArrayList<>();
    private List<FileInfo> mExcels = new ArrayList<>();
    private List<FileInfo> mPPTs = new ArrayList<>();
    private List<FileInfo> mPDFs = new ArrayList<>();

    /**
     * This is the only list for APP, and that category has a single group.
     */
    private List<FileInfo> mApks = new ArrayList<>();

    /**
     * For OTHER, group 0 is the electronic book title backed by mTxts, and group 1 is zip backed
     * by mZips.
     */
    private List<FileInfo> mTxts = new ArrayList<>();
    private List<FileInfo> mZips = new ArrayList<>();

    /**
     * setAdapter creates this once, after the first load finishes, and it stays null until then;
     * RefreshData uses it without a check, which relies on taps only being possible once rows
     * exist.
     */
    private MyExpandableListViewAdapter mAdapter;

    /**
     * Group titles for the current category, filled in initData. The adapter compares these
     * display strings with getString results to decide which list a group shows, so the titles
     * within one category must differ from each other.
     */
    String[] mTitles;
    /**
     * Selects the category and must be set before initData runs, since a null value fails at the
     * first equals call there.
     */
    public FileType fileType;
    /**
     * Receives each selection change as a path plus the new selected state; onChildClick calls it
     * without a null check, so it must be set before any tap.
     */
    public OnCallBackPathListener listener;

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
     * No presenter is used; loading is done directly in initData.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        // The fragment_filesearch layout must contain mElv and mPb, because the view binding
        // requires both.
        return getRootViewByID(R.layout.fragment_filesearch);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        mElv.setOnChildClickListener(this);
    }

    /**
     * Starts the load for the current category and returns at once; the lists arrive later on the
     * main thread through setAdapter. A fileType matching no branch loads nothing, leaving the
     * progress bar shown and no adapter.
     */
    @Override
    protected void initData() {
        //直接加载全局数据
        if (fileType.equals(FileType.AUDIOVIDEO)) {
            mTitles = new String[]{getString(R.string.audio), getString(R.string.video)};
            // Both FileManager queries run in this io-scheduled block and write the fields
            // directly. The emitted value is ignored, because the subscriber only uses the signal
            // to build the adapter on the main thread.
            Observable.create((Observable.OnSubscribe<Object>) s -> {
                mAudios = FileManager.getInstance(getActivity()).getAudios();
                mVideos = FileManager.getInstance(getActivity()).getVideos();
                s.onNext(mVideos);
                s.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(infos -> setAdapter());
        } else if (fileType.equals(FileType.DOCS)) {
            // The title order here fixes group positions 0 to 3, which onChildClick uses to pick
            // doc, excel, ppt and pdf.
            mTitles = new String[]{getString(R.string.doc), getString(R.string.excel), getString(R.string.ppt), getString(R.string.pdf)};
            Observable.create((Observable.OnSubscribe<Object>) s -> {
                mDocs = FileManager.getInstance(getActivity()).getAllDocuments(FileType.DOC);
                mExcels = FileManager.getInstance(getActivity()).getAllDocuments(FileType.EXCEL);
                mPPTs = FileManager.getInstance(getActivity()).getAllDocuments(FileType.PPT);
                mPDFs = FileManager.getInstance(getActivity()).getAllDocuments(FileType.PDF);
                s.onNext(mDocs);
                s.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(infos -> setAdapter());
        } else if (fileType.equals(FileType.APP)) {
            // There is a single group, and setAdapter expands group 0, so the installed list
            // always opens expanded.
            mTitles = new String[]{getString(R.string.installed)};
            Observable.create((Observable.OnSubscribe<Object>) s -> {
                mApks = FileManager.getInstance(getActivity()).getAllApks();
                s.onNext(mApks);
                s.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(infos -> setAdapter());
        } else if (fileType.equals(FileType.OTHER)) {
            // Electronic books are loaded as TXT documents for group 0, and zips for group 1.
            mTitles = new String[]{getString(R.string.electronicbook), getString(R.string.zip)};
            Observable.create((Observable.OnSubscribe<Object>) s -> {
                mTxts = FileManager.getInstance(getActivity()).getAllDocuments(FileType.TXT);
                mZips = FileManager.getInstance(getActivity()).getAllDocuments(FileType.ZIP);
                s.onNext(mZips);
                s.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(infos -> setAdapter());
        }

        // This runs right after the load is scheduled, before results arrive, and removes the
        // default expand arrow; FileTitleView's open state shows expansion instead.
        mElv.setGroupIndicator(null);
    }

    /**
     * Only the first call builds the adapter. The mElv check skips the work if the views are
     * already unbound when loading completes, and expandGroup(0) relies on every category branch
     * giving at least one title.
     */
    private void setAdapter() {
        if (mAdapter == null && mElv != null) {
            mAdapter = new MyExpandableListViewAdapter();
            mElv.setAdapter(mAdapter);
            mElv.expandGroup(0);
            mPb.setVisibility(View.GONE);
        }
    }

    /**
     * Lazy loading and visibility changes are not used; everything loads once in initData.
     */
    @Override
    protected void lazyInitData() {
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
    }

    /**
     * Serves groups from mTitles and children from the category lists, choosing the list by
     * comparing the group's title with the localized strings for the current fileType.
     */
    public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mTitles.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Example: for DOCS with titles doc, excel, ppt, pdf, group 2 matches the ppt string
            // and returns mPPTs.size(). APP ignores the title entirely and always returns
            // mApks.size().
            if (getFileType().equals(FileType.AUDIOVIDEO)) {
                if (mTitles[groupPosition].equals(getString(R.string.audio)))
                    return mAudios.size();
                else if (mTitles[groupPosition].equals(getString(R.string.video))) {
                    return mVideos.size();
                }
            } else if (getFileType().equals(FileType.DOCS)) {
                if (mTitles[groupPosition].equals(getString(R.string.doc)))
                    return mDocs.size();
                else if (mTitles[groupPosition].equals(getString(R.string.excel))) {
                    return mExcels.size();
                } else if (mTitles[groupPosition].equals(getString(R.string.ppt))) {
                    return mPPTs.size();
                } else if (mTitles[groupPosition].equals(getString(R.string.pdf))) {
                    return mPDFs.size();
                }
            } else if (getFileType().equals(FileType.APP)) {
                return mApks.size();
            } else if (getFileType().equals(FileType.OTHER)) {
                if (mTitles[groupPosition].equals(getString(R.string.electronicbook)))
                    return mTxts.size();
                else if (mTitles[groupPosition].equals(getString(R.string.zip))) {
                    return mZips.size();
                }
            }
            // Reached when the title matches none of the category's strings, which gives an empty
            // group.
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mTitles[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole list that backs the group, and childPosition is not used. The row
            // views below read their FileInfo directly from the lists instead.
            if (getFileType().equals(FileType.AUDIOVIDEO)) {
                if (mTitles[groupPosition].equals(getString(R.string.audio)))
                    return mAudios;
                else if (mTitles[groupPosition].equals(getString(R.string.video))) {
                    return mVideos;
                }
            } else if (getFileType().equals(FileType.DOCS)) {
                if (mTitles[groupPosition].equals(getString(R.string.doc)))
                    return mDocs;
                else if (mTitles[groupPosition].equals(getString(R.string.excel))) {
                    return mExcels;
                } else if (mTitles[groupPosition].equals(getString(R.string.pdf))) {
                    return mPDFs;
                } else if (mTitles[groupPosition].equals(getString(R.string.ppt))) {
                    return mPPTs;
                }
            } else if (getFileType().equals(FileType.APP)) {
                return mApks;
            } else if (getFileType().equals(FileType.OTHER)) {
                if (mTitles[groupPosition].equals(getString(R.string.electronicbook)))
                    return mTxts;
                else if (mTitles[groupPosition].equals(getString(R.string.zip))) {
                    return mZips;
                }
            }
            // Null when the title matches no branch for the current category.
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are positions within a group, so children in different groups share the
            // same ids.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A fresh FileTitleView is built on every call, and convertView is never reused.
            FileTitleView tv = new FileTitleView(getActivity());
            tv.setTitle(mTitles[groupPosition]);//设置每个分组的部分
            if (isExpanded)//ture is Expanded or false is not isExpanded
                tv.setOpen(true);
            else {
                tv.setOpen(false);
            }
            return tv;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // A new FileItemView is built for every row. Each branch copies the name, the size
            // formatted by FileUtils.convertFileSize, a fixed icon for the file kind and the
            // current selected flag, so a redraw reflects toggles made in onChildClick.
            FileItemView itemView = new FileItemView(getActivity());
            if (getFileType().equals(FileType.AUDIOVIDEO)) {
                if (mTitles[groupPosition].equals(getString(R.string.audio))) {
                    FileInfo audio = mAudios.get(childPosition);
                    itemView.setName(audio.getName());
                    itemView.setSize(FileUtils.convertFileSize(audio.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_mp3);
                    if (audio.isSelected())
                        itemView.setSelected(true);
                    else
                        itemView.setSelected(false);
                } else if (mTitles[groupPosition].equals(getString(R.string.video))) {
                    FileInfo video = mVideos.get(childPosition);
                    itemView.setName(video.getName());
                    itemView.setSize(FileUtils.convertFileSize(video.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_video);
                    if (video.isSelected())
                        itemView.setSelected(true);
                    else
                        itemView.setSelected(false);
                }
            } else if (getFileType().equals(FileType.DOCS)) {
                if (mTitles[groupPosition].equals(getString(R.string.doc))) {
                    FileInfo doc = mDocs.get(childPosition);
                    itemView.setName(doc.getName());
                    itemView.setSize(FileUtils.convertFileSize(doc.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_doc);
                    if (doc.isSelected())
                        itemView.setSelected(true);
                    else
                        itemView.setSelected(false);
                } else if (mTitles[groupPosition].equals(getString(R.string.excel))) {
                    FileInfo doc = mExcels.get(childPosition);
                    itemView.setName(doc.getName());
                    itemView.setSize(FileUtils.convertFileSize(doc.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_xls);
                    if (doc.isSelected())
                        itemView.setSelected(true);
                    else
                        itemView.setSelected(false);
                } else if (mTitles[groupPosition].equals(getString(R.string.ppt))) {
                    FileInfo doc = mPPTs.get(childPosition);
                    itemView.setName(doc.getName());
                    itemView.setSize(FileUtils.convertFileSize(doc.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_ppt);
                    if (doc.isSelected())
                        itemView.setSelected(true);
                    else
                        itemView.setSelected(false);
                } else if (mTitles[groupPosition].equals(getString(R.string.pdf))) {
                    FileInfo doc = mPDFs.get(childPosition);
                    itemView.setName(doc.getName());
                    itemView.setSize(FileUtils.convertFileSize(doc.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_pdf);
                    if (doc.isSelected())
                        itemView.setSelected(true);
                    else
                        itemView.setSelected(false);
                }
            } else if (getFileType().equals(FileType.APP)) {
                FileInfo apk = mApks.get(childPosition);
                itemView.setName(apk.getName());
                itemView.setSize(FileUtils.convertFileSize(apk.getSize()));
                // Apps take their icon from the FileInfo instead of a fixed drawable.
                itemView.setIcon(apk.getIcon());
                if (apk.isSelected())
                    itemView.setSelected(true);
                else
                    itemView.setSelected(false);
            } else if (getFileType().equals(FileType.OTHER)) {
                if (mTitles[groupPosition].equals(getString(R.string.electronicbook))) {
                    FileInfo txt = mTxts.get(childPosition);
                    itemView.setName(txt.getName());
                    itemView.setSize(FileUtils.convertFileSize(txt.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_txt);
                    if (txt.isSelected())
                        itemView.setSelected(true);
                    else
                        itemView.setSelected(false);
                } else if (mTitles[groupPosition].equals(getString(R.string.zip))) {
                    FileInfo zip = mZips.get(childPosition);
                    itemView.setName(zip.getName());
                    itemView.setSize(FileUtils.convertFileSize(zip.getSize()));
                    itemView.setIcon(R.drawable.utils_filemanager_zip);
                    if (zip.isSelected())
                        itemView.setSelected(true);
                    else
                        itemView.setSelected(false);
                }
            }
            // If no branch matched, the row is returned blank.
            return itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every row is enabled, which lets taps reach onChildClick.
            return true;
        }
    }

    /**
     * Toggles the tapped file. A selected file is unselected and reported as false. An unselected
     * file is first checked with FileManager.JudgeSelectedCount; if that returns true, the tap is
     * refused by returning false with nothing changed, otherwise the file is selected and reported
     * as true.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (getFileType().equals(FileType.AUDIOVIDEO)) {
            // Groups are matched by position here, so position 0 must be the audio title and
            // position 1 the video title, the order set in initData.
            if (groupPosition == 0) {
                FileInfo info = mAudios.get(childPosition);
                if (info.isSelected()) {
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {
                    if (FileManager.JudgeSelectedCount())
                        return false;

                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);
                }
                // This writes the same object back at the same index; the flag was already changed
                // on that object.
                mAudios.set(childPosition, info);


            } else if (groupPosition == 1) {
                FileInfo info = mVideos.get(childPosition);
                if (info.isSelected()) {
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {
                    if (FileManager.JudgeSelectedCount())
                        return false;
                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);
                }
                mVideos.set(childPosition, info);
            }

        } else if (getFileType().equals(FileType.DOCS)) {
            if (groupPosition == 0) {
                FileInfo info = mDocs.get(childPosition);
                if (info.isSelected()) {
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {
                    if (FileManager.JudgeSelectedCount())
                        return false;
                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);
                }
                mDocs.set(childPosition, info);

            } else if (groupPosition == 1) {
                FileInfo info = mExcels.get(childPosition);
                if (info.isSelected()) {
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {
                    if (FileManager.JudgeSelectedCount())
                        return false;
                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);

                }
                mExcels.set(childPosition, info);
            } else if (groupPosition == 2) {
                FileInfo info = mPPTs.get(childPosition);
                if (info.isSelected()) {
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);

                } else {
                    if (FileManager.JudgeSelectedCount())
                        return false;
                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);

                }
                mPPTs.set(childPosition, info);
            } else if (groupPosition == 3) {
                FileInfo info = mPDFs.get(childPosition);
                if (info.isSelected()) {
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {
                    if (FileManager.JudgeSelectedCount())
                        return false;
                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);

                }
                mPDFs.set(childPosition, info);
            }

        } else if (getFileType().equals(FileType.APP)) {
            // APP has one group, so groupPosition is not checked.
            FileInfo info = mApks.get(childPosition);
            if (info.isSelected()) {
                info.setSelected(false);
                listener.oncallbackPath(info.getPath(), false);

            } else {
                if (FileManager.JudgeSelectedCount())
                    return false;
                info.setSelected(true);
                listener.oncallbackPath(info.getPath(), true);

            }
            mApks.set(childPosition, info);
        } else if (getFileType().equals(FileType.OTHER)) {
            if (groupPosition == 0) {
                FileInfo info = mTxts.get(childPosition);
                if (info.isSelected()) {
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);

                } else {
                    if (FileManager.JudgeSelectedCount())
                        return false;
                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);
                }
                mTxts.set(childPosition, info);
            } else if (groupPosition == 1) {
                FileInfo info = mZips.get(childPosition);
                if (info.isSelected()) {
                    info.setSelected(false);
                    listener.oncallbackPath(info.getPath(), false);
                } else {
                    if (FileManager.JudgeSelectedCount())
                        return false;
                    info.setSelected(true);
                    listener.oncallbackPath(info.getPath(), true);
                }
                mZips.set(childPosition, info);
            }
        }
        // Redraws the rows so the changed selection shows. Returning true marks the tap as
        // handled, and that return is skipped only when the selection check refuses a tap.
        RefreshData();
        return true;
    }


    //刷新数据
    public void RefreshData() {
        // A Handler built here binds to the calling thread's Looper, which is the main thread when
        // called from onChildClick. notifyDataSetChanged therefore runs after the current click
        // callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}
