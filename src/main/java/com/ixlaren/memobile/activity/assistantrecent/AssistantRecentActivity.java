/*
 * Hosts a recent-conversations fragment inside a FrameLayout built in code rather than from a
 * layout file. The intent's extras are passed on to the fragment as its arguments.
 */
package com.ixlaren.memobile.activity.assistantrecent;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.recentcontacts.AssistantRecentFragment;
import com.ixlaren.memobile.utils.IdUtil;

/**
 * 助理的最近会话
 */
@Deprecated
public class AssistantRecentActivity extends BaseActivity {

    public static final String ASSISTANT_RESULT_DATA = "assistant_result_data";
    public static final int ASSISTANT_RESULT_CODE = 1001;

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        FrameLayout mRootView = new FrameLayout(this);
        // The fragment transaction in initViews finds its container by this id, so the FrameLayout
        // needs a unique one before the fragment is added.
        mRootView.setId(IdUtil.generateOnlyId());
        return mRootView;
    }

    @Override
    protected void initViews() {
        // The extras may be null when the intent carries none, and the fragment then gets null
        // arguments.
        Bundle bundle = getIntent().getExtras();
        AssistantRecentFragment fragment = new AssistantRecentFragment();
        fragment.setArguments(bundle);
        // commit() schedules the add for later, so the fragment is not attached when this method
        // returns.
        getSupportFragmentManager().beginTransaction().add(getRootView().getId(), fragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
