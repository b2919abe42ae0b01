/*
 * Shows a screen for picking where to browse for files: the device root, external storage, or an
 * entry that simply closes this screen. It reads the already-selected count and size from the
 * launching intent. It displays the selection count and total size held in FilePickerActivity's
 * static fields, and refreshes both on every resume. Tapping a storage entry opens
 * LocalStorageFileListActivity for a result, passing a start path and title, and hands that screen
 * the static path listener. The send button, or a FILE_RESULT_CODE coming back from that screen,
 * sets the same result and closes.
 */
package com.ixlaren.memobile.filepicker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.view.FilePickerTopBar;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;

public class LocalStorageListActivity extends BaseActivity<IBasePresenter> implements View.OnClickListener {
	public final String intent_hasSelect = "hasSelcet";
	/**
	 * Extra keys used both to read the incoming counts in initViews and to forward them to the
	 * file list screen.
	 */
	public static final String intent_hasSelectNum = "hasSelcetNum";
	public static final String intent_hasSelectFileSize = "hasSelcetFileSize";
	/**
	 * Stays 0 when the intent has no extras, and Bundle.getInt also yields 0 for a missing key.
	 */
	public int intentselectedNum = 0;
	public long intentselectedFileSize = 0;
	private String extSdCardPath;
	private FilePickerTopBar mTopbar;
	private ColorBackgroundButton localefileSendButton;
	private TextView selectFileSizeTextView;
	/**
	 * Static, so it is set before this screen starts and read later in onClick; onDestroy sets it
	 * back to null.
	 */
	public static OnCallBackPathListener listener;
	public static boolean toFinish = false;
	public static String refreshUI = "refreshLocaleFileMain";

	public static void setOnCallBackPathListener(OnCallBackPathListener onCallBackPathListener) {
		listener = onCallBackPathListener;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static flag, cleared each time this screen is created.
		toFinish = false;
		// fitStatusBar dereferences mTopbar, so it relies on initViews having already run inside
		// super.onCreate.
		fitStatusBar();
		initData();
		initListener();
	}

	private void fitStatusBar(){
		Window window =getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// With a translucent status bar the content draws beneath it, so the top bar is told
			// to pad itself for the system bar.
			mTopbar.setFitsSystemWindows(true);
		}
	}

	@Override protected IBasePresenter initPresenter() {
		// No presenter is used by this screen.
		return null;
	}

	@Override protected View initRootView() {
		return getRootViewByID(R.layout.activity_localstoragelist);
	}

	@Override protected void initViews() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intentselectedNum = extras.getInt(intent_hasSelectNum);
			intentselectedFileSize = extras.getLong(intent_hasSelectFileSize);
		}
		mTopbar = (FilePickerTopBar) getViewById(R.id.mTopBar);
		// Title shows the size of the shared selection list, e.g. three stored paths fill
		// hasselect_count with 3.
		mTopbar.setTitle(String.format(getString(R.string.hasselect_count), FilePickerActivity.mSelectFilePaths.size()));
		mTopbar.setLeftBtnText(getString(R.string.back));
		localefileSendButton = (ColorBackgroundButton) getViewById(R.id.localefile_send_btn);
		selectFileSizeTextView = (TextView) getViewById(R.id.localefile_bottom_tv);
	}

	@Override
	public void initData() {
		selectFileSizeTextView.setText(FilePickerActivity.mTotalSize);
	}

	@Override
	public void initListener() {
		getViewById(R.id.localefile_download).setOnClickListener(this);
		getViewById(R.id.localefile_ram).setOnClickListener(this);
		getViewById(R.id.localefile_sdcard).setOnClickListener(this);
		localefileSendButton.setOnClickListener(LocalStorageListActivity.this);
		mTopbar.setLeftBtnListener(v -> finish());
	}

	@Override protected void onResume() {
		super.onResume();
		// Re-read on resume so that changes made to the shared selection while another screen was
		// on top appear here.
		mTopbar.setTitle(String.format(getString(R.string.hasselect_count), FilePickerActivity.mSelectFilePaths.size()));
		selectFileSizeTextView.setText(FilePickerActivity.mTotalSize);
	}

	@Override public void onClick(View v) {
		if (v.getId() == R.id.localefile_download) {
			finish();
		}
		else if (v.getId() == R.id.localefile_ram) {
			Bundle bundle = new Bundle();
			// Browsing starts at the filesystem root.
			bundle.putString("startPath", "/");
			bundle.putString("title", getString(R.string.bxfile_ram));
			bundle.putLong(intent_hasSelectFileSize, intentselectedFileSize);
			bundle.putInt(intent_hasSelectNum, intentselectedNum);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			navigatorToActivityForResult(intent, LocalStorageFileListActivity.class, FilePickerActivity.FILE_REQUEST_CODE);
			// The child's static listener is set just after the navigation call; if this screen's
			// listener is null, null is passed on.
			LocalStorageFileListActivity.setOnCallBackPathListener(listener);
		}
		else if (v.getId() == R.id.localefile_sdcard) {
			Bundle bundle = new Bundle();
			// Browsing starts at the external storage directory's absolute path.
			bundle.putString("startPath", Environment.getExternalStorageDirectory().getAbsolutePath());
			bundle.putString("title", getString(R.string.bxfile_sdcard));
			bundle.putLong(intent_hasSelectFileSize, intentselectedFileSize);
			bundle.putInt(intent_hasSelectNum, intentselectedNum);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			navigatorToActivityForResult(intent, LocalStorageFileListActivity.class, FilePickerActivity.FILE_REQUEST_CODE);
			LocalStorageFileListActivity.setOnCallBackPathListener(listener);
		}
		else if (v == localefileSendButton) {
			// With nothing selected, a toast is shown and the screen stays open.
			if (FilePickerActivity.mSelectFilePaths.size() <= 0) {
				ToastUtils.showShort(getString(R.string.please_selectFile_todo));
			}
			else {
				// FILE_RESULT_CODE is the same code the child screens return, telling the caller that sending
				// was requested.
				setResult(FilePickerActivity.FILE_RESULT_CODE);
				finish();
			}
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A FILE_RESULT_CODE result from the file list screen (FILE_REQUEST_CODE) is passed upward unchanged, so
		// every screen in the chain closes back to the caller.
		if (requestCode == FilePickerActivity.FILE_REQUEST_CODE && resultCode == FilePickerActivity.FILE_RESULT_CODE) {
			setResult(FilePickerActivity.FILE_RESULT_CODE);
			finish();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Clears the shared static field, so the callback is not kept after this screen is
		// destroyed.
		listener = null;
	}
}
