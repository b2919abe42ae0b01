/*
 * Hosts global search in a full-screen FrameLayout built in code. It reads a RecentContactsBean
 * from the launch intent and passes the bean's chat id, group flag and system-group flag as
 * arguments to the first search fragment. It also gives that fragment a controller, through which
 * the fragment can show more fragments in the same container, go back, open message history for a
 * chat, or hide the keyboard. Back, from the hardware key or from the controller, pops one
 * fragment while more than one back-stack entry exists, and otherwise closes the activity.
 */
package com.ixlaren.memobile.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.search.BaseSearchFragment;
import com.ixlaren.memobile.fragment.search.MainSearchFragment;
import com.ixlaren.memobile.utils.FragmentHelper;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

/**
 * 全局搜索  获取历史消息
 */
public class SearchActivity extends BaseActivity {
    private InputMethodManager imm;
    /**
     * Extra key under which the caller must put a Serializable RecentContactsBean; initViews reads
     * the bean's fields directly, so launching without this extra is not supported.
     */
    public static final String RECENTCONTACTS_BEAN = "recentcontacts_bean";
    private RecentContactsBean mBean;

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        // The root is created in code rather than inflated and is the container every search
        // fragment is placed into, so it needs the unique id set below for FragmentHelper to
        // target.
        FrameLayout mRootView = new FrameLayout(this);
        // 创建唯一id
        mRootView.setId(IdUtil.generateOnlyId());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(params);
        return mRootView;
    }

    @Override
    protected void initViews() {
        // 获取跳转参数
        mBean = (RecentContactsBean) getIntent().
                getSerializableExtra(RECENTCONTACTS_BEAN);
        // 参数
        String chatId = mBean.getChatId();
        // True only when the chat type equals ChatType.GROUP; any other type gives false.
        boolean isGroup = ChatType.GROUP.equals(mBean.getChatType());
        boolean isSystemGroup = mBean.isSystemGroup();

        // 显示主fargment
        MainSearchFragment mCurrentFragment = new MainSearchFragment();
        // Callbacks through which the fragments drive the activity: navigation, back handling,
        // history and keyboard.
        mCurrentFragment.setFragmentController(new BaseSearchFragment.FragmentController() {
            @Override
            public void onShowFragment(BaseSearchFragment fragment, Bundle arguments) {
                // A null fragment is ignored; otherwise the keyboard is hidden before the new
                // fragment is shown in the root container.
                if (fragment != null) {
                    hideKeyboard();
                    FragmentHelper.showFrag(SearchActivity.this, getRootView().getId(),
                            fragment, arguments);
                }
            }

            @Override
            public void onBack() {
                hideKeyboard();
                back();
            }

            @Override
            public void showHistoryMessages(String chatid) {
                // Opens message history using the bean from the launch intent together with the
                // chat id the fragment supplies, which can differ from the bean's own id.
                ChatManager.startRoaming(SearchActivity.this, mBean, chatid);
            }

            @Override
            public void hideKeyboard() {
                SearchActivity.this.hideKeyboard();
            }
        });

        Bundle arguments = new Bundle();
        arguments.putString("chat_id", chatId);
        arguments.putBoolean("is_group", isGroup);
        arguments.putBoolean("is_system_group", isSystemGroup);
        arguments.putInt("fragement_anim_in", 0);
        arguments.putInt("fragement_anim_out", 0);
        arguments.putInt("fragement_anim_pop_enter", 0);
        arguments.putInt("fragement_anim_pop_exit", 0);
        FragmentHelper.showFrag(this, getRootView().getId(), mCurrentFragment, arguments);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) mContext.
                getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * activity监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed by returning true, so back() replaces the default handling;
        // every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 返回
     */
    private void back() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // Pops only while more than one entry remains, so the last entry is never popped; with one
        // or zero entries the activity finishes instead.
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            mFragmentManager.popBackStackImmediate();
        } else {
            finish();
        }
    }


    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
