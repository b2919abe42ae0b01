/*
 * Shows one folder of local storage at a time, starting at the "startPath" extra or at "/", and
 * keeps the picker's selection in the static list FilePickerActivity.mSelectFilePaths, which
 * earlier picker screens share. open() refills mFiles, the list the adapter was built with, and
 * then notifies the adapter. onItemClick either descends into a folder or toggles one file's path.
 * The toggle goes through the static listener when one is registered; otherwise it edits the
 * shared list itself. Back climbs to the parent folder until it reaches the starting folder, and
 * only then leaves the screen.
 */
package com.ixlaren.memobile.filepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.filepicker.FileManager;
import com.ixlaren.memobile.filepicker.LocalFileSelectManager;
import com.ixlaren.memobile.filepicker.adapter.LocaleFileAdapter;
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.entity.BXFile;
import com.ixlaren.memobile.filepicker.view.FilePickerTopBar;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Browses local storage from the "startPath" extra: folders open in place, files are selected or
 * deselected (up to the picker's limit), and "send" returns FILE_RESULT_CODE so every screen of the picker
 * closes back to the caller.
 */
public class LocalStorageFileListActivity extends BaseActivity<IBasePresenter> implements AdapterView.OnItemClickListener {

    /**
     * Static so it can be registered before this activity exists. When it is set, it decides
     * selection changes in place of this screen, and onDestroy clears it.
     */
    private static OnCallBackPathListener listener;

    private FilePickerTopBar mTopbar;
    private TextView mPathView;
    private TextView selectFileSizeTextView;
    private ColorBackgroundButton sendButton;
    private ListView mListView;
    /**
     * The adapter is built with this list, so open() fills it in place rather than replacing it.
     */
    private final List<BXFile> mFiles = new ArrayList<>();
    private LocaleFileAdapter<BXFile> mAdapter;
    /**
     * mRoot is the folder the screen opened with and the lowest point that back navigation
     * reaches. mCurrent is the folder now listed.
     */
    private File mRoot;
    private File mCurrent;

    public static void setOnCallBackPathListener(OnCallBackPathListener onCallBackPathListener) {
        listener = onCallBackPathListener;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // This screen has no presenter; it reads the file system itself.
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_localstoragefilelist);
    }

    @Override
    protected void initViews() {
        mTopbar = (FilePickerTopBar) getViewById(R.id.mTopBar);
        mTopbar.setLeftBtnText(getString(R.string.back));
        mPathView = (TextView) getViewById(R.id.localefile_path);
        mListView = (ListView) getViewById(R.id.localefile_list);
        selectFileSizeTextView = (TextView) getViewById(R.id.localefile_bottom_tv);
        sendButton = (ColorBackgroundButton) getViewById(R.id.localefile_send_btn);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, or no "startPath" in them, browsing starts at the file-system root "/".
        String start = extras == null ? null : extras.getString("startPath");
        mRoot = new File(start == null ? "/" : start);
        // The adapter takes its list through its item type (it keeps data as List<T>).
        mAdapter = new LocaleFileAdapter(this, mFiles);
        mListView.setAdapter(mAdapter);
        open(mRoot);
        // Runs after the first listing so the title and size line show what was already selected
        // before this screen opened.
        updateSelection();
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(this);
        mTopbar.setLeftBtnListener(v -> onBackPressed());
        sendButton.setOnClickListener(v -> {
            // With nothing selected, a toast is shown and the screen stays open.
            if (FilePickerActivity.mSelectFilePaths.size() <= 0) {
                ToastUtils.showShort(getString(R.string.please_selectFile_todo));
            } else {
                // No data Intent is attached, because the chosen paths travel in the shared static
                // list.
                setResult(FilePickerActivity.FILE_RESULT_CODE);
                finish();
            }
        });
    }

    /** Lists a folder: sub-folders first, then files, each group by name. */
    private void open(File dir) {
        mCurrent = dir;
        mPathView.setText(dir.getAbsolutePath());
        mFiles.clear();
        // listFiles() returns null for a path that is not a readable directory. The list then
        // stays empty, but the adapter is still notified so the old rows disappear.
        File[] children = dir.listFiles();
        if (children != null) {
            List<File> sorted = new ArrayList<>(Arrays.asList(children));
            // Folder against file returns -1 for the folder. Two of the same kind compare by name,
            // ignoring case, so "apple.txt" sorts before "Banana.doc".
            Collections.sort(sorted, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            LocalFileSelectManager manager = LocalFileSelectManager.getInstance();
            for (File child : sorted) {
                // Hidden entries are left out of the list entirely.
                if (child.isHidden()) {
                    continue;
                }
                String name = child.getName();
                // The type key is the text after the last dot: "IMG.JPG" gives "JPG", and "README"
                // (no dot) gives "". Folders get a null type.
                int dot = name.lastIndexOf('.');
                BXFile.MimeType type = child.isDirectory() ? null
                        : manager.getMimeType(dot < 0 ? "" : name.substring(dot + 1));
                mFiles.add(new BXFile(child, type));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mFiles directly, since the list view has no header rows.
        BXFile file = mFiles.get(position);
        if (file.isDir()) {
            open(new File(file.getFilePath()));
            return;
        }
        String path = file.getFilePath();
        boolean selected = FilePickerActivity.mSelectFilePaths.contains(path);
        // Only adding is blocked, and only when FileManager.JudgeSelectedCount() returns true.
        // Deselecting a file is always allowed.
        if (!selected && FileManager.JudgeSelectedCount()) {
            return;
        }
        if (listener != null) {
            // The second argument is the new state, true meaning "select". In this branch the
            // shared list is not touched here, so the listener must update it.
            listener.oncallbackPath(path, !selected);
        } else if (selected) {
            FilePickerActivity.mSelectFilePaths.remove(path);
        } else {
            FilePickerActivity.mSelectFilePaths.add(path);
        }
        // Redraws the rows so each file's mark matches the new selection, then refreshes the
        // count.
        mAdapter.notifyDataSetChanged();
        updateSelection();
    }

    private void updateSelection() {
        mTopbar.setTitle(String.format(getString(R.string.hasselect_count), FilePickerActivity.mSelectFilePaths.size()));
        // mTotalSize is shown as stored; this screen never recomputes it.
        selectFileSizeTextView.setText(FilePickerActivity.mTotalSize);
    }

    @Override
    public void onBackPressed() {
        // Started at /sdcard and now in /sdcard/Download: back opens /sdcard, and the next back
        // leaves the screen. The null-parent check also stops the climb at "/".
        if (mCurrent != null && !mCurrent.equals(mRoot) && mCurrent.getParentFile() != null) {
            open(mCurrent.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so it does not outlive this screen and steer a later one.
        listener = null;
    }
}
