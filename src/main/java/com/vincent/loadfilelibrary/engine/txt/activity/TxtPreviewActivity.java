/*
 * Text preview screen that takes a file path from its launch Intent and loads the file into a
 * WebView through a file URL. The title is the part of the path after the last slash. The top
 * bar's left button closes the screen. The right button opens a popup built from FileLoader's
 * shared options list, and clicks go to FileLoader's shared listener.
 */
package com.vincent.loadfilelibrary.engine.txt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.vincent.loadfilelibrary.FileLoader;
import com.vincent.loadfilelibrary.R;
import com.vincent.loadfilelibrary.SwipeBackActivity;
import com.vincent.loadfilelibrary.widget.popup.OptionItem;
import com.vincent.loadfilelibrary.widget.popup.OptionsPopup;
import com.vincent.loadfilelibrary.topbar.NavigationBar;
import com.vincent.loadfilelibrary.topbar.NavigationBarHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class TxtPreviewActivity extends SwipeBackActivity {

	LinearLayout progressBar;
	NavigationBar topBar;
	WebView webView;

	private WeakReference<LoadTextTask> loadTask;
	private static final String FILE_PATH_EXTRA = "filepath";

	String filePath = "";
	String fileName = "";

	private OptionsPopup optionsPopup;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as the
	 * application context.
	 */
	public static void start(Context context, String path) {
		Intent intent = new Intent(context, TxtPreviewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(FILE_PATH_EXTRA, path);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initData and setupListeners use the views that initViews looks up.
		initViews();
		initData();
		setupListeners();
	}

	private void initViews() {
		setContentView(R.layout.activity_txt_preview);

		topBar = findView(R.id.mTopBar);
		webView = findView(R.id.mWebv);
		progressBar = findView(R.id.mProgress);
		// Runs after findView so that webView is already assigned.
		configWebView();
		topBar.setFitsSystemWindows(false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configWebView() {
		WebSettings setting = webView.getSettings();

		// JavaScript stays off, and pages loaded from file URLs may not read other files or other
		// origins.
		setting.setJavaScriptEnabled(false);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAppCacheEnabled(true);
        // Files that declare no charset are decoded as UTF-8.
        setting.setDefaultTextEncodingName("utf-8"); //设置文本编码
		
        //设置缓存目录
		setting.setAppCachePath(this.getDir("appcache", 0).getPath());
		//5.0以上禁止混合模式加载
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        //设置 Chrome 控制器
        webView.setWebChromeClient(new WebChromeClient());
	}

	private void initData() {
		// The extra must be present: if it is null, the substring call below throws.
		filePath = getIntent().getStringExtra(FILE_PATH_EXTRA);

		NavigationBarHelper.initTopBar(topBar, this, "");
		topBar.setBackgroundColor(getResources().getColor(R.color.white));
		// Example: for "/sdcard/docs/a.txt" the last slash is at index 12, so the name is "a.txt".
		// A path with no slash gives -1 + 1 = 0, so the whole path is kept.
		fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		NavigationBarHelper.setTitle(topBar, this, fileName,
				getResources().getColor(android.R.color.black));

		webView.loadUrl("file://" + filePath);
	}

	private void setupListeners() {
		// Only the two cases below are handled; clicks at any other position do nothing.
		topBar.setButtonListener((v, location) -> {
            switch (location) {
				case LEFT_FIRST: // 返回按钮
					finish();
					break;

				case RIGHT_FIRST: // 右侧更多按钮
					showPopup(v);
					break;
			}
		});

		// The right button and the popup are created only when options exist. Otherwise
		// optionsPopup stays null, and nothing else sets the button that calls showPopup.
		if (FileLoader.getInstance().getTopBarOptions() != null && FileLoader.getInstance().getTopBarOptions().size() > 0) {
			NavigationBarHelper.setButton(topBar, this, NavigationBar.ButtonPosition.RIGHT_FIRST,
					getResources().getDrawable(R.drawable.ic_even_more));

			//POPUP在这设置
			optionsPopup = new OptionsPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each option string becomes one popup item, in list order; duplicate strings give
			// duplicate items.
			for (String opt : FileLoader.getInstance().getTopBarOptions()) {
				optionsPopup.addItem(new OptionItem(null, opt));
			}
			optionsPopup.setOnOptionClickListener(FileLoader.getInstance().getTopBarListener());
		}
	}

	private void showPopup(ViewGroup containView) {
		optionsPopup.show(containView);
	}

	/**
	 * Reads the file off the main thread through readFileContent. Back on the main thread, it
	 * loads the text into the WebView and hides the progress bar.
	 */
	private class LoadTextTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String[] params) {
			return readText(params);
		}

		protected String readText(String... params){
			String text = readFileContent(params[0]);

			return text;
		}

		@Override
		protected void onPostExecute(String s) {
			showContent(s);
		}

		protected void showContent(String s){
			super.onPostExecute(s);

			// The base URL is null and the type is text/html, so the text is parsed as HTML.
			webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);

			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the file as UTF-8, line by line, and joins the lines with no separator, so "ab" then
	 * "cd" gives "abcd". Any exception is printed, and the text read so far is returned; this is
	 * empty if the file cannot be opened.
	 */
	private String readFileContent(String path) {
		String content = "";
		try{
			File urlFile = new File(path);
			InputStreamReader isr = new InputStreamReader(new FileInputStream(urlFile),"UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String mimeTypeLine = null ;
			// Stops reading early once the activity is destroyed.
			while((mimeTypeLine = br.readLine()) != null && !isDestroyed()) {
                content = content + mimeTypeLine;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return content;
	}

    @Override
    public void onDestroy() {
		// References are cleared before the base class tears the screen down.
		loadTask = null;
		webView = null;
		progressBar = null;

        super.onDestroy();
    }
}
