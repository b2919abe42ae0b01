/*
 * Single-field editor for one server setting. A caller launches it through start with an id, a
 * title and the current value, and the user edits the value in one input box. Leaving by the top
 * bar's left button or by the system back key returns the edited text, together with the unchanged
 * id, as the activity result.
 */
package com.ixlaren.memobile.activity.serversetting;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

/**
 * 服务器设置 输入框 界面
 */
public class ServerSettingInfoInputActivity extends BaseActivity {
    /**
     * Result code set on every exit, which callers check in onActivityResult; it is separate from
     * REQUEST_CODE, which identifies the launch.
     */
    public static final int RESULT_CODE = 28;
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String ID = "id";
    /**
     * 密码、名称等是否需要明文显示(true：显示，false：不显示)
     */
    public static final String CONTENT_VISIBLE = "content_visible";
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mEtName)
    EdittextLayoutView mEt;
    private String mTitle;
    private String mContent;
    /**
     * Returned unchanged in the result so the caller can tell which setting the returned text
     * belongs to.
     */
    private String mId;
    public static final int REQUEST_CODE = 301;

    /**
     * Launches for a result with REQUEST_CODE, so the edited value arrives in the calling
     * activity's onActivityResult; passing false for isContentVisible masks the text as a
     * password.
     */
    public static void start(Activity activity, String id, String title,
                             String content, boolean isContentVisible) {
        Intent i = new Intent(activity, ServerSettingInfoInputActivity.class);
        i.putExtra(ID, id);
        i.putExtra(TITLE, title);
        i.putExtra(CONTENT, content);
        i.putExtra(CONTENT_VISIBLE, isContentVisible);
        activity.startActivityForResult(i, REQUEST_CODE);
    }


    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_serversettinginfoinput);
    }

    @Override
    protected void initViews() {

        mEt.requestFocus();
        // Adds 5 dp of left padding, converted to pixels for the current screen density; the other
        // sides are zero.
        mEt.setPadding(DensityUtil.dip2pxInt(this, 5), 0, 0, 0);
        KeyBoardUtils.openKeybord(this, mEt.getContentEditText());
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    // Only the left top-bar item is handled, and taps on other locations do
                    // nothing.
                    case LEFT_FIRST:
                        //保存数据，返回上一页
                        KeyBoardUtils.closeKeybord(ServerSettingInfoInputActivity.this);
                        Intent intent = new Intent();
                        // Returns whatever the box currently holds, even when it is unchanged or
                        // empty.
                        intent.putExtra(CONTENT, mEt.getText());
                        intent.putExtra(ID, mId);
                        setResult(RESULT_CODE, intent);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        mTitle = i.getStringExtra(TITLE);
        mContent = i.getStringExtra(CONTENT);
        mId = i.getStringExtra(ID);
        // Defaults to true, so a launch without this extra shows the value in plain text.
        boolean isContentVisible = i.getBooleanExtra(CONTENT_VISIBLE, true);
        if (!isContentVisible) {
            mEt.getInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        initTopBar();
        // When there is no current value the hint shows the unset text; setText below still runs
        // with that empty value.
        if (StringUtils.isEmpty(mContent)) {
            mEt.setHint(getString(R.string.unset));
        }
        mEt.setText(mContent);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    private void initTopBar() {
        TopBarBuilder.buildCenterTextTitle(mTopBar, getActivity(), mTitle);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getActivity(), R.string.back);
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the top bar's left button, so a system back press also saves
        // the edit rather than discarding it.
        KeyBoardUtils.closeKeybord(this);
        Intent intent = new Intent();
        intent.putExtra(CONTENT, mEt.getText());
        intent.putExtra(ID, mId);
        setResult(RESULT_CODE, intent);
        finish();
    }
}
