/*
 * Edit page for a single profile field: initViews reads id, title and content from the arguments,
 * and the title becomes both the bar title and the input hint. Pressing save shows a loading
 * dialog and hands the trimmed text and the id to the presenter, which answers through saveSucceed
 * or saveError; both close the dialog. Only a successful save notifies the listener and leaves the
 * page, while a failure keeps the page open so the user can retry.
 */
package com.ixlaren.memobile.fragment.inputinfo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

/**
 * 编辑个人资料中的一项(签名, 手机, 电话, 邮箱, QQ, 微信, 身份证号, 房间号...)。
 * 参数: "id" 是这一项的标识(决定修改用户的哪个字段), "title" 标题, "content" 原有内容。
 * 保存成功后通知 {@link OnUpdateSuccessListener} 并返回上一页。
 */
public class InformationInputFragment extends TouchNotPassFragment<InformationInputContract.IInformationInputPresenter>
        implements InformationInputContract.IInformationInputView {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mEtName)
    EdittextLayoutView mEt;

    private String mId;
    /**
     * Set by the opener before the page shows; it may stay null, in which case a successful save
     * still pops the page.
     */
    private OnUpdateSuccessListener mListener;
    /**
     * Loading dialog from the last save press, kept so that the presenter's answer can dismiss it.
     */
    private CustomDialog mDialog;

    public void setOnUpdateSuccessListener(OnUpdateSuccessListener listener) {
        this.mListener = listener;
    }

    @Override
    protected InformationInputContract.IInformationInputPresenter initPresenter() {
        return new InformationInputPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_information_input);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        String title = "";
        String content = "";
        // Without arguments mId stays null and title and content stay empty, so the hint and the
        // bar title are blank.
        if (bundle != null) {
            mId = bundle.getString("id");
            title = bundle.getString("title", "");
            content = bundle.getString("content", "");
        }
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getContext(), R.string.back);
        TopBarBuilder.buildOnlyTextById(mTopBar, getContext(), NavigationBar.Location.RIGHT_FIRST, R.string.save);
        mEt.setText(content);
        mEt.setHint(title);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    KeyBoardUtils.closeKeybord(getActivity());
                    mDelegate.popBackStack();
                } else if (location == NavigationBar.Location.RIGHT_FIRST) {
                    mDialog = DialogManager.buildLoadingDialog(getActivity(), getString(R.string.saving));
                    mDialog.show();
                    // The text is trimmed before saving, so "  138 " is sent as "138".
                    getIPresenter().saveInfo(mEt.getText().trim(), mId);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void lazyInitData() {
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void saveSucceed(boolean isSucceed) {
        dismissDialog();
        if (isSucceed) {
            ToastUtils.showShort(getString(R.string.save_success));
            KeyBoardUtils.closeKeybord(getActivity());
            // The listener is called before popBackStack, so it runs while this page is still
            // attached.
            if (mListener != null) {
                mListener.updateSuccess();
            }
            mDelegate.popBackStack();
        } else {
            ToastUtils.showShort(getString(R.string.save_fail));
        }
    }

    @Override
    public void saveError(String message) {
        dismissDialog();
        ToastUtils.showShort(message);
    }

    private void dismissDialog() {
        // The isShowing check makes an answer that arrives after the dialog was closed, or with no
        // dialog created, do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface OnUpdateSuccessListener {
        void updateSuccess();
    }
}
