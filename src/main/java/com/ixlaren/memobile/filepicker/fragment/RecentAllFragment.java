/*
 * Shows recently received chat files grouped into up to five time periods, and lets the user
 * toggle each file in or out of the picker's shared selection. setData must supply the files
 * before initData runs. initData works on a background thread: it resolves each file's local
 * resource, sorts the file into one period list and records that period's title. Back on the UI
 * thread it installs the adapter, syncs the selected flags from
 * FilePickerActivity.mSelectFilePaths, and shows the empty text if no period received a file. Both
 * the adapter and the click handler map a group position to a period list through that position's
 * title in mTitles.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.filepicker.FileManager;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.entity.RecentFileInfo;
import com.ixlaren.memobile.filepicker.view.FileItemView;
import com.ixlaren.memobile.filepicker.view.FileTitleView;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.manager.FileIconManager;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.model.Resource;

import java.util.ArrayList;
import java.util.List;

public class RecentAllFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    @BindView(R.id.mElv)
    ExpandableListView mElv;
    @BindView(R.id.mPb)
    ProgressBar mPb;
    @BindView(R.id.mTvEmpty)
    TextView mTvEmpty;


    /**
     * Stored by reference in setData. initData iterates it on a background thread, so it must be
     * set first, or the loop throws NullPointerException.
     */
    private List<FileRecv> mAllRecentFiles;
    /**
     * Period titles in the order in which each period received its first file, each title at most
     * once. Group positions index this list, so it sets the order of the groups on screen.
     */
    ArrayList<String> mTitles = new ArrayList();
    /**
     * Created once by setAdapter after the background load finishes. Until then it is null, which
     * makes updateData and refreshData do nothing.
     */
    private MyExpandableListViewAdapter mAdapter;

    /**
     * One list per period, filled on the background thread. A child position in the group with
     * that period's title is an index into the matching list.
     */
    private List<RecentFileInfo> mInDayFiles = new ArrayList();
    private List<RecentFileInfo> mInWeekFiles = new ArrayList();
    private List<RecentFileInfo> mOutWeekFiles = new ArrayList();
    private List<RecentFileInfo> mOutMonthFiles = new ArrayList();
    private List<RecentFileInfo> mOutTwoMonthFiles = new ArrayList();

    /**
     * Keeps the given list as it is, without copying it.
     */
    public void setData(List<FileRecv> AllRecentFiles) {
        mAllRecentFiles = AllRecentFiles;
    }

    /**
     * Called on every toggle in onChildClick with the file path and the new selected state, so it
     * must be set before the user taps a file.
     */
    public OnCallBackPathListener listener;

    public void setOnCallBackPathListener(OnCallBackPathListener listener) {
        this.listener = listener;
    }


    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_filesearch);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        mElv.setOnChildClickListener(this);
    }

    @Override
    protected void initData() {
        // The five titles are read here, before the background task starts, and that task compares
        // DateUtils' label for each file against them. The same strings also serve as group
        // titles.
        final String inDay = getString(R.string.in_day);
        final String inWeek = getString(R.string.in_week);
        final String outWeek = getString(R.string.out_week);
        final String outMonth = getString(R.string.out_month);
        final String outTwoMonth = getString(R.string.out_two_month);
        // Runs on the shared single-thread executor. The period lists and mTitles are written
        // there and read only after runOnUiThread hands control back.
        ThreadFactory.single().execute(new Runnable() {
            @Override
            public void run() {
                for (FileRecv filerecv : mAllRecentFiles) {
                    long time = filerecv.getCreateTime();
                    RecentFileInfo file = new RecentFileInfo();
                    file.setCreateTime(filerecv.getCreateTime());
                    file.setFileId(filerecv.getFileId());
                    file.setFromDesc(filerecv.getFromDesc());
                    file.setLocalId(filerecv.getLocalId());
                    file.setSize(filerecv.getSize());
                    file.setMd5(filerecv.getMd5());
                    CommonModel model = new CommonModel();
                    // A file whose local resource cannot be found is skipped, so it appears in no
                    // group and its path is never set.
                    Resource mResource = model.findResourceById(filerecv.getLocalId(), null, ResourceType.ChatFile);
                    if (mResource != null) {
                        file.setPath(mResource.getFile().getAbsolutePath());
                    } else {
                        continue;
                    }
                    // The file is bucketed by comparing DateUtils' label for its create time with
                    // the five period strings. For example, a label equal to the in_week string
                    // registers that title once and appends the file to mInWeekFiles. A label that
                    // matches none of the five drops the file.
                    String dayTime = DateUtils.getTimeFromCurrent(time);
                    if (dayTime.equals(inDay)) {
                        addGroup(inDay);
                        mInDayFiles.add(file);
                    } else if (dayTime.equals(inWeek)) {
                        addGroup(inWeek);
                        mInWeekFiles.add(file);
                    } else if (dayTime.equals(outWeek)) {
                        addGroup(outWeek);
                        mOutWeekFiles.add(file);
                    } else if (dayTime.equals(outMonth)) {
                        addGroup(outMonth);
                        mOutMonthFiles.add(file);
                    } else if (dayTime.equals(outTwoMonth)) {
                        addGroup(outTwoMonth);
                        mOutTwoMonthFiles.add(file);
                    }
                }
                // If the fragment is no longer attached when the loop finishes, nothing is shown.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The views may already be unbound when this runs, so it stops if the list
                        // reference is gone.
                        if (mElv == null) {
                            return;
                        }
                        setAdapter();
                        // The load has finished here, so the flags are synced with the shared
                        // selection.
                        updateData(mInDayFiles);
                        updateData(mInWeekFiles);
                        updateData(mOutWeekFiles);
                        updateData(mOutMonthFiles);
                        updateData(mOutTwoMonthFiles);
                        // Removes the default group arrow; each group view shows its open state
                        // itself through setOpen.
                        mElv.setGroupIndicator(null);
                        // A title is only added when a file lands in its period, so no titles
                        // means there is nothing to list.
                        if (mTitles.size() == 0) {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds each period title only once, no matter how many files fall into that period.
     */
    private void addGroup(String title) {
        if (!mTitles.contains(title)) {
            mTitles.add(title);
        }
    }

    /**
     * Only the first call creates the adapter, expands the first group and hides the progress bar.
     * Later changes are drawn through refreshData instead.
     */
    private void setAdapter() {
        if (mAdapter == null && mElv != null) {
            mAdapter = new MyExpandableListViewAdapter();
            mElv.setAdapter(mAdapter);
            mElv.expandGroup(0);
            mPb.setVisibility(View.GONE);
        }
    }


    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Only non-empty periods get a group, so map the shown title to its list index
        String groupTitle = mTitles.get(groupPosition);
        // Converts the shown title to the fixed index of its period list. For example, with no
        // files from today, "in week" is at group 0 and "out week" at group 1. Clicking group 1
        // matches out_week, which gives 2, so childPosition indexes mOutWeekFiles.
        if (groupTitle.equals(getString(R.string.in_day))) {
            groupPosition = 0;
        } else if (groupTitle.equals(getString(R.string.in_week))) {
            groupPosition = 1;
        } else if (groupTitle.equals(getString(R.string.out_week))) {
            groupPosition = 2;
        } else if (groupTitle.equals(getString(R.string.out_month))) {
            groupPosition = 3;
        } else if (groupTitle.equals(getString(R.string.out_two_month))) {
            groupPosition = 4;
        }
        // Each branch toggles the clicked file: a selected file is deselected, and an unselected
        // file is selected unless FileManager.JudgeSelectedCount() returns true. In that case the
        // click is not consumed and nothing changes. The listener gets the path and the new state.
        if (groupPosition == 0) {
            RecentFileInfo info = mInDayFiles.get(childPosition);
            if (info.isSelected()) {
                info.setSelected(false);
                listener.oncallbackPath(info.getPath(), false);
            } else if (FileManager.JudgeSelectedCount()) {
                return false;
            } else {
                info.setSelected(true);
                listener.oncallbackPath(info.getPath(), true);
            }
            mInDayFiles.set(childPosition, info);
        } else if (groupPosition == 1) {
            RecentFileInfo info = mInWeekFiles.get(childPosition);
            if (info.isSelected()) {
                info.setSelected(false);
                listener.oncallbackPath(info.getPath(), false);
            } else if (FileManager.JudgeSelectedCount()) {
                return false;
            } else {
                info.setSelected(true);
                listener.oncallbackPath(info.getPath(), true);
            }
            mInWeekFiles.set(childPosition, info);
        } else if (groupPosition == 2) {
            RecentFileInfo info = mOutWeekFiles.get(childPosition);
            if (info.isSelected()) {
                info.setSelected(false);
                listener.oncallbackPath(info.getPath(), false);
            } else if (FileManager.JudgeSelectedCount()) {
                return false;
            } else {
                info.setSelected(true);
                listener.oncallbackPath(info.getPath(), true);
            }
            mOutWeekFiles.set(childPosition, info);
        } else if (groupPosition == 3) {
            RecentFileInfo info = mOutMonthFiles.get(childPosition);
            if (info.isSelected()) {
                info.setSelected(false);
                listener.oncallbackPath(info.getPath(), false);
            } else if (FileManager.JudgeSelectedCount()) {
                return false;
            } else {
                info.setSelected(true);
                listener.oncallbackPath(info.getPath(), true);
            }
            mOutMonthFiles.set(childPosition, info);
        } else if (groupPosition == 4) {
            RecentFileInfo info = mOutTwoMonthFiles.get(childPosition);
            if (info.isSelected()) {
                info.setSelected(false);
                listener.oncallbackPath(info.getPath(), false);
            } else if (FileManager.JudgeSelectedCount()) {
                return false;
            } else {
                info.setSelected(true);
                listener.oncallbackPath(info.getPath(), true);
            }
            mOutTwoMonthFiles.set(childPosition, info);
        }
        // Redraws so the clicked row shows its new selected state.
        refreshData();
        return true;
    }

    /**
     * Every time the page becomes visible, the flags are reset from
     * FilePickerActivity.mSelectFilePaths as it is at that moment. Before the load finishes,
     * updateData returns early because the adapter is still null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateData(mInDayFiles);
            updateData(mInWeekFiles);
            updateData(mOutWeekFiles);
            updateData(mOutMonthFiles);
            updateData(mOutTwoMonthFiles);
            refreshData();
        }
    }

    /**
     * Sets each file's selected flag to whether its path appears in the shared selection list,
     * matched by string equality through List.contains. It does nothing until the adapter exists.
     */
    private void updateData(List<RecentFileInfo> typelist) {
        if (mAdapter == null) {
            return;
        }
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

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the UI thread. The redraw runs on a later pass of that loop.
     */
    public void refreshData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Reads directly from the fragment's fields: the group count is the number of titles, and each
     * group's children come from the period list whose string equals that group's title.
     */
    public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * 一级菜单数
     *
     */
    @Override
    public int getGroupCount() {
        return mTitles.size();
    }

    /**
     * 二级子目录列表数
     *
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A title that matches none of the five strings, or an empty title list, gives 0 children.
        if (mTitles.size() > 0) {
            if (mTitles.get(groupPosition).equals(getString(R.string.in_day))) {
                return mInDayFiles.size();
            } else if (mTitles.get(groupPosition).equals(getString(R.string.in_week))) {
                return mInWeekFiles.size();
            } else if (mTitles.get(groupPosition).equals(getString(R.string.out_week))) {
                return mOutWeekFiles.size();
            } else if (mTitles.get(groupPosition).equals(getString(R.string.out_month))) {
                return mOutMonthFiles.size();
            } else if (mTitles.get(groupPosition).equals(getString(R.string.out_two_month))) {
                return mOutTwoMonthFiles.size();
            }
        }
        return 0;
    }

    /**
     * 每一个一级列表中的内容 数据
     *
     */
    @Override
    public Object getGroup(int groupPosition) { // 根据下标锁定唯一的数据源
        return mTitles.get(groupPosition);
    }

    /**
     * 每一个二级列表中的内容 数据
     *
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) { // 根据下标锁定唯一的数据源
        // Returns the whole period list for the group's title, or null if the title matches no
        // period. childPosition is not used.
        return mTitles.get(groupPosition).equals(getString(R.string.in_day)) ?
                mInDayFiles : mTitles.get(groupPosition).equals(getString(R.string.in_week)) ?
                mInWeekFiles : mTitles.get(groupPosition).equals(getString(R.string.out_week)) ?
                mOutWeekFiles : mTitles.get(groupPosition).equals(getString(R.string.out_month)) ?
                mOutMonthFiles : mTitles.get(groupPosition).equals(getString(R.string.out_two_month)) ?
                mOutTwoMonthFiles : null;
    }

    /**
     * 每一个一级列表项 唯一标识
     *
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply the positions: the group position here and the child position below.
        return groupPosition;
    }

    /**
     * 每一个二级列表项 唯一标识
     *
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 数据源 类中相应的 标识 值，外界靠此值获取相应的数据值
     *
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 创建一级列表 View
     *
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A new view is built on every call and convertView is not used. The title comes from
        // mTitles and the open state from isExpanded.
        FileTitleView tv = new FileTitleView(getActivity());
        tv.setTitle(mTitles.get(groupPosition));
        if (isExpanded) {
            tv.setOpen(true);
        } else {
            tv.setOpen(false);
        }
        return tv;
    }

    /**
     * 创建二级列表 View
     *
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Titles are only ever added from the five period strings, so one of the branches below
        // matches and sets fileRecv.
        FileItemView itemView = new FileItemView(getActivity());
        RecentFileInfo fileRecv = null;
        if (mTitles.get(groupPosition).equals(getString(R.string.in_day))) {
            fileRecv = mInDayFiles.get(childPosition);
        } else if (mTitles.get(groupPosition).equals(getString(R.string.in_week))) {
            fileRecv = mInWeekFiles.get(childPosition);
        } else if (mTitles.get(groupPosition).equals(getString(R.string.out_week))) {
            fileRecv = mOutWeekFiles.get(childPosition);
        } else if (mTitles.get(groupPosition).equals(getString(R.string.out_month))) {
            fileRecv = mOutMonthFiles.get(childPosition);
        } else if (mTitles.get(groupPosition).equals(getString(R.string.out_two_month))) {
            fileRecv = mOutTwoMonthFiles.get(childPosition);
        }
        // The local id is shown as the name, and its extension chooses the icon through
        // FileIconManager.
        itemView.setName(fileRecv.getLocalId());
        itemView.setSize(FileUtils.convertFileSize(fileRecv.getSize()));
        itemView.setIcon(FileIconManager.getAppIconResId(FileUtils.getExspansion(fileRecv.getLocalId())));
        if (fileRecv.isSelected()) {
            itemView.setSelected(true);
        } else {
            itemView.setSelected(false);
        }
        return itemView;
    }

    /**
     * 二级列表每一个条目 是否可以被 选中
     *
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    }
}
