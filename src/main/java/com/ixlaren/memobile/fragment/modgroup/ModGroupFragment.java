/*
 * Page for one group text, editable only by admins: toSelf packs the click id, title, content and
 * admin flag into the arguments of the instance passed in and opens it with back stack and default
 * animation, and initData reads them back. The listener given to setOnContentCallBackListener must
 * therefore be attached to that same instance. Non-admins get a disabled field, and initListener
 * also ignores their right-hand press.
 */
package com.ixlaren.memobile.fragment.modgroup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * 修改群资料(群名称/群介绍)的编辑页。
 * 群主和管理员可以编辑并保存, 保存时把新内容交给回调(回调按打开时的 OnClickId 决定改哪一项);
 * 普通成员只能查看, 没有保存按钮。
 */
public class ModGroupFragment extends TouchNotPassFragment<IBasePresenter> {

    /**
     * Argument keys shared by toSelf and initData; a change on one side must be made on the other.
     */
    private static final String ON_CLICK_ID = "on_click_id";
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String IS_ADMIN = "is_admin";

    /**
     * 保存后把编辑好的内容交给调用方
     */
    public interface OnContentCallBackListener {
        void onContent(String content);
    }

    NavigationBar mTopBar;
    EditText mEtContent;

    private OnContentCallBackListener mListener;
    private String mOldContent;
    private boolean mIsAdmin;

    /**
     * 打开编辑页。fragment 就是要打开的这个实例(回调已设在它上面), containerId 是宿主界面的容器,
     * 页面由 FragmentAssistant 以新界面打开。
     */
    public void toSelf(FragmentActivity activity, ModGroupFragment fragment, String onClickId, String title,
                       String content, boolean isAdmin, int containerId) {
        Bundle bundle = new Bundle();
        bundle.putString(ON_CLICK_ID, onClickId);
        bundle.putString(TITLE, title);
        bundle.putString(CONTENT, content);
        bundle.putBoolean(IS_ADMIN, isAdmin);
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment).bundle(bundle).start(activity);
    }

    public void setOnContentCallBackListener(OnContentCallBackListener listener) {
        this.mListener = listener;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_modgroup);
    }

    @Override
    protected void initViews() {
        mTopBar = getViewById(R.id.mTopBar);
        mEtContent = getViewById(R.id.mEtContent);
    }

    @Override
    protected void initListener() {
        // The admin check here backs up the missing button: a right-hand press does nothing for
        // non-admins.
        mTopBar.setNavigationBarListener((containView, location) -> {
            if (location == NavigationBar.Location.LEFT_FIRST) {
                KeyBoardUtils.closeKeybord(getContext(), mEtContent);
                mDelegate.popBackStack();
            } else if (location == NavigationBar.Location.RIGHT_FIRST && mIsAdmin) {
                save();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        String title = bundle == null ? null : bundle.getString(TITLE);
        mOldContent = bundle == null ? null : bundle.getString(CONTENT);
        // A missing bundle makes the page read-only, with an empty title and content.
        mIsAdmin = bundle != null && bundle.getBoolean(IS_ADMIN);
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), title);
        if (mIsAdmin) {
            TopBarBuilder.buildOnlyTextById(mTopBar, getContext(), NavigationBar.Location.RIGHT_FIRST, R.string.mod_group_save);
        }
        mEtContent.setText(mOldContent);
        mEtContent.setEnabled(mIsAdmin);
        // The cursor goes to the end of the old text, for example after the fourth character for
        // "Team"; null content skips this.
        if (mOldContent != null) {
            mEtContent.setSelection(mOldContent.length());
        }
    }

    /**
     * 内容有变化才回调; 无论是否变化都关闭本页
     */
    private void save() {
        String content = mEtContent.getText().toString().trim();
        KeyBoardUtils.closeKeybord(getContext(), mEtContent);
        // The page is popped before the comparison, so it closes whether or not the callback
        // fires.
        mDelegate.popBackStack();
        // The old text is trimmed and null counts as empty: old " Team " with new "Team" gives no
        // callback, and neither does old null with new "".
        if (mListener != null && !content.equals(mOldContent == null ? "" : mOldContent.trim())) {
            mListener.onContent(content);
        }
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }
}
