/*
 * Runs a file picker screen where the user selects recently received chat files or local files and
 * hands their paths back to the caller. A single home page offers folders. Picking one hides the
 * home pager and shows either the recent tab strip and pager or the local ones, and the local ones
 * are built only on first use. Child fragments and LocalStorageListActivity report each selection
 * change through oncallbackPath into the static mSelectFilePaths, which initData clears on every
 * launch. Pressing send, or a result forwarded from the storage list, returns the paths under the
 * "data" extra with FILE_RESULT_CODE.
 */
package com.ixlaren.memobile.filepicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.filepicker.FilePickerLoadConfigManager;
import com.ixlaren.memobile.filepicker.callback.OnCallBackPathListener;
import com.ixlaren.memobile.filepicker.callback.OnFolderSelectListener;
import com.ixlaren.memobile.filepicker.entity.FolderType;
import com.ixlaren.memobile.filepicker.fragment.FileHomeFragment;
import com.ixlaren.memobile.filepicker.fragment.LocalFileFragment;
import com.ixlaren.memobile.filepicker.fragment.LocalImageFragment;
import com.ixlaren.memobile.filepicker.fragment.RecentAllFragment;
import com.ixlaren.memobile.filepicker.fragment.RecentFileFragment;
import com.ixlaren.memobile.filepicker.fragment.RecentImageFragment;
import com.ixlaren.memobile.filepicker.view.FilePickerTopBar;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.resource.model.FileRecv;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePickerActivity extends BaseActivity implements OnCallBackPathListener {

    ///////////////////////////////////////////////////////////////////////////
    ///请求标志，返回标志
    ///////////////////////////////////////////////////////////////////////////


    public static final int FILE_REQUEST_CODE = 8888;

    /**
     * Set as the result code by the send button and by onActivityResult. onActivityResult forwards
     * a child result only when it carries this same code.
     */
    public static final int FILE_RESULT_CODE = 9999;

    ///////////////////////////////////////////////////////////////////////////
    ///存储已经选择的文件和文件大小
    ///////////////////////////////////////////////////////////////////////////
    public static List<String> mSelectFilePaths = new ArrayList<>();

    /**
     * Overwritten in initData from the MAX_NUM extra, which falls back to 5 when the caller sent
     * none.
     */
    public static int mMaxSeletedFileNum = 5;

    public static final String MAX_NUM = "max_num";

    /**
     * Formatted total of the selected file sizes, rebuilt by calculateSize. initData resets it to
     * empty because a static value outlives any one launch of the screen.
     */
    public static String mTotalSize = "";


    @BindView(R.id.mTopBar)
    FilePickerTopBar mTopBar;

    @BindView(R.id.mTabLayoutRecent)
    TabLayout mTabLayoutRecent;

    @BindView(R.id.mTabLayoutLocal)
    TabLayout mTabLayoutLocal;

    @BindView(R.id.mViewPagerHome)
    ViewPager mViewPagerHome;

    @BindView(R.id.mViewPagerRecent)
    ViewPager mViewPagerRecent;

    @BindView(R.id.mViewPagerLocal)
    ViewPager mViewPagerLocal;

    @BindView(R.id.mTvSize)
    TextView mTvSize;

    @BindView(R.id.mBtnSend)
    ColorBackgroundButton mBtnSend;


    /**
     * Assigned in either callback of the asynchronous load in initData, always before
     * initRecentViewpager sorts it and shares it with the recent fragments.
     */
    private List<FileRecv> mAllRecentFiles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it touches mTopBar, which must already be bound by
        // then.
        fitStatusBar();
    }

    private void fitStatusBar(){
        Window window = getWindow();
        // Only API 21 and above can set the status bar colour directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the content is drawn behind a translucent status bar. The top
            // bar then fits system windows, so its padding keeps its buttons out from under the
            // bar.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTopBar.setFitsSystemWindows(true);
        }
    }


    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_filepicker);
    }

    @Override
    protected void initViews() {

        Context context = CoreApplication.getAppContext();
        if (context != null) {
            // Broadcasts a media scan request for the external storage root so the media index is
            // refreshed before files are listed. The broadcast is skipped when the application
            // context is null.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                    .getPath()))));
        }
    }

    private void initLocalTabs(){
        ArrayList<String> tabs = FilePickerLoadConfigManager.get().getLocalPageTabs();
        // One tab per configured title. The local adapter's getCount reads this tab count, so the
        // tabs must exist before initLocalViewPager sets the adapter.
        for (String tab : tabs) {
            mTabLayoutLocal.addTab(mTabLayoutLocal.newTab().setText(tab));
        }

        mTabLayoutLocal.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps one-to-one to the pager page. The
                // TabLayoutOnPageChangeListener added in initLocalViewPager syncs the other
                // direction.
                int position = tab.getPosition();
                mViewPagerLocal.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initRecentTabs(){
        ArrayList<String> tabs = FilePickerLoadConfigManager.get().getRecentPageTabs();
        for (String tab : tabs) {
            mTabLayoutRecent.addTab(mTabLayoutRecent.newTab().setText(tab));
        }

        mTabLayoutRecent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Same tab-to-page mapping as the local tabs, so the recent tabs and the recent
                // fragment list must be in the same order.
                int position = tab.getPosition();
                mViewPagerRecent.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void initHomeViewPager(){
        // Called only after the recent files load, so the home page appears once the recent data
        // is ready.
        mViewPagerHome.setAdapter(new FileHomePagerAdapter(getSupportFragmentManager()));
    }

    private void initLocalViewPager(){
        ArrayList<Fragment> fragments = FilePickerLoadConfigManager.get().getLocalPageFragments();

        // Only the local file and image fragments report selections back to this activity. Any
        // other configured fragment gets no listener.
        for (Fragment fragment : fragments){
            if (fragment instanceof  LocalFileFragment){
                ((LocalFileFragment) fragment).setOnCallBackPathListener(this);
            }
            if (fragment instanceof LocalImageFragment){
                ((LocalImageFragment) fragment).setOnCallBackPathListener(this);
            }
        }

        mViewPagerLocal.setAdapter(new LocalFilePagerAdapter(getSupportFragmentManager(), fragments));
        mViewPagerLocal.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayoutLocal));
        // With the limit equal to the tab count, every local page stays alive. For 2 tabs the
        // limit is 2, so switching tabs never destroys a fragment or its selection state.
        mViewPagerLocal.setOffscreenPageLimit(mTabLayoutLocal.getTabCount());
    }

    private void initRecentViewpager(){

        // Sorts the shared list in place, newest first. For create times 200 and 100, compare
        // returns -1, so the file created at 200 comes first.
        Collections.sort(mAllRecentFiles, new Comparator<FileRecv>() {
            @Override
            public int compare(FileRecv f1, FileRecv f2) {
                long t1 = f1.getCreateTime();

                long t2 = f2.getCreateTime();

                return t1-t2 > 0? -1 :( t1-t2< 0? 1 : 0);
            }
        });

        ArrayList<Fragment> fragments = FilePickerLoadConfigManager.get().getRecentPageFragments();

        // All three recent fragments receive the same sorted list instance. Each is set as a
        // listener so its selections reach oncallbackPath.
        for (Fragment fragment : fragments){
            if (fragment instanceof  RecentAllFragment){
                ((RecentAllFragment) fragment).setData(mAllRecentFiles);
                ((RecentAllFragment) fragment).setOnCallBackPathListener(this);
            }

            if (fragment instanceof  RecentImageFragment){
                ((RecentImageFragment) fragment).setData(mAllRecentFiles);
                ((RecentImageFragment) fragment).setOnCallBackPathListener(this);
            }

            if (fragment instanceof  RecentFileFragment){
                ((RecentFileFragment) fragment).setData(mAllRecentFiles);
                ((RecentFileFragment) fragment).setOnCallBackPathListener(this);
            }
        }

        mViewPagerRecent.setAdapter(new RecentFilePagerAdapter(getSupportFragmentManager(), fragments));
        mViewPagerRecent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayoutRecent));
        // Keeps every recent page alive, as with the local pager.
        mViewPagerRecent.setOffscreenPageLimit(mTabLayoutRecent.getTabCount());
    }

    @Override
    protected void initListener() {

        mTopBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String rightTxt = mTopBar.getRightBtnText();

                // The right button's text decides its role. It reads "more" only after the local
                // folder is opened from home; then it opens the storage list. Otherwise it is
                // "cancel" and closes the picker.
                if (rightTxt.equals(getString(R.string.more))){
                    Intent intent = new Intent();
                    navigatorToActivityForResult(intent, LocalStorageListActivity.class, FILE_REQUEST_CODE);
                    // Registered statically so the storage list can report picked paths into this
                    // activity's selection.
                    LocalStorageListActivity.setOnCallBackPathListener(FilePickerActivity.this);
                }else {
                    finish();
                }

            }
        });


        mTopBar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the home page, back closes the picker. Elsewhere it returns to home and
                // restores the home title and the cancel button.
                if (mViewPagerHome.getVisibility() == View.VISIBLE){
                    finish();
                }else {
                    showHome();
                    mTopBar.setTitle(getString(R.string.title_filepicker));
                    mTopBar.setRightBtnText(getString(R.string.cancel));
                    mTopBar.showRightBtn();
                }

            }
        });

        mTopBar.setOnTitleSelectedListener(new FilePickerTopBar.OnTitleSelectedListener() {
            @Override
            public void onTitleSelected(String type) {
                // Any type other than "local" or "recent" is ignored.
                switch (type){
                    case "local":
                        // A tab count of zero means the local side was never built, so the tabs
                        // and pager are created once and reused afterwards.
                        if (mTabLayoutLocal.getTabCount() == 0){
                            initLocalTabs();
                            initLocalViewPager();
                        }
                        hideRecent();
                        break;
                    case "recent":
                        hideLocal();
                        break;
                }
            }
        });


        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The cast holds because mSelectFilePaths is created as an ArrayList.
                intent.putStringArrayListExtra("data", (ArrayList<String>)mSelectFilePaths);

                setResult(FILE_RESULT_CODE, intent);
                System.out.println("返回选择文件所有路径："+ mSelectFilePaths.toString());

                finish();
            }
        });


    }

    private void showHome(){
        mViewPagerHome.setVisibility(View.VISIBLE);
        mTabLayoutRecent.setVisibility(View.GONE);
        mTabLayoutLocal.setVisibility(View.GONE);
        mViewPagerRecent.setVisibility(View.GONE);
        mViewPagerLocal.setVisibility(View.GONE);
    }

    private void hideHome(){
        mViewPagerHome.setVisibility(View.GONE);
    }

    private void hideRecent(){
        mTabLayoutRecent.setVisibility(View.INVISIBLE);
        mTabLayoutLocal.setVisibility(View.VISIBLE);
        mViewPagerRecent.setVisibility(View.INVISIBLE);
        mViewPagerLocal.setVisibility(View.VISIBLE);
    }

    private void hideLocal(){
        mTabLayoutRecent.setVisibility(View.VISIBLE);
        mTabLayoutLocal.setVisibility(View.INVISIBLE);
        mViewPagerRecent.setVisibility(View.VISIBLE);
        mViewPagerLocal.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        mTopBar.setLeftBtnText(getString(R.string.back));
        mTopBar.setRightBtnText(getString(R.string.cancel));

        // The selection is static and would otherwise carry over from an earlier launch.
        mSelectFilePaths.clear();
        mTotalSize = "";

        mMaxSeletedFileNum = getIntent().getIntExtra(MAX_NUM, 5);

        // Until the load returns, the home, recent and local pagers have no adapters.
        CommonModel model = new CommonModel();
        // Recent files load asynchronously. The recent tabs, the recent pager and the home pager
        // are built when the call returns, with an empty recent list if it fails.
        model.findAllImReceiveFileType(new ActionListener<List<FileRecv>>() {
            @Override
            public void onResponse(List<FileRecv> fileRecvs) {
                mAllRecentFiles = fileRecvs;
                initRecentTabs();
                initRecentViewpager();
                initHomeViewPager();
                showHome();
            }

            @Override
            public void onFailure(Throwable e) {
                mAllRecentFiles = new ArrayList<>();
                initRecentTabs();
                initRecentViewpager();
                initHomeViewPager();
                showHome();
            }
        }, null);

        // Runs right away with the just-cleared selection. The send button shows a count of 0, and
        // because the total is 0 the button is disabled.
        calculateSize();
    }


    @Override
    public void oncallbackPath(String path, boolean isAdded) {
        // A removal deletes only the first matching path. Adding the same path twice stores it
        // twice, so it would count double.
        if (isAdded){
            mSelectFilePaths.add(path);
        }else {
            mSelectFilePaths.remove(path);
        }
        calculateSize();
        // The title shows the new selection count through the format string.
        mTopBar.setTitle(String.format(getString(R.string.hasselect_count), mSelectFilePaths.size()));
    }

    private void calculateSize(){
        long totalSize = 0;
        for (String path : mSelectFilePaths){
            // Sizes of all selected paths are summed and then formatted once for display.
            totalSize += FileUtils.fileSizeOfPath(path);
        }

        mTotalSize = FileUtils.convertFileSize(totalSize);

        // The button label shows the selection count, for example "send(3)".
        mBtnSend.setText(getString(R.string.send)+"("+mSelectFilePaths.size()+")");

        mTvSize.setText("已选"+ mTotalSize);

        // The button is enabled by total bytes, not by count, so a selection of only empty files
        // leaves it disabled. The isEnabled checks repaint the background only when the state
        // actually flips.
        if (totalSize == 0 && mBtnSend.isEnabled()){
            mBtnSend.setButtonBackgroundColor(ResourcesUtil.getResourcesColor(mContext, R.color.colorLightGray));
            mBtnSend.setEnabled(false);
        }else if (totalSize > 0 && !mBtnSend.isEnabled()){
            mBtnSend.setButtonBackgroundColor(ResourcesUtil.getResourcesColor(mContext, R.color.tabBar_colorGradient));
            mBtnSend.setEnabled(true);
        }

    }

    private class LocalFilePagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragments;

        public LocalFilePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {


            // The page count follows the tab strip, not the fragment list, so it stays 0 until
            // initLocalTabs has added tabs.
            return mTabLayoutLocal.getTabCount();
        }

    }

    private class RecentFilePagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragments;

        public RecentFilePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {


            return mTabLayoutRecent.getTabCount();
        }

    }

    private class FileHomePagerAdapter extends FragmentPagerAdapter {

        public FileHomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Shared by getItem and instantiateItem so new and restored home fragments both report
         * folder picks here.
         */
        private final OnFolderSelectListener mFolderSelectListener = new OnFolderSelectListener() {
                @Override
                public void onSelectedFolder(FolderType type) {
                    hideHome();
                    mTopBar.setTitle(type.getFolderName());
                    // The local folder builds its tabs and pager on first use and changes the
                    // right button to "more" for the storage list. The chat folder shows the
                    // recent pager and hides the right button.
                    switch (type){
                        case LOCAL_FILE:
                            if (mTabLayoutLocal.getTabCount() == 0){
                                initLocalTabs();
                                initLocalViewPager();
                            }
                            hideRecent();
                            mTopBar.showRightBtn();
                            mTopBar.setRightBtnText(getString(R.string.more));
                            break;
                        case CHAT_FILE:
                            hideLocal();
                            mTopBar.hideRightBtn();
                            break;
                    }

                }
            };

        @Override
        public Fragment getItem(int position) {

            // A new home fragment is created each time the manager has none for this position.
            FileHomeFragment homefragment = new FileHomeFragment();
            homefragment.setOnFolderSelectListener(mFolderSelectListener);
            return homefragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A fragment restored by the manager skips getItem, so it gets the listener here.
            if (item instanceof FileHomeFragment) {
                ((FileHomeFragment) item).setOnFolderSelectListener(mFolderSelectListener);
            }
            return item;
        }

        @Override
        public int getCount() {
            // The home pager always holds exactly one page.
            return 1;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The storage list ends with FILE_RESULT_CODE after the user confirms. Its picks are
        // already in mSelectFilePaths through oncallbackPath, so the picker returns the same
        // "data" extra and closes too.
        if(requestCode == FILE_REQUEST_CODE && resultCode == FILE_RESULT_CODE){
                Intent intent = new Intent();
                intent.putStringArrayListExtra("data", (ArrayList<String>)mSelectFilePaths);
            setResult(FILE_RESULT_CODE, intent);
            System.out.println("返回选择文件所有路径："+ mSelectFilePaths.toString());
            finish();
        }
    }


}
